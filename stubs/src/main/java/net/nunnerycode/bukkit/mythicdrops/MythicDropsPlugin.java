// Stand-in for MythicDrops' drop builder: an item of the given tier, or of any tier.
package net.nunnerycode.bukkit.mythicdrops;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MythicDropsPlugin {
	private static final String[] TIERS = { "Common", "Unusual", "Legendary" };
	private static final Random random = new Random();

	public static DropBuilder getNewDropBuilder() {
		return new DropBuilder();
	}

	public static class DropBuilder {
		private String tier = TIERS[random.nextInt(TIERS.length)];

		public DropBuilder withTier(String tierName) {
			tier = tierName;
			return this;
		}

		/**
		 * Always gives an iron sword named after the tier, unlike MythicDrops, which builds the
		 * item from the tier's settings.
		 */
		public ItemStack build() {
			ItemStack item = new ItemStack(Material.IRON_SWORD);
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(tier + " Sword");
			item.setItemMeta(meta);
			return item;
		}
	}
}
