/*
 * Wraps a mirror and forwards each MirrorInterface call to it, with one addition: after every
 * laser collision it tells its registered listeners where the hit happened.
 */
package fi.syvivio.it.rsgp.cannonflopper.model;

import fi.syvivio.it.rsgp.cannonflopper.model.event.EventListener;
import fi.syvivio.it.rsgp.cannonflopper.model.event.EventSource;
import fi.syvivio.it.rsgp.cannonflopper.model.event.LaserCollisionEvent;
import fi.syvivio.it.rsgp.cannonflopper.utility.Segment;
import fi.syvivio.it.rsgp.cannonflopper.utility.Vector2D;
import fi.syvivio.it.rsgp.cannonflopper.view.CFEffectEvent;

import java.util.List;
import java.util.Vector;

public class ProxyMirror implements MirrorInterface, EventSource {
	
	private MirrorInterface myModel;
	private Vector<EventListener> listeners;
	
	public ProxyMirror(MirrorInterface model) {
		myModel = model;
		listeners = new Vector<EventListener>();
	}
	
	@Override
	public void collide(LaserInterface l, Segment s, Vector2D ip) {
		myModel.collide(l, s, ip);
		
		// The model handles the hit first, so listeners run after it. The event names the wrapped
		// mirror, not this proxy.
		notifyAll(new LaserCollisionEvent(myModel, ip.getX(), ip.getY(), l));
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
	public void setPosition(Vector2D midpoint) {
		myModel.setPosition(midpoint);
	}
	
	@Override
	public MirrorInterface clone() {
		// The copy comes from the model and is not wrapped, so it raises no collision events.
		return myModel.clone();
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

}
