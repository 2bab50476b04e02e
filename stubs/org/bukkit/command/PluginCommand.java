/* Stand-in for org.bukkit.command.PluginCommand: a command a plugin declares, run through its executor. */
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
    private final Plugin owningPlugin;
    private CommandExecutor executor;

    public PluginCommand(String name, Plugin owner) {
        super(name);
        owningPlugin = owner;
    }

    public Plugin getPlugin() {
        return owningPlugin;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // Bukkit throws CommandException for a disabled plugin and defaults the executor to the
        // plugin.
        if (!owningPlugin.isEnabled() || executor == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return executor.onCommand(sender, this, commandLabel, args);
    }
}
