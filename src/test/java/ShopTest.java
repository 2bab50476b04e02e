/*
 * Exercises the shop: listing and search, editing and removing items by name or id, buying, and
 * purchase history. The @BeforeAll method writes the reward config and reloads it. Shop items
 * persist between tests, so each test begins with vp clearshop. kit's rewards are two items, a
 * permission node, a group, and one command with the permission it runs under; odd and broken are
 * entries the plugin must refuse.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ShopTest extends PluginTest {
    /**
     * The Vault permission provider the server registers, used to check what a purchase granted.
     */
    static Permission perms;

    @BeforeAll
    static void rewards() throws Exception {
        // &pName becomes the buyer's name, as the buy test shows; broken's first command lacks the
        // comma and permission part.
        Files.writeString(data("shop/shopConfig.yml").toPath(), "kit:\n  i: [264, 276]\n  p: [some.node]\n  g: vip\n"
                + "  c: ['vp add &pName 4,vp.add']\nodd:\n  x: 1\nbroken:\n  c: ['vp show', 'vp add &pName 4,vp.add']\n");
        // Reloading makes the running plugin read the file just written.
        run("vp reloadconfig");
        perms = server.getServicesManager().getRegistration(Permission.class).getProvider();
    }

    @Test
    void shopPagesAndSearch() {
        run("vp clearshop");
        for (int i = 0; i < 6; i++) {
            // Adds six items priced 0 to 5, with ids 0 to 5.
            run("vp addshopitem item" + i + " " + i + " number " + i);
        }
        told("console");
        run("vp shop");
        String page = told("console");
        // Five items fit on a page, so item5 is alone on page 2 of 2.
        assertTrue(page.contains("-----[1/2]-----\n[0]item0 for 0 points. number 0 \n"), page);
        assertTrue(page.contains("[4]item4") && !page.contains("item5"));
        run("vp shop 2");
        assertTrue(told("console").contains("-----[2/2]-----\n[5]item5 for 5 points. number 5 \n=="));
        run("vp shop 3");
        assertEquals("Page must be a positive number and lower or equal to 2.", told("console"));
        // Search ignores case, so EM3 finds item3.
        run("vp shop search EM3");
        assertTrue(told("console").contains("for: EM3.\n[3]item3 for 3 points. number 3 \nTo buy"));
        run("vp shop search zzz");
        assertTrue(told("console").endsWith("No Search results."));
        run("vp clearshop", "vp shop");
        assertEquals("Shop cleared.\nThe shop is currently out of stock.", told("console"));
    }

    @Test
    void editItemsByNameAndId() {
        // After the rename the file lists axe before blade, so id 1 is blade and gets price 12;
        // the non-numeric price and the unknown name are refused.
        run("vp clearshop", "vp addshopitem sword 10 sharp", "vp addshopitem axe 3 heavy", "vp changename sword blade",
                "vp changeprice 1 12", "vp changeprice axe x", "vp changedesc blade Very sharp", "vp changename ghost x");
        assertTrue(told("console").endsWith("Price can only contain numbers!\n"
                + "You have successfully changed the description of \"blade\" to \"Very sharp\".\nNo such item!"));
        YamlConfiguration items = YamlConfiguration.loadConfiguration(data("shop/shopItemConfig.yml"));
        assertEquals("[axe, blade]", items.getKeys(false).toString());
        assertEquals(12, items.getInt("blade.price"));
        assertEquals("Very sharp", items.getString("blade.desc"));
        assertEquals(3, items.getInt("axe.price"));
        // Once axe is gone, blade moves to id 0, so the last removal deletes it; ghost and id 5
        // match nothing.
        run("vp removeshopitem ghost", "vp removeshopitem 5", "vp removeshopitem axe", "vp removeshopitem 0");
        assertEquals("Non existing item.\nNon existing item.\nSuccessfully removed axe from the shop.\n"
                + "Successfully removed item ID 0 from the shop.", told("console"));
        assertTrue(YamlConfiguration.loadConfiguration(data("shop/shopItemConfig.yml")).getKeys(false).isEmpty());
    }

    @Test
    void buyPaysOutRewardsTakesThePriceAndWritesHistory() throws Exception {
        // fay has 6 points and kit costs 5.
        run("vp clearshop", "vp addshopitem kit 5 Starter kit", "join fay", "perm fay vp", "vp set fay 6", "as fay vp buy kit");
        assertArrayEquals(new ItemStack[] {new ItemStack(264), new ItemStack(276)}, player("fay").getInventory().getContents());
        assertTrue(perms.has(player("fay"), "some.node"));
        assertTrue(perms.playerInGroup(player("fay"), "vip"));
        // The command ran with vp.add, but fay does not hold it afterwards.
        assertFalse(perms.has(player("fay"), "vp.add"));
        assertTrue(told("fay").endsWith("You have added 4 voting points to fay\nYou have been added 4 voting points from fay\n"
                + "You have successfully purchased kit"));
        // 6 points, plus 4 from the kit's own command, minus the price of 5.
        assertEquals(6 + 4 - 5, points("fay"));
        // History is one file per buyer, keyed by item, with a date value starting with
        // year/month/day.
        assertTrue(YamlConfiguration.loadConfiguration(data("shopHistory/fay.yml")).getString("kit").matches("\\d{4}/\\d\\d/\\d\\d .*"));
    }

    @Test
    void buyRefusals() throws Exception {
        run("vp clearshop", "vp addshopitem kit 5 kit", "vp addshopitem bare 1 no rewards", "vp addshopitem odd 1 odd keys",
                "join gus", "perm gus vp", "vp set gus 2");
        told("gus");
        // kit and id 0 cost 5 against gus's 2 (missing 3); ghost and id 7 do not exist; bare has
        // no reward entry; odd, id 2, has only an unknown key.
        for (String buy : new String[] {"kit", "0", "ghost", "7", "bare", "2"}) {
            run("as gus vp buy " + buy);
        }
        assertEquals("Missing 3 vote point(s).\nMissing 3 vote point(s).\nNon existing item.\nNon existing item.\n"
                + "This item is not purchasable.\nThis item is not configured properly.", told("gus"));
        assertEquals(2, points("gus"));
        assertFalse(data("shopHistory/gus.yml").exists());
        // A command entry without its permission part stops the purchase before anything is charged.
        run("vp addshopitem broken 1 broken", "as gus vp buy broken");
        assertTrue(told("gus").endsWith("Item command setup broken. Please contact administrator of server."));
        assertEquals(2, points("gus"));
        assertFalse(data("shopHistory/gus.yml").exists());
        // For a player, an empty shop has its own message, while the console cannot buy at all.
        run("vp clearshop", "as gus vp buy 0");
        told("console");
        run("vp buy 0");
        assertEquals("The shop is empty.", told("gus"));
        assertEquals("Invalid command syntax. See /vp ? for more information.", told("console"));
    }

    @Test
    void historyCommands() throws Exception {
        // A price of 0 lets hal buy without points.
        run("vp clearshop", "vp addshopitem kit 0 kit", "join hal", "perm hal vp", "as hal vp buy kit", "as hal vp history");
        assertTrue(told("hal").matches("(?s).*-----\\[hal]-----\nkit - \\d{4}/.*"));
        told("console");
        // The header shows the name as typed, HAL, and hal's history is still found.
        run("vp history HAL");
        assertTrue(told("console").matches("-----\\[HAL]-----\nkit - \\d{4}/.*"));
        // historyplayers 9, past the last page, still lists hal, since the text ends with hal.
        run("vp history", "vp historyplayers", "vp historyplayers 9");
        String list = told("console");
        assertTrue(list.startsWith("The console doesn't have shopping history.\n--Players with history--[1/1]"), list);
        assertTrue(list.contains("\nhal\n") && list.endsWith("hal"), list);
        // A repeated delete, and a name that points outside the history folder, both report a
        // missing file, and config.yml is left in place.
        run("vp removeplayerhistory hal", "vp removeplayerhistory hal", "vp removeplayerhistory ../config");
        assertEquals("hal's history was deleted successfully!\nDeleting hal's history failed: non-existent history file.\n"
                + "Deleting ../config's history failed: non-existent history file.", told("console"));
        assertTrue(data("config.yml").exists());
    }
}
