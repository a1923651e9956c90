/**
 * ShotEntity
 * purpose: to control anything related to the shots being fired
 */
public class ShotEntity extends Entity {
    protected boolean used = false;
    protected Game game;
    protected double damage;
    protected int owner;

    public ShotEntity(Game game, String spriteRef,
                      int newX, int newY, double newDamage, int directionNo,
                      double vel, int playerNum) {
        super(spriteRef, newX, newY);
        // The direction number counts 45-degree steps, so 8 values cover a full turn. Screen y
        // points down, so 2 (PI/2) moves down.
        double angle = Math.PI / 4 * directionNo;
        this.game = game;
        // The velocity is split into pixel/second parts. For example, at 300 px/s in direction 1,
        // dx and dy are each about 212.
        dx = vel * Math.cos(angle);
        dy = vel * Math.sin(angle);
        damage = newDamage;
        owner = playerNum;
    }

    /**
     * public void move(long delta)
     * purpose: move the shot entity around the screen
     * @param delta The period of time that has passed in milliseconds.
     */
    public void move(long delta) {
        int tileX = (int) x / 10;
        int tileY = (int) y / 10;
        // Delta is in milliseconds, so dividing by 1000 converts it. At dx 300 over 100 ms, the
        // shot moves 30 px.
        double nextX = delta * dx / 1000 + x;
        double nextY = delta * dy / 1000 + y;
        // The shot is removed before leaving the 1000-pixel field, which keeps map indices in
        // range.
        if (nextX <= 0
                || nextX >= 1000 - sprite.getWidth()
                || nextY <= 0
                || nextY >= 1000 - sprite.getHeight()) {
            game.removeEntity(this);
        } else {
            // Walls are checked against neighbouring tiles of the current position, in the same
            // way as ShipEntity.move.
            if (dx > 0 && Game.map[tileX + 1][tileY]) {
                game.removeEntity(this);
                return;
            } else if (dx < 0 && Game.map[tileX - 1][tileY]) {
                game.removeEntity(this);
                return;
            } else if (dy > 0 && Game.map[tileX][tileY + 1]) {
                game.removeEntity(this);
                return;
            } else if (dy < 0 && Game.map[tileX][tileY - 1]) {
                game.removeEntity(this);
                return;
            }
            super.move(delta);
        }
    }

    public int getOwner() {
        return owner;
    }

    /**
     * void collidedWith(Entity other)
     * purpose: handle removing the shot from the game when it collides with a ship
     * @param other the entity collided with
     */
    public void collidedWith(Entity other) {
        // The used flag means a shot damages its target only once, even if it overlaps on several
        // frames before removal takes effect.
        if (used) {
            return;
        }
        // if we've hit the other player's ship, remove the shot
        if (other instanceof ShipEntity) {
            if (((ShipEntity) other).getPlayerNum() != owner) {
                game.removeEntity(this);
                used = true;
            }
        }
    }

    public double getDamage() {
        return damage;
    }
}
