/* Stand-in for org.bukkit.command.ConsoleCommandSender: the server console, which prints what it is told. */
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Server;

public class ConsoleCommandSender implements CommandSender {
    private final Server server;
    private final List<String> messages = new ArrayList<>();

    public ConsoleCommandSender(Server server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(ChatColor.stripColor(message));
        System.out.println(ChatColor.stripColor(message));
    }

    /** What the console was told, colours stripped, oldest first. */
    public List<String> getMessages() {
        return messages;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public Server getServer() {
        return server;
    }
}
