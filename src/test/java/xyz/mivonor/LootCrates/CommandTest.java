/*
 * Drives the lc command, also typed as LootCrates, through dispatchCommand and checks the items it
 * gives, the replies it sends and its permission checks. Each test starts a fresh server through
 * ServerTestBase.start, so the generated default config supplies crate types common and rare and
 * key types rare and master. A reply is read as the last message its sender received, so each
 * assertion sees only the command just run.
 */
package xyz.mivonor.LootCrates;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class CommandTest extends ServerTestBase {
	/**
	 * Plugin replies begin with this prefix; the version line that closes the help text does not.
	 */
	private static final String PREFIX = "§6[§cLootCrates§6] ";

	private final ConsoleCommandSender console = Bukkit.getConsoleSender();

	@Test
	public void giveCrateToTheNamedPlayer() throws Exception {
		start();
		Bukkit.dispatchCommand(console, "lc give crate common 2 Steve");
		final ItemStack crate = steve.getInventory().getContents()[0];
		assertEquals(Material.CHEST, crate.getType());
		assertEquals(2, crate.getAmount());
		assertEquals("§lCrate common", crate.getItemMeta().getDisplayName());
		assertEquals(asList("Crate: common"), crate.getItemMeta().getLore());
		assertEquals(PREFIX + "Gave §cSteve §62x common§6.", last(console.received));
	}

	@Test
	public void giveKeyToTheSender() throws Exception {
		start();
		steve.setPermission("LootCrates.give", true);
		// With no amount or player name, one key goes to the sender, which requires the
		// LootCrates.give permission.
		Bukkit.dispatchCommand(steve, "LootCrates give key rare");
		final ItemStack key = steve.getInventory().getContents()[0];
		assertEquals(Material.TRIPWIRE_HOOK, key.getType());
		assertEquals(1, key.getAmount());
		assertEquals("§lKey rare", key.getItemMeta().getDisplayName());
		assertEquals(asList("Key: rare"), key.getItemMeta().getLore());
	}

	@Test
	public void unknownTypesBadAmountsOfflinePlayersTheConsoleAndSendersWithoutPermissionAreAnswered() throws Exception {
		start();
		assertEquals(PREFIX + "Crate type epic not found!", answer(console, "lc give crate epic 1 Steve"));
		assertEquals(PREFIX + "Key type epic not found!", answer(console, "lc give key epic 1 Steve"));
		assertEquals(PREFIX + "Player Alex is not online.", answer(console, "lc give crate common 1 Alex"));
		// A non-numeric amount is not reported as an error: the sender gets the help text, whose
		// last line is the version line, for crates and keys alike.
		assertEquals("§eLootCrates v1.0 by ExampleAuthor.", answer(console, "lc give crate common two Steve"));
		assertEquals("§eLootCrates v1.0 by ExampleAuthor.", answer(console, "lc give key rare two Steve"));
		assertEquals(PREFIX + "You can't use this command in console without player name defined.",
				answer(console, "lc give crate common"));
		steve.setPermission("LootCrates.give", false);
		assertEquals(PREFIX + "You don't have permission to use this command.", answer(steve, "lc give crate common"));
		assertEquals(PREFIX + "You don't have permission to use this command.", answer(steve, "lc reload"));
		// None of the refused commands put anything in Steve's inventory.
		assertEquals(0, steve.getInventory().getContents().length);
	}

	private String answer(final CommandSender sender, final String line) {
		Bukkit.dispatchCommand(sender, line);
		// Only the console is told apart; any other sender is answered from Steve's messages.
		return last(sender == console ? console.received : steve.received);
	}

	@Test
	public void reloadRereadsTheConfig() throws Exception {
		start();
		// The new config replaces the default crates. crateNames with %name% sets the display
		// name, and & codes become § codes, as the expected name shows.
		write("plugins/LootCrates/config.yml", "crateNames: '&aLoot %name%'\ncrates:\n  epic: {material: chest}\nkeys: {}\n");
		steve.setPermission("LootCrates.reload", true);
		Bukkit.dispatchCommand(steve, "lc reload");
		assertEquals(PREFIX + "Configurations reloaded.", last(steve.received));
		assertEquals("§aLoot epic", give("crate", "epic").getItemMeta().getDisplayName());
	}

	@Test
	public void helpAnswersHelpAndAnyOtherOrMissingSubcommand() throws Exception {
		start();
		for (final String line : new String[] { "lc", "lc help", "lc open" }) {
			steve.received.clear();
			Bukkit.dispatchCommand(steve, line);
			// Help is five messages with the version line last, for no subcommand, help and any
			// unknown subcommand.
			assertEquals(5, steve.received.size());
			assertEquals("§eLootCrates v1.0 by ExampleAuthor.", last(steve.received));
		}
	}
}
