// The start: a stand-in Minecraft server that loads LootCrates through its plugin.yml, with the
// Vault (and its economy), MythicDrops and CrackShot stand-ins present, and reads console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.bukkit.command.CommandSender;

public class StandInServer {
	/** Each line is a console command; "@<name> <command>" is typed by that player (an op). */
	public static void main(String[] args) throws Exception {
		Bukkit.start(new File(args.length > 0 ? args[0] : "server"));
		for (String name : new String[] { "Vault", "MythicDrops", "CrackShot" }) {
			Bukkit.present(name);
		}
		Bukkit.load();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			CommandSender sender = Bukkit.getConsoleSender();
			if (line.startsWith("@")) {
				String[] parts = line.substring(1).split(" ", 2);
				sender = Bukkit.getPlayer(parts[0]) != null ? Bukkit.getPlayer(parts[0]) : Bukkit.join(parts[0], true);
				line = parts.length > 1 ? parts[1] : "";
			}
			Bukkit.dispatchCommand(sender, line);
			Bukkit.getScheduler().advance(20);
		}
		Bukkit.stop();
	}
}
