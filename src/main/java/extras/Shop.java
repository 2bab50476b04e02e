/*
 * Runs the vote-point shop for one command sender. A Shop is built per command from the sender,
 * that sender's point balance and the raw arguments. Item names are the top-level keys of
 * shopItemConfig.yml, each holding a price and a desc, and an item's id is its index in that key
 * list. Listing, searching, adding, removing by id and buying reload that list first, so the ids
 * match the file. A purchase reads the item's reward section from shopConfig.yml, grants items,
 * permissions, a group or commands, then deducts the price through VPHandler and records the
 * purchase in History.
 */
package extras;

import constants.ConfigConstants;
import constants.ShopConstants;

import handlers.ConfigHandler;
import handlers.PermissionHandler;
import handlers.VPHandler;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.error.YAMLException;

public class Shop {

    private CommandSender sender;
    /**
     * The balance given at construction; buy compares the price against this value and does not
     * read it again.
     */
    private int points;
    /**
     * The raw command arguments; addItem joins args[3] onward into the description.
     */
    private String[] args;
    private ConfigHandler siHandler, shopHandler;
    /**
     * Top-level keys of the item config in file order; the position of a name in this list is the
     * id shown to players and accepted by id-based methods.
     */
    private ArrayList<String> shopItems;
    /**
     * Computed once in the constructor from the list loaded there, at itemsPerPage items per page.
     */
    private int pages;
    private int itemsPerPage = 5;

    public Shop(CommandSender sender, int points, String[] args) {
        this.sender = sender;
        this.points = points;
        this.args = args;

        // Init shop config
        this.siHandler = ConfigHandler.shopItemConfigHandler;
        this.shopHandler = ConfigHandler.shopConfigHandler;

        shopItems = new ArrayList<>();
        // The list must be filled before the page count below is derived from its size.
        reloadItems();

        // Init pages
        pages = (shopItems.size() % itemsPerPage == 0) ? shopItems.size() / itemsPerPage : (shopItems.size() / itemsPerPage) + 1;
    }

    /**
     * Reloads the shop item config and refills the list of item names.
     */
    private void reloadItems() {
        siHandler.reloadConfig();

        shopItems.clear();
        shopItems.addAll(siHandler.getConfig().getKeys(false));
    }

    /**
     * Print welcoming message.
     *
     * @param page page number
     */
    public void welcomeMsg(int page) {
        // Reload items in
        reloadItems();

        // Worked example: 12 items at 5 per page gives 3 pages, and 0 items gives 0 pages, which
        // shows the out-of-stock message.
        if (pages == 0)
            sender.sendMessage(ChatColor.RED + "The shop is currently " + ChatColor.GRAY + "out of stock.");
        else if (page > 0 && page <= pages) {

            sender.sendMessage(ChatColor.DARK_AQUA + "Vote Points Shop!" + ChatColor.DARK_RED + " Use /vp shop [page] to browse.");

            sender.sendMessage(ChatColor.AQUA + "-----[" + page + "/" + pages + "]-----");
            if (shopItems.size() > 0) {
                // Page p covers ids (p-1)*5 up to p*5-1, capped at the list size. Page 3 of 12
                // items prints ids 10 and 11.
                for (int i = (page - 1) * itemsPerPage; i < (itemsPerPage * page) && i < shopItems.size(); i++) {
                    sender.sendMessage("[" + i + "]" + ChatColor.RED + shopItems.get(i) + ChatColor.WHITE + " for " + ChatColor.GREEN + siHandler.getConfig().getInt(shopItems.get(i) + ConfigConstants.SHOP_PRICE) + " points. " + ChatColor.AQUA + siHandler.getConfig().getString(shopItems.get(i) + ConfigConstants.SHOP_DESC));
                }
                sender.sendMessage("==============");
                sender.sendMessage(ChatColor.DARK_AQUA + "To buy an item, use " + ChatColor.DARK_RED + "/vp buy [item name/id].");
                sender.sendMessage(ChatColor.RED + "*The item-id is the number of the item.*");

            } else {
                sender.sendMessage(ChatColor.RED + "The shop is currently " + ChatColor.DARK_RED + "out of stock.");
            }
        } else {
            // Reached for a page of 0 or less, or for a page above the count computed at
            // construction.
            sender.sendMessage(ChatColor.DARK_RED + "Page must be a positive number and lower or equal to " + pages + ".");
        }
    }

