// Stand-in for Bukkit's JavaPlugin: a plugin's description, data folder, jar, logger, its
// config.yml and the resources of its jar.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin implements Plugin {
	private PluginDescriptionFile description;
	private File dataFolder;
	private File file;
	private Logger logger;
	private FileConfiguration config;

	/** Host: what the server hands a plugin that it loads. */
	public final void init(PluginDescriptionFile description, File dataFolder, File file) {
		this.description = description;
		this.dataFolder = dataFolder;
		this.file = file;
		logger = Logger.getLogger(description.getName());
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public String getName() {
		return description.getName();
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	protected File getFile() {
		return file;
	}

	public Logger getLogger() {
		return logger;
	}

	public Command getCommand(String name) {
		return Bukkit.getPluginCommand(name);
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		// Reads only the data folder's file, where Bukkit also sets the jar's config.yml as
		// defaults for absent keys.
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			logger.severe("Could not save config.yml: " + e);
		}
	}

	/** Copies a resource of the plugin's jar into the data folder. */
	public void saveResource(String resourcePath, boolean replace) {
		InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath);
		if (in == null) {
			throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
		}
		File out = new File(dataFolder, resourcePath);
		try {
			// An existing file is kept without a word, where Bukkit logs a warning, and only the
			// data folder is created, not the resource's subfolders.
			if (replace || !out.exists()) {
				dataFolder.mkdirs();
				Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			in.close();
		} catch (IOException e) {
			logger.severe("Could not save " + out + ": " + e);
		}
	}
}
