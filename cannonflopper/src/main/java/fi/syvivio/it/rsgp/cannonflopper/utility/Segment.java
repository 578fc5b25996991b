package fi.syvivio.it.rsgp.cannonflopper.utility;

public class Segment implements Cloneable {
    /* Segment is a vector starting from the given start point and reaching to the given end point.*/

    private Vector2D startPosition;
    /**
     * Stored as end minus start, so the end point is startPosition + segmentVector. Each setter
     * changes one of these without the other, which moves the end point.
     */
    private Vector2D segmentVector;

    /**
     * 
     * @param startPoint The starting point of the segment
     * @param endPoint The end point of the segment
     */
    public Segment(Vector2D startPoint, Vector2D endPoint) {

        this.startPosition = startPoint;
        // Example: start (1,2) and end (4,6) give the vector (3,4).
        this.segmentVector = Vector2D.sub(endPoint, startPoint);
    }

    public Vector2D getSegmentVector() {
        return segmentVector;
    }

    public void setSegmentVector(Vector2D segmentVector) {
        this.segmentVector = segmentVector;
    }

    public Vector2D getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(Vector2D startPosition) {
        this.startPosition = startPosition;
    }

    /* Given another segment s, calculates where the lines of the two segments intersect and returns the intersection
     * as a parameter t along this segment (point = start + t * segmentVector). If the intersection does not lie
     * within segment s, the method returns 2.0.*/
    public double segmentIntersection(Segment s) {

        /*S1x and S1y are the X and Y components of this segment's vector, S2x and S2y those of segment s.
         * p0x and p0y are the start point of this segment, p2x and p2y the start point of segment s.*/

        double S1x = this.segmentVector.getX();
        double S1y = this.segmentVector.getY();

        double S2x = s.segmentVector.getX();
        double S2y = s.segmentVector.getY();

        double p0x = this.startPosition.getX();
        double p0y = this.startPosition.getY();

        double p2x = s.startPosition.getX();
        double p2y = s.startPosition.getY();

        double s2;

        // parameter of the intersection along segment s
        s2 = (-S1y * (p0x - p2x) + S1x * (p0y - p2y)) / (S1x * S2y - S2x * S1y);

        // return the parameter along this segment only if the intersection lies within segment s
        if (s2 >= 0 && s2 <= 1) {
            // Only s2 is checked, so this t may lie outside [0, 1]; callers must test it
            // themselves.
            return (S2x * (p0y - p2y) - S2y * (p0x - p2x)) / (S1x * S2y - S2x * S1y);
        } else {
            // 2.0 is outside [0, 1], so a caller testing t against that range treats it as no hit.
            return 2.0;
        }
    }

    @Override
    public Segment clone() {
        
        // A new start vector is built, so the clone does not share its start point with this
        // segment. The constructor then recomputes the vector from start and end.
        Vector2D start = new Vector2D(startPosition.getX(),startPosition.getY());
        Vector2D temp = Vector2D.add(start, segmentVector);
        Vector2D end = new Vector2D(temp.getX(), temp.getY());
        return new Segment(start,end);
    }
}
