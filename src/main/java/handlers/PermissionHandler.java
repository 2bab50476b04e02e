/*
 * Gives the plugin access to the Vault Permission service, which it looks up once from the Bukkit
 * services manager. The string constants are the node names passed to checkPermission and the
 * other methods. Checks work for any CommandSender. Adding, removing and group changes only act on
 * Player senders and silently do nothing for others, such as the console.
 */
package handlers;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

public class PermissionHandler {
    /**
     * Created eagerly when the class is first loaded, so a Vault Permission provider must already
     * be registered by then.
     */
    public static PermissionHandler permissionHandler = new PermissionHandler();

    /**
     * These values are the exact node strings the permission plugin is asked about, so changing
     * one changes which permission a server owner must grant.
     */
    public static final String VP = "vp";

    public static final String VP_SHOW = "vp.show";
    public static final String VP_ADD = "vp.add";
    public static final String VP_SET = "vp.set";

    public static final String VP_ADD_SHOP_ITEM = "vp.addshopitem";
    public static final String VP_REMOVE_SHOP_ITEM = "vp.removeshopitem";
    public static final String VP_CLEAR_SHOP = "vp.clearshop";
    
    public static final String VP_HISTORY = "vp.history";
    public static final String VP_HISTORY_PLAYERS = "vp.historyplayers";
    public static final String VP_REMOVE_PLAYER_HISTORY = "vp.removeplayerhistory";

    public static final String VP_CHANGE_NAME = "vp.changename";
    public static final String VP_CHANGE_PRICE = "vp.changeprice";
    public static final String VP_CHANGE_DESC = "vp.changedesc";

    public static final String VP_HEAL = "vp.heal";
    public static final String VP_STRIKE = "vp.strike";
    public static final String VP_ARMAGEDDON = "vp.armageddon";
    public static final String VP_SHOUT = "vp.shout";
    public static final String VP_STORM = "vp.storm";
    public static final String VP_BLINK = "vp.blink";
    public static final String VP_TP = "vp.tp";
    public static final String VP_CLOAK = "vp.cloak";
    public static final String VP_CREATIVE_CLOAK = "vp.creativecloak";
    public static final String VP_SEE_CLOAKED = "vp.seecloaked";

    public static final String VP_TOGGLE_MP = "vp.togglemp";

    public static final String VP_UPDATE = "vp.update";
    public static final String VP_CHECK_UPDATE = "vp.checkupdate";
    public static final String VP_RELOAD_CONFIG = "vp.reloadconfig";

    private Permission permission;

    public PermissionHandler() {
        RegisteredServiceProvider<Permission> rsp = Bukkit.getServer().getServicesManager()
            .getRegistration(Permission.class);
        // getRegistration returns null when no provider is registered, so this line depends on the
        // precondition above.
        permission = rsp.getProvider();
    }

    public boolean checkPermission(CommandSender sender, String permNode) {
        // The provider decides the result, including how operators and inherited groups count.
        return permission.has(sender, permNode);
    }

    public void addPermission(CommandSender sender, String permNode) {
        // Callers get no return value, so they cannot tell when a non-player sender was skipped.
        if (sender instanceof Player) {
            permission.playerAdd((Player) sender, permNode);
        }
    }

    public void removePermission(CommandSender sender, String permNode) {
        if (sender instanceof Player) {
            permission.playerRemove((Player) sender, permNode);
        }
    }

    public void setGroup(CommandSender sender, String group) {
        if (sender instanceof Player) {
            // Adds the group alongside any the player already has rather than replacing them.
            permission.playerAddGroup((Player) sender, group);
        }
    }
}
