/*
 * Looks up the Vault Economy provider from Bukkit's services manager and keeps it in a static
 * field that stays null when none is registered.
 */
package xyz.mivonor.LootCrates;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;

public class EconomyWrapper {
	public static Economy economy = null;

	public static boolean setupEconomy() {
		final RegisteredServiceProvider<Economy> rsp = Bukkit.getServicesManager().getRegistration(Economy.class);
		if (rsp != null) {
			economy = rsp.getProvider();
		}
		return economy != null;
	}

	public static boolean hasEnabledEconomy() {
		return economy != null;
	}
}
