/*
 * Builds a maze-like level from a square box mirror, two disco-ball mirrors, four small boxes in a
 * row, a thin C-shaped wall, and two thin rectangles that form a corridor. It then adds at most
 * two long rails with rounded bends; player counts above two add nothing further.
 */
package levelfactory;

import fi.syvivio.it.rsgp.cannonflopper.controller.CFAbstractLevelFactory;

import java.awt.geom.Point2D;

public class TestLevel3 extends CFAbstractLevelFactory {

	@Override
	protected void constructLevelObjects() throws ClassNotFoundException {
		addMirror("squareBoxMirror",0,0,0.9f,1);
		addMirror("draravan.discoBallMirror",0.45,0.25,0.9f,0.1);
		addMirror("draravan.discoBallMirror",0.15,0.2,0.9f,0.2);
		// Four boxes of size 0.1 at x 0.2, 0.4, 0.6 and 0.8, all at y 0.75.
		addMirror("squareBoxMirror",0.8,0.75,0.9f,0.1);
		addMirror("squareBoxMirror",0.6,0.75,0.9f,0.1);
		addMirror("squareBoxMirror",0.4,0.75,0.9f,0.1);
		addMirror("squareBoxMirror",0.2,0.75,0.9f,0.1);
		// Eight segments trace one closed outline: an outer box from x 0.65 to 0.975 and y 0.125
		// to 0.275, minus an inner box from 0.65 to 0.95 and 0.15 to 0.25. This leaves a wall
		// 0.025 thick that is open toward x = 0.65.
		addMirror(0.65,0.125,0.975,0.125,0.9f);
		addMirror(0.975,0.125,0.975,0.275,0.9f);
		addMirror(0.975,0.275,0.65,0.275,0.9f);
		addMirror(0.65,0.275,0.65,0.25,0.9f);
		addMirror(0.65,0.25,0.95,0.25,0.9f);
		addMirror(0.95,0.25,0.95,0.15,0.9f);
		addMirror(0.95,0.15,0.65,0.15,0.9f);
		addMirror(0.65,0.15,0.65,0.125,0.9f);
		// Two closed rectangles span x 0.15 to 0.75, one at y 0.45 to 0.53 and one at y 0.57 to
		// 0.65, leaving a corridor 0.04 wide between them.
		addMirror(0.15,0.45,0.75,0.45,0.9f);
		addMirror(0.75,0.45,0.75,0.53,0.9f);
		addMirror(0.75,0.53,0.15,0.53,0.9f);
		addMirror(0.15,0.53,0.15,0.45,0.9f);
		addMirror(0.15,0.57,0.75,0.57,0.9f);
		addMirror(0.75,0.57,0.75,0.65,0.9f);
		addMirror(0.75,0.65,0.15,0.65,0.9f);
		addMirror(0.15,0.65,0.15,0.57,0.9f);
	}

	@Override
	protected void constructTurrets(int numberOfPlayers) {
		Point2D.Double[] vertices;

		if (numberOfPlayers > 0)
		{
			// Player 1's rail runs from (0.9,0.9) along y = 0.9, then along x = 0.1 and y = 0.1,
			// and ends at (0.6,0.35). Each bend is a quarter circle of radius 0.1 sampled every 18
			// degrees: (0.169,0.895) is centre (0.2,0.8) plus 0.1 * (cos 108°, sin 108°).
			vertices = new Point2D.Double[20];
			vertices[0] = new Point2D.Double(0.9,0.9);
			vertices[1] = new Point2D.Double(0.2, 0.9);
			vertices[2] = new Point2D.Double(0.169,0.895);
			vertices[3] = new Point2D.Double(0.141,0.881);
			vertices[4] = new Point2D.Double(0.119,0.859);
			vertices[5] = new Point2D.Double(0.105,0.831);
			vertices[6] = new Point2D.Double(0.1, 0.8);
			vertices[7] = new Point2D.Double(0.1, 0.2);
			vertices[8] = new Point2D.Double(0.105,0.169);
			vertices[9] = new Point2D.Double(0.119,0.141);
			vertices[10] = new Point2D.Double(0.141,0.119);
			vertices[11] = new Point2D.Double(0.169,0.105);
			vertices[12] = new Point2D.Double(0.2, 0.1);
			vertices[13] = new Point2D.Double(0.5, 0.1);
			vertices[14] = new Point2D.Double(0.531,0.105);
			vertices[15] = new Point2D.Double(0.559,0.119);
			vertices[16] = new Point2D.Double(0.581,0.141);
			vertices[17] = new Point2D.Double(0.595,0.169);
			vertices[18] = new Point2D.Double(0.6, 0.2);
			vertices[19] = new Point2D.Double(0.6, 0.35);
			addRail(vertices);
		}
		if (numberOfPlayers > 1)
		{
			// Player 2's rail winds from (0.4,0.7) to (0.9,0.2) in an S shape, using the same
			// 18-degree bends of radius 0.1 around centres such as (0.7,0.6) and (0.5,0.3). It has
			// 25 points, so this rail gets its own array.
			vertices = new Point2D.Double[25];
			vertices[0] = new Point2D.Double(0.4,0.7);
			vertices[1] = new Point2D.Double(0.7, 0.7);
			vertices[2] = new Point2D.Double(0.731,0.695);
			vertices[3] = new Point2D.Double(0.759,0.681);
			vertices[4] = new Point2D.Double(0.781,0.659);
			vertices[5] = new Point2D.Double(0.795,0.631);
			vertices[6] = new Point2D.Double(0.8, 0.6);
			vertices[7] = new Point2D.Double(0.8, 0.5);
			vertices[8] = new Point2D.Double(0.795,0.469);
			vertices[9] = new Point2D.Double(0.781,0.441);
			vertices[10] = new Point2D.Double(0.759,0.419);
			vertices[11] = new Point2D.Double(0.731,0.405);
			vertices[12] = new Point2D.Double(0.7, 0.4);
			vertices[13] = new Point2D.Double(0.5, 0.4);
			vertices[14] = new Point2D.Double(0.469,0.395);
			vertices[15] = new Point2D.Double(0.441,0.381);
			vertices[16] = new Point2D.Double(0.419,0.359);
			vertices[17] = new Point2D.Double(0.405,0.331);
			vertices[18] = new Point2D.Double(0.4, 0.3);
			vertices[19] = new Point2D.Double(0.405,0.269);
			vertices[20] = new Point2D.Double(0.419,0.241);
			vertices[21] = new Point2D.Double(0.441,0.219);
			vertices[22] = new Point2D.Double(0.469,0.205);
			vertices[23] = new Point2D.Double(0.5, 0.2);
			vertices[24] = new Point2D.Double(0.9, 0.2);
			addRail(vertices);
		}
	}
}
