import console.Console;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/** Starts the console's server in a fresh folder once per test class (a JVM of its own). */
abstract class PluginTest {
    @TempDir
    static Path folder;
    static Console console;
    static Server server;

    @BeforeAll
    static void start() throws Exception {
        console = new Console(folder.toFile(), new File("target/VotePoints.jar"));
        server = console.getServer();
    }

    static void run(String... lines) {
        for (String line : lines) {
            console.handle(line);
        }
    }

    static Player player(String name) {
        return server.getPlayerExact(name);
    }

    /** What the player (or "console") was told since the last call, joined by newlines. */
    static String told(String who) {
        List<String> messages = who.equals("console") ? server.getConsoleSender().getMessages() : player(who).getMessages();
        String text = String.join("\n", new ArrayList<>(messages));
        messages.clear();
        return text;
    }

    static int points(String name) throws Exception {
        run("vp show " + name);
        String text = told("console");
        return Integer.parseInt(text.replaceAll("(?s).* has (-?\\d+) points.*", "$1"));
    }

    static File data(String path) {
        return folder.resolve("plugins/VotePoints/" + path).toFile();
    }
}
