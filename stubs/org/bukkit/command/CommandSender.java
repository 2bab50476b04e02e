/* Stand-in for org.bukkit.command.CommandSender: whoever sends a command and is told the answers. */
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {
    void sendMessage(String message);

    String getName();

    Server getServer();
}
