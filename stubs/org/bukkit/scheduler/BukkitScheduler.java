/*
 * Stand-in for org.bukkit.scheduler.BukkitScheduler: tasks run when server ticks pass (tick).
 */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, 0);
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, period);
    }

    private BukkitTask schedule(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(plugin, task, currentTick + Math.max(delay, 1), period);
        tasks.add(scheduled);
        return scheduled;
    }

    public void cancelTasks(Plugin plugin) {
        for (BukkitTask task : tasks) {
            if (task.owner == plugin) {
                task.cancel();
            }
        }
    }

    /** Lets ticks pass, running each task that falls due; a task without a period runs once. */
    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            for (BukkitTask task : new ArrayList<>(tasks)) {
                if (!task.isCancelled() && task.nextRun <= currentTick) {
                    task.task.run();
                    // A period of zero or less ends the task after one run; Bukkit's runTaskTimer
                    // turns a period of zero into one, repeating every tick.
                    if (task.period <= 0) {
                        task.cancel();
                    }
                    task.nextRun += task.period;
                }
            }
            tasks.removeIf(BukkitTask::isCancelled);
        }
    }
}
