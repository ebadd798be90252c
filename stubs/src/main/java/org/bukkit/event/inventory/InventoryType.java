// Stand-in for Bukkit's InventoryType and its SlotType.
package org.bukkit.event.inventory;

public enum InventoryType {
	CRAFTING, WORKBENCH, ANVIL, BEACON, BREWING, ENCHANTING, FURNACE, CHEST;

	public enum SlotType {
		CRAFTING, RESULT, CONTAINER
	}
}
