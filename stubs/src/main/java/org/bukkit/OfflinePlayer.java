// Stand-in for Bukkit's OfflinePlayer: what Vault's economy keeps balances by.
package org.bukkit;

public interface OfflinePlayer {
	String getName();
}
