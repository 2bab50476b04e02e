/*
 * Lets a player run a command by using a bound item. If the player is not sneaking and their bind
 * map has the held ItemStack as a key, the mapped command is dispatched as that player and the
 * interaction is cancelled.
 */
package listeners;

import core.Binds;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerListener implements Listener {
    @EventHandler
    public void onItemUse(PlayerInteractEvent e) {
        ItemStack item = e.getItem();
        Player p = e.getPlayer();
        // Sneaking bypasses binds, so the item's normal use still happens.
        if (!p.isSneaking()) {
            if (Binds.playerBinds.containsKey(p)) {
                // If the item is bound to a command, execute it.
                if (Binds.playerBinds.get(p).containsKey(item)) {
                    p.getServer().dispatchCommand(p, Binds.playerBinds.get(p).get(item));
                    e.setCancelled(true);
                }
            }
        }
    }
}
