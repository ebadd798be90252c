/*
 * Checks how ConfigLoader turns the reward strings of crate box into ItemStacks. Each string is a
 * material with an optional :damage, then an amount, then options such as enchant:, name:, lore:,
 * color:, money: and x:, where an underscore in a name or lore stands for a space.
 */
package xyz.mivonor.LootCrates;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.junit.Test;

public class ConfigLoaderTest extends ServerTestBase {
	@Test
	public void rewardEntriesAreParsedIntoWeightedItems() throws Exception {
		crate("wool:14 16", "diamond_sword 1 enchant:DAMAGE_ALL 5 enchant:DURABILITY",
				"diamond 1 name:&bShiny_Gem lore:&7One lore:Two_words", "leather_chestplate 1 color:255,0,0",
				"gold_ingot 1 money:5 money:2.5", "emerald 1 x:3", "iron_sword 1 x:0", "mythicdrops:* 1", "crackshot:AK-47 1");
		start();
		final List<ItemStack> rewards = ConfigLoader.cratesMap.get("box").rewards;
		// The assertions fix eight rewards and require index 7 to be the very object at index 5,
		// so one entry can add the same ItemStack more than once.
		assertEquals(8, rewards.size());
		assertEquals(Material.WOOL, rewards.get(0).getType());
		assertEquals(14, rewards.get(0).getDurability());
		assertEquals(16, rewards.get(0).getAmount());
		assertEquals(5, rewards.get(1).getEnchantmentLevel(Enchantment.DAMAGE_ALL));
		assertEquals(1, rewards.get(1).getEnchantmentLevel(Enchantment.DURABILITY));
		assertEquals("§bShiny Gem", rewards.get(2).getItemMeta().getDisplayName());
		// &7One gives §7One and Two_words gives "Two words".
		assertEquals(asList("§7One", "Two words"), rewards.get(2).getItemMeta().getLore());
		assertEquals(0xFF0000, ((LeatherArmorMeta) rewards.get(3).getItemMeta()).getColor().asRGB());
		// The two money options add up, 5 + 2.5 = 7.5, and the sum follows uniqueKey in the
		// display name, because this start has no Vault.
		assertEquals(LootCrates.uniqueKey + "7.5", rewards.get(4).getItemMeta().getDisplayName());
		assertEquals(Material.EMERALD, rewards.get(5).getType());
		assertSame(rewards.get(5), rewards.get(7));
	}
}
