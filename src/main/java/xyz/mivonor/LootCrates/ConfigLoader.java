package xyz.mivonor.LootCrates;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;

/**
 * The ConfigLoader is an class help the LootCrates Plugin read config.yml and
 * save crates & keys into Map objects.
 *
 */
@SuppressWarnings("deprecation")
public class ConfigLoader {
	// Crate & Key storage Map objects
	public static Map<String, Crate>	cratesMap	= new HashMap<String, Crate>();
	/**
	 * Both maps are static and are cleared and refilled on every construction, so a new
	 * ConfigLoader replaces all crates and keys. Each map is keyed by the section name under
	 * "crates" or "keys".
	 */
	public static Map<String, Key>		keysMap		= new HashMap<String, Key>();

	// Config language
	public static String				language	= Locale.getDefault().toString();

	// Config options
	public static boolean				broadcastUnboxes;

	// Configuration file
	private static Configuration		config;

	// Random object
	private static final Random			random		= new Random();

	// Pattern for matching numbers
	private static final Pattern		pattern		= Pattern.compile("[0-9]+");

	// Logger object
	private static Logger				logger;

	// Has MythicDrops plugin
	private static boolean				hasMythicDrops;

	// Has CrackShot plugin
	private static boolean				hasCrackShot;

	/**
	 * Constructor of ConfigLoader. Initialize all crates and keys available to
	 * Maps.
	 *
	 * @param plugin
	 *            - The instance of the LootCrates plugin.
	 */
	@SuppressWarnings("null")
	public ConfigLoader(final LootCrates plugin) {
		// Plugin presence is checked once per load. A mythicdrops: or crackshot: reward whose
		// plugin is absent matches no branch below and is silently left out.
		hasMythicDrops = Bukkit.getPluginManager().getPlugin("MythicDrops") != null;
		hasCrackShot = Bukkit.getPluginManager().getPlugin("CrackShot") != null;

		// This must run before the crates are parsed, because generateWeapon uses the utility
		// created by init.
		if (hasCrackShot) {
			CrackShotAdapter.init();
		}

		logger = plugin.getLogger();

		// --------------------- Config handling ---------------------
		if (!new File(plugin.getDataFolder(), "config.yml").exists()) { // config.yml not found
			logger.info("Configuration file not found! ~>_<~");
			logger.info("Generating one for you, my friend.");

			// The bundled default is copied under its own name and then renamed, so an existing
			// config.yml is never overwritten.
			plugin.saveResource("defaultConfig.yml", true);
			new File(plugin.getDataFolder().getAbsolutePath() + "/defaultConfig.yml").renameTo(new File(plugin
					.getDataFolder().getAbsolutePath() + "/config.yml"));

			plugin.reloadConfig();
			config = plugin.getConfig();

			if (!new File(plugin.getDataFolder(), language + ".lang").exists()) {
				try {
					// saveResource throws IllegalArgumentException when the jar has no file for
					// this locale, so lang falls back to en_US.
					plugin.saveResource(language + ".lang", false);
					config.set("lang", language);
				} catch (final IllegalArgumentException e) {
					plugin.saveResource("en_US.lang", false);
					config.set("lang", "en_US");
				}
			}
			plugin.saveConfig();

			plugin.reloadConfig();
			config = plugin.getConfig();
		} // Config generation finished
		// The config is reloaded on every construction, so edits on disk take effect on the next
		// load whether or not a file was just generated.
		plugin.reloadConfig();
		config = plugin.getConfig();

		// --------------------- End config handling ---------------------
		cratesMap.clear();
		keysMap.clear();

		broadcastUnboxes = config.getBoolean("broadcastUnboxes", true);

		// --------------------- Locales handling ---------------------
		language = config.getString("lang", "en_US");
		if (!new File(plugin.getDataFolder(), language + ".lang").exists()) {
			try {
				plugin.saveResource(language + ".lang", false);
			} catch (final IllegalArgumentException e) {
				// No file for this locale on disk or in the jar, so en_US is used instead.
				plugin.saveResource("en_US.lang", false);
				language = "en_US";
			}
		}
		logger.info("Using locale: " + language);

		// --------------------- End locales handling ---------------------

		// --------------------- Crates handling ---------------------
		for (final String tmpStr : config.getConfigurationSection("crates").getKeys(false)) {
			final ConfigurationSection cs = config.getConfigurationSection("crates." + tmpStr);
			cratesMap.put(
					tmpStr,
					new Crate(tmpStr, Material.matchMaterial(cs.getString("material")), getItemStackList(cs
							.getStringList("rewards")), cs.getBoolean("requiredKey", true)));
		} // --------------------- End crates handling ---------------------

		// --------------------- Keys handling ---------------------
		for (final String tmpStr : config.getConfigurationSection("keys").getKeys(false)) {
			final ConfigurationSection cs = config.getConfigurationSection("keys." + tmpStr);
			keysMap.put(
					tmpStr,
					new Key(tmpStr, Material.matchMaterial(cs.getString("material")), cs.getStringList("fitCrateTypes")));
		} // --------------------- End keys handling ---------------------
	}

