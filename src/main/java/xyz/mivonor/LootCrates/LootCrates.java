/*
 * Plugin entry point: on enable it hooks Vault economy when present, starts metrics and an
 * asynchronous update check unless the config turns them off, then loads crates and keys through
 * ConfigLoader before registering the command executor and event listeners. Loading comes before
 * registration, so ConfigLoader's static data is filled before any handler is attached.
 */
package xyz.mivonor.LootCrates;

import java.io.IOException;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

import xyz.mivonor.LootCrates.Listeners.BlockPlaceListener;
import xyz.mivonor.LootCrates.Listeners.CommandListener;
import xyz.mivonor.LootCrates.Listeners.InventoryListener;
import xyz.mivonor.LootCrates.Mcstats.MetricsLite;
import xyz.mivonor.LootCrates.Updater.Updater;

public class LootCrates extends JavaPlugin {
	/**
	 * ConfigLoader writes this UUID's text, followed by the money amount, as the display name of
	 * reward items that carry money.
	 */
	public static final UUID	uniqueKey	= UUID.fromString("005c7a4e-2333-700b-3ade-b7c6e7921368");

	public static Logger		logger;

	public void onEnable() {
		logger = getLogger();

		// --------------------- Vault dependency ---------------------
		if (Bukkit.getPluginManager().getPlugin("Vault") != null) {
			// setupEconomy reports success only when a registered Economy provider is found; Vault
			// being installed is not enough on its own.
			if (EconomyWrapper.setupEconomy())
				logger.info("Hooked into Vault successfully.");
			else
				logger.warning("Failed to hook into Vault.");
		} else {
			logger.info("Vault not found, economy support disabled!");
		}
		// -------------------- End Vault dependency ---------------------

		// --------------------- Metrics support ---------------------
		if (getConfig().getBoolean("useMetrics", true)) {
			try {
				final MetricsLite metrics = new MetricsLite(this);
				if (metrics.isOptOut()) {
					// Opted out of Metrics, nothing to start
				} else {
					metrics.start();
					logger.info("Thank you for enabling Metrics! :-)");
				}
			} catch (final IOException e) { // Failed to start Metrics :-(
				logger.warning("Unable to start Metrics service, something went wrong!");
			}
		} // ------------------- End Metrics support -------------------

		// --------------------- AutoUpdater ---------------------
		if (getConfig().getBoolean("checkUpdate", true)) {
			// Handed to runTaskAsynchronously below, so the update lookup runs off the main server
			// thread.
			final Runnable updateCheck = new Runnable() {
				@Override
				public void run() {
					final Updater update = new Updater(LootCrates.this, 80342, getFile(),
							Updater.UpdateType.NO_DOWNLOAD, true);
					if (update.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE) {
						// The version text is the second space-separated word of the latest
						// release name.
						logger.info("New version " + update.getLatestName().split(" ")[1] + " for "
								+ update.getLatestGameVersion() + " is available now!");
					}
				}
			};
			Bukkit.getScheduler().runTaskAsynchronously(this, updateCheck);
		}// ------------------- End AutoUpdater -------------------

		// --------------------- Events registration ---------------------
		new ConfigLoader(this);
		getCommand("LootCrates").setExecutor(new CommandListener(this));
		Bukkit.getPluginManager().registerEvents(new InventoryListener(this), this);
		Bukkit.getPluginManager().registerEvents(new BlockPlaceListener(), this);
		// ------------------- End events registration -------------------
		logger.info("LootCrates " + getDescription().getVersion() + " enabled.");
	}

	public void onDisable() {
		logger.info("LootCrates " + getDescription().getVersion() + " disabled.");
	}
}
