/*
 * Runs the plugin's command. onCommand checks the first argument against the known subcommands and
 * the matching permission node, and makes sure a sender that is not a player names a target.
 * processCMD then either builds a crate or key item from the config maps and gives it to the
 * sender or to a named online player, or reloads the configuration and the item index's language
 * data. Failed checks end in the help text or a short error message, and the command always counts
 * as handled.
 */
package xyz.mivonor.LootCrates.Listeners;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import xyz.mivonor.LootCrates.ConfigLoader;
import xyz.mivonor.LootCrates.Crate;
import xyz.mivonor.LootCrates.Key;
import xyz.mivonor.LootCrates.LootCrates;

public class CommandListener implements CommandExecutor {
    /**
     * Used by reload to rebuild the config loader and by the help text to show the plugin version.
     */
    private LootCrates plugin;

    public CommandListener(LootCrates plugin) {
        this.plugin = plugin;
    }

    /**
     * The match is case-sensitive, so "Give", "help" or any unknown word gets the help text before
     * any permission check.
     */
    private final static List<String> argList = Lists.newArrayList("give", "reload");

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0 || !argList.contains(args[0])) {
            helpMsg(sender);
        } else if (!sender.hasPermission("LootCrates." + args[0])) {
            msg(sender, "You don't have permission to use this command.");
        } else {
            // The console, like any sender that is not a player, has no inventory, so it may only
            // use give with all five arguments, where the target player is named. Other
            // subcommands, and any player, go through.
            if (sender instanceof Player || !args[0].equalsIgnoreCase("give") || args.length == 5) {
                processCMD(sender, args);
            } else {
                msg(sender, "You can't use this command in console without player name defined.");
            }
        }
        // Returning true keeps Bukkit from printing its own usage line, so all feedback comes from
        // this class.
        return true;
    }

    private void processCMD(CommandSender sender, String[] args) {
        switch (args[0].toLowerCase(Locale.ENGLISH)) {
            case "give":
                // give takes three to five arguments: crate or key, the type name, an optional
                // amount and an optional player, e.g. "/lc give crate rare 3 Steve" has five.
                if (args.length > 5 || args.length < 3) {
                    helpMsg(sender);
                    return;
                }
                // The stack starts as air and only changes when the second argument is "crate" or
                // "key". Any other word leaves it as air, so the check below shows help.
                ItemStack is = new ItemStack(Material.AIR);
                if (args[1].equalsIgnoreCase("crate")) {
                    // The type name is looked up exactly as typed in the map that ConfigLoader
                    // filled.
                    Crate crate = ConfigLoader.cratesMap.get(args[2]);
                    if (crate == null) {
                        msg(sender, "Crate type " + args[2] + " not found!");
                        return;
                    }
                    is.setType(crate.crateMaterial);
                    if (args.length >= 4) {
                        try {
                            // A fourth argument that is not a whole number shows help, and nothing
                            // is given.
                            is.setAmount(Integer.parseInt(args[3]));
                        } catch (NumberFormatException e) {
                            helpMsg(sender);
                            return;
                        }
                    }
                    ItemMeta meta = is.getItemMeta();
                    // The name is the crateNames setting with "%name%" replaced by the crate type,
                    // e.g. "&lCrate %name%" becomes a bold "Crate rare". The lore is the crateLore
                    // text followed by the type.
                    meta.setDisplayName(colorStr(ConfigLoader.getString("crateNames", "&lCrate %name%").replace("%name%", crate.crateType)));
                    meta.setLore(Lists.newArrayList(colorStr(ConfigLoader.getString("crateLore", "Crate: ") + crate.crateType)));
                    is.setItemMeta(meta);
                } else if (args[1].equalsIgnoreCase("key")) {
                    Key key = ConfigLoader.keysMap.get(args[2]);
                    if (key == null) {
                        msg(sender, "Key type " + args[2] + " not found!");
                        return;
                    }
                    is.setType(key.keyMaterial);
                    if (args.length >= 4) {
                        try {
                            is.setAmount(Integer.parseInt(args[3]));
                        } catch (NumberFormatException e) {
                            helpMsg(sender);
                            return;
                        }
                    }
                    ItemMeta meta = is.getItemMeta();
                    // Built like the crate item, from the keyNames and keyLore settings.
                    meta.setDisplayName(colorStr(ConfigLoader.getString("keyNames", "&lKey %name%").replace("%name%", key.keyType)));
                    meta.setLore(Lists.newArrayList(colorStr(ConfigLoader.getString("keyLore", "Key: ") + key.keyType)));
                    is.setItemMeta(meta);
                }
                if (is.getType() != Material.AIR) {
                    // Without a player name the item goes to the sender. The check at the top of
                    // onCommand keeps any sender that is not a player out of this branch.
                    if (args.length < 5) {
                        ((Player) sender).getInventory().addItem(is);
                    } else {
                        // Only an online player is found, so an offline name gets the "not online"
                        // notice.
                        Player player = Bukkit.getPlayer(args[4]);
                        if (player != null) {
                            player.getInventory().addItem(is);
                            // args[3] is echoed as typed; it exists here because all five
                            // arguments were given.
                            msg(sender, "Gave &c" + player.getName() + " &6" + args[3] + "x " + args[2] + "&6.");
                        } else {
                            msg(sender, "Player " + args[4] + " is not online.");
                        }
                    }
                } else {
                    helpMsg(sender);
                }
                break;
            case "reload":
                if (args.length != 1) {
                    helpMsg(sender);
                    return;
                }
                // The reload builds a new ConfigLoader for the plugin. Then the item index shared
                // through InventoryListener reloads its language data, so the item names in
                // broadcasts follow the new settings.
                new ConfigLoader(plugin);
                InventoryListener.itemIndex.reloadLang();
                msg(sender, "Configurations reloaded.");
                break;
            case "help":
            default:
                helpMsg(sender);
        }
    }

    private void msg(CommandSender sender, String msg) {
        sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "LootCrates" + ChatColor.GOLD + "] " + ChatColor.translateAlternateColorCodes('&', msg));
    }

    /**
     * Lists the subcommands and shows the version taken from the plugin description.
     */
    private void helpMsg(CommandSender sender) {
        colorMsg(sender, "&6----------- &cLootCrates &6-----------");
        colorMsg(sender, "&6/lc &2give &6<crate/key> &2<name> &6[amount] &2[player]");
        colorMsg(sender, "&6/lc &2reload &r- Reload configurations.");
        colorMsg(sender, "&6/lc &2help &r- Display this message.");
        colorMsg(sender, "&eLootCrates v" + plugin.getDescription().getVersion() + " by ExampleAuthor.");
    }

    private void colorMsg(CommandSender sender, String msg) {
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
    }

    /**
     * A missing config string passes through as null instead of failing in the colour translation.
     */
    private String colorStr(String str) {
        return str == null ? null : ChatColor.translateAlternateColorCodes('&', str);
    }
}
