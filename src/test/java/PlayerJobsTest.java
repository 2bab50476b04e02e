/*
 * Checks mana regeneration, item bindings, help pages and config reload by feeding console lines
 * through run and reading replies with told. All four tests share one server, so earlier commands
 * carry over between them.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class PlayerJobsTest extends PluginTest {

    @Test
    void togglempSavesTheStateAndRegenerationFillsManaUpTo20() {
        // mpregen starts true here, so the first toggle turns it off and food stays at 5 through
        // 400 ticks.
        run("join ivy", "perm ivy vp", "vp togglemp", "feed ivy 5", "tick 400");
        assertEquals("Set false for mana regeneration.", told("console"));
        // Reads config.yml from disk, so the toggle is shown to be saved, not just held in memory.
        assertFalse(YamlConfiguration.loadConfiguration(data("config.yml")).getBoolean("mpregen"));
        assertEquals(5, player("ivy").getFoodLevel());

        // Regeneration adds one point per 80 ticks: 18 holds through 79 ticks and becomes 19 at
        // tick 80.
        run("vp togglemp", "feed ivy 18", "tick 79");
        assertTrue(YamlConfiguration.loadConfiguration(data("config.yml")).getBoolean("mpregen"));
        assertEquals(18, player("ivy").getFoodLevel());
        run("tick 1");
        assertEquals(19, player("ivy").getFoodLevel());
        // Two more steps would reach 21, but the level stops at 20.
        run("tick 160", "as ivy vp mp");
        assertEquals(20, player("ivy").getFoodLevel());
        assertTrue(told("ivy").endsWith("Mana: 20/20"));
    }

    @Test
    void boundItemRunsItsCommandUnlessSneakingAndEachPlayerKeepsTheirOwn() {
        // jay's first bind, with a leading '/', is refused and the second binds vp show; kim binds
        // her own command to the same item.
        run("join jay", "join kim", "perm jay vp", "perm kim vp", "hold jay 276", "hold kim 276",
                "as jay vp bind /vp mp", "as jay vp bind vp show", "as kim vp bind vp mp");
        assertTrue(told("jay").endsWith("Command must be without '/'\nSuccessfully bound the command vp show to DIAMOND_SWORD. "
                + "Crouch to use item as usual."));
        // Rebinding replaces jay's vp show with vp mp, and each use runs the user's own binding.
        run("as jay vp bind vp mp", "use jay", "use kim");
        assertTrue(told("jay").endsWith("Mana: 20/20"));
        assertTrue(told("kim").endsWith("Mana: 20/20"));
        // Using while sneaking, or with an unbound item, runs nothing; the second sneak stands jay
        // up again.
        run("sneak jay", "use jay", "sneak jay", "hold jay 264", "use jay");
        assertFalse(told("jay").contains("Mana"));
        // A bare vp bind unbinds kim only, so jay's binding still runs, and a second unbind finds
        // nothing.
        run("hold jay 276", "as kim vp bind", "use jay", "use kim", "as kim vp bind");
        assertTrue(told("jay").endsWith("Mana: 20/20"));
        assertEquals("Successfully unbound command from DIAMOND_SWORD\nNo binding for the item DIAMOND_SWORD found.", told("kim"));
    }

    @Test
    void helpShowsOnlyWhatTheSenderMayUse() {
        run("join lou", "perm lou vp", "as lou vp help", "as lou vp ? 2", "as lou vp help x");
        String help = told("lou");
        // The page 1 header comes first; vp ? 2 shows page 2, and a non-numeric page gives the
        // number-only error.
        assertTrue(help.startsWith("Vote points plugin flags and help. Usage: /vp flag\n-----[Page 1]-----\n[bind] [command]"), help);
        assertFalse(help.contains("[add]") || help.contains("[blink]") || help.contains("[changename]"));
        assertTrue(help.contains("-----[Page 2]-----\n[buy] [item name/id]"));
        assertTrue(help.endsWith("One or more of the number only flags, includes non-numeric characters.!"));
        // Once granted, add and blink appear in the help, in that order.
        run("perm lou vp.blink vp.add", "as lou vp help 1");
        assertTrue(told("lou").matches("(?s).*\\[add].*\\[blink].*"));
        // The console's page 4 lists history but leaves out give and mp.
        run("vp help 4");
        String console = told("console");
        assertTrue(console.contains("[history] [player]") && !console.contains("[give]") && !console.contains("[mp]"));
    }

    @Test
    void reloadconfigReadsEditedFiles() throws Exception {
        run("join max");
        // Overwrites config.yml on disk; the running plugin keeps a gain of 1 per vote until vp
        // reloadconfig.
        Files.writeString(data("config.yml").toPath(), "mpregen: true\nupdate: false\nvotegain: 5\n");
        run("vote max");
        assertTrue(told("max").startsWith("You have earned 1 vote"));
        run("vp reloadconfig", "vote max");
        assertTrue(told("console").endsWith("Config reload complete."));
        assertTrue(told("max").startsWith("You have earned 5 vote"));
    }
}
