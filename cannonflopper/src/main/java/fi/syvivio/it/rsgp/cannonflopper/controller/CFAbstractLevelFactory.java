package fi.syvivio.it.rsgp.cannonflopper.controller;

import fi.syvivio.it.rsgp.cannonflopper.model.Collisiable;
import fi.syvivio.it.rsgp.cannonflopper.model.ConcreteLevel;
import fi.syvivio.it.rsgp.cannonflopper.model.ConcreteMirror;
import fi.syvivio.it.rsgp.cannonflopper.model.ConcretePolylineRail;
import fi.syvivio.it.rsgp.cannonflopper.model.LevelInterface;
import fi.syvivio.it.rsgp.cannonflopper.model.MirrorInterface;
import fi.syvivio.it.rsgp.cannonflopper.model.ProxyMirror;
import fi.syvivio.it.rsgp.cannonflopper.model.RailInterface;
import fi.syvivio.it.rsgp.cannonflopper.model.event.EventListener;
import fi.syvivio.it.rsgp.cannonflopper.utility.Segment;
import fi.syvivio.it.rsgp.cannonflopper.utility.Vector2D;

import java.awt.geom.Point2D;
import java.util.Vector;

/**
 * This class is responsible of assembling the level itself, with all
 * the mirrors and rails in place, along with the players and enemies.
 */
public abstract class CFAbstractLevelFactory {
	/**
	 * Temporary vector containing mirrors to be added to the level
	 */
	private Vector<Collisiable> mirrors;
	/**
	 * Temporary vector containing rails to be added to the level
	 */
	private Vector<RailInterface> rails;
	/**
	 * Listener for the proxy mirrors
	 */
	private EventListener listener;
	/**
	 * ClassLoader designed for loading mirrors
	 */
	private CFClassLoader<CFAbstractDraraVan> mirrorLoader;
	
	/**
	 * Consructs a ConcreteLevel object. Does all the safety initialization
	 * required (listener, vectors, classloader) for the level and calls the
	 * abstract methods for mirror/rail/turret construction for the specific
	 * level.
	 * @param listener Listener that is appended to the proxy mirror
	 * @param numberOfPlayers Number of players used in this game
	 * @return A new ConcreteLevel
	 */
	public final LevelInterface constructLevel(
			EventListener listener, int numberOfPlayers){
		// All fields are reset per call, so one factory instance can build more than one level.
		this.listener = listener;
		mirrors = new Vector<Collisiable>();
		rails = new Vector<RailInterface>();
		// Mirror factories are looked up in the "draravan" package under the working folder.
		mirrorLoader = new CFClassLoader<CFAbstractDraraVan>("draravan");
		ConcreteLevel level = new ConcreteLevel();
		// If constructLevelObjects throws ClassNotFoundException, no mirrors are added, not even
		// those collected before the throw. Rails and turrets are still built.
		try{
			constructLevelObjects();
			level.getCollisiableObjects().addAll(mirrors);
		}catch(ClassNotFoundException e){
		}
		// Rails are copied into the level after constructTurrets, so rails added there also reach
		// the level.
		constructTurrets(numberOfPlayers);
		level.getRails().addAll(rails);
		return level;
	}
	
	/**
	 * Abstract stub for level object generation. Generate objects like mirrors
	 * and rails with the help of the addMirror() and addRail() -methods in this class.
	 * @throws ClassNotFoundException 
	 **/
	protected abstract void constructLevelObjects() throws ClassNotFoundException;
	
	/**
	 * Utility method for constructing a simple 1-segment mirror from
	 * point A (x1,y1) to point B (x2,y2), which has a constant reflection
	 * on its surface.
	 * @param x1 Start point X
	 * @param y1 Start point Y
	 * @param x2 End point X
	 * @param y2 End point Y
	 * @param reflection Reflection of the mirror
	 */
	protected void addMirror(
			double x1, double y1,
			double x2, double y2,
			float reflection){
		Vector<Segment> segment = new Vector<Segment>();
		// The segment is relative to the mirror position. A mirror from (2,3) to (5,7) becomes a
		// segment from (0,0) to (3,4), positioned at (2,3).
		Segment s = new Segment(Vector2D.ZEROVECTOR,
				new Vector2D(x2-x1, y2-y1));
		segment.add(s);
		float reflect[] = new float[1];
		reflect[0] = reflection;
		ConcreteMirror mirror = new ConcreteMirror(segment, reflect);
		mirror.setPosition(new Vector2D(x1,y1));
		// The level holds the proxy, not the mirror itself. The proxy is registered with the
		// listener given to constructLevel.
		ProxyMirror proxy = new ProxyMirror(mirror);
		proxy.register(listener);
		mirrors.add(proxy);
	}
	
	/**
	 * Utility method for constructing a complex or a simple mirror
	 * from a single mirror factory. Failures while loading or building
	 * the mirror are ignored.
	 * @param mirrorClass Name of factory designed for this mirror.
	 * @param x X-Position of mirror in the level.
	 * @param y Y-Position of mirror in the level.
	 * @param reflectionMultiplier Multiplies the reflection of all mirror parts
	 * --to affect the strength of the mirror.
	 * @param scale Multiplies all mirror segments' end and start points - to
	 * affect the size of the mirror
	 */
	protected void addMirror(
			String mirrorClass,
			double x, double y,
			float reflectionMultiplier,
			double scale) throws ClassNotFoundException{
		try{
			// Any failure while loading or building the mirror is caught below, and that mirror is
			// simply left out of the level.
			CFAbstractDraraVan draraVan = mirrorLoader.getInstance(mirrorClass);
			MirrorInterface mirror = draraVan.constructMirror(reflectionMultiplier, scale);
			mirror.setPosition(new Vector2D(x,y));
			ProxyMirror proxy = new ProxyMirror(mirror);
			proxy.register(listener);
			mirrors.add(proxy);
		}catch(Exception e){}
	}
	
	/**
	 * Utility method for constructing a rail from an array of points
	 * @param railPoints An array of points
	 */
	protected void addRail(Point2D.Double[] railPoints){
		Vector<Vector2D> vertices = new Vector<Vector2D>();
		// An empty array gives a rail with no vertices. A null array throws NullPointerException.
		for(Point2D.Double p: railPoints){
			vertices.add(new Vector2D(p.x, p.y));
		}
		ConcretePolylineRail rail = new ConcretePolylineRail(vertices);
		rails.add(rail);
	}
	
	/**
	 * Abstract stub for turret/player assignment to level
	 * @param numberOfPlayers Number of players in this game
	 */
	protected abstract void constructTurrets(int numberOfPlayers);
}
