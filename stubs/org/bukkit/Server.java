/*
 * Stand-in for the Minecraft server (org.bukkit.Server): one flat world, the online players, the
 * plugins and their commands, the scheduler and the services. What changes in the world prints a
 * line on the console through report.
 */
package org.bukkit;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final File pluginsFolder;
    private final World world = new World("world");
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);
    private final PluginManager pluginManager = new PluginManager(this);
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    public Server(File serverFolder) {
        pluginsFolder = new File(serverFolder, "plugins");
        Bukkit.setServer(this);
    }

    /** Prints one line on the console for a change in the world that no message shows. */
    public static void report(String line) {
        System.out.println("* " + line);
    }

    /** A player comes online at the world's spawn point, with full food and health. */
    public Player join(String name) {
        Player player = new Player(name, this, new Location(world, 0.5, World.GROUND, 0.5));
        players.put(name.toLowerCase(), player);
        report(name + " joined the game");
        return player;
    }

    /** The player of that name, or else the online player with the shortest name that starts with it. */
    public Player getPlayer(String name) {
        Player found = getPlayerExact(name);
        for (Player player : players.values()) {
            if (player.getName().toLowerCase().startsWith(name.toLowerCase())
                    && (found == null || player.getName().length() < found.getName().length())) {
                found = player;
            }
        }
        return found;
    }

    public Player getPlayerExact(String name) {
        return players.get(name.toLowerCase());
    }

    public Player[] getOnlinePlayers() {
        return players.values().toArray(new Player[0]);
    }

    public File getPluginsFolder() {
        return pluginsFolder;
    }

    public File getUpdateFolderFile() {
        return new File(pluginsFolder, "update");
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** Called by the plugin manager for each command that a plugin's plugin.yml declares. */
    public void registerCommand(PluginCommand command) {
        commands.put(command.getName().toLowerCase(), command);
    }

    /** Runs a command line, without its '/', through the executor of the plugin that declares it. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (sender instanceof Player) {
            report(sender.getName() + " runs /" + commandLine);
        }
        String[] words = commandLine.split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
