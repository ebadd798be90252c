// Stand-in for Bukkit's ConsoleCommandSender: has every permission and prints what it is sent.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class ConsoleCommandSender implements CommandSender {
	/** Host: what the console was sent, in order. */
	public final List<String> received = new ArrayList<String>();

	public String getName() {
		return "CONSOLE";
	}

	public void sendMessage(String message) {
		received.add(message);
		System.out.println(message);
	}

	public boolean hasPermission(String name) {
		return true;
	}
}
