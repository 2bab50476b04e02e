/*
 * Casts mana skills paid from the caster's food level. Every skill method first calls useMana,
 * which either deducts the cost or only tells the caster that cost. It then acts on the caster, on
 * the players that playersAround finds, or on random ground spots from randomSpot and onGround.
 * Armageddon and storm schedule delayed tasks on the plugin's scheduler around the spot where they
 * were cast. Cloak keeps per-player state in two static collections, cloaked and cloakDrains,
 * which cloak fills and uncloak empties.
 */
package extras;

import core.VPCore;

import handlers.PermissionHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;

/**
 * The mana skills. Mana is the player's food level: each skill costs its own amount, and a caster
 * with less mana than that is only told the cost.
 */
public class Skills {
    /**
     * Costs are checked against the food level, so a caster with 20 food can pay for storm once
     * but for heal twice (20 - 8 - 8 = 4).
     */
    public static final int HEAL_COST = 8;
    public static final int STRIKE_COST = 6;
    public static final int ARMAGEDDON_COST = 15;
    public static final int SHOUT_COST = 5;
    public static final int STORM_COST = 18;
    public static final int BLINK_COST = 3;
    public static final int TP_COST = 2;
    /**
     * Taken when the cloak is put on, then again every CLOAK_DRAIN_TICKS while it is on.
     */
    public static final int CLOAK_COST = 1;

    /**
     * Skills reach the players within this many blocks of the caster, each way.
     */
    public static final double RADIUS = 10;
    /**
     * Blink picks its spot up to this far along x and along z separately, which makes a square
     * rather than a circle.
     */
    public static final double BLINK_RANGE = 30;
    /**
     * Teleport moves this far along the full look direction, pitch included, before the height is
     * reset to the ground.
     */
    public static final double TP_DISTANCE = 15;
    /**
     * With delays of i * ARMAGEDDON_INTERVAL for i from 0, the 8 bursts are scheduled at ticks 0,
     * 10, ..., 70, and each explosion also sets fire.
     */
    private static final int ARMAGEDDON_BURSTS = 8;
    private static final long ARMAGEDDON_INTERVAL = 10;
    private static final float ARMAGEDDON_POWER = 3F;
    /**
     * Shout's velocity is SHOUT_FORCE along the push direction, with its vertical part then
     * replaced by SHOUT_LIFT.
     */
    private static final double SHOUT_FORCE = 3;
    private static final double SHOUT_LIFT = 0.5;
    /**
     * Storm strikes at ticks 20, 40, ..., 200, and the weather clears at tick 220.
     */
    private static final int STORM_STRIKES = 10;
    private static final long STORM_INTERVAL = 20;
    /**
     * The first cloak drain comes one interval after casting, then one more each interval.
     */
    private static final long CLOAK_DRAIN_TICKS = 20;
    private static final Random random = new Random();

    /**
     * A creative cloak has no drain task.
     */
    private static Set<Player> cloaked = new HashSet<>();
    /**
     * Maps each drained caster to the repeating task that uncloak cancels.
     */
    private static HashMap<Player, BukkitTask> cloakDrains = new HashMap<>();

    public static void heal(Player p) {
        if (useMana(p, HEAL_COST)) {
            ArrayList<Player> healed = playersAround(p);
            // The caster is added by hand because playersAround returns only others, so with two
            // players around the message reports 3.
            healed.add(p);
            for (Player target : healed) {
                target.setHealth(target.getMaxHealth());
            }
            p.sendMessage(ChatColor.GREEN + "You healed " + healed.size() + " player(s) around you.");
        }
    }

    public static void strike(Player p) {
        if (useMana(p, STRIKE_COST)) {
            ArrayList<Player> targets = playersAround(p);
            // A bolt falls at each other player's location; none is aimed at the caster.
            for (Player target : targets) {
                p.getWorld().strikeLightning(target.getLocation());
            }
            p.sendMessage(ChatColor.GOLD + "Lightning strikes " + targets.size() + " player(s) around you.");
        }
    }

