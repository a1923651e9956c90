/*
 * Checks movement, walls, fire rate, damage, win messages and overlap by calling entity and
 * shooter methods directly instead of sending keys. One game is started and its loop stopped
 * before any test, and every ship and shot is built on it, so what they report to the game, such
 * as queued removals and the winner's message, stays in its fields for the test to read. Every
 * test begins on an empty 100 by 100 wall map.
 */
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * RulesTest
 * purpose: the rules that play rests on, called directly; shots and tanks that report to a
 * game get a real one whose loop is stopped, so that nothing else moves or clears its lists
 */
public class RulesTest {
    private static GameDriver stopped;

    @BeforeClass
    public static void startAndStopGame() throws Exception {
        stopped = new GameDriver();
        stopped.stop();
    }

    @Before
    public void openMap() {
        // Game.map is static and shared, so each test gets a fresh map with no walls and its own
        // walls do not leak into the next test.
        Game.map = new boolean[100][100];
    }

    /**
     * Player's tank at 300, 500 facing up with 20 health; the reference follows "ship" + number +
     * direction.
     */
    private static ShipEntity ship(int player) {
        return new ShipEntity(stopped.game, "sprites/ship" + player + "6.gif", 300, 500,
                player, 20.0, player);
    }

    /**
     * A shot doing 15 damage at 300 px/s in the given direction, its sprite reference carrying
     * that direction.
     */
    private static ShotEntity shot(int x, int y, int directionNo, int player) {
        return new ShotEntity(stopped.game, "sprites/shot1" + directionNo + ".gif", x, y, 15.0,
                directionNo, 300.0, player);
    }

    /**
     * With the loop stopped nothing empties removeEntities, so a queued removal stays visible
     * here.
     */
    private static boolean removed(Entity entity) {
        return ((List) stopped.get("removeEntities")).contains(entity);
    }

    @Test
    public void directionNumbersFollowTheAngle() {
        // 0 right, 2 down, 4 left, 6 up, as ShotEntity turns them back into angles
        for (int directionNo = 0; directionNo < 8; directionNo++) {
            double angle = Math.PI / 4 * directionNo;
            // Math.atan2 returns angles in (-π, π], so direction 5 comes back as -3π/4; dividing
            // by π/4 gives -3, and adding 8 before the modulus turns it into 5.
            assertEquals(directionNo,
                    Entity.getDirectionNo(Math.atan2(Math.sin(angle), Math.cos(angle))));
        }
    }

    @Test
    public void shipStopsOnTheBlockedAxisAndSlidesOnTheOther() {
        // move(100) at 100 px/s is a 10 px step per axis, and with 10-pixel tiles the tank at 300,
        // 500 sits on tile 30, 50.
        ShipEntity ship = ship(1);
        // The tile to the right is blocked, so x is held at 300 while y still reaches 510, and the
        // facing is still 1, down-right, from both speeds.
        Game.map[31][50] = true;
        ship.setHorizontalMovement(100);
        ship.setVerticalMovement(100);
        ship.move(100);
        assertEquals(300, ship.getX());
        assertEquals(510, ship.getY());
        assertEquals(1, ship.getLastDir());

        // now on tile 30,51: blocked to the left and below, it stays
        Game.map[29][51] = true;
        Game.map[30][52] = true;
        ship.setHorizontalMovement(-100);
        ship.setVerticalMovement(100);
        ship.move(100);
        assertEquals(300, ship.getX());
        assertEquals(510, ship.getY());

        // blocked below only, it slides right
        ship.setHorizontalMovement(100);
        ship.setVerticalMovement(100);
        // The diagonal tile 31, 52 is free, yet y is still held, because moving down alone would
        // enter the blocked 30, 52.
        ship.move(100);
        assertEquals(310, ship.getX());
        assertEquals(510, ship.getY());
    }

