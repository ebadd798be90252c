// Stand-in for Bukkit's Material: air, dirt and the materials of the default config, real ids.
package org.bukkit;

public enum Material {
	AIR(0), DIRT(3), WOOL(35), CHEST(54), ENDER_CHEST(130), TRIPWIRE_HOOK(131), DIAMOND(264), GOLD_INGOT(266),
	IRON_SWORD(267), DIAMOND_SWORD(276), LEATHER_CHESTPLATE(299), EMERALD(388);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Material matchMaterial(String name) {
		for (Material material : values()) {
			if (material.name().equalsIgnoreCase(name)) {
				return material;
			}
		}
		return null;
	}
}
