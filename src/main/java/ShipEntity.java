public class ShipEntity extends Entity {
    protected int playerNum;
    private Game game;
    protected int lastDir = 6;
    protected double health;
    private double maxHealth;
    private int startX;
    private int startY;
    private int tankType;

    public ShipEntity(Game game, String spriteRef,
                      int newX, int newY, int playerNumber, double newHealth,
                      int newTankType) {
        super(spriteRef, newX, newY);
        this.game = game;
        playerNum = playerNumber;
        health = newHealth;
        maxHealth = newHealth;
        startX = newX;
        startY = newY;
        tankType = newTankType;
    }

    public int getTankType() {
        return tankType;

    }

    public double getHealth() {
        return health;
    }

    public int getPlayerNum() {
        return playerNum;

    }

    public int getLastDir() {
        return lastDir;
    }

    public void setHealth(double newHealth) {
        health = newHealth;
        maxHealth = newHealth;
    }

    public void setTankType(int newTankType) {
        tankType = newTankType;
    }

    public void reset() {
        health = maxHealth;
        x = startX;
        y = startY;
        lastDir = 6;
        sprite
                = SpriteStore.get()
                .getSprite("sprites/ship" + tankType + lastDir + ".gif");

    }

    /**
     * Request that the ship move itself based on an elapsed period of time.
     *
     * @param delta The period of time that has passed in milliseconds.
     */
    public void move(long delta) {
        // These are the tile indices under the ship's position, 10 pixels per tile. For example, x
        // = 347 gives tile 34.
        int tileX = (int) x / 10;
        int tileY = (int) y / 10;
        // Facing and sprite change only while the ship is moving, so a ship that stops keeps its
        // last direction.
        if (dy != 0 || dx != 0) {
            //sets the direction of shooting and image
            lastDir
                    = Entity.getDirectionNo(Math.atan2(dy, dx));
            sprite
                    = SpriteStore.get()
                    .getSprite("sprites/ship" + tankType
                            + lastDir
                            + ".gif");
        }

        //map collision
        if (dx > 0 && Game.map[tileX + 1][tileY]) {
            // A blocked axis is zeroed so the ship can slide along a wall. If the other axis is
            // blocked too, the ship does not move.
            dx = 0;
            if ((dy > 0 && Game.map[tileX][tileY + 1])
                    || (dy < 0 && Game.map[tileX][tileY - 1])) {
                return;
            }
        } else if (dx < 0 && Game.map[tileX - 1][tileY]) {
            dx = 0;
            if ((dy > 0 && Game.map[tileX][tileY + 1])
                    || (dy < 0 && Game.map[tileX][tileY - 1])) {
                return;
            }
        } else if (dy > 0 && Game.map[tileX][tileY + 1]) {
            dy = 0;
            if ((dx > 0 && Game.map[tileX + 1][tileY])
                    || (dx < 0 && Game.map[tileX - 1][tileY])) {
                return;
            }
        } else if (dy < 0 && Game.map[tileX][tileY - 1]) {
            dy = 0;
            if ((dx > 0 && Game.map[tileX + 1][tileY])
                    || (dx < 0 && Game.map[tileX - 1][tileY])) {
                return;
            }
        }
        // proceed with normal move
        super.move(delta);
    }

    /**
     * collidedWith
     * purpose: to handle ship being shot
     * parameter: other, what is collided with the ship
     * returns: nothing
     */
    public void collidedWith(Entity other) {
        // Only shots from the other player do damage, so a ship can drive through its own bullets.
        // A used shot has already done its damage and is waiting to be removed.
        if (other instanceof ShotEntity) {
            if (playerNum != ((ShotEntity) other).getOwner() && !((ShotEntity) other).used) {
                health = health - ((ShotEntity) other).getDamage();
                if (health <= 0) {
                    // Health is clamped at 0, so the health bar width never goes negative.
                    health = 0;
                    // The shot's owner is the winner. This call restarts the round immediately,
                    // inside the collision pass.
                    game.notifyDeath(((ShotEntity) other).getOwner());
                }
            }
        }
    }
}