	/**
	 * Generate ItemStacks for crate contents based on default config string.
	 *
	 * @param list
	 *            - config string List
	 * @return ItemStacks to be put in crate
	 */
	@SuppressWarnings("null")
	private static List<ItemStack> getItemStackList(final List<String> list) {
		final List<ItemStack> returnList = new ArrayList<ItemStack>();
		if (list == null) {
			return returnList;
		}
		// Entry format is "material[:damage] amount [params]". Params are enchant:NAME [level],
		// name:Text, lore:Text (repeatable), color:R,G,B, money:N and x:N. For example,
		// "diamond_sword 1 enchant:DAMAGE_ALL 5 x:3" adds one sword with level 5 three times.
		for (int y = 0; y < list.size(); y++) {
			String[] temp = list.get(y).split(" ");
			final String[] tempAdd = temp[0].split(":");
			ItemStack tempItem = null;
			if (!temp[0].startsWith("mythicdrops:") && !temp[0].startsWith("crackshot:")) {
				tempItem = new ItemStack(Material.matchMaterial(tempAdd[0]));

				double money = 0;
				int amount = 1;
				if (tempAdd.length == 2) {
					tempItem.setDurability(Short.parseShort(tempAdd[1]));
				}
				// The second token is always read, so every entry needs at least two tokens.
				if (isInt(temp[1])) {
					tempItem.setAmount(Integer.parseInt(temp[1]));
				}
				for (int p = 2; p < temp.length; p++) {
					final String tempParam = temp[p];
					// Keywords are found with contains on the lowercased token, and the first test
					// that matches wins. So "name:Box:" is a name, not an x: amount.
					if (tempParam.toLowerCase(Locale.ENGLISH).contains("enchant:")) {
						final Enchantment ench = Enchantment.getByName(tempParam.substring(tempParam
								.toLowerCase(Locale.ENGLISH).indexOf("enchant:")
								+ "enchant:".length()));
						// The level is optional. A following digits-only token is taken as the
						// level and skipped by p++; otherwise the level is 1.
						if (p + 1 < temp.length) {
							if (isInt(temp[p + 1])) {
								tempItem.addUnsafeEnchantment(ench, Integer.parseInt(temp[p + 1]));
								p++;
							} else {
								tempItem.addUnsafeEnchantment(ench, 1);
							}
						} else {
							tempItem.addUnsafeEnchantment(ench, 1);
						}
					} else if (tempParam.toLowerCase(Locale.ENGLISH).contains("name:")) {
						final String dispName = tempParam.substring(tempParam.toLowerCase(Locale.ENGLISH).indexOf(
								"name:")
								+ "name:".length());
						final ItemMeta meta = tempItem.getItemMeta();
						// Underscores stand for spaces because entries are split on spaces, and &
						// colour codes are translated.
						meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', dispName.replace("_", " ")));
						tempItem.setItemMeta(meta);
					} else if (tempParam.toLowerCase(Locale.ENGLISH).contains("lore:")) {
						@SuppressWarnings("null")
						final int beginIndex = tempParam.toLowerCase(Locale.ENGLISH).indexOf("lore:") + "lore:".length();

						final ItemMeta meta = tempItem.getItemMeta();
						@SuppressWarnings("null")
						final List<String> lore = meta.hasLore() ? meta.getLore() : new ArrayList<String>();
						lore.add(ChatColor.translateAlternateColorCodes('&', tempParam.substring(beginIndex).replace(
								"_", " ")));
						meta.setLore(lore);
						tempItem.setItemMeta(meta);
					} else if (tempParam.toLowerCase(Locale.ENGLISH).contains("color:")) {
						@SuppressWarnings("null")
						final int beginIndex = tempParam.toLowerCase(Locale.ENGLISH).indexOf("color:")
								+ "color:".length();
						@SuppressWarnings("null")
						final LeatherArmorMeta meta = (LeatherArmorMeta) tempItem.getItemMeta();
						@SuppressWarnings("null")
						final String[] colorStr = tempParam.substring(beginIndex).split(",");
						meta.setColor(Color.fromRGB(Integer.parseInt(colorStr[0]), Integer.parseInt(colorStr[1]),
								Integer.parseInt(colorStr[2])));
						tempItem.setItemMeta(meta);
					} else if (tempParam.toLowerCase(Locale.ENGLISH).contains("money:")) {
						// Several money: tokens add up, so "money:5 money:2.5" gives 7.5.
						money += Double.parseDouble(tempParam.substring(tempParam.toLowerCase(Locale.ENGLISH)
								.indexOf("money:")
								+ "money:".length()));
					} else if (tempParam.toLowerCase(Locale.ENGLISH).contains("x:")) {
						amount = Integer.parseInt(tempParam.substring(tempParam.toLowerCase(Locale.ENGLISH).indexOf(
								"x:")
								+ "x:".length()));
					}
				}

				// Money rewards are marked by a display name of uniqueKey plus the amount, such as
				// the key string followed by "5.0" for money:5. This replaces any name: given.
				if (money != 0) {
					final ItemMeta meta = tempItem.getItemMeta();
					meta.setDisplayName(LootCrates.uniqueKey.toString() + money);
					tempItem.setItemMeta(meta);
				}

				// The same ItemStack instance is added amount times. x:3 therefore triples its
				// draw chance in openCrate, and x:0 adds nothing.
				for (; amount > 0; amount--) {
					returnList.add(tempItem);
				}
			} else if (hasMythicDrops && temp[0].startsWith("mythicdrops:")) {
				// MythicDrops reward: a placeholder item carrying the tier name in its display name
				tempItem = new ItemStack(Material.DIRT);
				final ItemMeta meta = tempItem.getItemMeta();
				// This placeholder's display name is a fixed prefix followed by the tier name
				// after "mythicdrops:".
				meta.setDisplayName("64c8922a-1abb-11e4-b835-b2227cce2b54" + temp[0].substring("mythicdrops:".length()));
				tempItem.setItemMeta(meta);
				if (isInt(temp[1])) {
					tempItem.setAmount(Integer.parseInt(temp[1]));
				}
				int amount = 1;
				for (int p = 2; p < temp.length; p++) {
					final String tempParam = temp[p];
					if (tempParam.toLowerCase(Locale.ENGLISH).contains("x:")) {
						amount = Integer.parseInt(tempParam.substring(tempParam.toLowerCase(Locale.ENGLISH).indexOf(
								"x:")
								+ "x:".length()));
					}
				}

				for (; amount > 0; amount--) {
					returnList.add(tempItem);
				}
			} else if (hasCrackShot && temp[0].startsWith("crackshot:")) {
				// Hook CrackShot as plugin dependency
				tempItem = CrackShotAdapter.generateWeapon(temp[0].substring("crackshot:".length()));
				if (isInt(temp[1])) {
					tempItem.setAmount(Integer.parseInt(temp[1]));
				}
				int amount = 1;
				for (int p = 2; p < temp.length; p++) {
					final String tempParam = temp[p];
					if (tempParam.toLowerCase(Locale.ENGLISH).contains("x:")) {
						amount = Integer.parseInt(tempParam.substring(tempParam.toLowerCase(Locale.ENGLISH).indexOf(
								"x:")
								+ "x:".length()));
					}
				}

				for (; amount > 0; amount--) {
					returnList.add(tempItem);
				}
			}
		}
		return returnList;
	}

