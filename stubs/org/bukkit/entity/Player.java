/*
 * Stand-in for org.bukkit.entity.Player: an online player with messages, food level (the plugin's
 * mana), health, an inventory, the item in hand, sneaking, and the players it cannot see.
 */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * A class here; in Bukkit Player is an interface that the server implements.
 */
public class Player extends Entity implements CommandSender {
    private final String name;
    private final List<String> messages = new ArrayList<>();
    private final PlayerInventory inventory;
    private final Set<Player> hidden = new HashSet<>();
    private ItemStack itemInHand = new ItemStack(0);
    private int foodLevel = 20;
    private double health = 20;
    private boolean sneaking;

    public Player(String name, Server server, Location location) {
        super(server, location);
        this.name = name;
        inventory = new PlayerInventory(this);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(ChatColor.stripColor(message));
        System.out.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    /** What this player was told, colours stripped, oldest first. */
    public List<String> getMessages() {
        return messages;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
        Server.report(name + "'s food level is " + foodLevel);
    }

    public double getHealth() {
        return health;
    }

    /**
     * There is no range check here; Bukkit throws IllegalArgumentException for health below zero
     * or above the maximum.
     */
    public void setHealth(double health) {
        this.health = health;
        Server.report(name + "'s health is " + health);
    }

    /**
     * Always 20 here; Bukkit returns the player's current maximum health, which can be changed.
     */
    public double getMaxHealth() {
        return 20;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public void setItemInHand(ItemStack item) {
        itemInHand = item;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneak) {
        sneaking = sneak;
    }

    public void hidePlayer(Player player) {
        hidden.add(player);
        Server.report(name + " can no longer see " + player.getName());
    }

    public void showPlayer(Player player) {
        if (hidden.remove(player)) {
            Server.report(name + " can see " + player.getName() + " again");
        }
    }

    public boolean canSee(Player player) {
        return !hidden.contains(player);
    }
}
