/*
 * Drives a computer player that switches between wandering and aiming. While the pause set after a
 * shot runs, each turn() call does nothing. Otherwise the call either performs one wander step and
 * counts echo down, or, once echo hits zero, has pickNextEnemy choose the enemy that needs the
 * smallest rotation. The player then rotates each call until the remaining angle changes sign,
 * fires, and pauses for 1100 ms.
 */
package ai;

import fi.syvivio.it.rsgp.cannonflopper.controller.CFAIPlayer;

import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.Random;

public class DirectAimingAI extends CFAIPlayer {
    private Random rand = new Random((long) (System.currentTimeMillis() * Math.random()));

    /**
     * Absolute heading in degrees that the aim phase rotates toward, set by pickNextEnemy.
     */
    private double target;

    private double angle;
    private boolean turning = false;
    private boolean turnDirection;
    private long nextOperationTime = 0;

    /**
     * Wander steps left before aiming; the first mode is drawn from 0 or 1 only, so the opening
     * wander moves but never rotates.
     */
    private int echo = rand.nextInt(200);
    private int mode = rand.nextInt(2);

    public void turn() {

        // Inside the pause echo is not counted down, so the wander countdown freezes too.
        if (nextOperationTime > System.currentTimeMillis())
            return;

        if (!turning && echo == 0) {
            pickNextEnemy();
            turning = true;

             echo = rand.nextInt(200);
             mode = rand.nextInt(4);

            return;
        }

        if (turning) {

            // Remaining rotation, wrapped into -180..180: a target of 350 with direction 10 gives
            // 340, which becomes -20.
            angle = target - this.getDirection();

            if (angle > 180)
                angle -= 360;
            if (angle < -180)
                angle += 360;

            // turnDirection holds the sign the angle had when aiming began; rotation continues
            // until the angle reaches zero or crosses to the other sign, and then the player
            // fires.
            if (angle <= 0) {
                if (turnDirection) {
                    this.fire(rand.nextInt(1000));

                    nextOperationTime = System.currentTimeMillis() + 1100;
                    turning = false;
                    return;
                } else this.turnCW();
            } else {
                if (!turnDirection) {
                    this.fire(rand.nextInt(1000));

                    nextOperationTime = System.currentTimeMillis() + 1100;
                    turning = false;
                    return;
                } else this.turnCCW();
            }
            return;
        }


        // Each of modes 0 to 3 repeats one move or rotation every call until echo runs out.
        if (echo > 0) {
            if (mode == 0)
            this.moveLeft();
            if (mode == 1)
            this.moveRight();
            if (mode == 2)
                this.turnCCW();
                if (mode == 3)
                    this.turnCW();
            echo--;
        }

    }

    private void pickNextEnemy() {
        // select the enemy closest by direction and set it as the target
        angle = Double.MAX_VALUE;

        Iterator<Point2D.Double> i = this.getEnemyPositionIterator();
        while (i.hasNext()) {
            Point2D.Double point = i.next();
            Point2D.Double self = this.getPosition();

            // An enemy at exactly the own position would give a zero distance and a division by
            // zero below.
            if (point.x == self.x && point.y == self.y) continue;

            double distance = self.distance(point);

            Point2D.Double direction = new Point2D.Double(point.x - self.x, point.y - self.y);

            direction.x = direction.x / distance;
            direction.y = direction.y / distance;

            // calculate direction to enemy in degrees, relative to the current direction
            double tempAngle;

            // acos yields only 0 to 180 degrees, so a negative y mirrors the result onto 180..360;
            // an enemy straight along negative y gives acos(0) = 90 and so 270, before the own
            // direction is subtracted.
            if (direction.y < 0) {
                tempAngle = 360 - Math.toDegrees(Math.acos(direction.x)) - this.getDirection();
            } else
                tempAngle = Math.toDegrees(Math.acos(direction.x)) - this.getDirection();

            if (tempAngle > 180)
                tempAngle = tempAngle - 360;

            if (tempAngle < -180)
                tempAngle = tempAngle + 360;


            // Only a strictly smaller rotation replaces the best; if every enemy is skipped, angle
            // stays at Double.MAX_VALUE and target and turnDirection keep their previous values.
            if (Math.abs(tempAngle) < Math.abs(angle)) {
                angle = tempAngle;
                target = this.getDirection() + angle;
            }

            turnDirection = (angle >= 0);
        }
    }
}
