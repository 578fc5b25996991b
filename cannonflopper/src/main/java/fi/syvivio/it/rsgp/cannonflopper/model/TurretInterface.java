package fi.syvivio.it.rsgp.cannonflopper.model;

import fi.syvivio.it.rsgp.cannonflopper.utility.Segment;

/**
 * An interface modeling turrets.
 * 
 * 
 */
public interface TurretInterface extends Collisiable, Moveable {

    /**
     * Returns the turrets current structural strength.
     */
    public int getStructurePoints();

    /**
     * Rotates the turret.
     * @param degrees degrees positive or negative to rotate the turret
     */
    public void turnTurret(double degrees);

    /**
     * Sets turrets current structure points
     * @param n structure points.
     */
    public void setStructurePoints(int n);

    /**
     * Begins charging the turrets current laser.
     * @return boolean If turret is fully cooled down and can be charged, true is returned, otherwise false.
     */
    public boolean beginLaserCharge();

    /**
     * Fires the charged laser and starts the cooldown clock for the turret.
     * @return Laser, or null if no laser was being charged.
     */
    public LaserInterface fire();

    /**
     * Sets the current laser.
     * @param ammo Laser
     */
    public void setCurrentLaser(LaserInterface ammo);

    /**
     * Returns the rail turret 'rides'.
     * @return Rail
     */
    public RailInterface getRail();
    
    /**
     * Set the firing speed of blasts.
     * @param parameter speed of the lasers
     */
    public void setFiringSpeed(double parameter);
    
    /**
     * Standard get method
     */
    public double getFiringSpeed();

    /**
     * Standard get method
     */
    public int getMaxStructure();
    
    /**
     * Get method for getting the the pipe length of the turret.
     */
    public double getPipeLength();
    
    /**
     * Get method for retrieving the angle of the turret.
     */
    public double getTurretAngle();

    /**
     * Returns the pipe of the turret as segment for collission.
     */
    public Segment getPipeSegment();
    
    /**
     * Get method for getting the maximum laser charge time.
     * @return long max charge time.
     */
    public long getMaxLaserChargeTime();
    
    /**
     * Get method for retrieving the maximum energy of the turret.
     * @return Max turret energy.
     */
    public int getMaxTurretEnergy();
    
    /**
     * Get method for retrieving the maximum power capacity of the current weapon.
     * @return Current weapons maximum power.
     */
    public int getMaxWeaponEnergy();
    
    /**
     * Get method for retrieving the current weapon charge.
     * @return float Range [0.0f - 1.0f], ratio of current charge to max charge.
     */
    public float getWeaponCharge();
    
    /**
     * Get method for retrieving the current turret charge.
     * @return float Range [0.0f - 1.0f], ratio of current charge to max charge.
     */
    public float getTurretCharge();
    
    /**
     * Pauses the turret.
     */
    public void pauseTurret();
    
    /**
     * Removes pause from turret.
     */
    public void unPauseTurret();
}
