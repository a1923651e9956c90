import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferStrategy;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The main hook of our game. This class with both acts
 * as a manager for the display and central mediator
 * for the game logic.
 * <p/>
 * Display management will consist of a
 * loop that cycles round all entities in the game
 * asking them to move and then drawing them in the
 * appropriate place. With the help of an inner class
 * it will also allow the players to control their tanks.
 * <p/>
 * As a mediator it will be informed when entities within
 * our game detect events (e.g. a player died)
 * and will take appropriate game actions.
 */
public class Game extends Canvas {
    /**
     * The stragey that allows us to use accelerate page flipping
     */
    private BufferStrategy strategy;
    /**
     * True if the left or right keys have been pressed
     */
    private boolean leftPressedP1 = false;
    /**
     * Each player's left and right flags both start false. When both are held the game loop leaves
     * that axis at zero.
     */
    private boolean rightPressedP1 = false;
    /**
     * True if the firing button has been pressed
     */
    private boolean firePressedP1 = false;
    /**
     * Up and down work the same way: each pair cancels to no vertical movement when both are true.
     */
    private boolean upPressedP1 = false;
    private boolean downPressedP1 = false;

    /**
     * Player 2 uses the arrow keys for these flags during play. In the menu the same arrows cycle
     * that player's tank instead.
     */
    private boolean leftPressedP2 = false;
    private boolean rightPressedP2 = false;
    /**
     * True if the firing button has been pressed
     */
    private boolean firePressedP2 = false;

    /**
     * Like player 1's pair, these are cleared in restartGame so that a key still held at a win
     * does not carry into the next round.
     */
    private boolean upPressedP2 = false;
    private boolean downPressedP2 = false;
    /**
     * True if we are waiting for a key press to restart the game
     */
    private boolean waitingForKeyPress = true;
    /**
     * True if the game is in progress
     */
    private boolean gameRunning = true;
    /**
     * the array that holds the map of the game
     */
    protected static boolean[][] map = new boolean[100][100];
    /**
     * SPACE clears this flag, and keyTyped then starts the round only while it is false.
     * notifyDeath sets it again to return to the menu.
     */
    private boolean menu = true;
    private boolean instruction = false;
    /**
     * table of entities in game
     */
    private ArrayList entities = new ArrayList();

    /**
     * list of entities to remove this loop
     */
    private ArrayList removeEntities = new ArrayList();

    /**
     * The entity representing the player ship 1
     */
    private Entity ship = new ShipEntity(this, "sprites/ship16.gif", 300, 500, 1, 225.0, 1);

    /**
     * The entity representing the player ship 2
     */
    private Entity ship2 = new ShipEntity(this, "sprites/ship26.gif", 650, 500, 2, 200.0, 2);

    /**
     * The shooters, one for each player.
     */
    private Shooter player1Shooter = new Shooter(this, 100, 300, ship, 10.3);

    /**
     * The 100 here is a firing interval in milliseconds. Both players start at 100, which matches
     * cases 1 and 2 of updateTankChoice.
     */
    private Shooter player2Shooter = new Shooter(this, 100, 350, ship2, 14.4);

    /**
     * The speed at which the player's ship should move (pixels/sec)
     */
    private double moveSpeed = 100.0;

    /**
     * The choice of maps
     */
    protected int mapType = 0;

    /**
     * The choice of tanks
     */
    private int player1Tank = 1;
    /**
     * The tank choice is always kept in 1..4 by the wraparound in keyPressed. Each value selects
     * both a stats string (index value-1) and a case in updateTankChoice.
     */
    private int player2Tank = 2;

    /**
     * The win stats
     */
    private int p1Wins = 0;
    /**
     * Win counts are never reset, so they add up across rounds for the whole run.
     */
    private int p2Wins = 0;

    /**
     * The message displayed at the top of the screen
     */
    private String message = "";

