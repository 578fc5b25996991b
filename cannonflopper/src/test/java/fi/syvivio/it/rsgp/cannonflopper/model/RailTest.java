/*
 * Tests rails by fraction of their length: ConcretePolylineRail positions and normals, a
 * ConcreteTurret moving along a rail with a corner, and ConcreteRail's straight positions and
 * charge points.
 */
package fi.syvivio.it.rsgp.cannonflopper.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import fi.syvivio.it.rsgp.cannonflopper.utility.Vector2D;

import java.util.Vector;

import org.junit.jupiter.api.Test;

class RailTest {

	/** (0,0) to (1,0) to (1,1): two legs of length one */
	private final ConcretePolylineRail corner;

	RailTest() {
		Vector<Vector2D> vertices = new Vector<Vector2D>();
		vertices.add(new Vector2D(0, 0));
		vertices.add(new Vector2D(1, 0));
		vertices.add(new Vector2D(1, 1));
		corner = new ConcretePolylineRail(vertices);
	}

	private static void assertVector(double x, double y, Vector2D v) {
		assertEquals(x, v.getX(), 1e-6);
		assertEquals(y, v.getY(), 1e-6);
	}

	@Test
	void polylinePositionsAndNormalsFollowItsLength() {
		// Length 2, so fraction 0.25 is 0.5 along the first leg at (0.5,0), and 0.75 is 1.5 along,
		// which is 0.5 up the second leg at (1,0.5). The normals (0,1) and (-1,0) point to the
		// left of the direction of travel.
		assertEquals(2f, corner.length());
		assertVector(0.5, 0, corner.calculatePosition(0.25f));
		assertVector(1, 0.5, corner.calculatePosition(0.75f));
		assertVector(0, 1, corner.calculateNormal(0.25f));
		assertVector(-1, 0, corner.calculateNormal(0.75f));
		// A fraction past the end gives null.
		assertNull(corner.calculatePosition(1.5f));

		// the very end of a rail whose float length does not add up exactly
		Vector<Vector2D> vertices = new Vector<Vector2D>();
		vertices.add(new Vector2D(0, 0));
		vertices.add(new Vector2D(0.1, 0));
		vertices.add(new Vector2D(0.2, 0.1));
		// At fraction 1 the rail must still return its last vertex (0.2,0.1), even when the float
		// leg lengths do not add up exactly. The last leg runs along (0.1,0.1), so its left normal
		// is (-√0.5, √0.5).
		ConcretePolylineRail bent = new ConcretePolylineRail(vertices);
		assertVector(0.2, 0.1, bent.calculatePosition(1f));
		assertVector(-Math.sqrt(0.5), Math.sqrt(0.5), bent.calculateNormal(1f));
	}

	@Test
	void turretStaysOnTheRailAndTurnsWithItsCorners() {
		ConcreteTurret turret = new ConcreteTurret(corner, new ConcreteLaser(0, 0, 0), 1000, 0.25f, 0.02);
		double angle = turret.getTurretAngle();
		// A move of (0.5,0) takes the turret round the corner to (1,0.5), and its angle turns 90
		// degrees with the rail.
		turret.move(new Vector2D(0.5, 0));
		assertVector(1, 0.5, turret.getPosition());
		assertEquals(angle + 90, turret.getTurretAngle(), 1e-6);
		// An overlong move stops just short of the end at (1,0.998), and one in the other
		// direction stops at the start (0,0).
		turret.move(new Vector2D(5, 0));
		assertVector(1, 0.998, turret.getPosition());
		turret.move(new Vector2D(-5, 0));
		assertVector(0, 0, turret.getPosition());
	}

	@Test
	void straightRailKeepsItsLastThreeChargePointsInside() {
		ConcreteRail rail = new ConcreteRail(new Vector2D(0, 0), new Vector2D(0.4, 0.2));
		// Fraction 0.5 is the midpoint of (0,0) to (0.4,0.2).
		assertVector(0.2, 0.1, rail.calculatePosition(0.5f));
		// The expected array fits three slots written in turn: 0.1, 0.2 and 0.3 fill them, then
		// 0.4 replaces 0.1 in the first. The ends 0 and 1 are not kept.
		for (float p : new float[] { 0.1f, 0.2f, 0f, 0.3f, 1f, 0.4f })
			rail.addChargePoint(p);
		assertArrayEquals(new float[] { 0.4f, 0.2f, 0.3f }, rail.getChargePoints());
	}
}
