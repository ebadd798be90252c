package xyz.mivonor.LootCrates;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The Crate class contains all the info of a Crate.
 * 
 * @see Key
 *
 */
public class Crate {
	// Properties of a crate
	/**
	 * The crate's type.
	 */
	public String			crateType;

	/**
	 * The crate block's materials.
	 */
	public Material			crateMaterial;

	/**
	 * A List of all possible rewards to put in.
	 */
	public List<ItemStack>	rewards;

	/**
	 * Whether the crate requires a specific type of key to unbox.
	 */
	public boolean			requiredKey;

	/**
	 * Simple constructor of Crate.
	 * 
	 * @param crateType
	 *            - The crate's type.
	 * @param crateMaterial
	 *            - The crate block's materials.
	 * @param rewards
	 *            - A List of all possible rewards to put in.
	 * @param requiredKey
	 *            - Whether the crate requires a specific type of key to unbox.
	 */
	public Crate(final String crateType, final Material crateMaterial, final List<ItemStack> rewards,
			final boolean requiredKey) {
		this.crateType = crateType;
		this.crateMaterial = crateMaterial;
		// The list is stored by reference, so changes to it show up in openCrate.
		this.rewards = rewards;
		this.requiredKey = requiredKey;
	}

	/**
	 * Return the crate's type of a specific ItemStack.
	 * 
	 * @param item
	 *            - The ItemStack to check.
	 * @return The item's crate-type String. Return null if the item isn't a
	 *         crate block.
	 */
	public static String getCrateType(final ItemStack item) {
		@SuppressWarnings("null")
		final ItemMeta meta = item.getItemMeta();
		// The type is taken from the last lore line after the translated crateLore prefix. With
		// prefix "Crate: ", the line "Crate: rare" gives "rare", and any other last line gives
		// null.
		if (item.hasItemMeta() && meta.hasLore()) {
			@SuppressWarnings("null")
			final String lastLore = meta.getLore().get(meta.getLore().size() - 1);
			final String prefix = ConfigLoader.getColorString("crateLore", "Crate: ");
			return lastLore.startsWith(prefix) ? lastLore.substring(lastLore.indexOf(prefix) + prefix.length()) : null;
		}
		return null;
	}
}