    /**
     * The stats displayed at the bottom of the screen
     */
    private String stats1 = "";
    /**
     * Set only while waitingForKeyPress is true. They keep the last chosen tank's stats string.
     */
    private String stats2 = "";
    /**
     * Indexed as tank number minus one, so the order must match the cases in updateTankChoice.
     */
    private String[] stats = {"Emerald Evil: Fire Rate:Moderate "
            + "Bullet Speed:300 Damage:10.3 Health:225",
            "Cobalt Crook: Fire Rate:Moderate "
                    + " Bullet Speed:350 "
                    + " Damage:14.4 "
                    + " Health:200", "Blanco Bandito: Fire Rate:Fast "
            + " Bullet Speed:175  Damage:7.7  Health:150",
            "Scarlet Sniper: Fire Rate: Slow "
                    + " Bullet Speed:400  Damage:44.2 "
                    + " Health:175"};

    /**
     * The maps to choose from
     */
    private String[] mapNames = {"sprites/desert.gif", "sprites/forest.gif", "sprites/volcano.gif"};

    /**
     * The instructions for the game
     */
    private String instructions
            = "Player 1 moves with WASD and shoots with B. Player 2 moves" +
            "with Arrow Keys and shoots with L. Kill the enemy tank to win. " +
            "Press i for game stats.";

    /**
     * The background image
     */
    private Sprite background = SpriteStore.get().getSprite(mapNames[mapType]);

