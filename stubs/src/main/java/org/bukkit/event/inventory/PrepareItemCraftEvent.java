// Stand-in for Bukkit's PrepareItemCraftEvent: the crafting grid has changed.
package org.bukkit.event.inventory;

import java.util.List;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.CraftingInventory;

public class PrepareItemCraftEvent extends Event {
	private final CraftingInventory inventory;
	private final List<HumanEntity> viewers;
	private final boolean repair;

	/**
	 * Unlike Bukkit's, which takes an InventoryView, this constructor takes the viewers list
	 * directly.
	 */
	public PrepareItemCraftEvent(CraftingInventory inventory, List<HumanEntity> viewers, boolean repair) {
		this.inventory = inventory;
		this.viewers = viewers;
		this.repair = repair;
	}

	public CraftingInventory getInventory() {
		return inventory;
	}

	public List<HumanEntity> getViewers() {
		return viewers;
	}

	public boolean isRepair() {
		return repair;
	}
}
