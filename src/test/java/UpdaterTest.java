/*
 * Checks the plugin's update check and download against feeds read from local files, first through
 * the vp checkupdate and vp update commands as the config allows them, then through Updater
 * directly for its failure results. The first test uses the feed under stubs/feed and expects
 * version 1.1 and the jar at PLACEHOLDER from it. The second test writes its own feed into a
 * temporary folder.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import core.VPCore;

import extras.Updater;
import extras.Updater.UpdateResult;
import extras.Updater.UpdateType;

import handlers.ConfigHandler;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UpdaterTest extends PluginTest {
    static final Path PLACEHOLDER = Path.of("stubs/feed/votepoints/VotePoints-1.1.jar");

    @Test
    void checkupdateAndUpdateFollowTheConfigAndTheFeed() throws Exception {
        // The default config turns updates off, so both commands give the same refusal.
        run("vp checkupdate", "vp update");
        assertEquals("This option is disabled in the config file.\nThis option is disabled in the config file.", told("console"));

        // The file: URL is relative to the working directory. It takes effect only after vp
        // reloadconfig, which is why that command runs before the check.
        Files.writeString(data("config.yml").toPath(), "mpregen: true\nupdate: true\nupdateurl: file:stubs/feed/\nvotegain: 1\n");
        run("vp reloadconfig", "vp checkupdate");
        // The message ends with the size of the download in bytes, so the expected text is built
        // from the placeholder file's size.
        assertEquals("Config reload complete.\nUpdate found:\nVotePoints v1.1 (" + Files.size(PLACEHOLDER) + " bytes)", told("console"));
        run("vp update");
        assertEquals("Downloading update 1.1.\nDownload status shown in console. Update applied on restart.", told("console"));
        // The update lands in the update folder, plugins/update, and must match the feed's jar
        // byte for byte.
        assertArrayEquals(Files.readAllBytes(PLACEHOLDER), Files.readAllBytes(folder.resolve("plugins/update/VotePoints.jar")));
    }

    @Test
    void sameVersionUnreadableFeedAndFailedDownload(@TempDir Path feeds) throws Exception {
        Files.createDirectories(feeds.resolve("votepoints"));
        // The only entry is v1.0, the running version, and its link names a file that does not
        // exist.
        Files.writeString(feeds.resolve("votepoints/files.rss"),
                "<rss><channel><item><title>VotePoints v1.0</title><link>gone.jar</link></item></channel></rss>");
        // Path.toUri of an existing directory ends in '/', as the file: URL in the other test
        // does.
        ConfigHandler.coreConfigHandler.getConfig().set("updateurl", feeds.toUri().toString());
        VPCore vpc = (VPCore) server.getPluginManager().getPlugin("VotePoints");

        // With a feed whose newest version equals the running one, the result is NO_UPDATE.
        assertEquals(UpdateResult.NO_UPDATE, new Updater(vpc, "votepoints", vpc.getPluginFile(), UpdateType.NO_DOWNLOAD, false).getResult());
        // No feed file is written for this name, so the feed cannot be read.
        assertEquals(UpdateResult.FAIL_FEED, new Updater(vpc, "other", vpc.getPluginFile(), UpdateType.NO_DOWNLOAD, false).getResult());
        assertEquals(UpdateResult.FAIL_DOWNLOAD,
                new Updater(vpc, "votepoints", vpc.getPluginFile(), UpdateType.NO_VERSION_CHECK, true).getResult());
        assertFalse(Files.exists(folder.resolve("plugins/update/VotePoints.jar")));
    }
}
