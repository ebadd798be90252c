// Stand-in for Bukkit's CraftingInventory: a 2x2 (CRAFTING) or 3x3 (WORKBENCH) grid and a result.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class CraftingInventory extends Inventory {
	private final ItemStack[] matrix;
	private ItemStack result;

	public CraftingInventory(InventoryType type) {
		super(type);
		matrix = new ItemStack[type == InventoryType.WORKBENCH ? 9 : 4];
	}

	public ItemStack[] getMatrix() {
		return matrix.clone();
	}

	public void setMatrix(ItemStack[] contents) {
		System.arraycopy(contents, 0, matrix, 0, contents.length);
	}

	public ItemStack getResult() {
		return result;
	}

	public void setResult(ItemStack newResult) {
		result = newResult;
	}

	/** The result followed by the grid. */
	public ItemStack[] getContents() {
		ItemStack[] contents = new ItemStack[matrix.length + 1];
		contents[0] = result;
		System.arraycopy(matrix, 0, contents, 1, matrix.length);
		return contents;
	}
}
