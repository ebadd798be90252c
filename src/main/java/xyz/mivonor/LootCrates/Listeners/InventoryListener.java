/*
 * Makes the crafting grid into a crate opener. When the grid changes by a drag, a click on a grid
 * slot or a craft preparation, handleReward counts crates and keys on the next tick. If one crate
 * alone, or one crate with a key that can open it, is allowed to open, it shows a placeholder
 * "Mystery reward!" result. Taking that result draws the real reward from ConfigLoader.openCrate,
 * pays money rewards through the economy or resolves Mythic item rewards, and may broadcast it.
 * Any other mix of crates and keys blocks crafting, and a second click handler keeps crates and
 * keys out of anvils, beacons, brewing stands, enchanting tables and furnaces.
 */
package xyz.mivonor.LootCrates.Listeners;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import xyz.mivonor.LootCrates.ConfigLoader;
import xyz.mivonor.LootCrates.Crate;
import xyz.mivonor.LootCrates.EconomyWrapper;
import xyz.mivonor.LootCrates.ItemIndex;
import xyz.mivonor.LootCrates.Key;
import xyz.mivonor.LootCrates.LootCrates;
import xyz.mivonor.LootCrates.MythicAdapter;

public class InventoryListener implements Listener {
    private LootCrates plugin;
    /**
     * Static so the reload command can reach it; each new listener replaces it.
     */
    public static ItemIndex itemIndex;

