package fi.syvivio.it.rsgp.cannonflopper.model;

import fi.syvivio.it.rsgp.cannonflopper.utility.Segment;
import fi.syvivio.it.rsgp.cannonflopper.utility.Vector2D;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A laser is a chain of segments. The head is the start position of segment 0, and the tail is the
 * far end of the last segment.
 */
public class ConcreteLaser implements LaserInterface {

    private List<Segment> partList;
    private long creationTime;
    private long ttl;
    private int maxpwr;
    private int power;
    private Vector2D velocity, velocityBackup;
    private boolean collisionOccurred;

    public ConcreteLaser(long creationTime, long ttl, int maxpwr) {
        this.creationTime = creationTime;
        this.ttl = ttl;
        this.maxpwr = maxpwr;
        this.power = 0;
        partList = new Vector<Segment>();
        collisionOccurred = false;
        velocity = null;
        velocityBackup = null;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public long getLaserTtl() {
        return ttl;
    }

    public int getMaxpwr() {
        return maxpwr;
    }

    public int getPower() {
        return power;
    }

    public List<Segment> getSegments() {
        return partList;
    }

    public Vector2D getVelocity() {
        return velocity;
    }

    public void setCreationTime(long time) {
        creationTime = time;
    }

    public void setMaxpwr(int maxpwr) {
        this.maxpwr = maxpwr;
    }

    public void setLaserTtl(long time) {
        ttl = time;
    }

    public void setPower(int pwr) {
        // Only the upper bound is clamped; negative values are stored as given.
        if (pwr > maxpwr) {
            power = maxpwr;
        } else {
            power = pwr;
        }
    }

    public void charge(float percentage) {
        // Truncates toward zero and is not clamped to maxpwr, e.g. 0.25 * 30 = 7.5 gives 7.
        power = (int) (percentage * maxpwr);
    }

    public void setSegments(List<Segment> segment) {
        partList = segment;
    }

    public void setVelocity(Vector2D vlc) {
        velocity = vlc;
        // Both fields refer to the same vector. collide replaces velocity with a new vector, so
        // the backup keeps the speed from before the hit.
        velocityBackup = vlc;
    }

    public void collide(Segment s, Vector2D impactPoint) {
        collisionOccurred = true;
        //#Take the part of movement that is has left in the current tick.
        //#Calculate new movement for the rest of t, using the normal from the point with the laser's current direction.
        //#Move the laser to the impact point.

        //FIRST, FIND THE MOVEMENT TO THE IMPACT POINT (HITVECTOR IS ALSO USED FOR THE PROJECTION)
        Segment first = partList.get(0);
        Vector2D hitVector = Vector2D.sub(impactPoint, first.getStartPosition());
        // The impact lies on the path of this step, so the length of leftoverVector is the
        // distance still to go, e.g. |v| = 0.01 hit at 0.4 leaves 0.006.
        Vector2D leftoverVector = Vector2D.sub(velocity, hitVector);
        //NOW, CALCULATE NORMAL LINE OF THE SEGMENTS AND FIND PROJECTION ONTO THAT LINE.
        double x = s.getSegmentVector().getX();
        double y = s.getSegmentVector().getY();

        // Unit perpendicular to the wall. Its sign does not matter, because the projection is
        // signed.
        Vector2D normal = new Vector2D(-y, x);
        normal.normalize();
        //NOW, PROJECTION TIME.
        Vector2D reverseHitVector = Vector2D.multiply(hitVector, -1);
        double projectionMultiplier = reverseHitVector.dotProduct(normal);
        // Adding twice the negated normal component to hitVector reflects it. For example, h =
        // (1,-1) on a horizontal wall gives (1,1).
        Vector2D normalProjection = Vector2D.multiply(normal, projectionMultiplier);
        normalProjection.multiply(2); //"Twice the projection vector"

        //Add the hitVector to the new vector	
        Vector2D newVelocity = Vector2D.add(normalProjection, hitVector);
        //Scale the new vector to the length of the leftover movement
        double magnitudeNew = newVelocity.magnitude();
        double magnitudeOld = leftoverVector.magnitude();
        // Shortens the reflected step to the distance left in this tick. update restores the full
        // speed afterwards.
        newVelocity.multiply(magnitudeOld / magnitudeNew);
        //Set laser's new velocity
        velocity = newVelocity;

        //Move the laser to the impact point
        move(hitVector);

        //Add a new segment to point to the impact point
        Segment temp = new Segment(impactPoint, impactPoint);
        // A zero-length segment at the head marks the bend. Later moves stretch it from the new
        // head back to the impact point.
        partList.add(0, temp);
    }

    /**
     * Moves the head by delta and cuts the length of delta off the tail. Trailing segments are
     * dropped whole when that length covers them.
     */
    public void move(Vector2D delta) {
        //Update the segments (Move the laser)
        //Update the starting point

        Segment first = partList.get(0);
        Vector2D endPosition = Vector2D.add(first.getStartPosition(), first.getSegmentVector());
        Vector2D startPosition = first.getStartPosition();
        //Add delta from original position to new position
        startPosition.add(delta);
        //Add new position to first segment
        first = new Segment(startPosition, endPosition);
        partList.set(0, first);

        //Update the ending point

        Segment last = partList.get(partList.size() - 1);
        double deltaMagnitude = delta.magnitude();
        double segmentMagnitude = last.getSegmentVector().magnitude();

        while (deltaMagnitude > segmentMagnitude) {
            //Calculate the leftover delta movement
            deltaMagnitude -= segmentMagnitude;
            //Remove the segment
            partList.remove(last);
            //Set new last segment
            last = partList.get(partList.size() - 1);
            //Update segment magnitude
            segmentMagnitude = last.getSegmentVector().magnitude();
        }
        //Since the movement length might be shorter than last segment length, we
        //get a multiplier value, that's used to multiply current movement vector to the
        //"proper" length
        double m = (segmentMagnitude - deltaMagnitude) / segmentMagnitude;
        // An exact match removes the last segment instead of leaving a zero-length one.
        if (m == 0) {
            partList.remove(last);
        } else {
            //Update the last segment using multiplier on segment's vector
            last.getSegmentVector().multiply(m);
        }
        double x = (partList.get(0).getStartPosition().getX());
        double y = (partList.get(0).getStartPosition().getY());
        // Only prints a message when the head leaves the unit square plus a 0.01 margin; the laser
        // is not stopped.
        if (x < -0.01 || x > 1.01 || y < -0.01 || y > 1.01) {
            System.out.println("Laseri karkasi");
        }

    }

    /**
     * After a collision this tick moves by the shortened reflected step. Velocity is then scaled
     * back to the speed it had before the hit, e.g. 0.006 back to 0.01.
     */
    public void update() {

        if (!collisionOccurred) {
            move(velocity);
        } else {
            collisionOccurred = false;
            //Move the laser
            move(velocity);
            //Restore the velocity to the magnitude it had before the collision.
            double x = velocityBackup.magnitude() / velocity.magnitude();
            velocity.multiply(x);
        }
    }

    public Vector2D getPosition() {
        return partList.get(0).getStartPosition();
    }

    @Override
    public ConcreteLaser clone() {
        // Segments and velocity are deep-copied, so moving the clone leaves this laser unchanged.
        ConcreteLaser l = new ConcreteLaser(this.creationTime, this.ttl, this.maxpwr);

        Vector<Segment> list = new Vector<Segment>();
        Iterator<Segment> it = partList.iterator();
        while (it.hasNext()) {
            list.add(it.next().clone());
        }

        l.setSegments(list);
        l.setPower(this.power);
        l.setMaxpwr(this.maxpwr);
        if (this.velocity != null) {
            l.setVelocity(new Vector2D(this.velocity.getX(), this.velocity.getY()));
        }
        return l;
    }
}
