/*
 * Builds a level from one square box mirror and up to four wavy rails, one per player. Two of the
 * rails lie along x = 0.1 and x = 0.9, and the other two along y = 0.1 and y = 0.9.
 */
package levelfactory;

import fi.syvivio.it.rsgp.cannonflopper.controller.CFAbstractLevelFactory;

import java.awt.geom.Point2D;

public class OpenFieldLevel extends CFAbstractLevelFactory {

	private static final int railVertices = 30;

	@Override
	protected void constructLevelObjects() throws ClassNotFoundException {
		addMirror("squareBoxMirror",0.01,0.01,0.8f,0.98);
	}

	@Override
	protected void constructTurrets(int numberOfPlayers) {
		if (numberOfPlayers > 0)
			addRail(constructRail(0.1,0.2,0.1,0.8,0.05,false));
		if (numberOfPlayers > 1)
			addRail(constructRail(0.9,0.2,0.9,0.8,0.05,false));
		if (numberOfPlayers > 2)
			addRail(constructRail(0.2,0.1,0.8,0.1,0.05,true));
		if (numberOfPlayers > 3)
			addRail(constructRail(0.2,0.9,0.8,0.9,0.05,true));
	}

	/**
	 * Samples 30 points from (x1,y1) toward (x2,y2) with a sine offset of the given amplitude
	 * covering nearly two periods; when vertical is true the offset goes into y, otherwise into x.
	 * The last point falls one step short of the end: for x1 = 0.2 and x2 = 0.8 it is 0.2 + 29 *
	 * 0.02 = 0.78.
	 */
	private Point2D.Double[] constructRail(double x1, double y1, double x2, double y2, double amplitude, boolean vertical)
	{
		Point2D.Double[] vertices = new Point2D.Double[railVertices];

		double xStep = (x2 - x1)/railVertices;
		double yStep = (y2 - y1)/railVertices;

		double angleStep = 4*Math.PI/railVertices;

		if (vertical)
			for (int i=0; i<railVertices; i++)
				vertices[i] = new Point2D.Double(i*xStep+x1,amplitude*Math.sin(i*angleStep)+y1+i*yStep);
		else
			for (int i=0; i<railVertices; i++)
				vertices[i] = new Point2D.Double(amplitude*Math.sin(i*angleStep)+x1+i*xStep,i*yStep+y1);


		return vertices;
	}
}