    /**
     * Searches the shop.
     *
     * @param filter text to search item names for
     */
    public void search(String filter) {
        // Reload items in
        reloadItems();

        boolean found = false;
        sender.sendMessage(ChatColor.DARK_AQUA + "Vote Points shop search results for: " + ChatColor.YELLOW + filter + ".");
        for (int i = 0; i < shopItems.size(); i++) {

            // The match is case-insensitive on item names only. The printed id is the index in the
            // full list, so a result can be bought with that id.
            if (StringUtils.containsIgnoreCase(shopItems.get(i), filter)) {
                if (!found) {
                    found = true;
                }
                sender.sendMessage("[" + i + "]" + ChatColor.RED + shopItems.get(i) + ChatColor.WHITE + " for " + ChatColor.GREEN + siHandler.getConfig().getInt(shopItems.get(i) + ConfigConstants.SHOP_PRICE) + " points. " + ChatColor.AQUA + siHandler.getConfig().getString(shopItems.get(i) + ConfigConstants.SHOP_DESC));
            }
        }
        if (!found) {
            sender.sendMessage(ChatColor.RED + "No Search results.");
        } else {
            sender.sendMessage(ChatColor.DARK_AQUA + "To buy an item, use " + ChatColor.DARK_RED + "/vp buy [item-id].");
            sender.sendMessage("==============");
            sender.sendMessage(ChatColor.RED + "*The item-id is the number of the item.*");
        }
    }

    /**
     * Adds an item to the shop. The description is taken from the command
     * parameters starting at the fourth one.
     *
     * @param item item name
     * @param price item price
     */
    public void addItem(String item, int price) {
        // Reload items in
        reloadItems();

        String desc = "";
        // Starts at index 3 because args[0] to args[2] are the subcommand, item and price. For
        // example, "addshopitem Sword 50 A sharp blade" yields "A sharp blade " with a trailing
        // space. With no extra arguments the description is empty.
        for (int i = 3; i < args.length; i++) {
            desc += args[i] + " ";
        }

        // Writing the dotted paths creates the item's section, or replaces both values if an item
        // of that name already exists.
        siHandler.getConfig().set(item + ConfigConstants.SHOP_PRICE, price);
        siHandler.getConfig().set(item + ConfigConstants.SHOP_DESC, desc);
        siHandler.saveConfig();
    }

    /**
     * Removes an item from the shop.
     *
     * @param itemId item id
     * @return true or false
     */
    public boolean removeItem(int itemId) {

        // Reload items in
        reloadItems();
        
        if (shopItems.size() > 0) {
            if (itemId >= 0 && itemId < shopItems.size()) {
                // Setting the top-level key to null removes the whole item section, price and
                // description together.
                siHandler.getConfig().set(shopItems.get(itemId), null);
                siHandler.saveConfig();
                return true;
            } else {
                sender.sendMessage(ChatColor.RED + "Non existing item.");
            }
        } else {
            sender.sendMessage(ChatColor.RED + "The shop is empty.");
        }
        return false;
    }

    /**
     * Removes an item from the shop.
     *
     * @param item item name
     * @return true or false
     */
    public boolean removeItem(String item) {
        // indexOf gives -1 for an unknown name, which removeItem(int) rejects as a non-existing
        // item.
        return removeItem(shopItems.indexOf(item));
    }

    /**
     * Buys an item from the shop.
     *
     * @param itemName item name
     */
    public void buy(String itemName) {
        // Reload items in
        reloadItems();

        // An unknown name gives -1, which buy(int) answers with "Non existing item."
        int id = shopItems.indexOf(itemName);
        buy(id);
    }

