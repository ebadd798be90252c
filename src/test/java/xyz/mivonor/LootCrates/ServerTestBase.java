package xyz.mivonor.LootCrates;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Runs LootCrates in the stand-in server, in a fresh folder, loaded through its plugin.yml. */
public abstract class ServerTestBase {
	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	/** What the plugin logged. */
	protected final List<String> log = new ArrayList<String>();

	protected Player steve;

	private final Logger pluginLogger = Logger.getLogger("LootCrates");

	private final Handler handler = new Handler() {
		@Override
		public void publish(final LogRecord record) {
			log.add(record.getMessage());
		}

		@Override
		public void flush() {
		}

		@Override
		public void close() {
		}
	};

	@Before
	public void listen() {
		pluginLogger.addHandler(handler);
	}

	@After
	public void stopListening() {
		pluginLogger.removeHandler(handler);
	}

	/** Starts the server with these plugins present; metrics and the update check are off unless set before. */
	protected void start(final String... present) throws Exception {
		if (!new File(folder.getRoot(), "plugins/PluginMetrics/config.yml").exists()) {
			write("plugins/PluginMetrics/config.yml", "opt-out: true\n");
		}
		if (!new File(folder.getRoot(), "plugins/Updater/config.yml").exists()) {
			write("plugins/Updater/config.yml", "disable: true\n");
		}
		Bukkit.start(folder.getRoot());
		for (final String name : present) {
			Bukkit.present(name);
		}
		EconomyWrapper.economy = null;
		Bukkit.load();
		steve = Bukkit.join("Steve", false);
	}

	protected void write(final String path, final String text) throws IOException {
		final File file = new File(folder.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** Writes a config.yml whose one crate, "box", opens without a key and holds these rewards. */
	protected void crate(final String... rewards) throws IOException {
		String config = "crates:\n  box:\n    material: chest\n    requiredKey: false\n    rewards:\n";
		for (final String reward : rewards) {
			config += "    - '" + reward + "'\n";
		}
		write("plugins/LootCrates/config.yml", config + "keys: {}\n");
	}

	/** Gives Steve a crate or key of this type through the console, and returns it. */
	protected ItemStack give(final String kind, final String type) {
		Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "lc give " + kind + " " + type + " 1 Steve");
		final ItemStack[] items = steve.getInventory().getContents();
		return items[items.length - 1];
	}

	protected static CraftingInventory grid(final ItemStack... items) {
		final CraftingInventory grid = new CraftingInventory(InventoryType.CRAFTING);
		grid.setMatrix(items);
		return grid;
	}

	/** Steve takes the result of the grid. */
	protected InventoryClickEvent take(final CraftingInventory grid) {
		return call(new InventoryClickEvent(steve, grid, InventoryType.SlotType.RESULT, grid.getResult()));
	}

	protected static <T extends Event> T call(final T event) {
		Bukkit.getPluginManager().callEvent(event);
		return event;
	}

	protected static void tick() {
		Bukkit.getScheduler().advance(2);
	}

	protected static String last(final List<String> messages) {
		return messages.get(messages.size() - 1);
	}
}