    @Test
    public void shotIsRemovedAtAWallAndAtTheEdge() {
        ShotEntity free = shot(500, 500, 0, 1);
        // 300 px/s for 100 ms is 30 px, and on an open map nothing queues the shot for removal.
        free.move(100);
        assertEquals(530, free.getX());
        assertFalse(removed(free));

        Game.map[31][50] = true;
        // The blocked tile 31, 50 lies in the shot's path, so it is queued for removal and left at
        // 300.
        ShotEntity walled = shot(300, 500, 0, 1);
        walled.move(100);
        assertTrue(removed(walled));
        assertEquals(300, walled.getX());

        // Direction 6 is up; a 30 px step from y = 20 would end above the top edge.
        ShotEntity edge = shot(500, 20, 6, 1);
        edge.move(100);
        assertTrue(removed(edge));
    }

    @Test
    public void shooterKeepsItsFireInterval() throws Exception {
        // With a 200 ms delay, an immediate second canFire fails and one after 250 ms succeeds, so
        // each successful canFire starts the wait again.
        Shooter shooter = new Shooter(stopped.game, 200, 300.0, null, 1.0);
        assertTrue(shooter.canFire());
        assertFalse(shooter.canFire());
        Thread.sleep(250);
        assertTrue(shooter.canFire());
    }

    @Test
    public void shotsHurtOnlyTheOtherTankAndTheLastOneWins() {
        ShipEntity ship = ship(1);
        ShotEntity own = shot(300, 500, 0, 1);
        // A shot from the tank's own player neither hurts it nor is used up.
        ship.collidedWith(own);
        own.collidedWith(ship);
        assertEquals(20.0, ship.getHealth(), 0);
        assertFalse(removed(own));

        ShotEntity other = shot(300, 500, 0, 2);
        ship.collidedWith(other);
        other.collidedWith(ship);
        // Player 2's shot takes its 15 damage: 20 - 15 = 5.
        assertEquals(5.0, ship.getHealth(), 0);
        assertTrue(removed(other));
        // still overlapping before the removal is done, the used shot does no more harm
        ship.collidedWith(other);
        assertEquals(5.0, ship.getHealth(), 0);

        // 5 - 15 would be -10, but health stops at 0 and the win goes to the shot's player.
        ship.collidedWith(shot(300, 500, 0, 2));
        assertEquals(0.0, ship.getHealth(), 0);
        assertEquals("Player 2 wins! They have won 1 time(s)! Play again?",
                stopped.get("message"));

        ShipEntity ship2 = ship(2);
        ship2.collidedWith(shot(300, 500, 0, 1));
        // Two 15-point shots take 20 down to 0 and give player 1 the win.
        ship2.collidedWith(shot(300, 500, 0, 1));
        assertEquals("Player 1 wins! They have won 1 time(s)! Play again?",
                stopped.get("message"));
        // Bringing the tank from 10 health to 0 again raises player 1's count to 2.
        ship2.setHealth(10.0);
        ship2.collidedWith(shot(300, 500, 0, 1));
        assertEquals("Player 1 wins! They have won 2 time(s)! Play again?",
                stopped.get("message"));
    }

    @Test
    public void entitiesCollideWhenTheirSpritesOverlap() {
        // a 20x20 tank at 300,500 and 5x5 shots
        ShipEntity ship = ship(1);
        // Rectangle.intersects needs shared area: the 5-pixel shot at 319 covers 319 to 323 and
        // shares column 319 with the tank's 300 to 319, while one at 320 only touches its edge.
        assertTrue(ship.collidesWith(shot(319, 519, 0, 2)));
        assertTrue(ship.collidesWith(shot(296, 500, 0, 2)));
        assertTrue(shot(296, 500, 0, 2).collidesWith(ship));
        assertFalse(ship.collidesWith(shot(320, 500, 0, 2)));
        // At 295 the shot covers 295 to 299, ending just before the tank's first column.
        assertFalse(ship.collidesWith(shot(295, 500, 0, 2)));
    }
}
