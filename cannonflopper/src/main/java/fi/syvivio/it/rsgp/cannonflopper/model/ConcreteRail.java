/*
 * Models a straight rail from a start point to an end point, exposed as one collidable segment.
 * Points along it are found from a fraction p between 0 and 1, the normal is the same at every
 * point, and up to three charge points are kept in a ring. collide leaves the laser unchanged.
 */
package fi.syvivio.it.rsgp.cannonflopper.model;

import fi.syvivio.it.rsgp.cannonflopper.utility.Segment;
import fi.syvivio.it.rsgp.cannonflopper.utility.Vector2D;

import java.util.List;
import java.util.Vector;

public class ConcreteRail implements RailInterface {

    private Vector2D start;
    private Vector2D path;
    private Vector<Segment> segments;
    private float[] chargePoints;
    private int index;
    private float pathLength;

    /**
     *
     * @param startPoint The point from which the rail starts.
     * @param endPoint The point at which the rail ends.
     */
    public ConcreteRail(Vector2D startPoint, Vector2D endPoint) {
        start = startPoint;
        path = Vector2D.sub(endPoint, startPoint);
        chargePoints = new float[3];
        pathLength = (float) path.magnitude();

        segments = new Vector<Segment>();
        segments.add(new Segment(startPoint, endPoint));
    }

    /**
     * Start (0,0), end (1,0.5) and p=0.5 give (0.5,0.25). Any p outside 0..1 returns null.
     */
    public Vector2D calculatePosition(float p) {
        if (p >= 0.0f && p <= 1.0f) {
            return Vector2D.add(start, Vector2D.multiply(path, p));
        } else {
            return null;
        }

    }

    public Vector2D calculateNormal(float p) {
        // Turns the path vector (x,y) into (-y,x) and scales it to unit length, so path (2,0)
        // gives (0,1). The argument p does not change the result.
        Vector2D normal = new Vector2D(-path.getY(), path.getX());
        normal.normalize();
        return normal;
    }

    /**
     * Fills slots 0, 1 and 2, then overwrites the oldest entry. The endpoints 0 and 1 are
     * rejected, and slots never set read 0.
     */
    public void addChargePoint(float p) {
        if (p > 0.0f && p < 1.0f) {
            chargePoints[index % 3] = p;
            index++;
        }
    }

    /**
     * Returns the internal array itself, always three long.
     */
    public float[] getChargePoints() {
        return chargePoints;
    }

    public float length() {
        return pathLength;
    }

    public void collide(LaserInterface l, Segment s, Vector2D impactPoint) {
    }

    public Vector2D getPosition() {
        return start;
    }

    public List<Segment> getSegments() {
        return segments;
    }
}
