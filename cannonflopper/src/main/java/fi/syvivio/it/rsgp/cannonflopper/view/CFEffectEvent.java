package fi.syvivio.it.rsgp.cannonflopper.view;

import java.util.EventObject;

/**
 * The base of all effect events: something happened in the model at the point (x,y).
 * The events are routed by CFProtoView to the effect event handlers.
 */
public class CFEffectEvent extends EventObject {

	private static final long serialVersionUID = 1L;
	/**
	 * The point is final, so it cannot change after the event reaches handlers. EventObject
	 * rejects a null source.
	 */
	private final double x, y;

	/**
	 * @param source the source of the event
	 * @param x The X point where the event takes place
	 * @param y The Y point where the event takes place
	 */
	public CFEffectEvent(Object source, double x, double y) {
		super(source);
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
