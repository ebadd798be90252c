// Stand-in for Vault's Economy service: the members LootCrates calls, and a balance to read.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
	String format(double amount);

	void depositPlayer(OfflinePlayer player, double amount);

	double getBalance(OfflinePlayer player);
}
