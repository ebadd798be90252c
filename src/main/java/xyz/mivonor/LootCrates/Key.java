package xyz.mivonor.LootCrates;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The Key class contains all the info of a Key. Keys can be used to open crates
 * specified by this one.
 * 
 * @see Crate
 *
 */
public class Key {
	// Properties of a key
	/**
	 * The key's type.
	 */
	public String		keyType;

	/**
	 * The key item's materials.
	 */
	public Material		keyMaterial;

	/**
	 * A List of crates' type that this key could unbox, empty if no such
	 * limitation.
	 */
	public List<String>	fitCrateTypes;

	/**
	 * Constructor of Key.
	 * 
	 * @param keyType
	 *            - The key's type.
	 * @param keyMaterial
	 *            - The key item's materials.
	 * @param fitCrateTypes
	 *            - The crate types this key could unbox.
	 */
	public Key(final String keyType, final Material keyMaterial, final List<String> fitCrateTypes) {
		this.keyType = keyType;
		this.keyMaterial = keyMaterial;
		// An empty list means this key opens every crate.
		this.fitCrateTypes = fitCrateTypes;
	}

	/**
	 * Works like Crate.getCrateType but with the keyLore prefix. Only the last lore line is
	 * checked, so "Key: gold" gives "gold", and an item without lore gives null.
	 */
	public static String getKeyType(final ItemStack item) {
		@SuppressWarnings("null")
		final ItemMeta meta = item.getItemMeta();
		if (item.hasItemMeta() && meta.hasLore()) {
			@SuppressWarnings("null")
			final String lastLore = meta.getLore().get(meta.getLore().size() - 1);
			final String prefix = ConfigLoader.getColorString("keyLore", "Key: ");
			return lastLore.startsWith(prefix) ? lastLore.substring(lastLore.indexOf(prefix) + prefix.length()) : null;
		}
		return null;
	}
}
