/*
 * Builds a level from a square box mirror, a three-by-three grid of disco-ball mirrors with a
 * smaller one in the middle, and four short diagonal mirrors between them. Up to four ten-point
 * rails follow the edges and bulge toward the centre, one per player.
 */
package levelfactory;

import fi.syvivio.it.rsgp.cannonflopper.controller.CFAbstractLevelFactory;

import java.awt.geom.Point2D;

public class TestLevel2 extends CFAbstractLevelFactory {

	@Override
	protected void constructLevelObjects() throws ClassNotFoundException {
		addMirror("squareBoxMirror",0,0,0.95f,1);
		addMirror("discoBallMirror",0.1,0.1,0.95f,0.2);
		addMirror("discoBallMirror",0.4,0.1,0.95f,0.2);
		addMirror("discoBallMirror",0.7,0.1,0.95f,0.2);
		addMirror("discoBallMirror",0.1,0.4,0.95f,0.2);
		// The middle mirror keeps 0.43 + 0.14 / 2 = 0.5, the same value as 0.4 + 0.2 / 2 for the
		// mirrors beside it.
		addMirror("discoBallMirror",0.43,0.43,0.95f,0.14);
		addMirror("discoBallMirror",0.7,0.4,0.95f,0.2);
		addMirror("discoBallMirror",0.1,0.7,0.95f,0.2);
		addMirror("discoBallMirror",0.4,0.7,0.95f,0.2);
		addMirror("discoBallMirror",0.7,0.7,0.95f,0.2);
		// Each diagonal spans 0.08 on both axes and sits in the gap between four grid mirrors, for
		// example from (0.31,0.31) to (0.39,0.39).
		addMirror(0.31,0.31,0.39,0.39,0.95f);
		addMirror(0.61,0.39,0.69,0.31,0.95f);
		addMirror(0.31,0.69,0.39,0.61,0.95f);
		addMirror(0.61,0.61,0.69,0.69,0.95f);
	}

	@Override
	protected void constructTurrets(int numberOfPlayers) {
		// The same ten-slot array is refilled for each player, and every block writes all ten
		// entries before calling addRail.
		Point2D.Double[] vertices = new Point2D.Double[10];

		// Player 1's rail runs along x = 0.05 from y 0.1 to 0.9 and bulges to x = 0.35 between y
		// 0.45 and 0.55.
		if (numberOfPlayers > 0)
		{
			vertices[0] = new Point2D.Double(0.05,0.1);
			vertices[1] = new Point2D.Double(0.05,0.25);
			vertices[2] = new Point2D.Double(0.15,0.35);
			vertices[3] = new Point2D.Double(0.25,0.35);
			vertices[4] = new Point2D.Double(0.35,0.45);
			vertices[5] = new Point2D.Double(0.35,0.55);
			vertices[6] = new Point2D.Double(0.25,0.65);
			vertices[7] = new Point2D.Double(0.15,0.65);
			vertices[8] = new Point2D.Double(0.05,0.75);
			vertices[9] = new Point2D.Double(0.05,0.9);
			addRail(vertices);
		}
		// Player 2's rail mirrors player 1's across x = 0.5, so each x becomes 1 - x, for example
		// 0.15 becomes 0.85.
		if (numberOfPlayers > 1)
		{
			vertices[0] = new Point2D.Double(0.95,0.1);
			vertices[1] = new Point2D.Double(0.95,0.25);
			vertices[2] = new Point2D.Double(0.85,0.35);
			vertices[3] = new Point2D.Double(0.75,0.35);
			vertices[4] = new Point2D.Double(0.65,0.45);
			vertices[5] = new Point2D.Double(0.65,0.55);
			vertices[6] = new Point2D.Double(0.75,0.65);
			vertices[7] = new Point2D.Double(0.85,0.65);
			vertices[8] = new Point2D.Double(0.95,0.75);
			vertices[9] = new Point2D.Double(0.95,0.9);
			addRail(vertices);
		}
		// Player 3's rail is player 1's with x and y swapped: (0.05,0.1) becomes (0.1,0.05).
		if (numberOfPlayers > 2)
		{
			vertices[0] = new Point2D.Double(0.1,0.05);
			vertices[1] = new Point2D.Double(0.25,0.05);
			vertices[2] = new Point2D.Double(0.35,0.15);
			vertices[3] = new Point2D.Double(0.35,0.25);
			vertices[4] = new Point2D.Double(0.45,0.35);
			vertices[5] = new Point2D.Double(0.55,0.35);
			vertices[6] = new Point2D.Double(0.65,0.25);
			vertices[7] = new Point2D.Double(0.65,0.15);
			vertices[8] = new Point2D.Double(0.75,0.05);
			vertices[9] = new Point2D.Double(0.9,0.05);
			addRail(vertices);
		}
		// Player 4's rail mirrors player 3's across y = 0.5, so 0.05 becomes 0.95 and 0.15 becomes
		// 0.85.
		if (numberOfPlayers > 3)
		{
			vertices[0] = new Point2D.Double(0.1,0.95);
			vertices[1] = new Point2D.Double(0.25,0.95);
			vertices[2] = new Point2D.Double(0.35,0.85);
			vertices[3] = new Point2D.Double(0.35,0.75);
			vertices[4] = new Point2D.Double(0.45,0.65);
			vertices[5] = new Point2D.Double(0.55,0.65);
			vertices[6] = new Point2D.Double(0.65,0.75);
			vertices[7] = new Point2D.Double(0.65,0.85);
			vertices[8] = new Point2D.Double(0.75,0.95);
			vertices[9] = new Point2D.Double(0.9,0.95);
			addRail(vertices);
		}
	}
}
