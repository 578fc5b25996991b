package fi.syvivio.it.rsgp.cannonflopper.model;

import fi.syvivio.it.rsgp.cannonflopper.utility.Segment;
import fi.syvivio.it.rsgp.cannonflopper.utility.Vector2D;

import java.util.List;

/**
 * Interface for laserbeams
 * 
 */
public interface LaserInterface extends Moveable, Cloneable{
    
    /**
     * Charges the laser with power.
     * @param percentage float [0.00f, 1.00f]
     */
    public void charge(float percentage);

    /**
     * Returns the maximum power of the laser.
     */
    public int getMaxpwr();

    /**
     * Sets the maximum power of the laser.
     * @param pwr new max power for the laser.
     */
    public void setMaxpwr(int pwr);

    /**
     * Returns the current power of the laser.
     */
    public int getPower();

    /**
     * Sets the the current power of the laser.
     * @param pwr new power for the laser.
     */
    public void setPower(int pwr);

    /**
     * Returns the laser blast time to live.
     */
    public long getLaserTtl();

    /**
     * Sets the lasers time to live.
     * @param time time to live.
     */
    public void setLaserTtl(long time);
    
    /**
     * Returns the time the laser was created in milliseconds.
     */
    public long getCreationTime();
    
    /**
     * Sets the time beam was created.
     * @param time time in milliseconds.
     */
    public void setCreationTime(long time);

    /**
     * Returns the current segments of the lasers
     */
    public List<Segment> getSegments();

    /**
     * Standard colliding
     */
    public void collide(Segment s, Vector2D impactPoint);

    /**
     * Sets the current segmetns of the laser.
     * @param segment List<Segment>
     */
    public void setSegments(List<Segment> segment);
    
    /**
     * Clones this laser.
     * @return Laser
     */
    public LaserInterface clone();
}
