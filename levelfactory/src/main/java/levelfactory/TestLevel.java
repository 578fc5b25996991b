/*
 * Builds a level with a disco-ball mirror, four straight mirrors in a cross that leaves a gap
 * between 0.4 and 0.6, and up to four quarter-circle rails of radius 0.3. Each rail is centred
 * near a different corner.
 */
package levelfactory;

import fi.syvivio.it.rsgp.cannonflopper.controller.CFAbstractLevelFactory;

import java.awt.geom.Point2D;

public class TestLevel extends CFAbstractLevelFactory {

	private static final int railVertices = 30;

	@Override
	protected void constructTurrets(int numberOfPlayers)
	{
		if (numberOfPlayers > 0)
			addRail(constructRail(0,90,0.05,0.05,0.3));
		if (numberOfPlayers > 1)
			addRail(constructRail(180,270,0.95,0.95,0.3));
		if (numberOfPlayers > 2)
			addRail(constructRail(270,360,0.05,0.95,0.3));
		if (numberOfPlayers > 3)
			addRail(constructRail(90,180,0.95,0.05,0.3));
	}

	@Override
	protected void constructLevelObjects() throws ClassNotFoundException {
		addMirror("draravan.discoBallMirror",0,0,0.9f,1);
		addMirror(0.1,0.5,0.4,0.5,1f);
		addMirror(0.6,0.5,0.9,0.5,1f);
		addMirror(0.5,0.1,0.5,0.4,1f);
		addMirror(0.5,0.6,0.5,0.9,1f);
	}
	/**
	 * Samples 30 points on an arc of the given radius around (x,y), starting at startAngle in
	 * degrees and stopping one step before endAngle; 0 to 90 gives 0, 3, ..., 87 degrees.
	 */
	private Point2D.Double[] constructRail(double startAngle, double endAngle, double x, double y, double radius)
	{
		Point2D.Double[] vertices = new Point2D.Double[railVertices];
		double angleStep = (endAngle - startAngle)/railVertices;

		for (int i=0; i<railVertices; i++)
			vertices[i] = new Point2D.Double(radius*Math.cos(Math.toRadians(startAngle+i*angleStep))+x,radius*Math.sin(Math.toRadians(startAngle+i*angleStep))+y);

		return vertices;
	}
}
