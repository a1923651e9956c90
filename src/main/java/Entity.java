import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * An entity is anything that appears in the game: a tank or a shot.
 * It has a position, a speed in pixels per second and a sprite, and
 * it is told when it collides with another entity.
 */
public abstract class Entity {
    /**
     * The position of the sprite's top-left corner in pixels
     */
    protected double x;
    protected double y;
    /**
     * The current speed in pixels per second
     */
    protected double dx;
    protected double dy;
    /**
     * The sprite that represents this entity
     */
    protected Sprite sprite;

    /**
     * Construct an entity based on a sprite image and a location.
     *
     * @param ref The reference to the image to be displayed for this entity
     * @param x   The initial x location of this entity
     * @param y   The initial y location of this entity
     */
    public Entity(String ref, int x, int y) {
        this.sprite = SpriteStore.get().getSprite(ref);
        this.x = x;
        this.y = y;
    }

    /**
     * Request that this entity move itself based on a certain amount
     * of time passing.
     *
     * @param delta The amount of time that has passed in milliseconds
     */
    public void move(long delta) {
        // Delta is in milliseconds and speed in pixels per second, so 100 ms at dx 300 adds 30
        // pixels. The doubles keep fractions that one frame alone would lose.
        x += (delta * dx) / 1000;
        y += (delta * dy) / 1000;
    }

    /**
     * Set the horizontal speed of this entity
     *
     * @param dx The horizontal speed of this entity (pixels/sec)
     */
    public void setHorizontalMovement(double dx) {
        this.dx = dx;
    }

    /**
     * Set the vertical speed of this entity
     *
     * @param dy The vertical speed of this entity (pixels/sec)
     */
    public void setVerticalMovement(double dy) {
        this.dy = dy;
    }

    /**
     * Draw this entity to the graphics context provided
     *
     * @param g The graphics context on which to draw
     */
    public void draw(Graphics g) {
        // The cast truncates toward zero, so the sprite is drawn at the whole pixel at or before
        // the stored position.
        sprite.draw(g, (int) x, (int) y);
    }

    /**
     * @return The x location of this entity
     */
    public int getX() {
        return (int) x;
    }

    /**
     * @return The y location of this entity
     */
    public int getY() {
        return (int) y;
    }

    /**
     * Check if this entity collides with another.
     *
     * @param other The other entity to check collision against
     * @return True if the two sprites' rectangles overlap
     */
    public boolean collidesWith(Entity other) {
        // Both boxes use truncated positions. Rectangle.intersects is false for boxes that only
        // share an edge, so a 20-pixel-wide tank at x 300 covers 300 to 319 and does not reach a
        // shot at 320.
        Rectangle me = new Rectangle((int) x, (int) y,
                sprite.getWidth(), sprite.getHeight());
        Rectangle him = new Rectangle((int) other.x, (int) other.y,
                other.sprite.getWidth(), other.sprite.getHeight());
        return me.intersects(him);
    }

    /**
     * Notification that this entity collided with another.
     *
     * @param other The entity with which this entity collided.
     */
    public abstract void collidedWith(Entity other);

    /**
     * getDirectionNo
     * purpose: turn an angle into one of 8 directions, 45 degrees apart
     * parameter: angle, in radians as Math.atan2 gives it
     * returns: 0 right, 2 down, 4 left, 6 up and the diagonals between
     */
    public static int getDirectionNo(double angle) {
        // Math.atan2 gives -π to π, which becomes -4 to 4 after dividing by π/4 and rounding.
        // Adding 8 and taking the remainder maps this to 0..7: -π/2 gives -2, then 6; both π and
        // -π give 4. A half step rounds up, so 22.5 degrees gives 1.
        return ((int) Math.round(angle / (Math.PI / 4)) + 8) % 8;
    }
}
