// Stand-in for Bukkit's PlayerInventory: the items a player holds.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayerInventory {
	private final List<ItemStack> items = new ArrayList<ItemStack>();

	public void addItem(ItemStack... added) {
		items.addAll(Arrays.asList(added));
	}

	public ItemStack[] getContents() {
		return items.toArray(new ItemStack[0]);
	}
}
