// Stand-in for Bukkit's Enchantment: the enchantments of the default config, with real ids.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

public class Enchantment {
	private static final Map<String, Enchantment> byName = new HashMap<String, Enchantment>();
	public static final Enchantment DAMAGE_ALL = new Enchantment(16, "DAMAGE_ALL");
	public static final Enchantment DURABILITY = new Enchantment(34, "DURABILITY");

	private final int id;
	private final String name;

	private Enchantment(int id, String name) {
		this.id = id;
		this.name = name;
		byName.put(name, this);
	}

	/**
	 * Only the two names above resolve; any other, even one Bukkit defines, gives null.
	 */
	public static Enchantment getByName(String name) {
		return byName.get(name);
	}

	public int getId() {
		return id;
	}

	@Override
	public String toString() {
		return "Enchantment[" + id + ", " + name + "]";
	}
}