    /**
     * Construct our game and set it running.
     */
    public Game() {
        // create a frame to contain our game
        JFrame container = new JFrame("Tank Terror");

        // get hold the content of the frame and set up the resolution of the game
        JPanel panel = (JPanel) container.getContentPane();
        // The playfield is fixed at 1000x1000 pixels. This matches the 100x100 map of 10-pixel
        // tiles and the 1000 bounds used by ShotEntity.move.
        panel.setPreferredSize(new Dimension(1000, 1000));
        // With no layout manager, the canvas keeps the bounds given by setBounds below.
        panel.setLayout(null);

        // setup our canvas size and put it into the content of the frame
        setBounds(0, 0, 1000, 1000);
        // The canvas must be added and the frame packed and shown before createBufferStrategy. A
        // buffer strategy needs a displayable component.
        panel.add(this);

        // Tell AWT not to bother repainting our canvas since we're
        // going to do that our self in accelerated mode
        setIgnoreRepaint(true);

        // finally make the window visible
        container.pack();
        // A fixed size keeps the hard-coded 1000-pixel centring and map scale correct.
        container.setResizable(false);
        container.setVisible(true);

        // add a listener to respond to the user closing the window. If they
        // do we'd like to exit the game
        container.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // The game loop never returns on its own, so closing the window ends the process
                // directly.
                System.exit(0);
            }
        });

        // add a key input system (defined below) to our canvas
        // so we can respond to key pressed
        addKeyListener(new KeyInputHandler());

        // request the focus so key events come to our canvas
        requestFocus();

        // create the buffering strategy which will allow AWT
        // to manage our accelerated graphics
        createBufferStrategy(2);
        // With two buffers, drawing goes to the back buffer and strategy.show() flips it to the
        // screen.
        strategy = getBufferStrategy();

        // initialise the entities in our game so there's something
        // to see at startup
        initEntities();

        //start the main game loop, note: this method will not
        //return until the game has finished running
        gameLoop();
    }

    /**
     * Initialise the starting state of the entities (the two ships).
     * Each entity will be added to the overall list of entities in the game
     */
    private void initEntities() {
        // The ship objects are reused for the whole run. Only their list membership is rebuilt.
        entities.add(ship);
        entities.add(ship2);
    }

    /**
     * allows the player to change up tank stats and graphics
     *
     * @param shipEntity    the ship entity of the player given
     * @param shooter       the players shooter entity
     * @param option        which tyoe of tank the player chose
     */
    private void updateTankChoice(ShipEntity shipEntity,
                                  Shooter shooter, int option) {
        // Each tank sets a delay (fire interval in ms), a bullet velocity, damage and health.
        // Option 3 fires at most every 5 ms, option 4 every 700 ms.
        long delay = 0;
        double vel = 0.0;
        double damage = 0.0;
        double health = 0.0;
        // Sprite files are named "ship" + tank + direction; for example tank 2 facing direction 6
        // gives "sprites/ship26.gif".
        shipEntity.sprite
                = SpriteStore.get().getSprite("sprites/ship" + option + "6.gif");
        shipEntity.setTankType(option);
        switch (option) {
        case 1:
            delay =  100;
            vel = 300.0;
            damage = 10.3;
            health = 225.0;
            break;
        case 2:
            delay = 100;
            vel = 350.0;
            damage = 14.4;
            health = 200.0;
            break;
        case 3:
            delay = 5;
            vel = 175.0;
            damage = 7.7;
            health = 150.0;
            break;
        case 4:
            delay =  700;
            vel = 400.0;
            damage = 44.2;
            health = 175.0;
            break;
        // If the option is outside 1..4, every value stays at zero. That would give a zero-health
        // ship and a zero-damage shooter.
        default:
            break;
        }
        shooter.setDelay(delay);
        shooter.setBulletVel(vel);
        shooter.setDamage(damage);
        // setHealth also sets the maximum, so a later reset() restores the new tank's full health.
        shipEntity.setHealth(health);
    }

    /**
     * Remove an entity from the game. The entity removed will
     * no longer move or be drawn.
     *
     * @param entity The entity that should be removed
     */
    public void removeEntity(Entity entity) {
        // Removal is deferred to the end of the current frame. This keeps the lists from being
        // changed while the collision loops index into them.
        removeEntities.add(entity);
    }


    /**
     * Notification that a player has won the game,
     * because the other one died.
     *
     * @param playerWon the player who won
     */
    public void notifyDeath(int playerWon) {
        // Any value other than 1 counts as a win for player 2.
        if (playerWon == 1) {
            p1Wins++;
            message = "Player 1 wins! They have won " + p1Wins
                    + " time(s)! "
                    + "Play again?";
        } else {
            p2Wins++;
            message = "Player 2 wins! They have won "
                    + p2Wins + " time(s)! "
                    + "Play again?";
        }
        // This is called from inside the collision loop through ShipEntity.collidedWith.
        // restartGame clears the entity list while that loop is still running.
        waitingForKeyPress = true;
        menu = true;
        restartGame();
    }

    /**
     * The main game loop. This loop is running during all game
     * play as is responsible for the following activities:
     * <p/>
     * - Moving the game entities
     * - Drawing the screen contents (entities, text)
     * - Updating game events
     * - Checking Input
     * <p/>
     */
    public synchronized void gameLoop() {
        // The frame length is fixed at 100 ms. It is used both as the pause and as the elapsed
        // time passed to move, so at 100 px/s a ship moves 10 px, or one map tile, per frame.
        long delta = 100;
        // This is the last fired direction, an 8-way index from 0 to 7. It is shared by both
        // players' firing blocks.
        int direction = 0;
        // keep loop running until the game ends
        while (gameRunning) {
            // Get hold of a graphics context for the accelerated
            //surface and draw the background
            Graphics2D g = (Graphics2D) strategy.getDrawGraphics();
            // The background is drawn first each frame, which covers the previous frame's
            // contents.
            background.draw(g, 0, 0);

            // cycle round asking each entity to move itself
            if (!waitingForKeyPress) {
                // Entities are frozen while the menu is showing but are still drawn below.
                for (int i = 0; i < entities.size(); i++) {
                    Entity entity = (Entity) entities.get(i);
                    entity.move(delta);
                }
            }

            // cycle round drawing all the entities we have in the game
            for (int i = 0; i < entities.size(); i++) {
                Entity entity = (Entity) entities.get(i);
                entity.draw(g);
            }

            //draw text
            g.setColor(Color.white);
            g.drawString("Player 1 health", 50, 35);
            g.drawString("Player 2 health", 700, 35);
            // These are separate graphics contexts on the same back buffer, each disposed once its
            // bar is drawn. The bar width in pixels equals the current health, for example 225
            // health gives a 225-pixel bar.
            Graphics2D h1 = (Graphics2D) strategy.getDrawGraphics();
            h1.setColor(Color.green);
            h1.fillRect(50, 36, (int) ((ShipEntity) ship).getHealth(), 20);
            h1.dispose();
            Graphics2D h2 = (Graphics2D) strategy.getDrawGraphics();
            h2.setColor(Color.green);
            h2.fillRect(700, 36, (int) ((ShipEntity) ship2).getHealth(), 20);
            h2.dispose();
            // The numbers are drawn over the bars at y 49, inside the 36..56 bar band.
            g.drawString("" + (int) ((ShipEntity) ship).getHealth(), 50, 49);
            g.drawString("" + (int) ((ShipEntity) ship2).getHealth(), 700, 49);

            // brute force collisions, compare every entity
            // against every other entity.
            for (int i = 0; i < entities.size(); i++) {
                // Starting j at i+1 tests each pair only once, so each side's collidedWith runs
                // exactly once per overlap.
                for (int j = i + 1; j < entities.size(); j++) {
                    Entity me = (Entity) entities.get(i);
                    Entity him = (Entity) entities.get(j);

                    // Both sides are notified because the ship applies the damage and the shot
                    // removes itself.
                    if (me.collidesWith(him)) {
                        me.collidedWith(him);
                        him.collidedWith(me);
                    }
                }
            }

            // remove any entity that has been marked for clear up
            entities.removeAll(removeEntities);
            // Cleared after removeAll so that entities queued this frame are not removed again
            // next frame.
            removeEntities.clear();

            // if we are waiting for a key to start the game display the menu
            if (waitingForKeyPress) {
                // The stats text is refreshed every menu frame, so it always shows the current
                // tank choice.
                switch (player1Tank) {
                case 1:
                    stats1 = stats[0];
                    break;
                case 2:
                    stats1 = stats[1];
                    break;
                case 3:
                    stats1 = stats[2];
                    break;
                case 4:
                    stats1 = stats[3];
                    break;
                default:
                    break;
                }
                switch (player2Tank) {
                case 1:
                    stats2 = stats[0];
                    break;
                case 2:
                    stats2 = stats[1];
                    break;
                case 3:
                    stats2 = stats[2];
                    break;
                case 4:
                    stats2 = stats[3];
                    break;
                default:
                    break;
                }

                // Map 0 uses black text and the other maps use white. This keeps the message
                // readable on each background.
                if (mapType == 0) {
                    g.setColor(Color.black);
                } else {
                    g.setColor(Color.white);
                }
                // The text is centred in the 1000-pixel width: the x position is (1000 - text
                // width) / 2.
                g.drawString(message,
                        (1000 - g.getFontMetrics().stringWidth(message)) / 2,
                        100);

                if (!instruction) {
                    // The string that is measured is not exactly the string that is drawn, so the
                    // centring can be off by a few pixels.
                    g.drawString("Choose your tank"
                                    + " (A+D for Player 1, L+R for Player 2)"
                                    + " Press i for instuctions.",
                            (1000 - g.getFontMetrics().stringWidth("Choose your"
                                    + "tank (A+D for Player 1, L+R for Player 2)"
                                    + " Press i for instuctions.")) / 2, 250);

                    g.drawString("Choose your map by pressing ENTER. "
                            + "Press SPACE to start the game.",
                            (1000 - g.getFontMetrics().stringWidth
                                    ("Choose your map by pressing ENTER. "
                                            + "Press SPACE to start the Game."))
                                    / 2, 275);
                    g.drawString(stats1, 50, 850);
                    g.drawString(stats2, 550, 850);
                } else {
                    g.drawString(instructions, (1000
                                    - g.getFontMetrics().stringWidth(instructions))
                                    / 2, 950);
                }
            }

            // finally, we've completed drawing so clear up the graphics
            // and flip the buffer over
            g.dispose();
            // show() must come after all drawing for this frame, or the partial frame would be
            // shown.
            strategy.show();

            // reset the movement of both ships
            // to zero by default
            ship.setHorizontalMovement(0);
            // Movement is rebuilt from the key flags every frame. Releasing a key then stops the
            // ship without any explicit stop call.
            ship2.setHorizontalMovement(0);
            ship.setVerticalMovement(0);
            ship2.setVerticalMovement(0);

            // respond to user moving
            if ((leftPressedP1) && (!rightPressedP1)) {
                ship.setHorizontalMovement(-moveSpeed);
            } else if ((rightPressedP1) && (!leftPressedP1)) {
                ship.setHorizontalMovement(moveSpeed);
            }

            if ((upPressedP1) && (!downPressedP1)) {
                ship.setVerticalMovement(-moveSpeed);
            } else if ((downPressedP1) && (!upPressedP1)) {
                ship.setVerticalMovement(moveSpeed);
            }

            if ((leftPressedP2) && (!rightPressedP2)) {
                ship2.setHorizontalMovement(-moveSpeed);
            } else if ((rightPressedP2) && (!leftPressedP2)) {
                ship2.setHorizontalMovement(moveSpeed);
            }

            if ((upPressedP2) && (!downPressedP2)) {
                ship2.setVerticalMovement(-moveSpeed);
            } else if ((downPressedP2) && (!upPressedP2)) {
                ship2.setVerticalMovement(moveSpeed);
            }

            // if we're pressing fire, attempt to fire
            if (firePressedP1) {
                // if we can shoot
                if (player1Shooter.canFire()) {
                    // Bullets fire in the ship's last facing. A stationary ship keeps firing the
                    // way it last moved.
                    direction = ((ShipEntity) ship).getLastDir();
                    // The shot sprite name is "shot" + tank + direction. A new bullet is added at
                    // the ship's position and is collision-tested starting next frame.
                    entities.add(player1Shooter.getBullet(
                            ship.getX(),
                            ship.getY(),
                            direction, "sprites/shot" + ((ShipEntity) ship).getTankType() + direction + ".gif"));
                }
            }
            // Player 2 is checked after player 1, so on a tie player 1's bullet is added first.
            if (firePressedP2) {
                // if we can shoot
                if (player2Shooter.canFire()) {
                    direction = ((ShipEntity) ship2).getLastDir();
                    entities.add(
                            player2Shooter.getBullet(
                                    ship2.getX(),
                                    ship2.getY(),
                                    direction, "sprites/shot" + ((ShipEntity) ship2).getTankType() + direction + ".gif"));
                }
            }

            // pause the loop
            try {
                // This is a fixed pause, not a timed frame. Time spent drawing makes frames longer
                // than delta, but motion still assumes exactly delta ms. wait lets go of the lock
                // for the pause only, so startGame on the key thread never changes the entities
                // or the map while a frame uses them.
                wait(delta);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Starts the new game, making sure the right resources
     * have been loaded etc.
     */
    private synchronized void startGame() {
        // clear out any existing entities and intialise a new set
        entities.clear();
        // The ships are re-added here, and any bullets left over are dropped.
        initEntities();
        switch (mapType) {
        case 0:
            // Each cell is a 10x10-pixel tile indexed [x][y], and true means wall. Columns and
            // rows 0-1 and 94-99 form the border. Map 0 also has a solid block at tiles 35..60 in
            // the centre.
            for (int x = 0; x < map.length; x++) {
                for (int y = 0; y < map[x].length; y++) {
                    if (x < 2 || x > 93) {
                        map[x][y] = true;
                    } else if (y < 2 || y > 93) {
                        map[x][y] = true;
                    } else if (x > 34 && x < 61 && y > 34 && y < 61) {
                        map[x][y] = true;
                    } else {
                        map[x][y] = false;
                    }
                }
            }
            break;
        case 1:
            // Map 1 has the same border and four 16x16-tile blocks, one in each quadrant, at
            // 15..30 and 65..80.
            for (int x = 0; x < map.length; x++) {
                for (int y = 0; y < map[x].length; y++) {
                    if (x < 2 || x > 93) {
                        map[x][y] = true;
                    } else if (y < 2 || y > 93) {
                        map[x][y] = true;
                    } else if (x > 14 && x < 31 && y > 14 && y < 31) {
                        map[x][y] = true;
                    } else if (x > 64 && x < 81 && y > 14 && y < 31) {
                        map[x][y] = true;
                    } else if (x > 64 && x < 81 && y > 64 && y < 81) {
                        map[x][y] = true;
                    } else if (x > 14 && x < 31 && y > 64 && y < 81) {
                        map[x][y] = true;
                    } else {
                        map[x][y] = false;
                    }
                }
            }
            break;
        case 2:
            // Map 2 has three vertical 10-tile-wide walls. The outer two hang from the top (y
            // 6..69) and the middle one rises from the bottom (y 26..89), which makes a zigzag
            // path.
            for (int x = 0; x < map.length; x++) {
                for (int y = 0; y < map[x].length; y++) {
                    if (x < 2 || x > 93) {
                        map[x][y] = true;
                    } else if (y < 2 || y > 93) {
                        map[x][y] = true;
                    } else if (x > 12 && x < 23 && y > 5 && y < 70) {
                        map[x][y] = true;
                    } else if (x > 42 && x < 53 && y > 25 && y < 90) {
                        map[x][y] = true;
                    } else if (x > 72 && x < 83 && y > 5 && y < 70) {
                        map[x][y] = true;
                    } else {
                        map[x][y] = false;
                    }
                }
            }
            break;
        // The ENTER handler always keeps mapType in 0..2. Any other value would leave the previous
        // layout in place.
        default:
            break;
        }
    }

    /**
     * Restart the game, by moving back to the menu and setting the
     * waiting for key press flag so no-one can move.
     */
    private void restartGame() {
        // clear keyboard settings
        leftPressedP1 = false;
        // The flags are cleared because keyReleased ignores events in the menu, so a key held at
        // the end of a round would otherwise stay pressed.
        rightPressedP1 = false;
        upPressedP1 = false;
        downPressedP1 = false;
        firePressedP1 = false;
        leftPressedP2 = false;
        rightPressedP2 = false;
        upPressedP2 = false;
        downPressedP2 = false;
        firePressedP2 = false;

        // reset entities
        entities.clear();
        ((ShipEntity) ship).reset();
        ((ShipEntity) ship2).reset();

        // reset() has restored health, position and facing, so re-adding the ships puts them at
        // their start points.
        initEntities();
    }

    /**
     * A class to handle keyboard input from the user. The class
     * handles both dynamic input during game play, i.e.
     * movement and
     * shoot, and more static type input (i.e. menu choices and
     * press any key to continue)
     */
    private class KeyInputHandler extends KeyAdapter {
        /**
         * The number of key presses we've had while waiting
         * for an "any key" press
         */
        private int pressCount = 1;

        /**
         * Notification from AWT that a key has been pressed. Note that
         * a key being pressed is equal to being pushed down but *NOT*
         * released. Thats where keyTyped(  ) comes in.
         *
         * @param e The details of the key that was pressed
         */
        public void keyPressed(KeyEvent e) {
            // while in the menu a press changes the menu choices,
            // otherwise it controls the tanks
            if (waitingForKeyPress) {
                // change the selected tank depending on input
                if (e.getKeyCode() == KeyEvent.VK_D) {
                    // The tank choice wraps within 1..4 in both directions, so repeated presses
                    // cycle through it.
                    player1Tank++;
                    if (player1Tank > 4) {
                        player1Tank = 1;
                    }
                    updateTankChoice(((ShipEntity) ship),
                            player1Shooter, player1Tank);
                } else if (e.getKeyCode() == KeyEvent.VK_A) {
                    player1Tank--;
                    if (player1Tank < 1) {
                        player1Tank = 4;
                    }
                    updateTankChoice(((ShipEntity) ship),
                            player1Shooter, player1Tank);
                }
                if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
                    player2Tank++;
                    if (player2Tank > 4) {
                        player2Tank = 1;
                    }
                    updateTankChoice(((ShipEntity) ship2),
                            player2Shooter, player2Tank);
                } else if (e.getKeyCode() == KeyEvent.VK_LEFT) {
                    player2Tank--;
                    if (player2Tank < 1) {
                        player2Tank = 4;
                    }
                    updateTankChoice(((ShipEntity) ship2),
                            player2Shooter, player2Tank);
                }
                // ENTER cycles the map through 0..2 and swaps the background at once. The wall
                // layout itself is built only in startGame.
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    mapType++;
                    if (mapType > 2) {
                        mapType = 0;
                    }
                    background = SpriteStore.get().getSprite(mapNames[mapType]);
                }
                // SPACE only arms the start. The round actually begins in keyTyped, which fires
                // for the same key press.
                if (e.getKeyCode() == KeyEvent.VK_SPACE) {
                    menu = false;
                }
                if (e.getKeyCode() == KeyEvent.VK_I) {
                    if (instruction) {
                        instruction = false;
                    } else {
                        instruction = true;
                    }
                }
            } else {
                // if we hit left, then move left
                if (e.getKeyCode() == KeyEvent.VK_LEFT) {
                    leftPressedP2 = true;
                }

                // if we hit right, then move right
                if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
                    rightPressedP2 = true;
                }
                // if we hit fire, then trigger fire
                if (e.getKeyCode() == KeyEvent.VK_L) {
                    firePressedP2 = true;
                }

                // if we hit up, then move up
                if (e.getKeyCode() == KeyEvent.VK_UP) {
                    upPressedP2 = true;
                }

                // if we hit down, then move down
                if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                    downPressedP2 = true;
                }
                //player 1 controls
                // if we hit left, then move left
                if (e.getKeyCode() == KeyEvent.VK_A) {
                    leftPressedP1 = true;
                }

                // if we hit right, then move right
                if (e.getKeyCode() == KeyEvent.VK_D) {
                    rightPressedP1 = true;
                }

                // if we hit fire, then trigger fire
                if (e.getKeyCode() == KeyEvent.VK_B) {
                    firePressedP1 = true;
                }
                // if we hit up, then move up
                if (e.getKeyCode() == KeyEvent.VK_W) {
                    upPressedP1 = true;
                }

                // if we hit down, then move down
                if (e.getKeyCode() == KeyEvent.VK_S) {
                    downPressedP1 = true;
                }
            }
        }

        /**
         * Notification from AWT that a key has been released.
         *
         * @param e The details of the key that was released
         */
        public void keyReleased(KeyEvent e) {
            // if we're waiting for an "any key" typed then we don't
            // want to do anything with just a "released"
            if (waitingForKeyPress) {
                // Release events in the menu are dropped. restartGame clears the flags, so none
                // can stay set.
                return;
            }
            // if we release left, stop moving left
            if (e.getKeyCode() == KeyEvent.VK_LEFT) {
                leftPressedP2 = false;
            }

            // if we release right, stop moving right
            if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
                rightPressedP2 = false;
            }
            // if we release fire, stop firing
            if (e.getKeyCode() == KeyEvent.VK_L) {
                firePressedP2 = false;
            }

            // if we release up, stop moving up
            if (e.getKeyCode() == KeyEvent.VK_UP) {
                upPressedP2 = false;
            }

            // if we release down, stop moving down
            if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                downPressedP2 = false;
            }
            // if we release fire, stop firing
            if (e.getKeyCode() == KeyEvent.VK_B) {
                firePressedP1 = false;
            }
            //player 1
            // if we release left, stop moving left
            if (e.getKeyCode() == KeyEvent.VK_A) {
                leftPressedP1 = false;
            }

            // if we release right, stop moving right
            if (e.getKeyCode() == KeyEvent.VK_D) {
                rightPressedP1 = false;
            }

            // if we release up, stop moving up
            if (e.getKeyCode() == KeyEvent.VK_W) {
                upPressedP1 = false;
            }

            // if we release down, stop moving down
            if (e.getKeyCode() == KeyEvent.VK_S) {
                downPressedP1 = false;
            }
        }

        /**
         * This routine is called by AWT when a key is pressed
         * and subsequently released.
         *
         * @param e The details of the key that was typed.
         */
        public void keyTyped(KeyEvent e) {
            // if we're waiting for a "any key" typed then we want
            // to check if its just been pressed
            if (waitingForKeyPress && !menu) {
                // pressCount starts at 1, so the first typed key after SPACE starts the round. It
                // is then set to 0, so the next time the menu needs two typed keys.
                if (pressCount == 1) {
                    // since "any key" has been pressed we're ino a
                    // new game, so we should set the "waiting for
                    // key" flag to false and start the game.
                    waitingForKeyPress = false;
                    menu = false;
                    startGame();
                    pressCount = 0;
                } else {
                    pressCount++;
                }
            }
            // if we hit escape, then quit the game
            if (e.getKeyChar() == 27) {
                System.exit(0);
            }
        }
    }

    public static void main(String[] args) {
        new Game();
    }
}