    /**
     * Buys an item from the shop.
     *
     * @param itemId item id
     */
    @SuppressWarnings("unchecked")
    public void buy(int itemId) {
        // Reload items in
        reloadItems();

        Player p = (Player) sender;
        
        if (shopItems.size() > 0) {
            // if id within range
            if (itemId < shopItems.size() && itemId >= 0) {

                // Retrieve item name from shop item config
                String item = shopItems.get(itemId);

                // Retrieve associated price with item from shop item config
                int price = siHandler.getConfig().getInt(item + ConfigConstants.SHOP_PRICE);

                // If player has enough points to spend
                if (points >= price) {

                    // Retrieve section to item
                    ConfigurationSection itemSection = shopHandler.getConfig().getConfigurationSection(item);
                    // Becomes true once any recognized reward type has been granted. A section
                    // with only unrecognized keys ends with the not-configured message, and no
                    // points are charged.
                    boolean success = false;
                    if (itemSection != null) {
                        // Store configurationSection keys in ArrayList
                        ArrayList<String> types = new ArrayList<>(itemSection.getKeys(false));

                        // Each type is checked on its own, so one section can combine several. For
                        // example, keys i and p grant both items and permissions.
                        for (String type : types) {
                            // A YAMLException from one type is printed and the loop moves on;
                            // rewards already granted stay granted and success keeps its current
                            // value.
                            try {
                                //TODO: Use switch statement
                                if (type.equalsIgnoreCase(ShopConstants.SHOP_ITEM_TYPE)) {
                                    
                                    // Retrieves all item IDs in a list
                                    List<Integer> itemsToGive = (List<Integer>) itemSection.getList(type);
                                    
                                    // One stack is added per integer id in the list, so listing an
                                    // id twice gives two stacks.
                                    for (int id : itemsToGive) {
                                        ItemStack i = new ItemStack(id);
                                        p.getInventory().addItem(i);
                                    }

                                    success = true;
                                }

                                // Each listed permission is added to the buyer through
                                // PermissionHandler and stays after the purchase.
                                if (type.equalsIgnoreCase(ShopConstants.SHOP_PERMISSION_TYPE)) {
                                    // Retrieves all permissions as Strings in a list
                                    List<String> permsToAdd = (List<String>) itemSection.getList(type);
                                    
                                    for (String perm : permsToAdd) {
                                        PermissionHandler.permissionHandler.addPermission(p, perm);
                                    }
                                    success = true;

                                }

                                if (type.equalsIgnoreCase(ShopConstants.SHOP_GROUP_TYPE)) {
                                    
                                    // The group is read as a single string value, not a list.
                                    String destGroup = itemSection.getString(type);
                                    PermissionHandler.permissionHandler.setGroup(p, destGroup);

                                    success = true;
                                }

                                if (type.equalsIgnoreCase(ShopConstants.SHOP_COMMAND_TYPE)) {
                                    List<String> cmds_perms = (List<String>) itemSection.getList(type);
                                    for (String cmd_perm : cmds_perms) {

                                        // Each entry has the form "command,permission", for
                                        // example "kit &pName,kits.use". It is split on every
                                        // comma and only the first two parts are used.
                                        String[] splitted = cmd_perm.split(",");
                                        if(splitted.length < 2) {
                                            p.sendMessage(ChatColor.DARK_RED + "Item command setup broken. Please contact administrator of server.");
                                            // The purchase stops here: nothing is charged or
                                            // recorded.
                                            return;
                                        }
                                       
                                        String cmd = splitted[0];
                                        String perm = splitted[1];
                                        
                                        // Every occurrence of the player-name token in the command
                                        // is replaced by the buyer's name before it runs.
                                        cmd = cmd.replaceAll(ShopConstants.SHOP_CONFIG_PLAYER_NAME, p.getName());
                                        // The permission is held only while the command runs: it
                                        // is added, the command is dispatched as the player, and
                                        // then it is removed.
                                        PermissionHandler.permissionHandler.addPermission(p, perm);
                                        Bukkit.getServer().dispatchCommand(p, cmd);
                                        PermissionHandler.permissionHandler.removePermission(p, perm);

                                    }

                                    success = true;
                                }
                                
                            } catch (YAMLException e) {
                                e.printStackTrace();
                            }

                        }

                        // Points are deducted only after at least one reward type succeeded;
                        // passing -price to addPoints subtracts the price.
                        if (success) {
                            // Subtract points !!!!!!!!! IMPORTANT !!!!!!!!!!!!
                            VPHandler.vpHandler.addPoints(-price, sender.getName());

                            // Save purchase data
                            DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                            Date date = new Date();
                            // The buyer's name is lowercased, so purchases made under different
                            // capitalizations are stored in one history file, keyed by item and
                            // timestamped as year/month/day with 24-hour time.
                            History.history.saveHistory(sender.getName().toLowerCase(), item, dateFormat.format(date));

                            p.sendMessage(ChatColor.GREEN + "You have successfully purchased " + ChatColor.WHITE + item);
                        } else {
                            p.sendMessage(ChatColor.DARK_RED + "This item is not configured properly.");
                        }
                    } else {
                        p.sendMessage(ChatColor.DARK_RED + "This item is not purchasable.");
                    }

                } else {
                    // Worked example: price 30 with a balance of 12 prints "Missing 18 vote
                    // point(s)."
                    p.sendMessage(ChatColor.YELLOW + "Missing " + (price - points) + " vote point(s).");
                }
            } else {
                p.sendMessage(ChatColor.RED + "Non existing item.");
            }
        } else {
            p.sendMessage(ChatColor.RED + "The shop is empty.");
        }
    }

