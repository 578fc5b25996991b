/*
 * Contract for objects that accept EventListener registrations through register.
 */
package fi.syvivio.it.rsgp.cannonflopper.model.event;

public interface EventSource {
    
    public void register(EventListener l);
}
