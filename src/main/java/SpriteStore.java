import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

import javax.imageio.ImageIO;

/**
 * A resource manager for sprites in the game. There is only one
 * store, and each image is read from the class path once: later
 * requests for the same reference get the same sprite.
 */
public class SpriteStore {
    /**
     * The single instance of this class
     */
    private static SpriteStore single = new SpriteStore();

    /**
     * The cached sprite map, from reference to sprite instance
     */
    private HashMap sprites = new HashMap();

    /**
     * Get the single instance of this class
     *
     * @return The single instance of this class
     */
    public static SpriteStore get() {
        return single;
    }

    /**
     * Retrieve a sprite from the store
     *
     * @param ref The reference to the image to use for the sprite
     * @return The sprite holding that image
     */
    public synchronized Sprite getSprite(String ref) {
        // if we've already got the sprite in the cache
        // then just return the existing version
        Sprite sprite = (Sprite) sprites.get(ref);
        // This is synchronized because the HashMap is not thread-safe and callers may be on
        // different threads. A hit returns the same instance, which tests compare with assertSame.
        if (sprite != null) {
            return sprite;
        }
        // The ref is a class path resource name resolved by the class loader, so it is relative to
        // the class path root.
        URL url = getClass().getClassLoader().getResource(ref);
        if (url == null) {
            // A missing resource fails at once with an unchecked exception, so the entity being
            // built is never created.
            throw new RuntimeException("Can't find ref: " + ref);
        }
        try {
            sprite = new Sprite(ImageIO.read(url));
            // Only a sprite that loaded is cached, so a failing ref is tried again on every
            // request.
            sprites.put(ref, sprite);
            return sprite;
        } catch (IOException e) {
            throw new RuntimeException("Failed to load: " + ref, e);
        }
    }
}
