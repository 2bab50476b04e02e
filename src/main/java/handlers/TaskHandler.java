/*
 * Runs a repeating scheduler task that raises online players' food level, which serves as mana.
 * The on/off choice is stored in the core config. The constructor reads that flag and starts the
 * task if it is set. Toggling first writes and saves the flag, then schedules or cancels the task.
 * The core config handler must be assigned before a TaskHandler is constructed.
 */
package handlers;

import constants.ConfigConstants;

import core.VPCore;

import extras.Skills;

import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.error.YAMLException;

public class TaskHandler {
    public static TaskHandler taskHandler;
    private VPCore vpc;
    /**
     * Non-null exactly while a timer started here is scheduled, and isAutomaticManaRegenerationOn
     * reads only this field.
     */
    private BukkitTask autoMpRegen;

    public TaskHandler(VPCore vpc) {
        this.vpc = vpc;
        autoMpRegen = null;
        initTasks();
    }

    public void initTasks() {
        try {
            toggleAutomaticManaRegenerationTask(
                    ConfigHandler.coreConfigHandler.getConfig().getBoolean(ConfigConstants.MP_REGEN_PATH));
        } catch (YAMLException e) {
            // If the config cannot be parsed, the error is logged and the handler is left with no
            // task running.
            vpc.getLogger().log(Level.SEVERE, "Failed to initialize tasks. Check " + ConfigHandler.coreConfigHandler.getFileName());
            e.printStackTrace();
        }
    }

    public void toggleAutomaticManaRegenerationTask(boolean toggle) {
        // The flag is saved before scheduling, so the setting survives a restart even though the
        // task itself does not.
        ConfigHandler.coreConfigHandler.getConfig().set(ConfigConstants.MP_REGEN_PATH, toggle);
        ConfigHandler.coreConfigHandler.saveConfig();
        if (toggle) {
            // The first delay and the period are both 80 ticks, or 4 seconds at 20 ticks per
            // second. An empty bar therefore takes 20 runs, 80 seconds, to refill.
            autoMpRegen = Bukkit.getServer().getScheduler().runTaskTimer(vpc, new Runnable() {
                @Override
                public void run() {
                    if (Bukkit.getServer() != null) {
                        Player[] players = Bukkit.getServer().getOnlinePlayers();
                        if (players != null) {
                            for (Player p : players) {
                                // Add mana to the player if they are not maxed out and are not cloaked.
                                if (p.getFoodLevel() < 20 && !Skills.isPlayerCloaked(p)) {
                                    // The level is below 20 before the increment, so it never goes
                                    // past 20.
                                    p.setFoodLevel(p.getFoodLevel() + 1);
                                }
                            }
                        }
                    }
                }
            }, 80L, 80L);
        } else {
            // Disabling when no task is running is a no-op.
            if (autoMpRegen != null) {
                autoMpRegen.cancel();
                autoMpRegen = null;
            }
        }
    }

    /**
     * Checks whether the automatic MP regeneration is toggled on.
     * 
     * @return true if automatic MP regeneration is on, false otherwise.
     */
    public boolean isAutomaticManaRegenerationOn() {
        // Reports the live task state, not the saved config flag.
        if (autoMpRegen != null) {
            // The task is on, so the method returns true.
            return true;
        } else {
            return false;
        }
    }
}
