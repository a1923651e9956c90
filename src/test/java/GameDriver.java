import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import static org.junit.Assert.assertTrue;

/**
 * GameDriver
 * purpose: start the real game as Game.main does, type on its canvas as AWT does,
 * and read the game's private state by reflection
 */
class GameDriver {
    /**
     * The games already started in this JVM, so that each driver finds its own
     */
    private static List started = new ArrayList();
    final Game game;
    private final Thread loop;

    GameDriver() {
        // Game.main runs on its own thread so the constructor can return while the game runs. The
        // thread is a daemon so a loop still running does not keep the JVM alive after the tests.
        loop = new Thread(() -> Game.main(new String[0]));
        loop.setDaemon(true);
        loop.start();
        // A one-element array, because a lambda can only capture effectively final locals.
        Game[] found = new Game[1];
        waitFor(() -> (found[0] = newGame()) != null);
        game = found[0];
        // This is recorded so that a later driver in the same JVM skips this game's frame and
        // finds its own.
        started.add(game);
        // initEntities runs last before the game loop starts
        waitFor(() -> entities().length == 2);
    }

    private static Game newGame() {
        // Frame.getFrames also lists frames of games started earlier, including disposed ones.
        for (Frame frame : Frame.getFrames()) {
            // a frame still being built has no root pane yet
            if (frame instanceof JFrame && ((JFrame) frame).getRootPane() != null
                    && ((JFrame) frame).getContentPane().getComponentCount() > 0) {
                Object canvas = ((JFrame) frame).getContentPane().getComponent(0);
                if (canvas instanceof Game && !started.contains(canvas)) {
                    return (Game) canvas;
                }
            }
        }
        return null;
    }

    /**
     * Ends the game loop and closes the window, leaving the game object to be called directly.
     */
    void stop() throws Exception {
        // Setting the private flag to false ends the loop. The join waits up to 10 seconds for it.
        field("gameRunning").set(game, false);
        loop.join(10000);
        EventQueue.invokeAndWait(() -> SwingUtilities.getWindowAncestor(game).dispose());
    }

    private static Field field(String name) throws NoSuchFieldException {
        Field field = Game.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    Object get(String name) {
        try {
            return field(name).get(game);
        } catch (ReflectiveOperationException e) {
            // Reflection failures are wrapped as unchecked, so callers inside lambdas need no
            // throws clause.
            throw new RuntimeException(e);
        }
    }

    ShipEntity ship(int player) {
        // Player 1's tank is the field "ship"; any other number reads "ship2".
        return (ShipEntity) get(player == 1 ? "ship" : "ship2");
    }

    Shooter shooter(int player) {
        return (Shooter) get("player" + player + "Shooter");
    }

    boolean waiting() {
        return (Boolean) get("waitingForKeyPress");
    }

    /**
     * A copy of the game's entities, read while its loop may be changing them.
     */
    Object[] entities() {
        return ((List) get("entities")).toArray();
    }

    List shots() {
        List shots = new ArrayList();
        for (Object entity : entities()) {
            if (entity instanceof ShotEntity) {
                shots.add(entity);
            }
        }
        return shots;
    }

    /**
     * Keys down together: KEY_PRESSED, then KEY_TYPED for a key that gives a character.
     */
    void press(int... codes) {
        send(() -> {
            for (int code : codes) {
                event(KeyEvent.KEY_PRESSED, code, character(code));
                // AWT sends KEY_TYPED with VK_UNDEFINED as its key code. Only keys that produce a
                // character get one.
                if (character(code) != KeyEvent.CHAR_UNDEFINED) {
                    event(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, character(code));
                }
            }
        });
    }

    void release(int... codes) {
        send(() -> {
            for (int code : codes) {
                event(KeyEvent.KEY_RELEASED, code, character(code));
            }
        });
    }

    void type(int code) {
        press(code);
        release(code);
    }

    private static char character(int code) {
        if (code == KeyEvent.VK_ENTER || code == KeyEvent.VK_SPACE
                || (code >= KeyEvent.VK_A && code <= KeyEvent.VK_Z)) {
            // VK_A to VK_Z equal the character codes of 'A' to 'Z', so lowering gives what an
            // unshifted key types. VK_ENTER is '\n' and VK_SPACE is ' '.
            return (char) Character.toLowerCase(code);
        }
        return KeyEvent.CHAR_UNDEFINED;
    }

    private void event(int id, int code, char character) {
        // dispatchEvent delivers straight to the canvas's listeners, so the window needs no focus.
        // No modifiers are set.
        game.dispatchEvent(new KeyEvent(game, id, System.currentTimeMillis(), 0, code, character));
    }

    /**
     * Runs the events on AWT's event thread, as AWT delivers them, and waits for them.
     */
    private static void send(Runnable events) {
        try {
            // Once this returns, the listeners have run, so a test can check the game's state
            // right after a key.
            EventQueue.invokeAndWait(events);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * What the canvas shows on the screen now.
     */
    BufferedImage screen() {
        try {
            // Robot reads the real screen, so this needs a display, and the canvas must be showing
            // and not covered.
            return new Robot().createScreenCapture(
                    new Rectangle(game.getLocationOnScreen(), game.getSize()));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static int rgb(BufferedImage image, int x, int y) {
        // Dropping the alpha byte lets colours compare as 0xRRGGBB.
        return image.getRGB(x, y) & 0xFFFFFF;
    }

    /**
     * This stops at the first matching pixel. An empty area gives false.
     */
    static boolean has(BufferedImage image, Rectangle area, int colour) {
        for (int x = area.x; x < area.x + area.width; x++) {
            for (int y = area.y; y < area.y + area.height; y++) {
                if (rgb(image, x, y) == colour) {
                    return true;
                }
            }
        }
        return false;
    }

    static void waitFor(BooleanSupplier condition) {
        // After 20 seconds the assertion fails the test rather than letting it hang.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            pause(20);
        }
    }

    /**
     * Waits a few frames of the game loop, which sleeps 100 ms a frame.
     */
    static void frames() {
        // 300 ms is about three frames.
        pause(300);
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
