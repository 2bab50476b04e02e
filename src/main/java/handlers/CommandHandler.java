/*
 * Routes every "/vp" chat or console command to the plugin's point store, shop, history, updater,
 * task and skill code, and replies to the sender in colored chat text. onCommand checks the base
 * permission, stores the argument array in a field and builds a Shop for this call from the sender
 * and their current points. It then walks one long else-if chain keyed on the first argument, and
 * each branch checks its own permission and argument count. The small private helpers read that
 * stored array, so it must be set before any of them run, and the shop field is cleared again
 * before the method returns. Commands that act on the caller's own body, inventory or points sit
 * in a final branch that only players reach.
 */
package handlers;

import constants.ConfigConstants;
import constants.VPCommand;

import core.Binds;
import core.VPCore;

import extras.History;
import extras.Shop;
import extras.Skills;
import extras.Updater;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Registered as the executor for the "vp" command. One instance serves every call, so the per-call
 * state lives in fields that onCommand overwrites each time.
 */
public class CommandHandler implements CommandExecutor
{
	/**
	 * Plugin core, passed to ConfigHandler when history files are reloaded and to the skills that
	 * need it (armageddon, storm and cloak).
	 */
	private VPCore vpc;
	/**
	 * Shared point store, read from the static VPHandler.vpHandler when the handler is built, so
	 * that instance must already exist at construction time.
	 */
	private VPHandler pData;
	/**
	 * Arguments of the command being handled, copied in by onCommand so that isCommand,
	 * isSubCommand and checkArgsLength can read them without a parameter. Index 0 is the flag:
	 * "/vp add Steve 5" gives ["add","Steve","5"].
	 */
	private String[] args;
	/**
	 * Shop built fresh for each command from the sender, their point balance and the arguments,
	 * and set back to null at the end of onCommand.
	 */
	private Shop shop;
	/**
	 * Reply texts reused by many branches; numberOnly is sent when a value that must be an integer
	 * fails tryParse.
	 */
	private final String
		invalidSyntax = ChatColor.DARK_RED+"Invalid command syntax. See /vp ? for more information.",
		numberOnly = ChatColor.DARK_RED+"One or more of the number only flags, includes non-numeric characters.!",
		noPermission = ChatColor.DARK_RED+"VotePoints wishes to help you, but VotePoints is under strict orders(there was a gun involved) from the Admin. VotePoints is sad :(",
		disabledInCfg = ChatColor.DARK_RED+"This option is disabled in the config file.";
	/**
	 * Creates a new CommandHandler that will listen for player commands
	 * @param vpc VPCore instance
	 */
	public CommandHandler(VPCore vpc)
	{
		this.vpc = vpc;
		pData = VPHandler.vpHandler;
	}
	/**
	 * Checks if the stored arguments begin with the given flag. Note that it is not case-sensitive
	 * @param cmdName Read only. The command String to check with the beginning
	 * @return Boolean, true if the command is the same. Same = true
	 */
	private boolean isCommand(String cmdName)
	{
		// Index 0 always exists here because onCommand returns on an empty array before storing
		// it. The match ignores case, so "/vp SHOW" selects the show branch.
		return args[0].equalsIgnoreCase(cmdName);
	}
	/**
	 * Matches the flag against the text that cmd.toString() returns, with the same
	 * case-insensitive rule.
	 */
	private boolean isCommand(VPCommand cmd)
	{
		return isCommand(cmd.toString());
	}
	/**
	 * Checks if stored arguments is the sub command given. Note that it is not case-sensitive.
	 * @param subCmdName Read only. The sub command to check
	 * @return Boolean, true if the sub command is the same.
	 */
	private boolean isSubCommand(String subCmdName)
	{
		// Reads args[1] without a length check, so every caller first confirms checkArgsLength(1),
		// either in an enclosing if or by short-circuit as in the help branch.
		return args[1].equalsIgnoreCase(subCmdName);
	}
	/**
	 * True when args has an element at index length, that is, more than length entries.
	 * checkArgsLength(2) on ["add","Steve","5"] is true because 3 > 2, so args[2] can be read.
	 */
	private boolean checkArgsLength(int length)
	{
		if (args.length > length)
		{
			return true;
		}
		return false;
	}
	private void msgPlayer(CommandSender victim, String message)
	{
		// Target players are looked up by name, which yields null for offline names; those messages
		// are dropped instead of throwing.
		if (victim != null)
		{
			victim.sendMessage(message);
		}
	}
	/**
	 * Parses the amount and credits it to the lowercased player name. It returns false and changes
	 * nothing when the amount is not an integer. Negative text such as "-5" parses, so it is
	 * passed on as a negative addition.
	 */
	private boolean addPointsFromArgs(String points, String player)
	{
		if (tryParse(points))
		{
			pData.addPoints(Integer.parseInt(points), player.toLowerCase());
			return true;
		}
		return false;
	}
	/**
	 * Same flow as addPointsFromArgs, but it overwrites the balance instead of adding to it. The
	 * name is lowercased, so "Steve" and "steve" address one entry.
	 */
	private boolean setPointsFromArgs(String points, String player)
	{
		if (tryParse(points))
		{
			pData.setPoints(Integer.parseInt(points), player.toLowerCase());
			return true;
		}
		return false;
	}
	/**
	 * Validation only: the parsed value is discarded and callers parse again. Any exception counts
	 * as failure, so non-digits and values beyond the int range, such as "3000000000", return
	 * false.
	 */
	private boolean tryParse(String s)
	{
		try
		{
			Integer.parseInt(s);
		}
		catch(Exception e)
		{
			return false;
		}
		return true;
		
	}
	/**
	 * Always returns true, so Bukkit never prints the command's usage text; every error is
	 * reported through the messages sent here instead.
	 */
	@Override
	/*
	 * This is the command handler that handles all the commands regarding VotePoints.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel,
			String[] args)
	{
		// A foreign command name and a sender without the base VP permission get the same
		// noPermission reply before anything else runs.
		if (!cmd.getName().equalsIgnoreCase("vp") || !PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP))
		{
			msgPlayer(sender, noPermission);
			return true;
		}
		// Must come before args is stored, because the helpers index args[0] without checking.
		if (args.length == 0)
		{
			sender.sendMessage(ChatColor.RED+"Correct syntax is "+ChatColor.GOLD+"/vp flag"+ChatColor.RED+". Flags can be found using "+ChatColor.GOLD+"/vp help or /vp ?");
			return true;
		}
		this.args = args;
		// Only players have a balance here; the console's shop is given 0 points.
		if (sender instanceof Player)
		{
			shop = new Shop(sender, pData.getPoints(sender.getName()), args);
		}
		else
		{
			shop = new Shop(sender, 0, args);
		}
		// Senders that are neither a player nor the console stop here without a reply.
		if (!(sender instanceof ConsoleCommandSender) && !(sender instanceof Player))
		{
			shop = null;
			System.gc();
			return true;
		}
		if (isCommand(VPCommand.show))
		{
			// With a name given, showing another player's points needs VP_SHOW. Without one, the
			// caller's own points are shown, which the console does not have.
			if (checkArgsLength(1))
			{
				if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_SHOW))
				{
					pData.showVP(sender, args[1]);
				}
				else
				{
					msgPlayer(sender, noPermission);
				}
			}
			else
			{
				if (sender instanceof Player)
				{
					pData.showVP(sender, sender.getName());
				}
				else
				{
					msgPlayer(sender, "The console does not have voting points.");
				}
			}
		}
		else if (isCommand(VPCommand.reloadconfig))
		{
			if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_RELOAD_CONFIG))
			{
				try
				{
					// Reloads each registered handler first. It then builds a temporary
					// ConfigHandler for each player file in the history data folder, paired with
					// the same-named default from History's default directory, so per-player
					// history files are re-read too. For example, player "steve" maps to
					// "steve.yml" in both places.
					for (ConfigHandler cfg : ConfigHandler.configHandlers)
					{
						cfg.reloadConfig();
					}
					String[] hisPlayers = History.history.getHistoryPlayers();
					for (int i =0; i < hisPlayers.length; i++)
					{
						ConfigHandler cfg = new ConfigHandler(vpc, new File(History.history.getDataFolder()+"/"+hisPlayers[i]+".yml"), History.history.getDefaultDir()+hisPlayers[i]+".yml");
						cfg.reloadConfig();
					}

					sender.sendMessage(ChatColor.GREEN+"Config reload complete.");
				}
				catch(Exception e)
				{
					// Any exception in either loop stops the remaining reloads. The sender gets a
					// short notice and the stack trace goes to the console.
					sender.sendMessage(ChatColor.RED+"Failed reloading config files. Check console for errors.");
					e.printStackTrace();
				}
			}
		}
		else if (isCommand(VPCommand.update))
		{
			// The config check comes before the permission check, so a disabled updater reports
			// disabledInCfg even to senders without VP_UPDATE.
			if (ConfigHandler.coreConfigHandler.getConfig().getBoolean(ConfigConstants.ENABLE_UPDATER_PATH))
			{
				if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_UPDATE))
				{
					// UpdateHandler decides whether an update exists. update() starts the
					// download, which the reply says is applied on restart.
					if (UpdateHandler.updateHandler.isUpdateNecessary())
					{
						msgPlayer(sender,ChatColor.GREEN+"Downloading update "+UpdateHandler.updateHandler.getUpdateVersion()+".");
						msgPlayer(sender, ChatColor.GREEN+"Download status shown in console. Update applied on restart.");
						UpdateHandler.updateHandler.update();
					}
					else
					{
						msgPlayer(sender,ChatColor.RED+"No update required.");
					}
				}
				else
				{
					msgPlayer(sender, noPermission);
				}
			}
			else
			{
				msgPlayer(sender, disabledInCfg);
			}
		}
		else if (isCommand(VPCommand.checkUpdate))
		{
			if (ConfigHandler.coreConfigHandler.getConfig().getBoolean(ConfigConstants.ENABLE_UPDATER_PATH))
			{
				// Initializes the updater in NO_DOWNLOAD mode if no earlier call has done so, so
				// the queries below have data without starting a download. This runs before the
				// permission check.
				if (!UpdateHandler.updateHandler.isUpdaterInitialized())
				{
					UpdateHandler.updateHandler.initUpdater(Updater.UpdateType.NO_DOWNLOAD, false);
				}
				if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_CHECK_UPDATE))
				{
					if (UpdateHandler.updateHandler.isUpdateNecessary())
					{
						msgPlayer(sender,ChatColor.GREEN+"Update found:");
						// Shows the update's name and its size in bytes as reported by
						// UpdateHandler.
						msgPlayer(sender,ChatColor.GRAY+UpdateHandler.updateHandler.getUpdateName()+" ("+UpdateHandler.updateHandler.getUpdateSize()+" bytes)");
					}
					else
					{
						
						msgPlayer(sender,ChatColor.RED+"No update required.");
					}
				}
				else
				{
					msgPlayer(sender, noPermission);

				}
			}
			else
			{
				msgPlayer(sender, disabledInCfg);
			}
		}
		else if (isCommand(VPCommand.add))
		{
			// Needs a name and an amount: "/vp add Steve 5" gives args[1]="Steve" and args[2]="5".
			if (checkArgsLength(2))
			{
				if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_ADD))
				{
					// The amount is passed first and the name second, matching the helper's
					// parameter order.
					if (addPointsFromArgs(args[2], args[1]))
					{
						msgPlayer(sender,"You have added "+ChatColor.GREEN+args[2]+ChatColor.WHITE+" voting points to "+ChatColor.GOLD+args[1]);
						// getPlayerExact returns null unless a player with exactly that name is
						// online. msgPlayer then drops the notice, but the points are still added.
						msgPlayer(Bukkit.getServer().getPlayerExact(args[1]),"You have been added "+ChatColor.GREEN+args[2]+ChatColor.WHITE+" voting points from "+ChatColor.GOLD+sender.getName());
					}
					else
					{
						msgPlayer(sender, numberOnly);
					}
				}
				else
				{
					msgPlayer(sender, noPermission);
				}
			}
			else
			{
				msgPlayer(sender, invalidSyntax);
			}
		}
		else if (isCommand(VPCommand.set))
		{
			if (checkArgsLength(2))
			{
				if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_SET))
				{
					// setPointsFromArgs validates before writing, so a failed parse leaves the old
					// balance in place and only numberOnly is sent.
					if (setPointsFromArgs(args[2], args[1]))
					{
						msgPlayer(sender,"You have set "+ChatColor.GOLD+args[1]+ChatColor.WHITE+"'s voting points to "+ChatColor.GREEN+args[2]);
						msgPlayer(Bukkit.getServer().getPlayerExact(args[1]),"The amount of voting points you have has been set to "+ChatColor.GREEN+args[2]);
					}
					else
					{
						msgPlayer(sender, numberOnly);
					}
				}
				else
				{
					msgPlayer(sender, noPermission);
				}
			}
			else
			{
				msgPlayer(sender, invalidSyntax);
			}
		}
		else if (isCommand(VPCommand.shop))
		{
			// "/vp shop 2" opens page 2, "/vp shop search sword" searches, and bare "/vp shop"
			// opens page 1. A second argument that is neither a number nor "search" gets no reply.
			if (checkArgsLength(1))
			{
				if (tryParse(args[1]))
				{
					shop.welcomeMsg(Integer.parseInt(args[1]));
				}
				else
				{
					if (isSubCommand("search"))
					{
						if (checkArgsLength(2))
						{
							shop.search(args[2]);
						}
						else
						{
							msgPlayer(sender, ChatColor.DARK_RED+"Missing search keyword or page number does not contain only numbers.");
						}
					}
				}
			}
			else
			{
				shop.welcomeMsg(1);
			}
		}
		else if (isCommand(VPCommand.addshopitem))
		{
			// Needs an item and a price. A non-integer price makes parseInt throw inside the try,
			// and that or any exception from addItem is reported as invalidSyntax.
			if (checkArgsLength(3))
			{
				if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_ADD_SHOP_ITEM))
				{
					try
					{
						shop.addItem(args[1], Integer.parseInt(args[2]));
						msgPlayer(sender, "Successfully added the item "+ChatColor.AQUA+args[1]+ChatColor.WHITE+" to the shop.");

					}
					catch(Exception e)
					{
						msgPlayer(sender, invalidSyntax);
					}
				}
				else
				{
					msgPlayer(sender, noPermission);
				}
			}
			else
			{
				msgPlayer(sender, invalidSyntax);
			}
		}
		else if (isCommand(VPCommand.removeshopitem))
		{
			if (checkArgsLength(1))
			{
				if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_REMOVE_SHOP_ITEM))
				{
					// A numeric argument is taken as an item ID and anything else as an item name,
					// so an item whose name is all digits can only be reached by ID. The success
					// message appears only when removeItem returns true; otherwise nothing is sent
					// here.
					if (tryParse(args[1]))
					{
						if (shop.removeItem(Integer.parseInt(args[1])))
						{
							msgPlayer(sender, "Successfully removed item ID "+ChatColor.YELLOW+args[1]+ChatColor.WHITE+" from the shop.");
						}
					}
					else
					{
						if (shop.removeItem(args[1]))
						{
							msgPlayer(sender, "Successfully removed "+ChatColor.YELLOW+args[1]+ChatColor.WHITE+" from the shop.");
						}
					}
				}
				else
				{
					msgPlayer(sender, noPermission);
				}
			}
			else
			{
				msgPlayer(sender, invalidSyntax);
			}
		}
		else if (isCommand(VPCommand.clearshop))
		{
			if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_CLEAR_SHOP))
			{
				shop.clearShop();
				msgPlayer(sender,ChatColor.GRAY+"Shop cleared.");
			}
			else
			{
				msgPlayer(sender, noPermission);
			}
		}
		else if (isCommand(VPCommand.history))
		{
			if (checkArgsLength(1))
			{
				if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_HISTORY))
				{
					// Each history row holds two strings printed as "first - second". The lookup
					// uses the lowercased name, while the header keeps the name as typed.
					String[][] his = History.history.getHistory(args[1].toLowerCase());
					msgPlayer(sender,ChatColor.GREEN+"-----["+args[1]+"]-----");
					for (int i =0; i < his.length; i++)
					{
						msgPlayer(sender,ChatColor.AQUA+his[i][0]+ChatColor.GREEN+" - "+ChatColor.YELLOW+his[i][1]);
					}
				}
				else
				{
					msgPlayer(sender, noPermission);
				}
			}
			else
			{
				// Without a name, the caller's own history is shown, and this path needs no
				// VP_HISTORY permission.
				if (sender instanceof Player)
				{
					String[][] his = History.history.getHistory(sender.getName().toLowerCase());
					msgPlayer(sender,ChatColor.GREEN+"-----["+sender.getName()+"]-----");
					for (int i =0; i < his.length; i++)
					{
						msgPlayer(sender,ChatColor.AQUA+his[i][0]+ChatColor.GREEN+" - "+ChatColor.YELLOW+his[i][1]);
					}
				}
				else
				{
					msgPlayer(sender, "The console doesn't have shopping history.");
				}
			}
		}
		else if (isCommand(VPCommand.historyplayers))
		{
			if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_HISTORY_PLAYERS))
			{
				// The page number is optional and defaults to 1; a non-numeric page gets
				// numberOnly.
				if (checkArgsLength(1))
				{
					if (tryParse(args[1]))
					{
						History.history.printHistoryPlayers(sender, Integer.parseInt(args[1]));
					}
					else
					{
						msgPlayer(sender, numberOnly);
					}
				}
				else
				{
					History.history.printHistoryPlayers(sender, 1);
				}
			}
			else
			{
				msgPlayer(sender, noPermission);
			}
		}
		else if (isCommand(VPCommand.removeplayerhistory))
		{
			if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_REMOVE_PLAYER_HISTORY))
			{
				if (checkArgsLength(1))
				{
					// removePlayerHistory returns false when no history file exists for the name,
					// which the failure message reports.
					if (History.history.removePlayerHistory(args[1]))
					{
						msgPlayer(sender, ChatColor.AQUA+args[1]+ChatColor.GREEN+"'s history was deleted successfully!");
					}
					else
					{
						msgPlayer(sender, ChatColor.DARK_RED+"Deleting "+ChatColor.RED+args[1]+ChatColor.DARK_RED+"'s history failed: non-existent history file.");
					}
				}
				else
				{
					msgPlayer(sender, invalidSyntax);
				}
			}
			else
			{
				msgPlayer(sender, noPermission);
			}
		}
		else if (isCommand(VPCommand.changename))
		{
			if (checkArgsLength(2))
			{
				if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_CHANGE_NAME))
				{
					// Same ID-or-name rule as removeshopitem: a numeric args[1] is an item ID. The
					// success text is built before the result is known and sent only if changeName
					// returns true.
					boolean success;
					String msg;
					if (tryParse(args[1]))
					{
						success = shop.changeName(Integer.parseInt(args[1]), args[2]);
						msg = ChatColor.GREEN+"You have successfully changed the name of item ID \""+ChatColor.RED+args[1]+ChatColor.GREEN+"\" to \""+ChatColor.RED+args[2]+ChatColor.GREEN+"\".";
					}
					else
					{
						success = shop.changeName(args[1], args[2]);
						msg = ChatColor.GREEN+"You have successfully changed the name of \""+ChatColor.RED+args[1]+ChatColor.GREEN+"\" to \""+ChatColor.RED+args[2]+ChatColor.GREEN+"\".";
					}
					if (success)
					{
						msgPlayer(sender, msg);
					}
					else
					{
						msgPlayer(sender, ChatColor.DARK_RED+"No such item!");
					}
				}
				else
				{
					msgPlayer(sender, noPermission);
				}
			}
			else
			{
				msgPlayer(sender, invalidSyntax);
			}
		}
		else if (isCommand(VPCommand.changeprice))
		{
			if (checkArgsLength(2))
			{
				if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_CHANGE_PRICE))
				{
					boolean success;
					String msg;
					// The price is checked before the item. A non-numeric price sets success to
					// true, so the shared reporting step below prints the price error instead of
					// "No such item!". For example, "/vp changeprice 3 ten" replies "Price can
					// only contain numbers!".
					if (tryParse(args[2]))
					{
						if (tryParse(args[1]))
						{
							// When both arguments are numeric, args[1] is the item ID and args[2]
							// the new price.
							success = shop.changePrice(Integer.parseInt(args[1]), Integer.parseInt(args[2]));
							msg = ChatColor.GREEN+"You have successfully changed the price of item ID "+ChatColor.RED+args[1]+ChatColor.GREEN+" to "+ChatColor.RED+args[2]+ChatColor.GREEN+".";
						}
						else
						{
							success = shop.changePrice(args[1], Integer.parseInt(args[2]));
							msg = ChatColor.GREEN+"You have successfully changed the price of \""+ChatColor.RED+args[1]+ChatColor.GREEN+"\" to "+ChatColor.RED+args[2]+ChatColor.GREEN+".";
						}
					}
					else
					{
						success = true;
						msg = ChatColor.DARK_RED+"Price can only contain numbers!";
					}
					if (success)
					{
						msgPlayer(sender, msg);
					}
					else
					{
						msgPlayer(sender, ChatColor.DARK_RED+"No such item!");
					}
				}
				else
				{
					msgPlayer(sender, noPermission);
				}
			}
			else
			{
				msgPlayer(sender, invalidSyntax);
			}
		}
		else if (isCommand(VPCommand.changedesc))
		{
			if (checkArgsLength(2))
			{
				if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_CHANGE_DESC))
				{
					// Joins every argument from index 2 with spaces and trims the trailing one, so
					// "/vp changedesc 3 Shiny red apple" yields "Shiny red apple".
					String desc = "";
					for (int i =2; i < args.length; i++)
					{
						desc+=args[i]+" ";
					}
					desc = desc.trim();
					boolean success;
					String msg;
					if (tryParse(args[1]))
					{
						success = shop.changeDesc(Integer.parseInt(args[1]), desc);
						msg = ChatColor.GREEN+"You have successfully changed the description of item ID "+ChatColor.RED+args[1]+ChatColor.GREEN+" to "+ChatColor.RED+desc+ChatColor.GREEN+".";
					}
					else
					{
						success = shop.changeDesc(args[1], desc);
						msg = ChatColor.GREEN+"You have successfully changed the description of \""+ChatColor.RED+args[1]+ChatColor.GREEN+"\" to \""+ChatColor.RED+desc+ChatColor.GREEN+"\".";
					}
					if (success)
					{
						msgPlayer(sender, msg);
					}
					else
					{
						msgPlayer(sender, ChatColor.DARK_RED+"No such item!");
					}
				}
				else
				{
					msgPlayer(sender, noPermission);
				}
			}
			else
			{
				msgPlayer(sender, invalidSyntax);
			}
		}
		else if (isCommand(VPCommand.togglemp))
		{
			if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_TOGGLE_MP))
			{
				// Sets the automatic mana regeneration task to the opposite of its current state,
				// then reads the state back for the reply. The message therefore shows the new
				// value, for example "Set false" after turning it off.
				TaskHandler.taskHandler.toggleAutomaticManaRegenerationTask(!TaskHandler.taskHandler.isAutomaticManaRegenerationOn());
				msgPlayer(sender, ChatColor.GREEN + "Set " + TaskHandler.taskHandler.isAutomaticManaRegenerationOn() + " for mana regeneration.");
			}
			else
			{
				msgPlayer(sender, noPermission);
			}
		}
		else if (isCommand(VPCommand.help) || isCommand("?"))
		{
			msgPlayer(sender, ChatColor.DARK_AQUA + "Vote points plugin flags and help. Usage: "+ChatColor.DARK_RED+"/vp flag");
			// The header is printed before the page test. A non-numeric page sends numberOnly and
			// then matches no page below, and a number outside 1 to 6 prints only the header.
			if (!checkArgsLength(1))
			{
				msgPlayer(sender, ChatColor.AQUA+"-----[Page 1]-----");
			}
			else
			{
				if (tryParse(args[1]))
				{
					msgPlayer(sender, ChatColor.AQUA+"-----[Page "+args[1]+"]-----");
				}
				else
				{
					msgPlayer(sender,numberOnly);
				}
			}
			// The short-circuit keeps isSubCommand from reading args[1] when there is none, so
			// bare "/vp help" shows page 1.
			if (!(checkArgsLength(1)) || isSubCommand("1"))
			{
				if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_ADD))
				{
					msgPlayer(sender, VPCommand.add.getHelpMsg(0));
				}
				if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_ADD_SHOP_ITEM))
				{
					msgPlayer(sender, VPCommand.addshopitem.getHelpMsg(0));
				}
				if (sender instanceof Player)
				{
					if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_ARMAGEDDON))
					{
						msgPlayer(sender, VPCommand.armageddon.getHelpMsg(0));
					}
					msgPlayer(sender, VPCommand.bind.getHelpMsg(0));
					msgPlayer(sender, VPCommand.bind.getHelpMsg(1));
					if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_BLINK))
					{
						msgPlayer(sender, VPCommand.blink.getHelpMsg(0));
					}
				}
			}
			else if (isSubCommand("2"))
			{	
				if (sender instanceof Player)
				{
					msgPlayer(sender, VPCommand.buy.getHelpMsg(0));	
				}
				if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_CHANGE_NAME))
				{
					msgPlayer(sender, VPCommand.changename.getHelpMsg(0));
					msgPlayer(sender, VPCommand.changename.getHelpMsg(1));
				}
				if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_CHANGE_PRICE))
				{
					msgPlayer(sender, VPCommand.changeprice.getHelpMsg(0));
				}
			}
			else if (isSubCommand("3"))
			{
				if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_CHANGE_PRICE))
				{
					msgPlayer(sender, VPCommand.changeprice.getHelpMsg(1));
				}
				if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_CHANGE_DESC))
				{
					msgPlayer(sender, VPCommand.changedesc.getHelpMsg(0));
					msgPlayer(sender, VPCommand.changedesc.getHelpMsg(1));
					
				}
				if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_CHECK_UPDATE))
				{
					msgPlayer(sender, VPCommand.checkUpdate.getHelpMsg(0));
				}
				if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_CLEAR_SHOP))
				{
					msgPlayer(sender, VPCommand.clearshop.getHelpMsg(0));
				}
				if (sender instanceof Player)
				{
					if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_CLOAK))
					{
						msgPlayer(sender, VPCommand.cloak.getHelpMsg(0));

					}
				}
			}
			else if (isSubCommand("4"))
			{
				if (sender instanceof Player)
				{
					msgPlayer(sender, VPCommand.give.getHelpMsg(0));
					if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_HEAL))
					{
						msgPlayer(sender, VPCommand.heal.getHelpMsg(0));
					}
				}
				msgPlayer(sender, VPCommand.help.getHelpMsg(0));
				msgPlayer(sender, VPCommand.history.getHelpMsg(0));
				if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_HISTORY))
				{
					msgPlayer(sender, VPCommand.history.getHelpMsg(1));
				}
				if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_HISTORY_PLAYERS))
				{
					msgPlayer(sender, VPCommand.historyplayers.getHelpMsg(0));
				}
				if (sender instanceof Player)
				{
					msgPlayer(sender, VPCommand.mp.getHelpMsg(0));
				}
			}
			else if (isSubCommand("5"))
			{
				if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_RELOAD_CONFIG))
				{
					msgPlayer(sender, VPCommand.reloadconfig.getHelpMsg(0));
				}
				if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_REMOVE_PLAYER_HISTORY))
				{
					msgPlayer(sender, VPCommand.removeplayerhistory.getHelpMsg(0));
				}
				if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_REMOVE_SHOP_ITEM))
				{
					msgPlayer(sender, VPCommand.removeshopitem.getHelpMsg(0));
				}
				msgPlayer(sender, VPCommand.shop.getHelpMsg(0));
				msgPlayer(sender, VPCommand.shop.getHelpMsg(1));
				
				if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_SET))
				{
					msgPlayer(sender, VPCommand.set.getHelpMsg(0));
				}
				if (sender instanceof Player)
				{
					if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_STRIKE))
					{
						msgPlayer(sender, VPCommand.strike.getHelpMsg(0));
					}
				}
			}
			else if (isSubCommand("6"))
			{
				if (sender instanceof Player)
				{
					if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_SHOUT))
					{
						msgPlayer(sender, VPCommand.shout.getHelpMsg(0));
					}
					if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_STORM))
					{
						msgPlayer(sender, VPCommand.storm.getHelpMsg(0));
					}
					msgPlayer(sender, VPCommand.show.getHelpMsg(1));
				}
				if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_SHOW))
				{
					msgPlayer(sender, VPCommand.show.getHelpMsg(0));
				}
				if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_TOGGLE_MP))
				{
					msgPlayer(sender,VPCommand.togglemp.getHelpMsg(0));
				}
				if (sender instanceof Player)
				{
					if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_TP))
					{
						msgPlayer(sender,VPCommand.tp.getHelpMsg(0));
					}
				}
				if (PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.VP_UPDATE))
				{
					msgPlayer(sender, VPCommand.update.getHelpMsg(0));
				}
			}
		}
		else if (sender instanceof Player)
		{
			Player p = (Player)sender;
			if (isCommand(VPCommand.buy))
			{
				if (checkArgsLength(1))
				{
					// A numeric argument buys by item ID, anything else by item name; the Shop was
					// built with this player's balance.
					if (tryParse(args[1]))
					{
						shop.buy(Integer.parseInt(args[1]));
					}
					else
					{
						shop.buy(args[1]);
					}
				}
				else
				{
					msgPlayer(p, invalidSyntax);
				}
			}
			else if (isCommand(VPCommand.give))
			{
				if (checkArgsLength(2))
				{
					if (tryParse(args[2]))
					{
						int pointsToGive = Integer.parseInt(args[2]);
						// Looks up an online player and yields null when none matches.
						// p.equals(null) is false, so an offline name still passes the self-check
						// below.
						Player victim = Bukkit.getServer().getPlayer(args[1]);
						// Three conditions: the giver keeps a non-negative balance, the amount is
						// positive, and the target is not the giver. With a balance of 10, "/vp
						// give Alex 4" passes (10-4=6), while 11 or 0 is refused. The balance is
						// read under the lowercased name, the same key add and set use.
						if ((pData.getPoints(p.getName().toLowerCase())-pointsToGive)>=0 && pointsToGive > 0 && !p.equals(victim))
						{
							// The debit is applied as a negative add to the giver, then the credit
							// goes to the resolved online player, or else to the typed name.
							String receiver = victim != null ? victim.getName() : args[1];
							pData.addPoints(-pointsToGive, p.getName().toLowerCase());
							pData.addPoints(pointsToGive, receiver.toLowerCase());
							msgPlayer(p, "You have successfully given "+ChatColor.GREEN+args[2]+" voting points "+ChatColor.WHITE+"to "+ChatColor.GOLD+receiver);
							msgPlayer(victim, "You have gained "+ChatColor.GREEN+args[2]+" voting points "+ChatColor.WHITE+"from "+ChatColor.GOLD+p.getName());

						}
						else
						{
							msgPlayer(p, ChatColor.DARK_RED+"Either you were trying to give voting points to yourself, or you do not have enough voting points.");
						}
					}
					else
					{
						msgPlayer(p, numberOnly);
					}
				}
				else
				{
					msgPlayer(p, invalidSyntax);
				}
			}
			else if (isCommand(VPCommand.bind))
			{
				// The held item is the key for a new binding, and also the item whose binding is
				// removed when no command is given.
				ItemStack item = p.getItemInHand();
				if (checkArgsLength(1))
				{
					// Joins the arguments from index 1 with spaces and cuts the final space, so
					// "/vp bind home set" binds "home set". The '/' test below looks only at the
					// first character.
					String cmnd ="";
					for (int i = 1; i < args.length; i++)
					{
						cmnd+=args[i]+" ";
					}
					cmnd = cmnd.substring(0, cmnd.length()-1);
					if (cmnd.charAt(0) == '/')
					{
						msgPlayer(p, ChatColor.DARK_RED+"Command must be without '/'");
					}
					else
					{
						Binds.bindItem(p, item, cmnd);
						msgPlayer(p, ChatColor.GREEN+"Successfully bound the command "+ChatColor.AQUA+cmnd+ChatColor.GREEN+" to "+ChatColor.GOLD+item.getType().toString()+ChatColor.WHITE+". "+ChatColor.DARK_RED+"Crouch to use item as usual.");
					}
				}
				else
				{
					// Bindings live in Binds.playerBinds, a map from player to a map keyed by item
					// stack. With no command given, the binding for the held item is removed if
					// one exists.
					if (Binds.playerBinds.containsKey(p) && Binds.playerBinds.get(p).containsKey(item))
					{
						Binds.playerBinds.get(p).remove(item);
						msgPlayer(p, ChatColor.GREEN+"Successfully unbound command from "+ChatColor.GOLD+item.getType().toString());
					}
					else
					{
						msgPlayer(p,ChatColor.DARK_RED+"No binding for the item "+ChatColor.GOLD+item.getType().toString()+ChatColor.DARK_RED+" found.");
					}
				}
			}
			else if (isCommand(VPCommand.mp))
			{
				// Mana is the player's food level, shown out of its maximum of 20.
				msgPlayer(p, ChatColor.AQUA+"Mana: "+ChatColor.DARK_AQUA+p.getFoodLevel()+"/20");
			}
			else if (isCommand(VPCommand.heal))
			{
				// Each skill branch checks its own permission and then hands the player to the
				// matching Skills method; armageddon, storm and cloak also receive the plugin
				// core.
				if (PermissionHandler.permissionHandler.checkPermission(p, PermissionHandler.VP_HEAL))
				{
					Skills.heal(p);
				}
				else
				{
					msgPlayer(p, noPermission);
				}
			}
			else if (isCommand(VPCommand.strike))
			{
				if (PermissionHandler.permissionHandler.checkPermission(p, PermissionHandler.VP_STRIKE))
				{
					Skills.strike(p);
				}
				else
				{
					msgPlayer(p, noPermission);
				}
			}
			else if (isCommand(VPCommand.armageddon))
			{
				if (PermissionHandler.permissionHandler.checkPermission(p, PermissionHandler.VP_ARMAGEDDON))
				{
					Skills.armageddon(p, vpc);
				}
				else
				{
					msgPlayer(p, noPermission);
				}
			}
			else if (isCommand(VPCommand.shout))
			{
				if (PermissionHandler.permissionHandler.checkPermission(p, PermissionHandler.VP_SHOUT))
				{
					Skills.shout(p);
				}
				else
				{
					msgPlayer(p, noPermission);
				}
			}
			else if (isCommand(VPCommand.storm))
			{
				if (PermissionHandler.permissionHandler.checkPermission(p, PermissionHandler.VP_STORM))
				{
					Skills.storm(p, vpc);
				}
				else
				{
					msgPlayer(p, noPermission);
				}
			}
			else if (isCommand(VPCommand.blink))
			{
				if (PermissionHandler.permissionHandler.checkPermission(p, PermissionHandler.VP_BLINK))
				{
					Skills.blink(p);
				}
				else
				{
					msgPlayer(p, noPermission);
				}
			}
			else if (isCommand(VPCommand.tp))
			{
				if (PermissionHandler.permissionHandler.checkPermission(p, PermissionHandler.VP_TP))
				{
					Skills.teleport(p);
				}
				else
				{
					msgPlayer(p, noPermission);
				}
			}
			else if (isCommand(VPCommand.cloak))
			{
				if (PermissionHandler.permissionHandler.checkPermission(p, PermissionHandler.VP_CLOAK))
				{
					Skills.cloak(p, vpc);
				}
				else
				{
					msgPlayer(p, noPermission);
				}
			}
			else
			{
				// A flag that matches no command, from a player, gets invalidSyntax.
				msgPlayer(sender, invalidSyntax);
			}
		}
		else if (sender instanceof ConsoleCommandSender)
		{
			msgPlayer(sender, invalidSyntax);
		}
		// Every branch that reaches the end drops the per-call Shop, so the next command builds a
		// new one with fresh arguments and balance.
		shop = null;
		System.gc();
		return true;
	}
}
