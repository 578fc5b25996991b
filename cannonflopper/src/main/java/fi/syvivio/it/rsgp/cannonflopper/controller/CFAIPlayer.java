/*
 * Gives AI turret controllers a read-only view of the game: their own position and direction, the
 * positions of every turret and laser in the level, and the level's wall segments as lines.
 * setLevel must be called before any iterator method, because each iterator reads the level's
 * collections as soon as it is created. Subclasses decide their moves in turn().
 */
package fi.syvivio.it.rsgp.cannonflopper.controller;

import fi.syvivio.it.rsgp.cannonflopper.model.Collisiable;
import fi.syvivio.it.rsgp.cannonflopper.model.LaserInterface;
import fi.syvivio.it.rsgp.cannonflopper.model.LevelInterface;
import fi.syvivio.it.rsgp.cannonflopper.model.TurretInterface;
import fi.syvivio.it.rsgp.cannonflopper.utility.Segment;
import fi.syvivio.it.rsgp.cannonflopper.utility.Vector2D;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Collections;
import java.util.Iterator;

public abstract class CFAIPlayer extends CFTurretController {
	/**
	 * Stays null until setLevel is called.
	 */
	private LevelInterface level;
	
	public final void setLevel(LevelInterface li) {
		level = li;
	}
	
	public abstract void turn();
	
	/**
	 * Returns a new point built from the turret position's coordinates.
	 */
	protected final Point2D.Double getPosition(){
		return new Point2D.Double(getTurretPosition().getX(), getTurretPosition().getY());
	}
	
	protected final double getDirection(){
		return getTurretDirection();
	}
	
	protected final Iterator<Point2D.Double> getEnemyPositionIterator(){
		return new Iterator<Point2D.Double>(){
			// Every turret in the level is listed, with no filtering.
			private Iterator<TurretInterface> iterator = level.getTurrets().iterator();
			public boolean hasNext() {
				return iterator.hasNext();
			}
			public Point2D.Double next() {
				Vector2D pos = iterator.next().getPosition();
				return new Point2D.Double(pos.getX(), pos.getY());
			}
			// Removal does nothing, so callers can't change the level's lists through these
			// iterators.
			public void remove() {
			}
		};
	}
	
	protected final Iterator<Point2D.Double> getLaserIterator(){
		return new Iterator<Point2D.Double>(){
			private Iterator<LaserInterface> iterator = level.getLasers().iterator();
			public boolean hasNext() {
				return iterator.hasNext();
			}
			public Point2D.Double next() {
				Vector2D pos = iterator.next().getPosition();
				return new Point2D.Double(pos.getX(), pos.getY());
			}
			public void remove() {
			}
		};
	}
	
	/**
	 * Iterator containing all the walls of the Level
	 * @return iterator
	 */
	protected final Iterator<Line2D.Double> getObjectIterator(){
		return new Iterator<Line2D.Double>(){
			private Iterator<Collisiable> colIterator = level.getCollisiableObjects().iterator();
			// Flattens the segments of all collidable objects into one sequence, starting with the
			// first object's segments, or nothing if the level has none.
			private Iterator<Segment> segIterator = colIterator.hasNext() ? colIterator.next().getSegments().iterator()
					: Collections.<Segment>emptyIterator();
			public boolean hasNext() {
				// When the current object's segments run out, moves on to the next object.
				if(!segIterator.hasNext() && colIterator.hasNext())
					segIterator = colIterator.next().getSegments().iterator();
				return segIterator.hasNext();
			}
			public Line2D.Double next() {
				if(!segIterator.hasNext() && colIterator.hasNext())
					segIterator = colIterator.next().getSegments().iterator();
				Segment s = segIterator.next();
				Vector2D startPos = s.getStartPosition();
				// The end point is start plus the segment vector, e.g. start (1,2) with vector
				// (3,-1) gives end (4,1).
				Vector2D endPos = Vector2D.add(startPos, s.getSegmentVector());
				return new Line2D.Double(startPos.getX(), startPos.getY(), endPos.getX(), endPos.getY());
			}
			public void remove() {
			}
		};
	}
}
