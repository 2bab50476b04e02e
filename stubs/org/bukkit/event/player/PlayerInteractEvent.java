/* Stand-in for org.bukkit.event.player.PlayerInteractEvent: a player right-clicks with the item in hand. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent extends Event {
    private final Player player;
    private final ItemStack item;
    private boolean cancelled;

    public PlayerInteractEvent(Player who, ItemStack item) {
        player = who;
        this.item = item;
    }

    public Player getPlayer() {
        return player;
    }

    public ItemStack getItem() {
        return item;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Only a flag is set here; Bukkit's setCancelled also denies both the block use and the item
     * use.
     */
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
