/*
 * Tests the points commands (vote, show, add, set and give) and their refusals. Each balance is
 * read with points, which asks the console for vp show.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PointsTest extends PluginTest {

    @Test
    void voteAddsVotegainAndTellsThePlayer() throws Exception {
        // The second vote names ANN in capitals and still counts, giving 2 points at a gain of 1
        // each.
        run("join ann", "vote ann", "vote ANN");
        assertEquals(2, points("ann"));
        assertTrue(told("ann").startsWith("You have earned 1 vote point(s).\nThank you for voting :)"));
    }

    @Test
    void showAddAndSet() throws Exception {
        run("join ben", "perm ben vp", "vp add ben 7");
        assertEquals("You have added 7 voting points to ben", told("console"));
        assertEquals("You have been added 7 voting points from CONSOLE", told("ben"));
        run("as ben vp show");
        assertEquals("The player ben has 7 points.", told("ben"));
        // A player needs vp.show to see another's points.
        run("as ben vp show ann");
        assertTrue(told("ben").startsWith("VotePoints wishes to help you"));
        // A negative add, and below it a negative set, are refused and leave the total as it was.
        run("vp add ben -9");
        assertEquals(7, points("ben"));
        run("vp set ben 3");
        assertEquals(3, points("ben"));
        run("vp set ben -1");
        assertEquals(3, points("ben"));
    }

    @Test
    void giveMovesPointsAndRefusesSelfTooManyAndZero() throws Exception {
        run("join cat", "join dan", "perm cat vp", "vp set cat 10", "vp set dan 0");
        told("cat");
        told("dan");
        // Giving to oneself, giving more than the 10 owned, giving zero, or giving a negative
        // amount all get the same refusal.
        for (String refused : new String[] {"vp give cat 1", "vp give dan 11", "vp give dan 0", "vp give dan -3"}) {
            run("as cat " + refused);
            assertTrue(told("cat").startsWith("Either you were trying to give voting points to yourself"), refused);
        }
        // Giving all 10 leaves cat at 0 and dan at 10.
        run("as cat vp give dan 10");
        assertEquals("You have successfully given 10 voting points to dan", told("cat"));
        assertEquals("You have gained 10 voting points from cat", told("dan"));
        assertEquals(0, points("cat"));
        assertEquals(10, points("dan"));
        // A shortened name gives to the online player it stands for.
        run("perm dan vp", "as dan vp give ca 4");
        assertEquals("You have successfully given 4 voting points to cat", told("dan"));
        assertEquals(4, points("cat"));
        // The console has no points of its own, so its give is reported as a syntax error.
        run("vp give dan 1");
        assertEquals("Invalid command syntax. See /vp ? for more information.", told("console"));
    }

    @Test
    void errorPaths() throws Exception {
        run("join eve", "as eve vp show");
        assertTrue(told("eve").startsWith("VotePoints wishes to help you"));
        run("perm eve vp", "as eve vp");
        assertTrue(told("eve").startsWith("Correct syntax is /vp flag"));
        told("console");
        // Three replies, in order: a non-numeric amount, set without an amount, and a non-numeric
        // page.
        run("vp add eve 12x", "vp set eve", "vp historyplayers two");
        assertEquals("One or more of the number only flags, includes non-numeric characters.!\n"
                + "Invalid command syntax. See /vp ? for more information.\n"
                + "One or more of the number only flags, includes non-numeric characters.!", told("console"));
        assertEquals(0, points("eve"));
        // Holding vp is not enough to add points, even to oneself.
        run("as eve vp add eve 5");
        assertTrue(told("eve").startsWith("VotePoints wishes to help you"));
    }
}
