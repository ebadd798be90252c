// Stand-in for Bukkit's Sound: the one sound LootCrates plays.
package org.bukkit;

public enum Sound {
	CHEST_OPEN
}
