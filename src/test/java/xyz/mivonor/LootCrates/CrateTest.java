/*
 * Exercises the plugin's listeners with events built by hand: crates and keys in a crafting grid,
 * taking the grid's result, clicks in other screens, and block placement. A grid change, click or
 * drag that leaves an openable crate in a grid gets a preview result. A RESULT-slot click on that
 * result hands out a reward, announces the unbox and plays a sound. Results are read only after
 * tick has advanced the scheduler two ticks.
 */
package xyz.mivonor.LootCrates;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Collections;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class CrateTest extends ServerTestBase {
	private static final String PREFIX = "§6[§cLootCrates§6] ";

	@Test
	public void aCrateInTheGridShowsTheMysteryRewardWhenPlacedByClickDragOrGridChange() throws Exception {
		start();
		final ItemStack crate = give("crate", "common");
		final CraftingInventory changed = grid(crate);
		call(new PrepareItemCraftEvent(changed, Collections.<HumanEntity> singletonList(steve), false));
		final CraftingInventory clicked = new CraftingInventory(InventoryType.WORKBENCH);
		// The crate sits at index 4 rather than 0 of a workbench matrix, so the preview does not
		// depend on the crate being in the first slot.
		clicked.setMatrix(new ItemStack[] { null, null, null, null, crate });
		call(new InventoryClickEvent(steve, clicked, InventoryType.SlotType.CRAFTING, crate));
		final CraftingInventory dragged = grid(crate);
		call(new InventoryDragEvent(steve, dragged));
		tick();
		for (final CraftingInventory grid : asList(changed, clicked, dragged)) {
			assertEquals("§6§lMystery reward!", grid.getResult().getItemMeta().getDisplayName());
		}
	}

	@Test
	public void aCrateOpensAloneOnlyWithoutRequiredKeyElseWithOneKeyThatFits() throws Exception {
		start();
		final ItemStack common = give("crate", "common"), rare = give("crate", "rare");
		final ItemStack rareKey = give("key", "rare"), masterKey = give("key", "master");
		// common opens alone and rare needs a key. master fits common as well, and rare's own key
		// fits rare. A wrong key, a second crate or an extra key leaves no preview.
		assertTrue(previews(common));
		assertFalse(previews(rare));
		assertTrue(previews(rare, rareKey));
		assertTrue(previews(common, masterKey));
		assertFalse(previews(common, rareKey));
		assertFalse(previews(common, common));
		assertFalse(previews(rare, rareKey, masterKey));
	}

	private boolean previews(final ItemStack... items) {
		final CraftingInventory grid = grid(items);
		call(new PrepareItemCraftEvent(grid, Collections.<HumanEntity> singletonList(steve), false));
		tick();
		// A null result after the tick means no preview was set.
		return grid.getResult() != null;
	}

	@Test
	public void takingTheResultOpensTheCrateAndBroadcastsTheUnbox() throws Exception {
		crate("diamond_sword 1 enchant:DAMAGE_ALL 5 name:&bBlade lore:Sharp_edge");
		start();
		final Player alex = Bukkit.join("Alex", false);
		final ItemStack reward = take(grid(give("crate", "box"))).getCurrentItem();
		assertEquals("§bBlade", reward.getItemMeta().getDisplayName());
		final String json = last(alex.received);
		// The broadcast is tellraw JSON sent to every player, Alex too. It holds the opener's name
		// in white, then the reward's display name with its material name in parentheses, and an
		// item hover.
		assertTrue(json, json.startsWith("{\"text\":\"\",\"extra\":[{\"text\":\"Steve \",\"color\":\"white\"},"));
		assertTrue(json, json.contains("{\"text\":\"§bBlade(Diamond Sword)\",\"color\":\"aqua\",\"hoverEvent\":"
				+ "{\"action\":\"show_item\",\"value\":\"{id:276,tag:{display:{Name:§bBlade,Lore:[Sharp edge]},"
				+ "ench:[{id:16,lvl:5}]}}\"}}"));
		assertEquals(json, last(steve.received));
		// Only the opener hears the chest sound.
		assertEquals(asList(Sound.CHEST_OPEN), steve.getWorld().played);
	}

	@Test
	public void aMoneyRewardPaysAmountTimesStackSizeWithAnEconomyElseComesAsTheMarkedItem() throws Exception {
		crate("gold_ingot 3 money:2.5");
		start("Vault");
		final ItemStack crate = give("crate", "box");
		// With two crates in one stack, opening takes one and leaves 1.
		crate.setAmount(2);
		final CraftingInventory grid = grid(crate);
		grid.setResult(new ItemStack(Material.DIRT));
		final InventoryClickEvent event = take(grid);
		final Economy economy = Bukkit.getServicesManager().getRegistration(Economy.class).getProvider();
		// The money reward is its amount times the stack size: 2.5 × 3 = 7.5. It is paid through
		// the Vault economy, and that economy's format shows it as $7.50.
		assertEquals(7.5, economy.getBalance(steve), 0);
		assertTrue(steve.received.contains(PREFIX + "You earned $7.50 from the crate!"));
		assertEquals("Steve§r has unboxed: §e$7.50", last(steve.received));
		assertEquals(1, crate.getAmount());
		// When money is paid, no item is handed over: both the grid's result and the clicked item
		// are air.
		assertEquals(Material.AIR, grid.getResult().getType());
		assertEquals(Material.AIR, event.getCurrentItem().getType());

		// After a restart without Vault, the same reward comes as an item named uniqueKey plus the
		// per-item amount, 2.5, not the 7.5 total.
		start();
		final ItemStack marked = take(grid(give("crate", "box"))).getCurrentItem();
		assertEquals(LootCrates.uniqueKey + "2.5", marked.getItemMeta().getDisplayName());
	}

	@Test
	public void mythicDropsAndCrackShotRewardsComeFromTheirPlugins() throws Exception {
		crate("mythicdrops:Legendary 2");
		start("MythicDrops");
		// The tier after mythicdrops: picks the drop, and the entry's amount, 2, is set on the
		// built item.
		final ItemStack drop = take(grid(give("crate", "box"))).getCurrentItem();
		assertEquals("Legendary Sword", drop.getItemMeta().getDisplayName());
		assertEquals(2, drop.getAmount());

		crate("crackshot:AK-47 1");
		start("CrackShot");
		assertEquals("AK-47", take(grid(give("crate", "box"))).getCurrentItem().getItemMeta().getDisplayName());
	}

	@Test
	public void craftingWithCratesOrKeysIsCancelled() throws Exception {
		start();
		// A key together with an ordinary item in the grid gets the result click cancelled.
		final InventoryClickEvent event = take(grid(give("key", "master"), new ItemStack(Material.DIAMOND)));
		assertTrue(event.isCancelled());
		assertEquals(PREFIX + "You can't use crates or keys to craft items.", last(steve.received));
	}

	@Test
	public void cratesAndKeysAreKeptOutOfContainerScreens() throws Exception {
		start();
		final ItemStack key = give("key", "rare");
		for (final InventoryType type : asList(InventoryType.ANVIL, InventoryType.BEACON, InventoryType.BREWING,
				InventoryType.ENCHANTING, InventoryType.FURNACE)) {
			// Each of these screens cancels a click that carries a key into a container slot,
			// while an ordinary item in the same slot is let through.
			assertTrue(type.name(), call(new InventoryClickEvent(steve, new Inventory(type), InventoryType.SlotType.CONTAINER, key)).isCancelled());
		}
		assertEquals(PREFIX + "You can't use crates or keys in here.", last(steve.received));
		assertFalse(call(new InventoryClickEvent(steve, new Inventory(InventoryType.FURNACE), InventoryType.SlotType.CONTAINER,
				new ItemStack(Material.DIAMOND))).isCancelled());
	}

	@Test
	public void cratesAreNotPlacedAsBlocksWithoutBypass() throws Exception {
		start();
		final ItemStack crate = give("crate", "common");
		assertTrue(call(new BlockPlaceEvent(steve, crate)).isCancelled());
		assertEquals(PREFIX + "You can't place crates or keys on the ground.", last(steve.received));
		// LootCrates.bypass lets the same crate be placed.
		steve.setPermission("LootCrates.bypass", true);
		assertFalse(call(new BlockPlaceEvent(steve, crate)).isCancelled());
	}

	@Test
	public void theBroadcastNamesTheItemByTheChosenLanguageFileAgainAfterReload() throws Exception {
		crate("wool:14 1");
		start();
		take(grid(give("crate", "box")));
		// The default en_US file names wool with damage 14 "Red Wool" in the broadcast.
		assertTrue(last(steve.received).contains("{\"text\":\"Red Wool\""));

		// ItemIndex keys this line as material:damage. Appending lang: de_DE to the generated
		// config switches the broadcast name only once lc reload has read both files again.
		write("plugins/LootCrates/de_DE.lang", "WOOL:14=Rote Wolle\n");
		Files.write(folder.getRoot().toPath().resolve("plugins/LootCrates/config.yml"), "lang: de_DE\n".getBytes("UTF-8"),
				StandardOpenOption.APPEND);
		steve.setPermission("LootCrates.reload", true);
		Bukkit.dispatchCommand(steve, "lc reload");
		take(grid(give("crate", "box")));
		assertTrue(last(steve.received).contains("{\"text\":\"Rote Wolle\""));
	}
}
