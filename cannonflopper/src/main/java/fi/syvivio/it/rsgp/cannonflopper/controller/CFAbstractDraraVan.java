package fi.syvivio.it.rsgp.cannonflopper.controller;

import fi.syvivio.it.rsgp.cannonflopper.model.ConcreteMirror;
import fi.syvivio.it.rsgp.cannonflopper.model.MirrorInterface;
import fi.syvivio.it.rsgp.cannonflopper.utility.Segment;
import fi.syvivio.it.rsgp.cannonflopper.utility.Vector2D;

import java.util.Vector;

/**
 * This abstract class is used for construction mirrors in CannonFlopper.
 * Note that the class MUST have a default constructor, since it is 
 * designed to be loaded by CFClassLoader (and sadly, this limits the
 * use of parameters in the constructor).
 * 
 * It is essential to note that all mirrors should be enclosed COUNTER-CLOCKWISE.
 */
public abstract class CFAbstractDraraVan {
	/**
	 * Segments used in the mirror
	 */
	private Vector<Segment> segments;
	/**
	 * Reflections of each of the segments (multiplied by a constant)
	 */
	private Vector<Float> reflections;
	/**
	 * Common multiplier for the reflection of all the mirror segments
	 * --usually used to make the mirror easier/harder to destroy.
	 */
	private float multiplier;
	
	/**
	 * Applied to every coordinate in addSegment before the segment is stored.
	 */
	private double scale;
	
	/**
	 * Builds a new mirror using the given reflection multiplier and scale.
	 */
	public final MirrorInterface constructMirror(float reflectionMultiplier, double scale){
		// All build state is reset on each call so one instance can build several mirrors.
		// multiplier and scale must be set before construct() runs, because addSegment reads them.
		this.multiplier = reflectionMultiplier;
		this.scale = scale;
		segments = new Vector<Segment>();
		reflections = new Vector<Float>();
		construct();
		// The array keeps the order of segments, so r[i] is the reflection of segment i.
		float[] r = new float[reflections.size()];
		for(int i=0; i<r.length; i++){
			r[i] = reflections.get(i).floatValue();
		}
		ConcreteMirror mirror = new ConcreteMirror(segments, r);
		// The mirror is built at the origin. The caller sets its real position.
		mirror.setPosition(Vector2D.ZEROVECTOR);
		return mirror;
	}
	
	/**
	 * This method is unique to all instances of mirrors.
	 * In this method, inherited classes should add the segments
	 * one by one and construct the mirror.
	 */
	protected abstract void construct();
	
	/**
	 * Utility method for adding segments to this classes' segment-vector.
	 * @param x1 Segment starting X (relative to mirror's 'center point' which is (0,0))
	 * @param y1 Segment starting Y (relative to mirror's 'center point' which is (0,0))
	 * @param x2 Segment ending X (relative to mirror's 'center point' which is (0,0))
	 * @param y2 Segment ending Y (relative to mirror's 'center point' which is (0,0))
	 * @param reflection Reflective ability of the segment (before multiplier applies)
	 */
	protected void addSegment(
			double x1, double y1,
			double x2, double y2,
			float reflection){
		Segment s = new Segment(
				new Vector2D(scale*x1, scale*y1),
				new Vector2D(scale*x2, scale*y2));
		segments.add(s);
		// Stored already multiplied: a reflection of 0.5 with a multiplier of 2 is stored as 1.0.
		reflections.add(reflection*multiplier);
	}
	
	/**
	 * Utility method for closing the chain of segments (start and end-points
	 * of the chain will be connected by a line (= a single 'virtual' wall).
	 * @param reflection	Reflective ability of the wall (before multiplier applies)
	 */
	protected void encloseMirror(float reflection){
		// With fewer than two segments there is no chain to close, so no wall is added.
		if(segments.size()<2){
			return;
		}
		Segment s1 = segments.firstElement();
		Segment s2 = segments.lastElement();
		// Joins the end of the last segment to the start of the first. Both points come from
		// stored segments that are already scaled, so scale is not applied again.
		Segment s = new Segment(Vector2D.add(s2.getStartPosition(),s2.getSegmentVector()), s1.getStartPosition().clone());
		segments.add(s);
		reflections.add(reflection*multiplier);
	}
}
