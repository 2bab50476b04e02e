/*
 * Stand-in for the server console: it starts the stand-in server with the Vault stand-in and the
 * plugin, then reads lines until "stop" or the end of input. A line is a console command (vp show
 * alice) or one of the host words below, which play what players and other plugins do.
 */
package console;

import com.vexsoftware.votifier.model.Vote;
import com.vexsoftware.votifier.model.VotifierEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Stream;

import net.milkbowl.vault.Vault;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;

public class Console {
    static final String WORDS = "join NAME | as NAME COMMAND | vote NAME | perm NAME NODE... | hold NAME ID | sneak NAME"
            + " | use NAME | tick N | hurt NAME N | feed NAME N | move NAME X Y Z | stop | a console command";
    private final Server server;

    /** Starts the server in the folder: Vault first, then the plugin in the jar, both enabled. */
    public Console(File serverFolder, File pluginFile) throws Exception {
        server = new Server(serverFolder);
        PluginManager plugins = server.getPluginManager();
        // A real server loads Vault from a jar in the plugins folder. Here it is added in code and
        // enabled before the plugin, so the Permission service is registered first.
        plugins.enablePlugin(plugins.addPlugin(new Vault(), new PluginDescriptionFile("Vault", "1.4", Vault.class.getName()), null));
        plugins.enablePlugin(plugins.loadPlugin(pluginFile));
    }

    public Server getServer() {
        return server;
    }

    private Player player(String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online.");
        }
        return player;
    }

    /** Runs one line; false once the line is "stop". */
    public boolean handle(String line) {
        String[] w = line.trim().split(" +");
        try {
            switch (w[0]) {
                case "":
                    break;
                case "stop":
                    return false;
                case "join":
                    server.join(w[1]);
                    break;
                case "as":
                    server.dispatchCommand(player(w[1]), line.trim().split(" +", 3)[2]);
                    break;
                case "vote":
                    Vote vote = new Vote();
                    vote.setUsername(w[1]);
                    server.getPluginManager().callEvent(new VotifierEvent(vote));
                    break;
                case "perm":
                    Permission permissions = server.getServicesManager().getRegistration(Permission.class).getProvider();
                    for (String node : Arrays.copyOfRange(w, 2, w.length)) {
                        permissions.playerAdd(player(w[1]), node);
                    }
                    break;
                case "hold":
                    player(w[1]).setItemInHand(new ItemStack(Integer.parseInt(w[2])));
                    Server.report(w[1] + " holds " + player(w[1]).getItemInHand());
                    break;
                case "sneak":
                    player(w[1]).setSneaking(!player(w[1]).isSneaking());
                    Server.report(w[1] + (player(w[1]).isSneaking() ? " sneaks" : " stops sneaking"));
                    break;
                case "use":
                    PlayerInteractEvent use = new PlayerInteractEvent(player(w[1]), player(w[1]).getItemInHand());
                    server.getPluginManager().callEvent(use);
                    if (!use.isCancelled()) {
                        Server.report(w[1] + " uses " + use.getItem() + " as usual");
                    }
                    break;
                case "tick":
                    server.getScheduler().tick(Long.parseLong(w[1]));
                    break;
                case "hurt":
                    player(w[1]).setHealth(Math.max(0, player(w[1]).getHealth() - Double.parseDouble(w[2])));
                    break;
                case "feed":
                    player(w[1]).setFoodLevel(Integer.parseInt(w[2]));
                    break;
                case "move":
                    player(w[1]).teleport(new Location(player(w[1]).getWorld(), Double.parseDouble(w[2]),
                            Double.parseDouble(w[3]), Double.parseDouble(w[4])));
                    break;
                default:
                    server.dispatchCommand(server.getConsoleSender(), line.trim());
            }
        } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException e) {
            System.out.println(e instanceof ArrayIndexOutOfBoundsException ? "Words: " + WORDS : e.getMessage());
        } catch (RuntimeException e) {
            System.out.println("An internal error occurred while running '" + line.trim() + "':");
            e.printStackTrace(System.out);
        }
        return true;
    }

    /**
     * A real server's stop also saves and shuts the server down. Here it only disables the
     * plugins.
     */
    public void stop() {
        server.getPluginManager().disablePlugins();
    }

    /** Copies the files of a prepared server folder that the server folder does not have yet. */
    private static void copyMissing(Path template, Path folder) throws IOException {
        try (Stream<Path> files = Files.walk(template)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Path target = folder.resolve(template.relativize(file));
                if (!Files.exists(target)) {
                    Files.createDirectories(target.getParent());
                    Files.copy(file, target);
                }
            }
        }
    }

    /** Arguments: the server folder, the plugin jar, and a prepared server folder to start from. */
    public static void main(String[] args) throws Exception {
        File folder = new File(args.length > 0 ? args[0] : "run");
        if (args.length > 2) {
            copyMissing(new File(args[2]).toPath(), folder.toPath());
        }
        Console console = new Console(folder, new File(args.length > 1 ? args[1] : "target/VotePoints.jar"));
        System.out.println("Console ready. Words: " + WORDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line = in.readLine();
        while (line != null && console.handle(line)) {
            line = in.readLine();
        }
        console.stop();
    }
}