    public static void armageddon(Player p, VPCore vpc) {
        if (useMana(p, ARMAGEDDON_COST)) {
            // Bursts center on the location taken at cast time, not on wherever the caster is when
            // each one fires.
            final Location center = p.getLocation();
            for (int i = 0; i < ARMAGEDDON_BURSTS; i++) {
                // The delay is i * 10 ticks: the first burst is scheduled with delay 0 and the
                // last with 70.
                vpc.getServer().getScheduler().runTaskLater(vpc, new Runnable() {
                    @Override
                    public void run() {
                        // randomSpot works on a clone of center, so every burst is offset from the
                        // same unchanged point.
                        center.getWorld().createExplosion(randomSpot(center, RADIUS), ARMAGEDDON_POWER, true);
                    }
                }, i * ARMAGEDDON_INTERVAL);
            }
            p.sendMessage(ChatColor.RED + "Fire bursts around you!");
        }
    }

    public static void shout(Player p) {
        if (useMana(p, SHOUT_COST)) {
            for (Player target : playersAround(p)) {
                // The push runs from the caster to the target, so targets fly away from the
                // caster.
                Vector push = target.getLocation().toVector().subtract(p.getLocation().toVector());
                // A player on the caster's own spot is pushed the way the caster looks.
                if (push.length() == 0) {
                    push = p.getLocation().getDirection();
                }
                // Example: a target 3 blocks east at the same height gives (3,0,0), normalized to
                // (1,0,0), times 3 is (3,0,0), then Y set to 0.5 gives (3,0.5,0); a height
                // difference shortens the horizontal part because normalize counts Y before it is
                // replaced.
                target.setVelocity(push.normalize().multiply(SHOUT_FORCE).setY(SHOUT_LIFT));
                target.sendMessage(ChatColor.GOLD + p.getName() + " shouts: " + ChatColor.RED + "FUS ROH DA!");
            }
            p.sendMessage(ChatColor.RED + "FUS ROH DA!");
        }
    }

    public static void storm(Player p, VPCore vpc) {
        if (useMana(p, STORM_COST)) {
            final Location center = p.getLocation();
            final World world = p.getWorld();
            // Weather starts at once; the scheduled tasks below strike and later clear it.
            world.setStorm(true);
            world.setThundering(true);
            // Starting at 1 puts the first strike 20 ticks after the cast instead of at once.
            for (int i = 1; i <= STORM_STRIKES; i++) {
                vpc.getServer().getScheduler().runTaskLater(vpc, new Runnable() {
                    @Override
                    public void run() {
                        world.strikeLightning(randomSpot(center, RADIUS));
                    }
                }, i * STORM_INTERVAL);
            }
            // Runs one interval after the last strike: (10 + 1) * 20 = 220 ticks.
            vpc.getServer().getScheduler().runTaskLater(vpc, new Runnable() {
                @Override
                public void run() {
                    world.setStorm(false);
                    world.setThundering(false);
                }
            }, (STORM_STRIKES + 1) * STORM_INTERVAL);
            p.sendMessage(ChatColor.DARK_AQUA + "The wrath of the Gods falls around you.");
        }
    }

    public static void blink(Player p) {
        if (useMana(p, BLINK_COST)) {
            // Lands up to 30 blocks off on x and on z, at the highest block height there.
            p.teleport(randomSpot(p.getLocation(), BLINK_RANGE));
            p.sendMessage(ChatColor.AQUA + "Blink!");
        }
    }

    public static void teleport(Player p) {
        if (useMana(p, TP_COST)) {
            Location spot = p.getLocation();
            // getDirection is a unit vector, so this adds 15 blocks along the look; facing level
            // along +Z from z 0.5 lands at z 15.5, and onGround then replaces whatever height the
            // pitch gave.
            spot.add(spot.getDirection().multiply(TP_DISTANCE));
            p.teleport(onGround(spot));
            p.sendMessage(ChatColor.AQUA + "You teleported " + (int) TP_DISTANCE + " blocks forward.");
        }
    }

