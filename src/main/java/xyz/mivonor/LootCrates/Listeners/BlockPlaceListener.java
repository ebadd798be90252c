/*
 * Stops players from placing crate or key items as blocks. Each place event whose held item is
 * read as a crate type or a key type is cancelled with a chat notice, unless the player holds the
 * LootCrates.bypass permission.
 */
package xyz.mivonor.LootCrates.Listeners;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;

import xyz.mivonor.LootCrates.Crate;
import xyz.mivonor.LootCrates.Key;

public class BlockPlaceListener implements Listener {

    @EventHandler(ignoreCancelled = true)
    public void onPlayerPlaceBlock(BlockPlaceEvent event) {
        ItemStack itemHand = event.getItemInHand();
        if (Crate.getCrateType(itemHand) != null || Key.getKeyType(itemHand) != null) {
            if (!event.getPlayer().hasPermission("LootCrates.bypass")) {
                msg(event.getPlayer(), "You can't place crates or keys on the ground.");
                event.setCancelled(true);
            }
        }
    }

    /**
     * Puts a gold and red plugin tag before the text, then turns its '&' colour codes into chat
     * colours.
     */
    private void msg(Player player, String msg) {
        player.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "LootCrates" + ChatColor.GOLD + "] " + ChatColor.translateAlternateColorCodes('&', msg));
    }
}
