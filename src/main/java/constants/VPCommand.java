/*
 * Lists the /vp subcommands, each holding one or more colored usage lines for help output. Each
 * constant passes its lines to the varargs constructor, and getHelpMsg picks one by index.
 * Out-of-range indexes are clamped to the first or last line, so callers can ask for a variant
 * without checking how many lines a command has.
 */
package constants;

import org.bukkit.ChatColor;

public enum VPCommand {
    buy(ChatColor.GREEN + "[buy] [item name/id]" + ChatColor.BLUE + " - buys [item name/id] for its price."),
    give(ChatColor.GREEN + "[give] [player] [points]" + ChatColor.BLUE + " - gives [player] [points] points."),
    /**
     * bind has two lines: index 0 describes binding a command and index 1 describes cancelling the
     * bind on the held item.
     */
    bind(ChatColor.GREEN + "[bind] [command]" + ChatColor.BLUE + " - binds [command] to an item. Left/Right click item to execute command.", ChatColor.GREEN + "[bind] " + ChatColor.BLUE + " - cancel command bind on held item."),
    mp(ChatColor.GREEN + "[mp]" + ChatColor.BLUE + " - shows how much mana you have left."),
    heal(ChatColor.GREEN + "[heal]" + ChatColor.BLUE + " - Heals players around you."),
    strike(ChatColor.GREEN + "[strike]" + ChatColor.BLUE + " - Strikes players around you."),
    armageddon(ChatColor.GREEN + "[armageddon]" + ChatColor.BLUE + " - Fire bursts around you."),
    shout(ChatColor.GREEN + "[shout]" + ChatColor.BLUE + " - FUS ROH DA!"),
    storm(ChatColor.GREEN + "[storm]" + ChatColor.BLUE + " - Control the wrath of the Gods."),
    blink(ChatColor.GREEN + "[blink]" + ChatColor.BLUE + " - Teleport to a random location in a blink of an eye."),
    tp(ChatColor.GREEN + "[tp]" + ChatColor.BLUE + " - Teleport forward a certain distance."),
    cloak(ChatColor.GREEN + "[cloak]" + ChatColor.BLUE + " - Disappear from space and time. Use again to disable."),
    /**
     * Index 0 is the form that takes a player name and index 1 is the form for the sender's own
     * balance.
     */
    show(ChatColor.GREEN + "[show] [player]" + ChatColor.BLUE + " - shows how much VP [player] has.", ChatColor.GREEN + "[show]" + ChatColor.BLUE + " - shows how much VP you have."),
    add(ChatColor.GREEN + "[add] [name] [points]" + ChatColor.BLUE + " - adds [points] points to [name]."),
    set(ChatColor.GREEN + "[set] [name] [points]" + ChatColor.BLUE + " - sets [points] points to [name]."),
    /**
     * Index 0 covers paging the shop listing and index 1 covers searching it.
     */
    shop(ChatColor.GREEN + "[shop] [page]" + ChatColor.BLUE + " - shows all the items in the shop.", ChatColor.GREEN + "[shop] [search] [filter]" + ChatColor.BLUE + " - search the shop."),
    addshopitem(ChatColor.GREEN + "[addshopitem] [item] [price] [desc]" + ChatColor.BLUE + " - adds [item] to the shop for [price]."),
    removeshopitem(ChatColor.GREEN + "[removeshopitem] [item name]" + ChatColor.BLUE + " - removes [item name] from the shop."),
    clearshop(ChatColor.GREEN + "[clearshop]" + ChatColor.BLUE + " - clears the shop."),
    history(ChatColor.GREEN + "[history]" + ChatColor.BLUE + " - shows shopping history.", ChatColor.GREEN + "[history] [player]" + ChatColor.BLUE + " - shows shopping history of [player]"),
    historyplayers(ChatColor.GREEN + "[historyplayers] [page]" + ChatColor.BLUE + " - gets a list of players with shopping history."),
    removeplayerhistory(ChatColor.GREEN + "[removeplayerhistory] [player]" + ChatColor.BLUE + " - removes [player]'s shopping history data."),
    /**
     * changename, changeprice and changedesc each give the name-based form at index 0 and the
     * id-based form at index 1.
     */
    changename(ChatColor.GREEN + "[changename] [old] [new]" + ChatColor.BLUE + " - changes [old] item name to [new] item name.", ChatColor.GREEN + "[changename] [old id] [new]" + ChatColor.BLUE + " - changes item with [old id] to [new] item name."),
    changeprice(ChatColor.GREEN + "[changeprice] [item name] [new price]" + ChatColor.BLUE + " - changes price of [item name] to [new price].", ChatColor.GREEN + "[changeprice] [item id] [new price]" + ChatColor.BLUE + " - changes price of [item id] to [new price]."),
    changedesc(ChatColor.GREEN + "[changedesc] [item name] [new desc]" + ChatColor.BLUE + " - changes [item name]'s description to [desc].", ChatColor.GREEN + "[changedesc] [item id] [new desc]" + ChatColor.BLUE + " - changes [item id]'s description to [desc]."),
    togglemp(ChatColor.GREEN + "[togglemp]" + ChatColor.BLUE + " - toggles mana regeneration."),
    update(ChatColor.GREEN + "[update]" + ChatColor.BLUE + " - downloads VotePoints update. Update applied on restart."),
    reloadconfig(ChatColor.GREEN + "[reloadconfig]" + ChatColor.BLUE + " - reload all VotePoints' config files."),
    checkUpdate(ChatColor.GREEN + "[checkupdate]" + ChatColor.BLUE + " - Check if an update is required"),
    help(ChatColor.GREEN + "[help or ?] [page]" + ChatColor.BLUE + " - shows help page.");
    /**
     * Every constant declared here passes at least one line, so this array is never empty and the
     * clamping in getHelpMsg always lands on a valid index.
     */
    private String[] helpMsgs;

    private VPCommand(String... helpMsgs) {
        this.helpMsgs = helpMsgs;
    }

    /**
     * Worked example: for bind, getHelpMsg(5) clamps to 1 and returns the cancel line, and
     * getHelpMsg(-1) clamps to 0. For a constant with one line, every index returns that line.
     */
    public String getHelpMsg(int msgIndex) {
        if (msgIndex < 0) {
            msgIndex = 0;
        } else if (msgIndex >= helpMsgs.length) {
            msgIndex = helpMsgs.length - 1;
        }

        return helpMsgs[msgIndex];
    }

}