    /**
     * Hides the caster from every online player without vp.seecloaked. Casting it again, or running
     * out of mana, ends it. A caster with vp.creativecloak is not drained.
     */
    public static void cloak(final Player p, VPCore vpc) {
        // A second cast only ends the cloak and charges nothing.
        if (isPlayerCloaked(p)) {
            uncloak(p);
            p.sendMessage(ChatColor.GRAY + "You are visible again.");
            return;
        }
        // The first CLOAK_COST is paid up front, before anyone is hidden.
        if (!useMana(p, CLOAK_COST)) {
            return;
        }
        cloaked.add(p);
        // Casters with the creative cloak permission get no drain task, so cloakDrains has no
        // entry for them and the cloak lasts until they cast it again.
        if (!PermissionHandler.permissionHandler.checkPermission(p, PermissionHandler.VP_CREATIVE_CLOAK)) {
            // Delay and period are both 20 ticks: from 20 food, the cast leaves 19, and four
            // drains by tick 80 leave 15.
            cloakDrains.put(p, vpc.getServer().getScheduler().runTaskTimer(vpc, new Runnable() {
                @Override
                public void run() {
                    // Math.max keeps the food level from going below zero.
                    p.setFoodLevel(Math.max(0, p.getFoodLevel() - CLOAK_COST));
                    // Reaching zero ends the cloak, and uncloak also cancels this same repeating
                    // task.
                    if (p.getFoodLevel() == 0) {
                        uncloak(p);
                        p.sendMessage(ChatColor.GRAY + "Out of mana: you are visible again.");
                    }
                }
            }, CLOAK_DRAIN_TICKS, CLOAK_DRAIN_TICKS));
        }
        for (Player other : Bukkit.getServer().getOnlinePlayers()) {
            // The caster is skipped, and players holding the see-cloaked permission keep seeing
            // them.
            if (other != p && !PermissionHandler.permissionHandler.checkPermission(other, PermissionHandler.VP_SEE_CLOAKED)) {
                other.hidePlayer(p);
            }
        }
        p.sendMessage(ChatColor.GRAY + "You disappear from space and time.");
    }

    public static boolean isPlayerCloaked(Player p) {
        return cloaked.contains(p);
    }

    /********************************** PRIVATE FUNCTIONS ********************************************/
    private static void uncloak(Player p) {
        cloaked.remove(p);
        // remove returns null for a creative cloak, which had no task to cancel.
        BukkitTask drain = cloakDrains.remove(p);
        if (drain != null) {
            drain.cancel();
        }
        // Every online player is shown the caster again, with no permission check.
        for (Player other : Bukkit.getServer().getOnlinePlayers()) {
            other.showPlayer(p);
        }
    }

    /**
     * Takes the cost from the food level, or tells the caster the cost when there is too little.
     */
    private static boolean useMana(Player p, int cost) {
        // The test is strictly less than: food equal to the cost is enough and leaves 0, so 8 food
        // pays for heal, while 7 does not and nothing is deducted.
        if (p.getFoodLevel() < cost) {
            p.sendMessage(ChatColor.RED + "Not enough mana. This skill costs " + ChatColor.AQUA + cost + ChatColor.RED + " mana.");
            return false;
        }
        p.setFoodLevel(p.getFoodLevel() - cost);
        return true;
    }

    /**
     * @return the other players within RADIUS of p.
     */
    private static ArrayList<Player> playersAround(Player p) {
        ArrayList<Player> players = new ArrayList<>();
        // getNearbyEntities searches a box reaching RADIUS along each axis, so a player at a
        // corner of that box, about 17 blocks away diagonally, still counts; entities that are not
        // players are dropped.
        for (Entity e : p.getNearbyEntities(RADIUS, RADIUS, RADIUS)) {
            if (e instanceof Player) {
                players.add((Player) e);
            }
        }
        return players;
    }

    private static Location randomSpot(Location center, double range) {
        // Each offset is nextDouble() * 2 - 1, which lies in [-1, 1), times range; with range 10
        // and draws of 0.75 and 0.25 the spot moves +5 on x and -5 on z before onGround sets its
        // height.
        return onGround(center.clone().add((random.nextDouble() * 2 - 1) * range, 0, (random.nextDouble() * 2 - 1) * range));
    }

    /**
     * Moves the spot up or down onto the highest block there.
     */
    private static Location onGround(Location spot) {
        // X and Z stay as given, not snapped to the block center; only Y becomes the block height
        // at their block coordinates, and the passed Location itself is changed and returned.
        spot.setY(spot.getWorld().getHighestBlockYAt(spot.getBlockX(), spot.getBlockZ()));
        return spot;
    }
}
