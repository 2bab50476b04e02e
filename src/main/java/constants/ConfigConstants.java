package constants;

/**
 * Shop entry keys are appended to an item name to form a config path.
 */
public class ConfigConstants {

    /**
     * config.yml constants
     */
    public static final String MP_REGEN_PATH = "mpregen";
    public static final String ENABLE_UPDATER_PATH = "update";
    public static final String VOTE_GAIN_PATH = "votegain";
    /**
     * The update feed's base URL; the slug and the feed's file name are added to it.
     */
    public static final String UPDATE_URL_PATH = "updateurl";
    /**
     * The leading dot joins onto an item name; substring(1) yields the bare key.
     */
    public static final String SHOP_PRICE = ".price";
    public static final String SHOP_DESC = ".desc";
}
