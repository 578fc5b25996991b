/*
 * Contract for receivers that are handed CFEffectEvent instances through handleEvent.
 */
package fi.syvivio.it.rsgp.cannonflopper.model.event;

import fi.syvivio.it.rsgp.cannonflopper.view.CFEffectEvent;

public interface EventListener {
    
    public void handleEvent(CFEffectEvent event);
}
