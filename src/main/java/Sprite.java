import java.awt.Graphics;
import java.awt.Image;

/**
 * A sprite to be displayed on the screen. A sprite only holds
 * an image: its position is kept by the entity that draws it.
 */
public class Sprite {
    /**
     * The image to be drawn for this sprite
     */
    private Image image;

    /**
     * Create a new sprite based on an image
     *
     * @param image The image that is this sprite
     */
    public Sprite(Image image) {
        this.image = image;
    }

    /**
     * @return The width in pixels of this sprite
     */
    public int getWidth() {
        // With a null observer, Image.getWidth returns -1 while the size is not yet known. Images
        // read through ImageIO in SpriteStore arrive fully loaded.
        return image.getWidth(null);
    }

    /**
     * @return The height in pixels of this sprite
     */
    public int getHeight() {
        return image.getHeight(null);
    }

    /**
     * Draw the sprite onto the graphics context provided
     *
     * @param g The graphics context on which to draw the sprite
     * @param x The x location at which to draw the sprite
     * @param y The y location at which to draw the sprite
     */
    public void draw(Graphics g, int x, int y) {
        g.drawImage(image, x, y, null);
    }
}
