package extras;

import core.VPCore;

import handlers.ConfigHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * Keeps one YAML file per player under shopHistory, mapping each item name to its purchase date
 * string.
 */
public class History {

    public static History history;
    private ConfigHandler historyData;
    private VPCore vpc;
    private int pages;
    private int namesPerPage = 5;
    private File folder;
    private String defaultDir;

    public History(final VPCore vpc) {
        this.vpc = vpc;

        folder = new File(vpc.getDataFolder() + "/shopHistory");
        defaultDir = "shopHistory/";

        initDataFolder();
    }

    /********************************** PUBLIC FUNCTIONS ********************************************/
    /**
     * @param player
     * @return a 2D array containing all the purchased items and their date of
     * purchase.
     */
    public String[][] getHistory(final String player) {
        if (!isHistoryFileName(player)) {
            // Rejected names give an empty array rather than null.
            return new String[0][2];
        }
        // A new handler is built on every call, so historyData only refers to the player most
        // recently read or written.
        historyData = new ConfigHandler(vpc, new File(folder, player + ".yml"), defaultDir + player + ".yml");

        final ArrayList<String> purchases = new ArrayList<>(historyData.getConfig().getKeys(false));
        final String[][] his = new String[purchases.size()][2];

        for (int i = 0; i < purchases.size(); i++) {
            his[i][0] = purchases.get(i);
            his[i][1] = historyData.getConfig().getString(purchases.get(i));
        }

        return his;
    }

    /**
     * Saves player's purchases data !!!.
     *
     * @param player A player
     * @param item Item to save in history records
     * @param date Date when purchase was made.
     */
    public void saveHistory(final String player, final String item, final String date) {
        if (!isHistoryFileName(player)) {
            return;
        }
        historyData = new ConfigHandler(vpc, new File(folder, player + ".yml"), defaultDir + player + ".yml");

        // Entries are keyed by item name, so buying the same item again replaces its earlier date.
        historyData.getConfig().set(item, date);
        historyData.saveConfig();
    }

    /**
     * @return a list of players with purchase history.
     */
    public String[] getHistoryPlayers() {
        // list() returns null if the folder is absent or unreadable, and that null is passed on to
        // the caller.
        String[] items = folder.list();

        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                // Strips the extension, so "name.yml" becomes "name".
                items[i] = items[i].substring(0, items[i].lastIndexOf('.'));
            }
        }
        return items;
    }

    /**
     * Prints a page of players with shop history.
     *
     * @param printDest Command Sender to print to
     * @param page Page number
     */
    public void printHistoryPlayers(final CommandSender printDest, int page) {
        final String[] players = getHistoryPlayers();
        // Ceiling division: 11 names at 5 per page gives 3 pages.
        pages = (players.length % namesPerPage == 0) ? players.length / namesPerPage : (players.length / namesPerPage) + 1;
        // Clamp order matters: with no names, page first drops to 0 and the next check lifts it to
        // 1.
        if (page > pages) {
            page = pages;
        }
        if (page <= 0) {
            page = 1;
        }
        if (pages == 0) {
            pages = 1;
        }
        printDest.sendMessage(ChatColor.GOLD + "--Players with history--[" + ChatColor.AQUA + page + "/" + pages + ChatColor.GOLD + "]");
        // Page 2 prints indices 5 through 9.
        for (int i = (page - 1) * namesPerPage; i < (namesPerPage * page) && i < players.length; i++) {
            printDest.sendMessage(ChatColor.GRAY + players[i]);
        }
    }

    /**
     * Remove a player's purchase history.
     *
     * @param victim Victim
     * @return Whether the operation was successful or not.
     */
    public boolean removePlayerHistory(final String victim) {
        // The same path check as the read and write methods, applied before any delete.
        if (!isHistoryFileName(victim)) {
            return false;
        }
        File victimFile = new File(folder.getPath() + "/" + victim + ".yml");
        if (victimFile.exists()) {
            victimFile.delete();
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return Data folder
     */
    public File getDataFolder() {
        return folder;
    }

    /**
     * @return default directory of shop history files.
     */
    public String getDefaultDir() {
        return defaultDir;
    }

    /**
     * Initializes the data folder
     */
    private void initDataFolder() {
        folder.mkdirs();
    }

    /**
     * @param player player name
     * @return whether the player's history file lies directly in the data folder.
     */
    private boolean isHistoryFileName(final String player) {
        // Canonical paths resolve ".." and separators, so a name such as "../x" lands outside the
        // folder and is rejected. An IOException also counts as rejected.
        try {
            final File base = folder.getCanonicalFile();
            final File file = new File(folder, player + ".yml").getCanonicalFile();
            return base.equals(file.getParentFile());
        } catch (IOException e) {
            return false;
        }
    }
}
