/*
 * Plays one two-player game through GameDriver, which starts the real game and sends key events to
 * its canvas. Each step checks the game's fields by reflection and the screen by sampling pixel
 * colours. All steps share one static driver and run in name order, so each depends on what the
 * last left behind: the tank types chosen in step2 set the speeds and damage that step7 and step8
 * expect, and step5 starts on the forest map picked in step3. Screen checks are polled with
 * waitFor because the game loop paints on its own thread.
 */
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * PlayTest
 * purpose: play one game from the keyboard, a test for each thing the players do, in turn
 * (they run in name order, each going on from where the last one left the game)
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {
    // the placeholder images' colours, and the colours that Game draws with
    private static final int DESERT = 0xE6D2A0;
    private static final int FOREST = 0x144614;
    private static final int VOLCANO = 0x50140A;
    private static final int TANK1 = 0x00A050;
    private static final int GREEN = 0x00FF00;
    private static final int BLACK = 0x000000;
    private static final int WHITE = 0xFFFFFF;
    // the text lines of the menu: tank choice, stats, instructions
    private static final Rectangle CHOICE = new Rectangle(0, 238, 1000, 14);
    /**
     * Each band is the full 1000-pixel width and 14 pixels high, so has() finds a line of text in
     * it whatever its length or position.
     */
    private static final Rectangle STATS = new Rectangle(0, 838, 1000, 14);
    private static final Rectangle INSTRUCTIONS = new Rectangle(0, 938, 1000, 14);

    /**
     * Created once in startGame and never stopped, so the same running game carries over from one
     * step to the next.
     */
    private static GameDriver driver;

    @BeforeClass
    public static void startGame() {
        driver = new GameDriver();
    }

    @Test
    public void step1StartShowsTheMenuOverTheDesert() {
        ShipEntity p1 = driver.ship(1);
        ShipEntity p2 = driver.ship(2);
        // Both tanks start on row y = 500 facing direction 6, which is up in
        // Entity.getDirectionNo's numbering.
        assertEquals(300, p1.getX());
        assertEquals(500, p1.getY());
        assertEquals(6, p1.getLastDir());
        assertEquals(650, p2.getX());
        assertEquals(500, p2.getY());
        assertEquals(6, p2.getLastDir());
        // stats holds one text per tank type at index type minus one, so stats1 and stats2 showing
        // stats[0] and stats[1] mean player 1 starts on type 1 and player 2 on type 2.
        String[] stats = (String[]) driver.get("stats");
        GameDriver.waitFor(() -> stats[0].equals(driver.get("stats1"))
                && stats[1].equals(driver.get("stats2")));
        // Polled because the canvas may not be painted yet; (500, 700) is open background, (310,
        // 510) lies inside player 1's tank at 300, 500, and each green/desert pair straddles the
        // right end of a health bar.
        GameDriver.waitFor(() -> {
            BufferedImage screen = driver.screen();
            return GameDriver.rgb(screen, 500, 700) == DESERT
                    && GameDriver.rgb(screen, 310, 510) == TANK1
                    // health bars 225 and 200 pixels long, with their numbers
                    && GameDriver.rgb(screen, 274, 53) == GREEN
                    && GameDriver.rgb(screen, 276, 53) == DESERT
                    && GameDriver.rgb(screen, 899, 53) == GREEN
                    && GameDriver.rgb(screen, 901, 53) == DESERT
                    && GameDriver.has(screen, new Rectangle(50, 38, 25, 12), WHITE)
                    && GameDriver.has(screen, new Rectangle(700, 38, 25, 12), WHITE)
                    && GameDriver.has(screen, CHOICE, BLACK)
                    && GameDriver.has(screen, STATS, BLACK);
        });
    }

    @Test
    public void step2ChooseTanks() {
        ShipEntity p1 = driver.ship(1);
        ShipEntity p2 = driver.ship(2);
        Shooter shooter1 = driver.shooter(1);
        // A steps player 1 down from type 1 and wraps round to type 4; the asserts then pin type
        // 4's health, fire delay, shot speed and damage.
        driver.type(KeyEvent.VK_A);
        assertEquals(4, p1.getTankType());
        assertEquals(175.0, p1.getHealth(), 0);
        assertEquals(700, shooter1.getDelay());
        assertEquals(400.0, shooter1.getBulletVel(), 0);
        assertEquals(44.2, shooter1.getDamage(), 0);
        // The reference is "sprites/ship" + tank type + direction, so type 4 facing up is ship46;
        // assertSame holds because SpriteStore hands out one cached sprite per reference.
        assertSame(SpriteStore.get().getSprite("sprites/ship46.gif"), p1.sprite);
        String[] stats = (String[]) driver.get("stats");
        // stats[3] is type 4's text, so player 1's stats line follows the new choice.
        GameDriver.waitFor(() -> stats[3].equals(driver.get("stats1")));
        // D steps back up to type 1, restoring the 225 health and 300 px/s shots that step7 and
        // step8 rely on.
        driver.type(KeyEvent.VK_D);
        assertEquals(1, p1.getTankType());
        assertEquals(225.0, p1.getHealth(), 0);
        assertEquals(300.0, shooter1.getBulletVel(), 0);

        // The arrow keys choose player 2's tank: RIGHT goes from type 2 to 3 and LEFT back to 2,
        // whose shots step8 counts in steps of 14.4.
        driver.type(KeyEvent.VK_RIGHT);
        assertEquals(3, p2.getTankType());
        assertEquals(150.0, p2.getHealth(), 0);
        assertEquals(5, driver.shooter(2).getDelay());
        driver.type(KeyEvent.VK_LEFT);
        assertEquals(2, p2.getTankType());
        assertEquals(200.0, p2.getHealth(), 0);
    }

    @Test
    public void step3ChooseMap() {
        // mapType starts at 0 and each ENTER adds one modulo 3, so four presses give 1, 2, 0, 1; 0
        // is the desert and 1 the forest.
        int[] backgrounds = {FOREST, VOLCANO, DESERT, FOREST};
        // Menu text is black only over the desert and white over the two darker maps.
        int[] texts = {WHITE, WHITE, BLACK, WHITE};
        // ends on the forest, whose middle row is open between the tanks
        for (int i = 0; i < backgrounds.length; i++) {
            driver.type(KeyEvent.VK_ENTER);
            assertEquals((i + 1) % 3, driver.get("mapType"));
            int background = backgrounds[i];
            int text = texts[i];
            GameDriver.waitFor(() -> {
                BufferedImage screen = driver.screen();
                return GameDriver.rgb(screen, 500, 700) == background
                        && GameDriver.has(screen, CHOICE, text);
            });
        }
    }

    @Test
    public void step4InstructionsToggle() {
        driver.type(KeyEvent.VK_I);
        GameDriver.waitFor(() -> {
            BufferedImage screen = driver.screen();
            return GameDriver.has(screen, INSTRUCTIONS, WHITE)
                    && !GameDriver.has(screen, CHOICE, WHITE)
                    && !GameDriver.has(screen, STATS, WHITE);
        });
        driver.type(KeyEvent.VK_I);
        GameDriver.waitFor(() -> {
            BufferedImage screen = driver.screen();
            return !GameDriver.has(screen, INSTRUCTIONS, WHITE)
                    && GameDriver.has(screen, CHOICE, WHITE)
                    && GameDriver.has(screen, STATS, WHITE);
        });
    }

    @Test
    public void step5SpaceStartsARoundOnTheChosenMap() {
        assertTrue(driver.waiting());
        // The menu is a wait for a key; SPACE ends it and starts play.
        driver.type(KeyEvent.VK_SPACE);
        assertFalse(driver.waiting());
        // the forest's walls: border and four blocks, nothing in the middle
        assertTrue(Game.map[0][50]);
        // The map is indexed [x tile][y tile] with 10-pixel tiles, so [40][40] is the open ground
        // at 400, 400.
        assertTrue(Game.map[20][20]);
        assertFalse(Game.map[40][40]);
    }

    @Test
    public void step6Drive() {
        ShipEntity p1 = driver.ship(1);
        ShipEntity p2 = driver.ship(2);
        // D is player 1's right; the tank must go at least 40 px with y unchanged.
        driver.press(KeyEvent.VK_D);
        GameDriver.waitFor(() -> p1.getX() >= 340);
        driver.release(KeyEvent.VK_D);
        assertEquals(500, p1.getY());
        assertEquals(0, p1.getLastDir());
        // Turning right swaps the sprite to type 1 facing direction 0.
        assertSame(SpriteStore.get().getSprite("sprites/ship10.gif"), p1.sprite);

        // Equal distances moved on both axes show the diagonal goes at the same speed per axis,
        // and direction 5 lies between 4, left, and 6, up.
        driver.press(KeyEvent.VK_UP, KeyEvent.VK_LEFT);
        GameDriver.waitFor(() -> p2.getY() <= 470);
        driver.release(KeyEvent.VK_UP, KeyEvent.VK_LEFT);
        // Lets any frame still running after the release finish before the final position is read.
        GameDriver.frames();
        assertEquals(650 - p2.getX(), 500 - p2.getY());
        assertEquals(5, p2.getLastDir());

        // opposite keys cancel
        int x = p1.getX();
        driver.press(KeyEvent.VK_A, KeyEvent.VK_D);
        GameDriver.frames();
        driver.release(KeyEvent.VK_A, KeyEvent.VK_D);
        assertEquals(x, p1.getX());
    }

    @Test
    public void step7Fire() {
        // B fires for player 1; it is held only until the first shot appears.
        driver.press(KeyEvent.VK_B);
        GameDriver.waitFor(() -> !driver.shots().isEmpty());
        driver.release(KeyEvent.VK_B);
        ShotEntity shot = (ShotEntity) driver.shots().get(0);
        // player 1's tank 1 faces right after step6Drive
        assertEquals(1, shot.getOwner());
        // 300 along x and nothing along y is tank type 1's shot speed pointed in direction 0.
        assertEquals(300.0, shot.dx, 1e-9);
        assertEquals(0.0, shot.dy, 1e-9);
        assertEquals(10.3, shot.getDamage(), 0);
        // removed at the forest's right-hand wall
        GameDriver.waitFor(() -> driver.shots().isEmpty());
    }

    @Test
    public void step8HitAndWin() {
        ShipEntity p1 = driver.ship(1);
        ShipEntity p2 = driver.ship(2);
        // LEFT alone turns player 2 to direction 4, so its shots head toward player 1.
        driver.press(KeyEvent.VK_LEFT);
        GameDriver.waitFor(() -> p2.getLastDir() == 4);
        driver.release(KeyEvent.VK_LEFT);
        GameDriver.frames();
        // face to face on the open middle row; 350 px is ten steps of tank 2's shots
        p1.x = 300;
        p1.y = 500;
        p2.x = 650;
        p2.y = 500;
        // L fires for player 2 and stays held until the round is over.
        driver.press(KeyEvent.VK_L);
        GameDriver.waitFor(() -> p1.getHealth() < 225);
        // Each hit takes 14.4, so the loss must be a whole number of hits: after three, 225 -
        // 181.8 = 43.2 and 43.2 / 14.4 = 3.
        double hits = (225 - p1.getHealth()) / 14.4;
        assertEquals(Math.round(hits), hits, 1e-9);
        GameDriver.waitFor(() -> "Player 2 wins! They have won 1 time(s)! Play again?"
                .equals(driver.get("message")));
        driver.release(KeyEvent.VK_L);
        GameDriver.frames();
        // After the win the game waits for a key again with only the two tanks left, player 1 back
        // at 300, 500 with full health and both facing up.
        assertTrue(driver.waiting());
        assertEquals(2, driver.entities().length);
        assertEquals(300, p1.getX());
        assertEquals(500, p1.getY());
        assertEquals(6, p1.getLastDir());
        assertEquals(225.0, p1.getHealth(), 0);
        assertEquals(650, p2.getX());
        assertEquals(6, p2.getLastDir());

        // after a win, SPACE and one more typed key start the next round
        driver.type(KeyEvent.VK_SPACE);
        // Unlike the first start in step5, SPACE alone does not end this wait.
        assertTrue(driver.waiting());
        driver.type(KeyEvent.VK_X);
        assertFalse(driver.waiting());
    }
}
