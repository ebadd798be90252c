// Stand-in for Bukkit's Location: a place in a world, with nothing in it that LootCrates reads.
package org.bukkit;

public class Location {
}
