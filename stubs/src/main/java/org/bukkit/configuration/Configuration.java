// Stand-in for Bukkit's Configuration: the root section.
package org.bukkit.configuration;

import java.util.LinkedHashMap;

public class Configuration extends ConfigurationSection {
	public Configuration() {
		super(new LinkedHashMap<Object, Object>());
	}
}
