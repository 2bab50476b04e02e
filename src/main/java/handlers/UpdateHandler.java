/*
 * Wraps the Updater for the plugin's update check. The constructor checks for a newer version
 * without downloading, and update() re-creates the Updater so it downloads without a version check
 * and announces the result. Both only act when the updater flag in the core config is enabled.
 * Otherwise the updater stays null, so callers should check isUpdaterInitialized before using the
 * query methods.
 */
package handlers;

import constants.ConfigConstants;

import core.VPCore;

import extras.Updater;

public class UpdateHandler {
    public static UpdateHandler updateHandler;
    private VPCore vpc;
    private Updater updater;
    /**
     * Set true on the first enabled initialization and never reset to false.
     */
    private boolean initialized;

    public UpdateHandler(VPCore vpc) {
        this.vpc = vpc;
        initialized = false;
        initUpdater(Updater.UpdateType.NO_DOWNLOAD, false);
    }

    public boolean isUpdaterInitialized() {
        return initialized;
    }

    public void initUpdater(Updater.UpdateType updateType, boolean announce) {
        // When the flag is off, neither field changes, so an Updater created earlier stays in
        // place.
        if (ConfigHandler.coreConfigHandler.getConfig().getBoolean(ConfigConstants.ENABLE_UPDATER_PATH)) {
            updater = new Updater(vpc, "votepoints", vpc.getPluginFile(), updateType, announce);
            initialized = true;
        }
    }

    public boolean isUpdateNecessary() {
        if (updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE) {
            return true;
        }
        return false;
    }

    public String getUpdateName() {
        return updater.getLatestVersionString();
    }

    public String getUpdateVersion() {
        return updater.getLatestVersion();
    }

    public long getUpdateSize() {
        return updater.getFileSize();
    }

    public void update() {
        initUpdater(Updater.UpdateType.NO_VERSION_CHECK, true);
    }
}
