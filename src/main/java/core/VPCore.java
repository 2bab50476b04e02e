/*
 * Plugin entry point for the server. On enable it first checks that the Vault plugin is present
 * and stops if it is not. It then creates the shared config, update and task handlers in static
 * fields, registers the vote and player listeners, creates the purchase history store and attaches
 * the command executor to /vp. Because the Vault check runs first, nothing is set up when it
 * fails.
 */
package core;

import extras.History;

import handlers.CommandHandler;
import handlers.ConfigHandler;
import handlers.TaskHandler;
import handlers.UpdateHandler;

import java.io.File;
import java.util.logging.Level;

import listeners.PlayerListener;
import listeners.VoteListener;

import org.bukkit.plugin.java.JavaPlugin;

public class VPCore extends JavaPlugin {

	@Override
	public void onEnable() {
		checkVaultDependency(); // check dependencies
		// disablePlugin in checkVaultDependency makes isEnabled false, and this check then skips
		// the remaining setup.
		if (!isEnabled()) {
			return;
		}
		initHandlers(); // initiate dataHandler
		initListeners(); // Set event listeners
		initExtras(); // Init all the other classes that are needed here
		getCommand("vp").setExecutor(new CommandHandler(this)); // Set commmand executor
		getLogger().info("VotePoints v" + getDescription().getVersion() + " enabled.");
	}

	@Override
	public void onDisable() {
		getLogger().info("Disabling VotePoints. Goodbye!");
	}

	/**
	 * JavaPlugin.getFile is protected; this exposes the file the plugin was loaded from to other
	 * classes.
	 */
	public File getPluginFile() {
		return super.getFile();
	}

	/***************************************************** PRIVATE METHODS ***************************************************************/
	private void initHandlers() {
		ConfigHandler.coreConfigHandler = new ConfigHandler(this, new File(getDataFolder(), "config.yml"), "config.yml");
		ConfigHandler.playerDataConfigHandler = new ConfigHandler(this, new File(getDataFolder(), "playerData.yml"), "playerData.yml");
		// The shop files live in a shop subfolder of the data folder, and the resource path passed
		// alongside names the matching bundled default.
		ConfigHandler.shopConfigHandler = new ConfigHandler(this, new File(getDataFolder() + "/shop", "shopConfig.yml"), "shop/shopConfig.yml");
		ConfigHandler.shopItemConfigHandler = new ConfigHandler(this, new File(getDataFolder() + "/shop", "shopItemConfig.yml"), "shop/shopItemConfig.yml");
		
		// Runs saveDefaultConfig on each entry of ConfigHandler.configHandlers, after the four
		// handlers above have been assigned.
		for (int i = 0; i < ConfigHandler.configHandlers.size(); ++i) {
			ConfigHandler.configHandlers.get(i).saveDefaultConfig();
		}

		UpdateHandler.updateHandler = new UpdateHandler(this);
		TaskHandler.taskHandler = new TaskHandler(this);
	}

	private void initExtras() {
		// Store purchase records
		History.history = new History(this);
	}

	private void initListeners() {
		// Register all event listeners
		getServer().getPluginManager().registerEvents(new VoteListener(), this);
		getServer().getPluginManager().registerEvents(new PlayerListener(), this);
	}

	private void checkVaultDependency() {
		if (getServer().getPluginManager().getPlugin("Vault") == null) {
			getLogger().log(Level.SEVERE, "Vault plugin required. VotePoints disabled.");
			getServer().getPluginManager().disablePlugin(this);
		}
	}
}
