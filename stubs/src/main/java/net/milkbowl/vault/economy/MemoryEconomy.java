// Stand-in for an economy plugin behind Vault: balances kept in memory.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.OfflinePlayer;

public class MemoryEconomy implements Economy {
	private final Map<String, Double> balances = new HashMap<String, Double>();

	public String format(double amount) {
		return String.format(Locale.ENGLISH, "$%.2f", amount);
	}

	/**
	 * Returns nothing, unlike Vault's Economy, whose depositPlayer returns an EconomyResponse.
	 */
	public void depositPlayer(OfflinePlayer player, double amount) {
		balances.put(player.getName(), getBalance(player) + amount);
	}

	public double getBalance(OfflinePlayer player) {
		return balances.containsKey(player.getName()) ? balances.get(player.getName()) : 0;
	}
}
