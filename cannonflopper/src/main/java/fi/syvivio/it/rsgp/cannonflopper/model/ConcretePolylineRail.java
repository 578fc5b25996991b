package fi.syvivio.it.rsgp.cannonflopper.model;

import fi.syvivio.it.rsgp.cannonflopper.utility.Segment;
import fi.syvivio.it.rsgp.cannonflopper.utility.Vector2D;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A rail that consists of two or many points.
 * After the initial definition of the polyline, the rail is straight between the points.
 *
 */
public class ConcretePolylineRail implements RailInterface {

    private Vector2D start;
    private Vector<Segment> segments;
    private float[] chargePoints;
    private int index;
    private float pathLength = 0;

    /**
     * Constructor that defines the vertices of the rail.
     * @param vertices The Vector that contains the coordiantes.
     */
    public ConcretePolylineRail(Vector<Vector2D> vertices) {
        // Each pair of consecutive vertices becomes a segment, and pathLength is the sum of their
        // lengths. A single vertex gives no segments and a length of 0.
        segments = new Vector<Segment>();
        start = vertices.get(0);

        Iterator<Vector2D> it = vertices.iterator();
        Vector2D e = it.next();
        while (it.hasNext()) {
            Vector2D s = e;
            if (it.hasNext()) {
                e = it.next();
                Segment temp = new Segment(s, e);
                pathLength += (float) temp.getSegmentVector().magnitude();
                segments.add(temp);
            }
        }
        chargePoints = new float[3];
    }

    @Override
    public Vector2D calculatePosition(float p) {
        if (p >= 0.0f && p <= 1.0f) {
            // Turns the fraction into an arc length, e.g. segments of length 3 and 4 with p = 0.5
            // give 3.5, which is 1/8 of the way along the second segment.
            p = p * pathLength; // Euclidean length of the path gotta be counted 

            Iterator<Segment> it = segments.iterator();
            while (it.hasNext()) {
                Segment temp = it.next();
                float m = (float) temp.getSegmentVector().magnitude();
                // The last segment takes whatever remains, so p = 1 lands on the final vertex
                // despite float rounding.
                if (p > m && it.hasNext()) {
                    p -= m;
                } else {
                    Vector2D ret = Vector2D.multiply(temp.getSegmentVector(), p / m);
                    ret.add(temp.getStartPosition());
                    return ret;
                }
            }
            // Reached only when the rail has no segments.
            return null;
        } else {
            return null;
        }
    }

    @Override
    public Vector2D calculateNormal(float p) {
        if (p >= 0.0f && p <= 1.0f) {
            p = p * pathLength; // Euclidean length of the path gotta be counted 

            Iterator<Segment> it = segments.iterator();
            while (it.hasNext()) {
                Segment temp = it.next();
                float m = (float) temp.getSegmentVector().magnitude();
                // Uses the same walk as calculatePosition, so at a shared vertex the earlier
                // segment's normal is returned.
                if (p > m && it.hasNext()) {
                    p -= m;
                } else {
                    Vector2D path = temp.getSegmentVector();
                    Vector2D normal = new Vector2D(-path.getY(), path.getX());
                    normal.normalize();
                    return normal;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    @Override
    public void addChargePoint(float p) {
        if (p > 0.0f && p < 1.0f) {
            // Keeps the three most recent points in rotation, so a fourth point overwrites the
            // first. The end points 0 and 1 are rejected.
            chargePoints[index % 3] = p;
            index++;
        }
    }

    @Override
    public float[] getChargePoints() {
        return chargePoints;
    }

    @Override
    public float length() {
        return pathLength;
    }

    @Override
    public void collide(LaserInterface l, Segment s, Vector2D impactPoint) {
    }

    @Override
    public Vector2D getPosition() {
        return start;
    }

    @Override
    public List<Segment> getSegments() {
        return segments;
    }
}