    public InventoryListener(LootCrates plugin) {
        this.plugin = plugin;
        itemIndex = new ItemIndex(plugin);
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlayerDragItem(InventoryDragEvent event) {
        // Covers both the player's own grid and a crafting table; the cast to CraftingInventory
        // depends on this type check.
        if (event.getInventory().getType() == InventoryType.CRAFTING || event.getInventory().getType() == InventoryType.WORKBENCH) {
            handleReward((CraftingInventory) event.getInventory(), (Player) event.getWhoClicked());
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlayerPrepareCraft(PrepareItemCraftEvent event) {
        // The first viewer counts as the crafting player; with no viewer there is nobody to show a
        // result to.
        if (event.getViewers().size() == 0) {
            return;
        }
        CraftingInventory inventory = event.getInventory();
        Player player = (Player) event.getViewers().get(0);
        if (!event.isRepair()) {
            handleReward(inventory, player);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlayerClickWorkBench(InventoryClickEvent event) {
        if (event.getInventory().getType() != InventoryType.CRAFTING && event.getInventory().getType() != InventoryType.WORKBENCH) {
            return;
        }
        CraftingInventory inventory = (CraftingInventory) event.getInventory();
        Player player = (Player) event.getWhoClicked();
        // A click on a grid slot checks the grid again once it has settled. A click on the result
        // slot is where the crate is opened.
        if (event.getSlotType() == InventoryType.SlotType.CRAFTING) {
            handleReward(inventory, player);
        } else if (event.getSlotType() == InventoryType.SlotType.RESULT) {
            String crateType = null, keyType = null;
            int crateCount = 0, keyCount = 0;
            // Each non-air stack counts once whatever its amount. A crate match skips the key
            // check, and the last type seen wins, so two crate stacks give crateCount 2.
            for (ItemStack is : inventory.getMatrix()) {
                if (is != null && is.getType() != Material.AIR) {
                    String crateName = Crate.getCrateType(is);
                    if (crateName != null) {
                        crateType = crateName;
                        crateCount++;
                        continue;
                    }
                    String keyName = Key.getKeyType(is);
                    if (keyName != null) {
                        keyType = keyName;
                        keyCount++;
                    }
                }
            }
            // && binds tighter than ||. A crate opens when it is the only crate with no key and
            // can be opened directly, or when it is the only crate with exactly one key that can
            // open it.
            if (crateCount == 1 && keyCount == 0 && ConfigLoader.canDirectlyOpenCrate(crateType) || crateCount == 1 && keyCount == 1 && ConfigLoader.canKeyOpenCrate(crateType, keyType)) {
                ItemStack itemRes = ConfigLoader.openCrate(crateType);
                // Money rewards carry the unique key followed by the amount as their display name
                if (itemRes.hasItemMeta() && itemRes.getItemMeta().hasDisplayName() && itemRes.getItemMeta().getDisplayName().startsWith(LootCrates.uniqueKey.toString()) && EconomyWrapper.hasEnabledEconomy()) {
                    // The text after the prefix is multiplied by the stack size, e.g. the prefix
                    // plus "2.5" on a stack of 4 pays 10.0.
                    double amount = Double.parseDouble(itemRes.getItemMeta().getDisplayName().substring(LootCrates.uniqueKey.toString().length())) * itemRes.getAmount();
                    String amountStr = EconomyWrapper.economy.format(amount);
                    msg(player, "You earned " + amountStr + " from the crate!");
                    EconomyWrapper.economy.depositPlayer(player, amount);
                    // The result slot is emptied instead of being taken, so one item is removed
                    // from each non-null stack in the inventory's contents: larger stacks shrink
                    // by one, and a single item becomes air.
                    for (ItemStack item : inventory.getContents()) {
                        if (item == null) {
                            continue;
                        }
                        if (item.getAmount() > 1) {
                            item.setAmount(item.getAmount() - 1);
                        } else {
                            item.setType(Material.AIR);
                        }
                    }
                    if (ConfigLoader.broadcastUnboxes)
                        Bukkit.broadcastMessage(player.getDisplayName() + ChatColor.RESET + " has unboxed: " + ChatColor.YELLOW + amountStr);
                    // Clearing the result keeps the placeholder from reaching the player; the
                    // delayed refresh shows the change on the client.
                    event.setCurrentItem(new ItemStack(Material.AIR));
                    updateInventory(player);
                } else {
                    // Mythic item rewards carry this prefix followed by the item name, or "*" for any item
                    if (itemRes.hasItemMeta() && itemRes.getItemMeta().hasDisplayName() && itemRes.getItemMeta().getDisplayName().startsWith("64c8922a-1abb-11e4-b835-b2227cce2b54")) {
                        int amount = itemRes.getAmount();
                        String internal = itemRes.getItemMeta().getDisplayName().substring("64c8922a-1abb-11e4-b835-b2227cce2b54".length());
                        itemRes = internal.equals("*") ? MythicAdapter.getRandomItem() : MythicAdapter.getRandomItem(internal);
                        itemRes.setAmount(amount);
                    }
                    if (ConfigLoader.broadcastUnboxes)
                        broadcastUnbox(player, itemRes);
                    // Swaps the placeholder for the real reward in the slot being clicked.
                    event.setCurrentItem(itemRes);
                }
                player.getWorld().playSound(player.getLocation(), Sound.CHEST_OPEN, 1, 1);
                // Checks again so that crates left in the grid, e.g. from a stack of three, bring
                // back a placeholder on the next tick.
                handleReward(inventory, player);
            } else if (crateCount != 0 || keyCount != 0) {
                // Any other mix that holds a crate or key, e.g. two crates, a crate with two keys,
                // or a lone key, cancels the click.
                event.setCancelled(true);
                updateInventory(player);
                msg(player, "You can't use crates or keys to craft items.");
            }
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlayerPutItemsIntoInvalid(InventoryClickEvent event) {
        if (event.getCurrentItem() == null) {
            return;
        }
        InventoryType type = event.getInventory().getType();
        // The click is checked in these five inventory types only, and only the clicked item is
        // tested.
        if (type == InventoryType.ANVIL
                || type == InventoryType.BEACON
                || type == InventoryType.BREWING
                || type == InventoryType.ENCHANTING
                || type == InventoryType.FURNACE) {
            Player player = (Player) event.getWhoClicked();
            ItemStack itemRes = event.getCurrentItem();
            if (Crate.getCrateType(itemRes) != null || Key.getKeyType(itemRes) != null) {
                event.setCancelled(true);
                msg(player, "You can't use crates or keys in here.");
                updateInventory(player);
            }
        }
    }

    /**
     * Runs on the next server tick, so the grid already shows the change the event made. It only
     * sets a placeholder and never clears an earlier result.
     */
    private void handleReward(final CraftingInventory inventory, final Player player) {
        Bukkit.getScheduler().runTask(plugin, new Runnable() {
            @Override
            public void run() {
                String crateType = null, keyType = null;
                int crateCount = 0, keyCount = 0;
                for (ItemStack is : inventory.getMatrix()) {
                    if (is != null && is.getType() != Material.AIR) {
                        String crateName = Crate.getCrateType(is);
                        if (crateName != null) {
                            crateType = crateName;
                            crateCount++;
                            continue;
                        }
                        String keyName = Key.getKeyType(is);
                        if (keyName != null) {
                            keyType = keyName;
                            keyCount++;
                        }
                    }
                }
                if (crateCount == 1 && keyCount == 0 && ConfigLoader.canDirectlyOpenCrate(crateType) || crateCount == 1 && keyCount == 1 && ConfigLoader.canKeyOpenCrate(crateType, keyType)) {
                    // Dirt only carries the name; the real reward is drawn when the result is
                    // taken.
                    ItemStack i = new ItemStack(Material.DIRT);
                    ItemMeta meta = i.getItemMeta();
                    meta.setDisplayName(ChatColor.GOLD + "" + ChatColor.BOLD + "Mystery reward!");
                    i.setItemMeta(meta);
                    inventory.setResult(i);
                    updateInventory(player);
                }
            }
        });

    }

    private void msg(Player player, String msg) {
        player.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "LootCrates" + ChatColor.GOLD + "] " + ChatColor.translateAlternateColorCodes('&', msg));
    }

    private void updateInventory(final Player player) {
        // Waits one tick so the client refresh comes after the server has applied the event's
        // outcome, cancellation included.
        Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
            @Override
            public void run() {
                player.updateInventory();
            }
        }, 1L);
    }

    /**
     * Builds a tellraw JSON message whose item text shows the item on hover, then sends it through
     * the console once for each online player.
     */
    private void broadcastUnbox(Player player, ItemStack res) {
        String materialName = itemIndex.getItemName(res);
        String itemName = null;

        if (res.getItemMeta().hasDisplayName()) {
            itemName = res.getItemMeta().getDisplayName();
        }
        // Stays "[]" when reading the lore throws, e.g. when the item has no lore list.
        String lore = "[]";
        try {
            lore = res.getItemMeta().getLore().toString();
        } catch (Exception ignored) {
        }
        String enchString = "[";
        // Names come from the enchantment map's key-set text: "Enchantment" is removed, every run
        // of characters that is not an upper-case letter or underscore becomes a space, and the
        // result is split. Each name is turned into its numeric id and level, and names that don't
        // resolve are skipped.
        for (String enchName : Arrays.asList(res.getEnchantments().keySet().toString().replaceAll("Enchantment", "").replaceAll("[^A-Z_]+", " ").trim().split(" "))) {
            try {
                enchString += "{id:" + Enchantment.getByName(enchName).getId() + ",lvl:" + res.getEnchantmentLevel(Enchantment.getByName(enchName)) + "},";
            } catch (Exception ignored) {
            }
        }
        // Drops the trailing comma. With no enchantments "[" becomes "]", and the length check
        // below turns it into "[]", since any real entry such as "{id:0,lvl:1}" is longer than six
        // characters.
        enchString = enchString.substring(0, enchString.length() - 1) + "]";
        // Colons in the lore become semicolons, so the lore text is not read as key and value
        // separators inside the hover value.
        lore = lore.replace(":", ";");
        enchString = enchString.length() < 6 ? "[]" : enchString;

        String message = "{\"text\":\"\",\"extra\":[{\"text\":\"" + jsonEscape(player.getDisplayName()) + " \",\"color\":\"white\"},{\"text\":\"has unboxed: \",\"color\":\"white\"},";
        if (itemName != null) {
            // With a custom display name, the hover value and the shown text use that name, with
            // the material name in brackets; otherwise only the material name is used.
            String value = "{id:" + res.getTypeId() + ",tag:{display:{Name:" + itemName + ",Lore:" + lore + "},ench:" + enchString + "}}";
            message += ("{\"text\":\"" + jsonEscape(itemName + "(" + materialName + ")") + "\",\"color\":\"aqua\",\"hoverEvent\":{\"action\":\"show_item\",\"value\":\"" + jsonEscape(value) + "\"}}");
        } else {
            String value = "{id:" + res.getTypeId() + ",tag:{display:{Name:" + materialName + ",Lore:" + lore + "},ench:" + enchString + "}}";
            message += ("{\"text\":\"" + jsonEscape(materialName) + "\",\"color\":\"aqua\",\"hoverEvent\":{\"action\":\"show_item\",\"value\":\"" + jsonEscape(value) + "\"}}");
        }
        message += "]}";

        // tellraw goes to one named player at a time, so the console sends one command per online
        // player.
        for (Player online : Bukkit.getOnlinePlayers()) {
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "tellraw " + online.getName() + " " + message);
        }
    }

    private static String jsonEscape(String str) {
        if (str == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(str.length());
        for (char c : str.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
