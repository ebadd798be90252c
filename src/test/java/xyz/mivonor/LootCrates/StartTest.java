/*
 * Checks the plugin's start and stop against its data folder. The first start writes config.yml
 * and en_US.lang with default crates and keys, a later start reads the edited config, and an
 * unknown language falls back to en_US.
 */
package xyz.mivonor.LootCrates;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

public class StartTest extends ServerTestBase {
	@Test
	public void aFirstStartWritesTheConfigAndALaterStartReadsItsEdits() throws Exception {
		start("Vault");
		final File data = new File(folder.getRoot(), "plugins/LootCrates");
		assertTrue(new File(data, "en_US.lang").exists());
		assertEquals("en_US", YamlConfiguration.loadConfiguration(new File(data, "config.yml")).getString("lang"));
		assertEquals(new HashSet<String>(asList("common", "rare")), ConfigLoader.cratesMap.keySet());
		assertEquals(new HashSet<String>(asList("rare", "master")), ConfigLoader.keysMap.keySet());
		// Vault's presence is logged at enable; without Vault, the second start logs that economy
		// support is off.
		assertTrue(log.contains("Hooked into Vault successfully."));
		assertEquals("LootCrates 1.0 enabled.", last(log));
		// stop calls onDisable on each plugin, so the disable line is logged last.
		Bukkit.stop();
		assertEquals("LootCrates 1.0 disabled.", last(log));

		write("plugins/LootCrates/config.yml", "crates:\n  epic: {material: chest, rewards: ['diamond 1']}\nkeys: {}\n");
		start();
		assertEquals(Collections.singleton("epic"), ConfigLoader.cratesMap.keySet());
		assertTrue(log.contains("Vault not found, economy support disabled!"));
	}

	@Test
	public void aLocaleOrLangWithoutALanguageFileFallsBackToEnUs() throws Exception {
		// ConfigLoader.language is static and outlives a start, so setting it before a start with
		// no config tests the fallback.
		ConfigLoader.language = "xx_XX";
		start();
		assertEquals("en_US", ConfigLoader.language);
		assertTrue(new File(folder.getRoot(), "plugins/LootCrates/en_US.lang").exists());

		write("plugins/LootCrates/config.yml", "lang: xx_XX\ncrates:\n  epic: {material: chest}\nkeys: {}\n");
		start();
		assertEquals("en_US", ConfigLoader.language);
		// The fallback does not stop the rest of the config from loading, so epic is still read.
		assertEquals(Collections.singleton("epic"), ConfigLoader.cratesMap.keySet());
	}
}
