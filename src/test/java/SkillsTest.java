/*
 * Drives every skill through vp commands cast by ann. It checks the effects the test world
 * records: health, food level, velocity, visibility, and its lists of lightning strikes and
 * explosions. Regeneration is toggled off once for the class, so food changes come only from
 * casting. Before each test, ann is refilled to 20 and put back at 0.5, 64, 0.5.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import extras.Skills;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Ann casts; bob stands 3 blocks away, cy 100 blocks away, and dee, beside ann, may see the cloaked. */
class SkillsTest extends PluginTest {
    static Player ann, bob, cy, dee;
    static World world;

    @BeforeAll
    static void players() {
        // vp togglemp turns mana regeneration off on this fresh server; the cloak test turns it on
        // and then off again.
        run("vp togglemp", "join ann", "join bob", "join cy", "join dee", "move bob 3.5 64 0.5", "move cy 100 64 100",
                "perm ann vp vp.heal vp.strike vp.armageddon vp.shout vp.storm vp.blink vp.tp vp.cloak", "perm dee vp.seecloaked");
        ann = player("ann");
        bob = player("bob");
        cy = player("cy");
        dee = player("dee");
        world = ann.getWorld();
    }

    @BeforeEach
    void fullMana() {
        run("feed ann 20", "move ann 0.5 64 0.5");
    }

    @Test
    void healRestoresTheCasterAndPlayersAroundOnly() {
        // cy, 100 blocks off, stays at 20 - 6 = 14.
        run("hurt ann 4", "hurt bob 5", "hurt cy 6", "as ann vp heal");
        assertEquals(20, ann.getHealth());
        assertEquals(20, bob.getHealth());
        assertEquals(14, cy.getHealth());
        assertEquals(20 - Skills.HEAL_COST, ann.getFoodLevel());
    }

    @Test
    void withoutEnoughManaTheCasterIsOnlyToldTheCost() {
        told("ann");
        // 7 food is one short of heal's 8, so nothing is charged or healed.
        run("feed ann 7", "hurt bob 5", "as ann vp heal");
        assertEquals("Not enough mana. This skill costs 8 mana.", told("ann"));
        assertEquals(7, ann.getFoodLevel());
        assertTrue(bob.getHealth() < 20);
    }

    @Test
    void strikeHitsEachOtherPlayerAround() {
        // The strike list keeps strikes from earlier tests, so counts start from its size now.
        int before = world.getStrikes().size();
        run("as ann vp strike");
        // Two bolts, for bob and dee; cy is out of range and ann is not a target.
        assertEquals(before + 2, world.getStrikes().size());
        assertEquals(0, world.getStrikes().get(before).distance(bob.getLocation()));
        assertEquals(0, world.getStrikes().get(before + 1).distance(dee.getLocation()));
    }

    @Test
    void armageddonSetsFireBurstsAroundOverTicks() {
        int before = world.getExplosions().size();
        run("as ann vp armageddon");
        // Even the first burst waits for a tick, so nothing has exploded yet; by tick 100 all 8
        // have, the last at tick 70.
        assertEquals(before, world.getExplosions().size());
        run("tick 100");
        assertEquals(before + 8, world.getExplosions().size());
        for (Location burst : world.getExplosions().subList(before, before + 8)) {
            assertTrue(Math.abs(burst.getX() - 0.5) <= Skills.RADIUS && Math.abs(burst.getZ() - 0.5) <= Skills.RADIUS);
        }
    }

    @Test
    void shoutPushesOthersAwayAndTheyHearIt() {
        told("bob");
        told("cy");
        run("as ann vp shout");
        // bob stands on ann's +x side at the same z, so the push is along +x, with the 0.5 lift
        // and no z part.
        assertTrue(bob.getVelocity().getX() > 0 && bob.getVelocity().getY() > 0 && bob.getVelocity().getZ() == 0);
        assertEquals("ann shouts: FUS ROH DA!", told("bob"));
        assertEquals(0, cy.getVelocity().length());
        assertEquals("", told("cy"));
    }

    @Test
    void stormThundersStrikesForSecondsThenClears() {
        int before = world.getStrikes().size();
        run("as ann vp storm");
        assertTrue(world.hasStorm() && world.isThundering());
        run("tick 200");
        // Ten strikes land by tick 200; the clear at tick 220 needs the next 20 ticks.
        assertEquals(before + 10, world.getStrikes().size());
        run("tick 20");
        assertFalse(world.hasStorm() || world.isThundering());
    }

    @Test
    void tpMovesForwardOntoTheGround() {
        run("move ann 0.5 80 0.5", "as ann vp tp");
        // Facing +Z, 0.5 + 15 = 15.5, and the height drops from 80 to the ground.
        assertEquals(15.5, ann.getLocation().getZ(), 1e-9);
        assertEquals(World.GROUND, ann.getLocation().getY());
        assertEquals(20 - Skills.TP_COST, ann.getFoodLevel());
    }

    @Test
    void blinkMovesWithinRangeOntoTheGround() {
        run("move ann 0.5 80 0.5", "as ann vp blink");
        Location spot = ann.getLocation();
        assertTrue(Math.abs(spot.getX() - 0.5) <= Skills.BLINK_RANGE && Math.abs(spot.getZ() - 0.5) <= Skills.BLINK_RANGE);
        assertEquals(World.GROUND, spot.getY());
        assertEquals(20 - Skills.BLINK_COST, ann.getFoodLevel());
    }

    @Test
    void cloakHidesFromAllButSeecloakedDrainsToZeroAndSkipsRegeneration() {
        // Regeneration is on during the cloak: after 80 ticks food is 20 - 1 - 4 = 15, four drains
        // and no regeneration point.
        run("vp togglemp", "as ann vp cloak");
        assertFalse(bob.canSee(ann) || cy.canSee(ann));
        assertTrue(dee.canSee(ann) && Skills.isPlayerCloaked(ann));
        run("tick 80");
        assertEquals(20 - Skills.CLOAK_COST - 4, ann.getFoodLevel());
        // Regeneration goes off again, and 400 ticks drain the rest to 0, which ends the cloak.
        run("vp togglemp", "tick 400");
        assertEquals(0, ann.getFoodLevel());
        assertTrue(bob.canSee(ann) && cy.canSee(ann));
        assertFalse(Skills.isPlayerCloaked(ann));
    }

    @Test
    void creativeCloakDoesNotDrainAndCastingAgainShowsTheCaster() {
        run("perm ann vp.creativecloak", "as ann vp cloak", "tick 400");
        // Only the cast cost is taken, and 400 ticks drain nothing.
        assertEquals(20 - Skills.CLOAK_COST, ann.getFoodLevel());
        assertFalse(bob.canSee(ann));
        run("as ann vp cloak");
        assertTrue(bob.canSee(ann));
        assertFalse(Skills.isPlayerCloaked(ann));
        // Removes the permission so that later tests drain as usual.
        server.getServicesManager().getRegistration(net.milkbowl.vault.permission.Permission.class).getProvider()
                .playerRemove(ann, "vp.creativecloak");
    }
}
