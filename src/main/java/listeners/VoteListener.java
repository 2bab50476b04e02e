package listeners;

import com.vexsoftware.votifier.model.Vote;
import com.vexsoftware.votifier.model.VotifierEvent;

import constants.ConfigConstants;

import handlers.ConfigHandler;
import handlers.VPHandler;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class VoteListener implements Listener {
    // Listens for VotifierEvent.
    @EventHandler
    public void onVotifierEvent(VotifierEvent e) {

        // Get the vote from the VotifierEvent object.
        Vote vote = e.getVote();

        // If the username is null or is 0 length, the data is invalid.
        String username = vote.getUsername();
        if (username == null || username.length() <= 0) {
            return;
        }
        // Lowercased to match the keys VPHandler stores.
        String voter = username.toLowerCase();

        try {
            // Gets the gain in points for a vote.
            int gain = ConfigHandler.coreConfigHandler.getConfig().getInt(ConfigConstants.VOTE_GAIN_PATH);

            // Adds the points to the voter in the config.
            VPHandler.vpHandler.addPoints(gain, voter);

            // Sends messages to the voter, if online.
            Player player = Bukkit.getServer().getPlayerExact(voter);
            if (player != null) {
                player.sendMessage(
                        ChatColor.AQUA + "You have earned " + ChatColor.GREEN + gain + " " + ChatColor.AQUA + "vote point(s).");
                player.sendMessage(ChatColor.GOLD + "Thank you for voting :)");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
