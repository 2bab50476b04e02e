import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import console.Console;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    static final Logger logger = Logger.getLogger("VotePoints");
    final List<String> log = new ArrayList<>();

    StartTest() {
        // ArrayList.add always returns true, so the filter lets every record through while
        // recording it, as in "INFO VotePoints v1.0 enabled.".
        logger.setFilter(record -> log.add(record.getLevel() + " " + record.getMessage()));
    }

    @Test
    void startWritesDefaultsRegistersAndStopSaysGoodbye(@TempDir Path folder) throws Exception {
        Console console = new Console(folder.toFile(), new File("target/VotePoints.jar"));
        Path data = folder.resolve("plugins/VotePoints");
        // The file name is the assertion message, so a failure names the default file that is
        // missing.
        for (String file : new String[] {"config.yml", "playerData.yml", "shop/shopConfig.yml", "shop/shopItemConfig.yml"}) {
            assertTrue(Files.exists(data.resolve(file)), file);
        }
        assertTrue(Files.isDirectory(data.resolve("shopHistory")));
        assertTrue(log.contains("INFO VotePoints v1.0 enabled."), log.toString());

        console.handle("vp");
        // The console sender keeps every answer oldest first, so index 0 is the answer to the bare
        // "vp".
        assertTrue(console.getServer().getConsoleSender().getMessages().get(0).startsWith("Correct syntax is /vp flag"));
        // The player must be online first, because the vote's message is read back from alice's
        // own message list.
        console.handle("join alice");
        console.handle("vote alice");
        assertEquals("You have earned 1 vote point(s).", console.getServer().getPlayer("alice").getMessages().get(0));

        console.stop();
        assertEquals("INFO Disabling VotePoints. Goodbye!", log.get(log.size() - 1));
    }

    @Test
    void withoutVaultThePluginLogsAndDisablesItself(@TempDir Path folder) throws Exception {
        // Unlike Console, this builds the server without adding Vault.
        Server server = new Server(folder.toFile());
        Plugin plugin = server.getPluginManager().loadPlugin(new File("target/VotePoints.jar"));
        server.getPluginManager().enablePlugin(plugin);

        assertTrue(log.contains("SEVERE Vault plugin required. VotePoints disabled."), log.toString());
        assertFalse(log.contains("INFO VotePoints v1.0 enabled."));
        assertFalse(plugin.isEnabled());
        // No default files are written once the plugin has disabled itself.
        assertFalse(Files.exists(folder.resolve("plugins/VotePoints/config.yml")));
        server.dispatchCommand(server.getConsoleSender(), "vp show alice");
        assertEquals("Unknown command. Type \"/help\" for help.", server.getConsoleSender().getMessages().get(0));
    }
}
