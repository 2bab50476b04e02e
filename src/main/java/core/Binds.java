package core;

import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Binds {
    public static HashMap<Player, HashMap<ItemStack, String>> playerBinds = new HashMap<>();

    /**
     * Each player has a map of their own. HashMap.put overwrites, so binding an item again replaces
     * its earlier command.
     */
    public static void bindItem(final Player p, final ItemStack item, final String command) {
        playerBinds.computeIfAbsent(p, key -> new HashMap<>()).put(item, command);
    }
}
