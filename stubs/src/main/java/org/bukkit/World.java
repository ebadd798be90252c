// Stand-in for Bukkit's World: each player's own, so that it records the sounds played to them.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public class World {
	/** Host: the sounds played, in order. */
	public final List<Sound> played = new ArrayList<Sound>();

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		played.add(sound);
	}
}
