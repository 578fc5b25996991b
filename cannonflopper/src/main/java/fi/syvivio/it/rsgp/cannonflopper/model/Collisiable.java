package fi.syvivio.it.rsgp.cannonflopper.model;

import fi.syvivio.it.rsgp.cannonflopper.utility.Segment;
import fi.syvivio.it.rsgp.cannonflopper.utility.Vector2D;

import java.util.List;

/**
 * Anything a laser can hit. A laser's collision is tested against getSegments, and collide then
 * gets one of those same segments.
 */
public interface Collisiable {
    /**
     * Lists all the colliding segments of the Collisiable.
     *
     * @return The list of segments.
     */
    public List<Segment> getSegments();
    /**
     * When a collision between a laser and the Collisiable happens,
     * this method should be called to update laser status, points etc.
     *
     * @param laser The laser collided against.
     * @param collisiedTo The segment the laser collided with.
     * @param impactPoint The point on which the laser and the Collisiable collided.
     */
    public void collide(LaserInterface laser, Segment collisiedTo, Vector2D impactPoint);
    
    /**
     * Returns the object position of this Collisiable (might not be the same as the location of a segment).
     * 
     * @return The position.
     */
    public Vector2D getPosition();
}
