/*
 * Sends a JSON report with the plugin's name and version, the server version, the online player
 * count and this server's guid by HTTP POST to the configured report address. It sends once at
 * once and then every PING_INTERVAL ticks, on a scheduler task off the main thread. The
 * constructor must run first: it loads the shared metrics config and, when no guid is stored,
 * saves one, so start and postPlugin always read a stored guid. start reads opt-out only once, so
 * editing the file takes effect at the next construction and start.
 */
package xyz.mivonor.LootCrates.Mcstats;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

import com.google.gson.Gson;

/**
 * Reports the plugin to the metrics service every 15 minutes. plugins/PluginMetrics/config.yml
 * holds opt-out, this server's guid and url, the service's report address.
 */
public class MetricsLite {
	private static final String	BASE_URL		= "http://report.mcstats.org";

	// 15 minutes in ticks
	private static final long	PING_INTERVAL	= 15 * 60 * 20;

	private final Plugin		plugin;

	private final YamlConfiguration	configuration;

	public MetricsLite(final Plugin plugin) throws IOException {
		this.plugin = plugin;
		final File file = new File(plugin.getDataFolder().getParentFile(), "PluginMetrics/config.yml");
		configuration = YamlConfiguration.loadConfiguration(file);
		// Only a missing guid causes a rewrite, and existing opt-out and url values are carried
		// over rather than reset, so a user's edits survive that first save.
		if (configuration.getString("guid", null) == null) {
			configuration.set("opt-out", configuration.getBoolean("opt-out", false));
			configuration.set("guid", UUID.randomUUID().toString());
			configuration.set("url", configuration.getString("url", BASE_URL));
			configuration.save(file);
		}
	}

	public boolean isOptOut() {
		return configuration.getBoolean("opt-out", false);
	}

	/**
	 * Report now and then every 15 minutes, off the main thread, unless opted out.
	 */
	public void start() {
		if (isOptOut()) {
			return;
		}
		Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, new Runnable() {
			@Override
			public void run() {
				try {
					postPlugin();
				} catch (final IOException e) {
					plugin.getLogger().warning("Metrics report failed: " + e);
				}
			}
		}, 0, PING_INTERVAL);
	}

	private void postPlugin() throws IOException {
		final Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("plugin", plugin.getDescription().getName());
		data.put("plugin_version", plugin.getDescription().getVersion());
		data.put("server_version", Bukkit.getVersion());
		data.put("players_online", Bukkit.getOnlinePlayers().size());
		data.put("guid", configuration.getString("guid"));
		// The plugin name is URL-encoded because it becomes one path segment; URLEncoder turns a
		// space into a plus sign.
		final HttpURLConnection connection = (HttpURLConnection) new URL(configuration.getString("url", BASE_URL)
				+ "/plugin/" + URLEncoder.encode(plugin.getDescription().getName(), "UTF-8")).openConnection();
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/json");
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(new Gson().toJson(data).getBytes(StandardCharsets.UTF_8));
		}
		// Any status other than 200 becomes an IOException, which the task in start catches and
		// logs as a warning.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("The metrics service answered " + connection.getResponseCode());
		}
	}
}
