/*
 * Wraps a turret and forwards each TurretInterface call to it, turning some of them into events
 * for registered listeners: a successful charge start, a shot, a rotation, a move, every laser
 * hit, and the first hit that leaves structure at zero or below. Each event names the wrapped
 * turret rather than this proxy and carries a position read from it. Getters, setters and pause
 * calls pass through with no event.
 */
package fi.syvivio.it.rsgp.cannonflopper.model;

import fi.syvivio.it.rsgp.cannonflopper.model.event.EventListener;
import fi.syvivio.it.rsgp.cannonflopper.model.event.EventSource;
import fi.syvivio.it.rsgp.cannonflopper.model.event.FiringEvent;
import fi.syvivio.it.rsgp.cannonflopper.model.event.LaserChargeEvent;
import fi.syvivio.it.rsgp.cannonflopper.model.event.LaserCollisionEvent;
import fi.syvivio.it.rsgp.cannonflopper.model.event.MovementEvent;
import fi.syvivio.it.rsgp.cannonflopper.model.event.RotationEvent;
import fi.syvivio.it.rsgp.cannonflopper.model.event.TurretExplosionEvent;
import fi.syvivio.it.rsgp.cannonflopper.utility.Segment;
import fi.syvivio.it.rsgp.cannonflopper.utility.Vector2D;
import fi.syvivio.it.rsgp.cannonflopper.view.CFEffectEvent;

import java.util.List;
import java.util.Vector;

/**
 * Proxy for producing Events from received messages.
 * 
 */

public class ProxyTurret implements TurretInterface, EventSource {
	
	private TurretInterface myModel;
	private Vector<EventListener> listeners;
	
	/**
	 * Constructor for ProxyTurret
	 * @param model TurretInterface implementation thats methods will be called.
	 */
	public ProxyTurret(TurretInterface model) {
		myModel = model;
		listeners = new Vector<EventListener>();
	}
	
	@Override
	public boolean beginLaserCharge() {
		boolean success = myModel.beginLaserCharge();
		
		// An event is sent only when the model accepts the charge. A refusal, such as during
		// cooldown in ConcreteTurret, passes back silently.
		if (success) {
			Vector2D v = myModel.getPosition();
			notifyAll(new LaserChargeEvent(myModel, v.getX(), v.getY()));
		}
		
		return success;
	}

	@Override
	public LaserInterface fire() {
		// The model fires first. The pipe tip is computed even when the model returns null, but an
		// event is sent only for a real shot.
		LaserInterface l = myModel.fire();
		Vector2D v1 = myModel.getPosition();
		Segment s = myModel.getPipeSegment();
		Vector2D v2 = s.getSegmentVector();
		// v1 becomes the tip of the pipe
		v1.add(v2);
		if (l != null) {
			notifyAll(new FiringEvent(myModel, v1.getX(), v1.getY(), true));
		}		
		
		return l;
	}

	@Override
	public RailInterface getRail() {
		return myModel.getRail();
	}

	@Override
	public int getStructurePoints() {
		return myModel.getStructurePoints();
	}

	@Override
	public void setCurrentLaser(LaserInterface ammo) {
		myModel.setCurrentLaser(ammo);
	}

	@Override
	public void setStructurePoints(int sp) {
		myModel.setStructurePoints(sp);
	}

	@Override
	public void turnTurret(double angle) {
		Vector2D v = myModel.getPosition();
		// The event goes out before the model rotates, so a listener that reads the angle at once
		// still sees the old one.
		notifyAll(new RotationEvent(myModel, v.getX(), v.getY()));
		myModel.turnTurret(angle);
	}

	@Override
	public void collide(LaserInterface l, Segment s, Vector2D ip) {
		myModel.collide(l, s, ip);
		
		
		// Every hit is reported, including hits that land after the turret is destroyed.
		notifyAll(new LaserCollisionEvent(myModel, ip.getX(), ip.getY(), l));
		
		// the turret explodes once when its structure runs out
		if (!destroyed && myModel.getStructurePoints()<=0) {
			// With a ConcreteTurret model at 100 structure and hits of power 60, the first hit
			// leaves 40 and nothing explodes. The second leaves -20 and raises the explosion. A
			// third leaves -80 with no second explosion, because this flag stays set.
			destroyed = true;
			Vector2D v = myModel.getPosition();
			notifyAll(new TurretExplosionEvent(myModel, v.getX(), v.getY()));
		}
	}

	@Override
	public Vector2D getPosition() {
		return myModel.getPosition();
	}

	@Override
	public List<Segment> getSegments() {
		return myModel.getSegments();
	}

	@Override
	public Vector2D getVelocity() {
		return myModel.getVelocity();
	}

	@Override
	public void move(Vector2D delta) {
		// Position is read before the move, so the event carries the starting point plus the
		// requested delta.
		Vector2D v = myModel.getPosition();
		myModel.move(delta);
		notifyAll(new MovementEvent(myModel, v.getX(), v.getY(), delta));
	}

	@Override
	public void setVelocity(Vector2D delta) {
		myModel.setVelocity(delta);
	}

	@Override
	public void update() {		
		myModel.update();
	}

	@Override
	public double getFiringSpeed() {
		return myModel.getFiringSpeed();
	}

	@Override
	public void setFiringSpeed(double speed) {
		myModel.setFiringSpeed(speed);
	}

	@Override
	public int getMaxStructure() {
		return myModel.getMaxStructure();
	}

	@Override
	public double getPipeLength() {
		return myModel.getPipeLength();
	}

	@Override
	public double getTurretAngle() {
		return myModel.getTurretAngle();
	}


	@Override
	public Segment getPipeSegment() {
		return myModel.getPipeSegment();
	}

	@Override
	public void register(EventListener l) {
		listeners.add(l);		
	}

	private void notifyAll(CFEffectEvent e) {
		for (EventListener l:listeners) {
			l.handleEvent(e);
		}
	}

	@Override
	public long getMaxLaserChargeTime() {
		return myModel.getMaxLaserChargeTime();
	}

	@Override
	public int getMaxTurretEnergy() {
		return myModel.getMaxTurretEnergy();
	}

	@Override
	public int getMaxWeaponEnergy() {
		return myModel.getMaxWeaponEnergy();
	}

	@Override
	public float getTurretCharge() {
		return myModel.getTurretCharge();
	}

	@Override
	public float getWeaponCharge() {
		return myModel.getWeaponCharge();
	}
	
	/**
	 * Set only by collide and never cleared, even if setStructurePoints later restores points.
	 */
	private boolean destroyed = false;
	
	@Override
	public void pauseTurret() {
		myModel.pauseTurret();
	}

	@Override
	public void unPauseTurret() {
		myModel.unPauseTurret();
	}

}
