package handlers;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * Points live in the player data config, keyed by lowercased name, so lookups ignore case.
 */
public class VPHandler {
    public static VPHandler vpHandler = new VPHandler();
    private ConfigHandler data;

    public VPHandler() {
        // Captured once, so playerDataConfigHandler must be assigned before VPHandler is first
        // used.
        data = ConfigHandler.playerDataConfigHandler;
    }

    /**
     * Retrieves the number of points possessed by a player.
     * 
     * @param player: The name of the player.
     * @return the number of points they have.
     */
    public Integer getPoints(String player) {
        player = player.toLowerCase();
        // Rereads the file on every lookup so edits made on disk are seen.
        data.reloadConfig();
        try {
            // getInt gives 0 for a missing key, so an unknown player reads as 0. Null comes back
            // only after a YAMLException.
            return data.getConfig().getInt(player);
        } catch (YAMLException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Adds a number of points to the player.
     * 
     * @param add    : The amount of points to add.
     * @param player : The name of the player.
     * @return true if the points were added, false if the user would end up with
     *         negative points.
     */
    public boolean addPoints(int add, String player) {
        player = player.toLowerCase();
        Integer points = getPoints(player);
        if (points == null) {
            return false;
        }
        // A negative stored value is reset to 0 before adding.
        if (points < 0) {// Just in case.
            setPoints(0, player);
        }
        // With 5 stored, adding -8 gives -3, which is rejected and leaves 5. Adding -5 gives 0,
        // which is accepted.
        int newPoints = getPoints(player) + add;
        if (newPoints >= 0) {
            setPoints(newPoints, player);
            return true;
        }
        return false;
    }

    /**
     * Shows the points a certain player has.
     * 
     * @param sender : The person who sent the /vp command.
     * @param player : The name of the player.
     */
    public void showVP(CommandSender sender, String player) {
        player = player.toLowerCase();
        Integer points = getPoints(player);
        if (points == null) {
            sender.sendMessage(
                    "The player " + ChatColor.GOLD + player + ChatColor.WHITE + " has never voted before.");
        } else {
            sender.sendMessage("The player " + ChatColor.GOLD + player + ChatColor.WHITE + " has "
                    + ChatColor.GREEN + points.toString() + ChatColor.WHITE + " points.");
        }
    }

    /**
     * Sets the points of a player to a certain amount.
     * 
     * @param points : The amount of points to set.
     * @param player : The name of the player.
     * @return true if the points were set, false if the amount is less than zero.
     */
    public boolean setPoints(int points, String player) {
        player = player.toLowerCase();
        if (points >= 0) {
            data.getConfig().set(player, points);
            data.saveConfig();
            // Reloaded after saving so the in-memory copy matches the file.
            data.reloadConfig();
            return true;
        }
        return false;
    }
}
