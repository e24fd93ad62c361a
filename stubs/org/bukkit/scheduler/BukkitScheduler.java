// Stand-in for the Bukkit API (not part of the plug-in's jar): runs tasks on the server's ticks, 20
// a second, on its main thread.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private static class Task {
        final int id;
        final Runnable runnable;
        final long period;
        long due;
        boolean cancelled;

        Task(int id, Runnable runnable, long due, long period) {
            this.id = id;
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private int lastId;
    private long currentTick;

    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, 0);
    }

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, Math.max(period, 1));
    }

    public void cancelTask(int taskId) {
        for (Task task : tasks) {
            task.cancelled |= task.id == taskId;
        }
    }

    /** A task runs at the earliest on the next tick, and only for a plug-in that is enabled. */
    private int schedule(JavaPlugin plugin, Runnable runnable, long delay, long period) {
        if (!plugin.isEnabled()) {
            throw new IllegalStateException("Plugin attempted to register task while disabled");
        }
        tasks.add(new Task(++lastId, runnable, currentTick + Math.max(delay, 1), period));
        return lastId;
    }

    /** Runs one tick: the tasks due, in the order they were scheduled. */
    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.cancelled || task.due > currentTick) {
                continue;
            }
            try {
                task.runnable.run();
            } catch (RuntimeException e) {
                Logger.getLogger("Minecraft").log(Level.SEVERE, "Task #" + task.id + " generated an exception", e);
            }
            task.due += task.period;
            task.cancelled |= task.period == 0;
        }
        tasks.removeIf(task -> task.cancelled);
    }
}