	/**
	 * Get a config string with specific path.
	 * 
	 * @param path
	 *            - The path of config string you want.
	 * @param def
	 *            - Default value if the node does not exist.
	 * @return The result config string, or the default value if not found.
	 */
	public static String getString(final String path, final String def) {
		// A ConfigLoader must have been constructed first, since config is set only there.
		return config.getString(path, def);
	}

	/**
	 * Get a config string with specific path. Color of this string will be
	 * translated.
	 * 
	 * @param path
	 *            - The path of config string you want.
	 * @param def
	 *            - Default value if the node does not exist.
	 * @return The result config string, or the default value if not found.
	 */
	public static String getColorString(final String path, final String def) {
		return ChatColor.translateAlternateColorCodes('&', config.getString(path, def));
	}

	/**
	 * Determine whether a string is an int, using regex.
	 *
	 * @param string
	 *            - The string need to be judged.
	 * @return true if the string is an int
	 */
	private static boolean isInt(final String string) {
		// Matches only non-empty unsigned digit strings, so a leading minus sign never counts as an
		// int.
		return pattern.matcher(string).matches();
	}

	/**
	 * Determine whether a player can open a specific Crate.
	 * 
	 * @param crateType
	 *            - The crate's type String.
	 * @return true if no Key required to open this crate.
	 */
	public static boolean canDirectlyOpenCrate(final String crateType) {
		// crateType must be a loaded crate, otherwise get returns null and this throws.
		return !cratesMap.get(crateType).requiredKey;
	}

	/**
	 * Determine whether a Key can open a specific Crate.
	 *
	 * @param crateType
	 *            - The crate's type String.
	 * @param keyType
	 *            - The key's type String.
	 * @return true if the key can open the corresponding crate.
	 */
	public static boolean canKeyOpenCrate(final String crateType, final String keyType) {
		// An empty fitCrateTypes list means the key opens every crate. keyType must be a loaded
		// key.
		if (keysMap.get(keyType).fitCrateTypes.isEmpty()) {
			return true;
		}
		return keysMap.get(keyType).fitCrateTypes.contains(crateType);
	}

	/**
	 * Get a random rewards in a specific Crate.
	 *
	 * @param crateType
	 *            - The crate's type String.
	 * @return Chosen rewards of this unboxing
	 */
	public static ItemStack openCrate(final String crateType) {
		final List<ItemStack> rewards = cratesMap.get(crateType).rewards;
		// An empty reward list yields AIR and a warning instead of failing.
		if (rewards.isEmpty()) {
			logger.warning("A player tried to open a crate with no reward! (Crate type: " + crateType + ")");
			return new ItemStack(Material.AIR);
		}
		// Every list entry has an equal chance, so repeated entries from x: carry more weight.
		return rewards.get(random.nextInt(rewards.size()));
	}
}
