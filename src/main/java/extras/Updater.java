package extras;

import constants.ConfigConstants;

import core.VPCore;

import handlers.ConfigHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.logging.Level;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the plugin's update feed, an RSS document whose newest item's title names the latest file
 * and version ("VotePoints v1.1") and whose link is that file. The feed is at the updateurl of
 * config.yml, followed by the slug and "/files.rss". The work is done in the constructor.
 */
public class Updater {
    public enum UpdateType {
        /**
         * Compares the feed's version with the plugin's own and downloads nothing.
         */
        NO_DOWNLOAD,
        /**
         * Downloads the feed's file into the server's update folder without comparing versions.
         */
        NO_VERSION_CHECK
    }

    public enum UpdateResult {
        SUCCESS, NO_UPDATE, UPDATE_AVAILABLE, FAIL_FEED, FAIL_DOWNLOAD
    }

    private VPCore vpc;
    private File file;
    private boolean announce;
    private UpdateResult result;
    private String latestVersionString, latestVersion;
    private URL latestFile;
    private long fileSize;

    public Updater(VPCore vpc, String slug, File file, UpdateType type, boolean announce) {
        this.vpc = vpc;
        this.file = file;
        this.announce = announce;
        try {
            readFeed(new URL(ConfigHandler.coreConfigHandler.getConfig().getString(ConfigConstants.UPDATE_URL_PATH) + slug + "/files.rss"));
            if (type == UpdateType.NO_DOWNLOAD) {
                result = isNewer(latestVersion, vpc.getDescription().getVersion()) ? UpdateResult.UPDATE_AVAILABLE : UpdateResult.NO_UPDATE;
            }
        } catch (Exception e) {
            vpc.getLogger().log(Level.WARNING, "Could not read the update feed: " + e);
            result = UpdateResult.FAIL_FEED;
            return;
        }
        if (type == UpdateType.NO_VERSION_CHECK) {
            download();
        }
    }

    public UpdateResult getResult() {
        return result;
    }

    /**
     * @return the title of the feed's newest item, for example "VotePoints v1.1".
     */
    public String getLatestVersionString() {
        return latestVersionString;
    }

    /**
     * @return the version in the newest item's title, for example "1.1".
     */
    public String getLatestVersion() {
        return latestVersion;
    }

    /**
     * @return the newest file's size in bytes, or -1 where the host does not tell it.
     */
    public long getFileSize() {
        return fileSize;
    }

    /********************************** PRIVATE FUNCTIONS ********************************************/
    private void readFeed(URL feed) throws Exception {
        Document doc;
        try (InputStream in = feed.openStream()) {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        }
        Element item = (Element) doc.getElementsByTagName("item").item(0);
        latestVersionString = item.getElementsByTagName("title").item(0).getTextContent().trim();
        latestVersion = latestVersionString.substring(latestVersionString.lastIndexOf(" v") + 2);
        // The link may be relative to the feed.
        latestFile = new URL(feed, item.getElementsByTagName("link").item(0).getTextContent().trim());
        fileSize = latestFile.openConnection().getContentLengthLong();
    }

    /**
     * Compares dotted version numbers part by part: 1.10 is newer than 1.9, and 1.1 than 1.0.9.
     */
    private boolean isNewer(String latest, String current) {
        String[] l = latest.split("\\."), c = current.split("\\.");
        for (int i = 0; i < Math.max(l.length, c.length); i++) {
            int lp = i < l.length ? Integer.parseInt(l[i]) : 0;
            int cp = i < c.length ? Integer.parseInt(c[i]) : 0;
            if (lp != cp) {
                return lp > cp;
            }
        }
        return false;
    }

    /**
     * Saves the newest file under the plugin jar's name in the update folder, where the server
     * swaps it in at the next start. A failed download leaves no file behind.
     */
    private void download() {
        File folder = vpc.getServer().getUpdateFolderFile();
        File target = new File(folder, file.getName());
        folder.mkdirs();
        try (InputStream in = latestFile.openStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[4096];
            long done = 0;
            int read, shown = 0;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                int percent = fileSize > 0 ? (int) (done * 100 / fileSize) : 0;
                if (announce && percent >= shown + 10) {
                    shown = percent - percent % 10;
                    vpc.getLogger().info("Downloading " + latestVersionString + ": " + percent + "% of " + fileSize + " bytes.");
                }
            }
            result = UpdateResult.SUCCESS;
        } catch (IOException e) {
            vpc.getLogger().log(Level.SEVERE, "Could not download " + latestVersionString + ": " + e);
            target.delete();
            result = UpdateResult.FAIL_DOWNLOAD;
            return;
        }
        if (announce) {
            vpc.getLogger().info("Downloaded " + latestVersionString + " to " + target + ". It is applied on restart.");
        }
    }
}
