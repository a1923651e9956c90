/**
 * Shooter
 * purpose: shooter class to give each ship the ability to shoot
 */

public class Shooter {
    private Game game;
    /**
     * lastFire starts at 0, so the first canFire call always succeeds.
     */
    private long lastFire;
    private long firingInterval;
    private double damage;
    private double vel;
    protected Entity owner;

    /**
     * default constructor
     * purpose: make an instance of the class
     * parameters: none
     * returns: nothing
     */
    Shooter() {
        game = null;
        // An interval of 1 ms means this shooter can fire on almost every call.
        firingInterval = 1;
        vel = 0;
        owner = null;
        damage = 0;
    }

    /**
     * shooter
     * purpose: set delay and access game and ship data to shoot next bullet
     * parameters: the game holding it, the delay, the velocity, the owner,
     * and the damage
     * returns: nothing
     */
    Shooter(Game game, long delay, double newVel, Entity owner,
            double newDamage) {
        this.game = game;
        firingInterval = delay;
        vel = newVel;
        this.owner = owner;
        damage = newDamage;
    }

    /**
     * getBullet
     * purpose: to make a bullet object to enter into game
     * returns: the bullet object
     */
    public ShotEntity getBullet(int x, int y, int directionNo,
                                String spriteFile) {
        // The owner must be a ShipEntity, because the bullet takes its owner number from that
        // ship.
        return new ShotEntity(game, spriteFile, x, y, damage, directionNo, vel,
                ((ShipEntity) owner).getPlayerNum());
    }

    /**
     * canFire
     * purpose: to test if the tank can fire
     * returns: true if the tank can fire and false if they can't
     */
    public boolean canFire() {
        // The interval is in milliseconds. With 700 ms, a call 699 ms after the last shot fails
        // and one at 700 ms succeeds.
        if (System.currentTimeMillis() - lastFire < firingInterval) {
            return false;
        }
        // canFire records the shot time when it succeeds, so a successful call uses up the shot.
        // Callers should only call it when they actually fire.
        lastFire = System.currentTimeMillis();
        return true;
    }

    /**
     * setDelay
     * purpose: sets the delay
     * returns: nothing
     */
    public void setDelay(long delay) {
        firingInterval = delay;
    }

    /**
     * getDelay
     * purpose: returns the current delay
     * returns: the current delay
     */
    public long getDelay() {
        return firingInterval;
    }

    /**
     * setDamage
     * purpose: sets the damage
     * returns: nothing
     */
    public void setDamage(double newDamage) {
        damage = newDamage;
    }

    /**
     * getDamage
     * purpose: returns the current damage
     * returns: the current damage
     */
    public double getDamage() {
        return damage;
    }

    /**
     * setBulletVel
     * purpose: sets the velocity
     * returns: nothing
     */
    public void setBulletVel(double newVel) {
        vel = newVel;
    }

    /**
     * getBulletVel
     * purpose: returns the current velocity
     * returns: the current velocity
     */
    public double getBulletVel() {
        return vel;
    }
}
