/*
 * Holds one static CrackShot CSUtility; init must run before generateWeapon, which builds a weapon
 * item from its name.
 */
package xyz.mivonor.LootCrates;

import com.shampaggon.crackshot.CSUtility;

import org.bukkit.inventory.ItemStack;

public class CrackShotAdapter {

	private static CSUtility crackShot;

	public static void init() {
		crackShot = new CSUtility();
	}

	public static ItemStack generateWeapon(final String weaponName) {
		return crackShot.generateWeapon(weaponName);
	}
}
