/*
 * Builds MythicDrops items through the plugin's drop builder, either with no tier limit or limited
 * to the named tier.
 */
package xyz.mivonor.LootCrates;

import net.nunnerycode.bukkit.mythicdrops.MythicDropsPlugin;

import org.bukkit.inventory.ItemStack;

public class MythicAdapter {

	public static ItemStack getRandomItem() {
		return MythicDropsPlugin.getNewDropBuilder().build();
	}

	public static ItemStack getRandomItem(final String tier) {
		return MythicDropsPlugin.getNewDropBuilder().withTier(tier).build();
	}
}
