/*
 * Stand-in for Vault's Permission service, acting as the permissions plugin too: it keeps each
 * player's nodes and groups. The console has every node.
 */
package net.milkbowl.vault.permission;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class Permission {
    private final Map<String, Set<String>> nodes = new HashMap<>();
    private final Map<String, Set<String>> groups = new HashMap<>();

    private static Set<String> of(Map<String, Set<String>> map, String player) {
        return map.computeIfAbsent(player.toLowerCase(), name -> new LinkedHashSet<>());
    }

    /**
     * Only nodes given through playerAdd count, matched exactly. Groups grant no nodes here,
     * whereas under Vault the backing permissions plugin decides.
     */
    public boolean has(CommandSender sender, String permission) {
        return sender instanceof ConsoleCommandSender || of(nodes, sender.getName()).contains(permission);
    }

    public boolean playerAdd(Player player, String permission) {
        Server.report(player.getName() + " is granted " + permission);
        return of(nodes, player.getName()).add(permission);
    }

    public boolean playerRemove(Player player, String permission) {
        Server.report(player.getName() + " loses " + permission);
        return of(nodes, player.getName()).remove(permission);
    }

    public boolean playerAddGroup(Player player, String group) {
        Server.report(player.getName() + " joins the group " + group);
        return of(groups, player.getName()).add(group);
    }

    public boolean playerInGroup(Player player, String group) {
        return of(groups, player.getName()).contains(group);
    }
}
