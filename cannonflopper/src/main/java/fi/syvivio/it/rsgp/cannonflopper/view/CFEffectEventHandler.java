/*
 * Declares a receiver that names the effect event types it accepts and takes such events.
 */
package fi.syvivio.it.rsgp.cannonflopper.view;

public interface CFEffectEventHandler {

	String[] getEventTypes();

	void addEvent(CFEffectEvent event);

}
