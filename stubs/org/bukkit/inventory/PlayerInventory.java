/* Stand-in for org.bukkit.inventory.PlayerInventory: the stacks a player holds, without a slot limit. */
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;

public class PlayerInventory {
    private final Player holder;
    private final List<ItemStack> contents = new ArrayList<>();

    public PlayerInventory(Player holder) {
        this.holder = holder;
    }

    /** Adds the stacks; what did not fit comes back by argument index (here, nothing). */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        for (ItemStack item : items) {
            contents.add(item);
            Server.report(holder.getName() + " receives " + item);
        }
        return new HashMap<>();
    }

    public ItemStack[] getContents() {
        return contents.toArray(new ItemStack[0]);
    }
}
