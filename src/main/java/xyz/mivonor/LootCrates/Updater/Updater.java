/*
 * Checks once, inside the constructor, whether the newest file listed by the files API carries a
 * different version from the running plugin. It keeps the outcome, that file's name and its game
 * version for the getters. The shared Updater config is created with defaults when missing, and
 * disable set to true skips the network call. The result starts as FAIL and stays FAIL when the
 * request fails or the list is null or empty; the name and game version then stay null.
 */
package xyz.mivonor.LootCrates.Updater;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Asks the files API for the newest file of a project and compares its version with the
 * plugin's. Nothing is downloaded. plugins/Updater/config.yml holds disable and host, the API's
 * base address.
 */
public class Updater {
	public enum UpdateType {
		NO_DOWNLOAD
	}

	public enum UpdateResult {
		UPDATE_AVAILABLE, NO_UPDATE, DISABLED, FAIL
	}

	private static final String	HOST	= "https://api.curseforge.com";

	private UpdateResult		result	= UpdateResult.FAIL;

	private String				latestName;

	private String				latestGameVersion;

	/**
	 * Checks at once. The newest file is the last in the list, named like "LootCrates v1.2".
	 */
	public Updater(final Plugin plugin, final int projectId, final File file, final UpdateType type,
			final boolean announce) {
		final File configFile = new File(plugin.getDataFolder().getParentFile(), "Updater/config.yml");
		final YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
		// Defaults are written only when the file is absent, so an existing file without host
		// still falls back to HOST through the getString default.
		if (!configFile.exists()) {
			config.set("disable", false);
			config.set("host", HOST);
			try {
				config.save(configFile);
			} catch (final IOException e) {
				plugin.getLogger().warning("Unable to save " + configFile + ": " + e);
			}
		}
		if (config.getBoolean("disable", false)) {
			result = UpdateResult.DISABLED;
		} else {
			try (Reader reader = new InputStreamReader(new URL(config.getString("host", HOST)
					+ "/servermods/files?projectIds=" + projectId).openStream(), StandardCharsets.UTF_8)) {
				final JsonArray files = new Gson().fromJson(reader, JsonArray.class);
				if (files != null && files.size() > 0) {
					final JsonObject latest = files.get(files.size() - 1).getAsJsonObject();
					latestName = latest.get("name").getAsString();
					latestGameVersion = latest.get("gameVersion").getAsString();
					// The version is the last space-separated word with one leading v dropped, so
					// "LootCrates v1.2" gives "1.2". It is compared as a string with plugin.yml's
					// version, so any difference, older or newer, counts as UPDATE_AVAILABLE.
					final String version = latestName.substring(latestName.lastIndexOf(' ') + 1).replaceFirst("^v", "");
					result = version.equals(plugin.getDescription().getVersion()) ? UpdateResult.NO_UPDATE
							: UpdateResult.UPDATE_AVAILABLE;
				}
			} catch (final IOException e) {
				plugin.getLogger().warning("Unable to check for updates: " + e);
			}
		}
		if (announce) {
			plugin.getLogger().info("Update check: " + result);
		}
	}

	public UpdateResult getResult() {
		return result;
	}

	public String getLatestName() {
		return latestName;
	}

	public String getLatestGameVersion() {
		return latestGameVersion;
	}
}
