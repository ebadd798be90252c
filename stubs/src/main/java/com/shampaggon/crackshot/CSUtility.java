// Stand-in for CrackShot's CSUtility: makes the item of a weapon, named after it.
package com.shampaggon.crackshot;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CSUtility {
	public ItemStack generateWeapon(String weaponName) {
		ItemStack item = new ItemStack(Material.IRON_SWORD);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(weaponName);
		item.setItemMeta(meta);
		return item;
	}
}
