/*
 * Wraps another laser and forwards every LaserInterface call to it unchanged, so the wrapped
 * object holds all of the state: power, segments, velocity, time to live and creation time. The
 * proxy also acts as an EventSource by keeping its own list of listeners.
 */
package fi.syvivio.it.rsgp.cannonflopper.model;

import fi.syvivio.it.rsgp.cannonflopper.model.event.EventListener;
import fi.syvivio.it.rsgp.cannonflopper.model.event.EventSource;
import fi.syvivio.it.rsgp.cannonflopper.utility.Segment;
import fi.syvivio.it.rsgp.cannonflopper.utility.Vector2D;
import fi.syvivio.it.rsgp.cannonflopper.view.CFEffectEvent;

import java.util.List;
import java.util.Vector;

public class ProxyLaser implements LaserInterface, EventSource {
	
	/**
	 * The wrapped laser. Every getter and setter reads or writes this object, so two proxies
	 * around one model share its state.
	 */
	private LaserInterface myModel;
	/**
	 * Listeners added through register, held in the order they were added.
	 */
	private Vector<EventListener> listeners;
	
	public ProxyLaser(LaserInterface model) {
		myModel = model;
		listeners = new Vector<EventListener>();
	}
	
	@Override
	public long getCreationTime() {
		return myModel.getCreationTime();
	}

	@Override
	public long getLaserTtl() {
		return myModel.getLaserTtl();
	}

	@Override
	public int getPower() {
		return myModel.getPower();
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
	public void setCreationTime(long time) {
		myModel.setCreationTime(time);
	}

	@Override
	public void setLaserTtl(long time) {
		myModel.setLaserTtl(time);
	}

	@Override
	public void setPower(int pwr) {
		myModel.setPower(pwr);
	}

	@Override
	public void setSegments(List<Segment> segment) {
		myModel.setSegments(segment);
	}

	@Override
	public void setVelocity(Vector2D vlc) {
		myModel.setVelocity(vlc);
	}

	@Override
	public void move(Vector2D delta) {
		myModel.move(delta);
	}

	@Override
	public void update() {
		myModel.update();
	}

	@Override
	public Vector2D getPosition() {
		return myModel.getPosition();
	}
	
	/**
	 * Returns the model's own copy, not a new proxy, so listeners registered here are not carried
	 * over to the copy.
	 */
	@Override
	public LaserInterface clone() {
		return myModel.clone();
	}

	@Override
	public void charge(float percentage) {
		myModel.charge(percentage);	
	}

	@Override
	public int getMaxpwr() {
		return myModel.getMaxpwr();
	}

	@Override
	public void setMaxpwr(int pwr) {
		myModel.setMaxpwr(pwr);
	}

	@Override
	public void collide(Segment s, Vector2D impactPoint) {
		myModel.collide(s, impactPoint);
	}

	/**
	 * Adds the listener with no null or duplicate check, so a listener added twice is held twice.
	 */
	@Override
	public void register(EventListener l) {
		listeners.add(l);
	}

	private void notifyAll(CFEffectEvent e) {
		for (EventListener l:listeners) {
			l.handleEvent(e);
		}
	}

}
