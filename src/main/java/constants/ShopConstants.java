/*
 * Single-letter keys for the reward kinds in an item's shopConfig.yml section, plus the buyer-name
 * token used in commands.
 */
package constants;

public class ShopConstants {
    /**
     * shopConfig.yml constants
     */
    public final static String SHOP_ITEM_TYPE = "i";
    public static final String SHOP_PERMISSION_TYPE = "p";
    public static final String SHOP_GROUP_TYPE = "g";
    public static final String SHOP_COMMAND_TYPE = "c";
    public static final String SHOP_CONFIG_PLAYER_NAME = "&pName";
}
