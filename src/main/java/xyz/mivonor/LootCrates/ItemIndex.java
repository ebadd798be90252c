package xyz.mivonor.LootCrates;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

/**
 * The ItemIndex names items by the language file that config.yml's lang chooses. Its lines are
 * "MATERIAL=Name", or "MATERIAL:damage=Name" for one damage value.
 */
public class ItemIndex {
	private final LootCrates plugin;

	private final Map<String, String> names = new HashMap<String, String>();

	public ItemIndex(final LootCrates plugin) {
		this.plugin = plugin;
		reloadLang();
	}

	/**
	 * Read the current language's file from the data folder again.
	 */
	public void reloadLang() {
		names.clear();
		final File file = new File(plugin.getDataFolder(), ConfigLoader.language + ".lang");
		try {
			for (final String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				final int split = line.indexOf('=');
				if (split > 0) {
					names.put(line.substring(0, split).trim(), line.substring(split + 1).trim());
				}
			}
		} catch (final IOException e) {
			plugin.getLogger().warning("Unable to read " + file + ": " + e);
		}
	}

	/**
	 * @return The item's name with its damage, else its material's name, else the material.
	 */
	public String getItemName(final ItemStack item) {
		final String material = item.getType().name();
		final String name = names.get(material + ":" + item.getDurability());
		if (name != null) {
			return name;
		}
		return names.containsKey(material) ? names.get(material) : material;
	}
}