    /**
     * Nulls each key in the list as last loaded, saves the file, then reloads the list from it.
     */
    public void clearShop() {
        for (String s : shopItems) {
            siHandler.getConfig().set(s, null);
        }
        siHandler.saveConfig();
        reloadItems();
    }

    /**
     * Renames by copying the price and description into a new section and deleting the old one.
     * Because ids follow key order, the renamed item's id can change.
     */
    public boolean changeName(String oldItemName, String newItemName) {
        // The check runs against the list as last loaded, without a reload first.
        if (!shopItems.contains(oldItemName)) {
            return false;
        }

        ConfigurationSection oldSec = siHandler.getConfig().getConfigurationSection(oldItemName);
        ConfigurationSection newSec = siHandler.getConfig().createSection(newItemName);

        // substring(1) drops the leading dot of the constant, giving the key relative to the
        // item's own section.
        newSec.set(ConfigConstants.SHOP_PRICE.substring(1), oldSec.getInt(ConfigConstants.SHOP_PRICE.substring(1)));
        newSec.set(ConfigConstants.SHOP_DESC.substring(1), oldSec.getString(ConfigConstants.SHOP_DESC.substring(1)));
        siHandler.getConfig().set(oldItemName, null);

        siHandler.saveConfig();
        reloadItems();

        return true;
    }

    /**
     * The id is looked up in the list as last loaded, then the name-based form does the work.
     */
    public boolean changeName(int oldItemId, String newItemName) {
        String oldItemName = shopItems.get(oldItemId);
        return changeName(oldItemName, newItemName);
    }

    public boolean changePrice(String itemName, int newPrice) {
        if (!shopItems.contains(itemName)) {
            return false;
        }

        // Only the price path is overwritten; the description and the item's position are
        // unchanged.
        siHandler.getConfig().set(itemName + ConfigConstants.SHOP_PRICE, newPrice);
        siHandler.saveConfig();
        reloadItems();

        return true;
    }

    /**
     * The id is resolved against the list as last loaded before delegating to the name-based form.
     */
    public boolean changePrice(int itemId, int newPrice) {
        String itemName = shopItems.get(itemId);
        return changePrice(itemName, newPrice);
    }

    public boolean changeDesc(String itemName, String newDesc) {
        if (!shopItems.contains(itemName)) {
            return false;
        }

        // Only the description path is overwritten, with the text exactly as given.
        siHandler.getConfig().set(itemName + ConfigConstants.SHOP_DESC, newDesc);
        siHandler.saveConfig();
        reloadItems();

        return true;
    }

    /**
     * The id is resolved against the list as last loaded before delegating to the name-based form.
     */
    public boolean changeDesc(int itemId, String newDesc) {
        String itemName = shopItems.get(itemId);
        return changeDesc(itemName, newDesc);
    }
}
