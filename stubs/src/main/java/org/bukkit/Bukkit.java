// Stand-in for Bukkit's static entry point and for the Minecraft server behind it: the host
// loads a plugin through its plugin.yml, keeps the online players and dispatches commands.
package org.bukkit;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.MemoryEconomy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static File folder;
	private static PluginManager pluginManager;
	private static ServicesManager servicesManager;
	private static BukkitScheduler scheduler;
	private static final ConsoleCommandSender console = new ConsoleCommandSender();
	private static final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private static final Map<String, Command> commands = new HashMap<String, Command>();

	/** Host: a fresh server in the given folder, with no plugins, players or tasks. */
	public static void start(File serverFolder) {
		folder = serverFolder;
		pluginManager = new PluginManager();
		servicesManager = new ServicesManager();
		scheduler = new BukkitScheduler();
		players.clear();
		commands.clear();
		console.received.clear();
	}

	/** Host: another plugin present by name; Vault comes with the in-memory economy as provider. */
	public static Plugin present(String name) {
		JavaPlugin plugin = new JavaPlugin();
		plugin.init(new PluginDescriptionFile(name, "1.0", JavaPlugin.class.getName()), new File(folder, "plugins/" + name), null);
		pluginManager.addPlugin(plugin);
		if (name.equals("Vault")) {
			servicesManager.register(Economy.class, new MemoryEconomy());
		}
		return plugin;
	}

	/** Host: loads the plugin whose plugin.yml is on the classpath, as from its jar, and enables it. */
	@SuppressWarnings("unchecked")
	public static JavaPlugin load() throws Exception {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
		Class<?> main = Class.forName(description.getMain(), true, loader);
		JavaPlugin plugin = (JavaPlugin) main.getDeclaredConstructor().newInstance();
		plugin.init(description, new File(folder, "plugins/" + description.getName()),
				new File(main.getProtectionDomain().getCodeSource().getLocation().toURI()));
		for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
			Command command = new Command(entry.getKey());
			commands.put(entry.getKey().toLowerCase(), command);
			Object aliases = entry.getValue().get("aliases");
			for (Object alias : aliases instanceof List ? (List<Object>) aliases : Collections.singletonList(aliases)) {
				if (alias != null) {
					commands.put(alias.toString().toLowerCase(), command);
				}
			}
		}
		pluginManager.addPlugin(plugin);
		plugin.onEnable();
		return plugin;
	}

	/** Host: shuts the server down, disabling every plugin. */
	public static void stop() {
		for (Plugin plugin : pluginManager.getPlugins()) {
			plugin.onDisable();
		}
	}

	/** Host: a player joins. */
	public static Player join(String name, boolean op) {
		Player player = new Player(name, op);
		players.put(name.toLowerCase(), player);
		return player;
	}

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	public static ServicesManager getServicesManager() {
		return servicesManager;
	}

	public static BukkitScheduler getScheduler() {
		return scheduler;
	}

	public static ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public static String getVersion() {
		return "stand-in";
	}

	public static Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public static Collection<Player> getOnlinePlayers() {
		return Collections.unmodifiableCollection(players.values());
	}

	public static Command getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public static int broadcastMessage(String message) {
		for (Player player : players.values()) {
			player.sendMessage(message);
		}
		console.sendMessage(message);
		return players.size();
	}

	/** A plugin command by name or alias, or the vanilla "tellraw <player> <json>". */
	public static boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" ");
		if (words[0].equalsIgnoreCase("tellraw") && words.length > 2) {
			Player player = getPlayer(words[1]);
			if (player != null) {
				player.sendMessage(line.split(" ", 3)[2]);
			}
			return player != null;
		}
		Command command = getPluginCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}
}
