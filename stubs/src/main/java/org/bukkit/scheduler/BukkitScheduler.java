// Stand-in for Bukkit's scheduler: tasks wait their delay in ticks, and the host advances the
// ticks, running what is due, sync or async, on the calling thread.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final List<Task> tasks = new ArrayList<Task>();
	private long now;

	private static class Task {
		final Runnable runnable;
		final long period;
		long due;

		Task(Runnable runnable, long due, long period) {
			this.runnable = runnable;
			this.due = due;
			this.period = period;
		}
	}

	public void runTaskAsynchronously(Plugin plugin, Runnable task) {
		runTaskTimerAsynchronously(plugin, task, 0, 0);
	}

	public void runTask(Plugin plugin, Runnable task) {
		runTaskTimerAsynchronously(plugin, task, 0, 0);
	}

	public void runTaskLater(Plugin plugin, Runnable task, long delay) {
		runTaskTimerAsynchronously(plugin, task, delay, 0);
	}

	/** A period of 0 runs the task once. */
	public void runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(task, now + delay, period));
	}

	/** Host: advances the given ticks, running each task in the tick it is due. */
	public void advance(long ticks) {
		for (long end = now + ticks; now < end; now++) {
			for (Task task = due(); task != null; task = due()) {
				if (task.period > 0) {
					task.due += task.period;
				} else {
					tasks.remove(task);
				}
				task.runnable.run();
			}
		}
	}

	private Task due() {
		for (Task task : tasks) {
			if (task.due <= now) {
				return task;
			}
		}
		return null;
	}
}
