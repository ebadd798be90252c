// Stand-in for Bukkit's Player: name, op flag, set permissions, an inventory, and a record of
// what the player was sent (chat and raw tellraw JSON) and of the sounds played.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements HumanEntity, CommandSender, OfflinePlayer {
	private final String name;
	private final boolean op;
	private final Map<String, Boolean> permissions = new HashMap<String, Boolean>();
	private final PlayerInventory inventory = new PlayerInventory();
	private final World world = new World();
	/** Host: what the player was sent, in order. */
	public final List<String> received = new ArrayList<String>();

	public Player(String name, boolean op) {
		this.name = name;
		this.op = op;
	}

	/** Host: sets a permission, which wins over the op flag. */
	public void setPermission(String permission, boolean value) {
		permissions.put(permission, value);
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public void sendMessage(String message) {
		received.add(message);
		System.out.println("[to " + name + "] " + message);
	}

	public boolean hasPermission(String permission) {
		return permissions.containsKey(permission) ? permissions.get(permission) : op;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public void updateInventory() {
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location();
	}
}
