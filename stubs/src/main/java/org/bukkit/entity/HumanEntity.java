// Stand-in for Bukkit's HumanEntity: who clicks in or views an inventory.
package org.bukkit.entity;

public interface HumanEntity {
	String getName();
}
