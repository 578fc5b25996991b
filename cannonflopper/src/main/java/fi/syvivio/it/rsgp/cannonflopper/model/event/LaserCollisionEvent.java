package fi.syvivio.it.rsgp.cannonflopper.model.event;

import fi.syvivio.it.rsgp.cannonflopper.model.LaserInterface;
import fi.syvivio.it.rsgp.cannonflopper.view.CFEffectEvent;

/**
 * Effect event for a laser collision at (x, y). It also carries the laser involved, so listeners
 * can read its state.
 */
public class LaserCollisionEvent extends CFEffectEvent {

    private LaserInterface l;
    /**
     * @param source the source of the CFEvent
     * @param x The X point where the event takes place
     * @param y The Y point where the event takes place
     * @param l The laser involved in the collision
     */
    public LaserCollisionEvent(Object source, double x,double y, LaserInterface l) {
        super(source,x,y);
        this.l = l;
    }
    
    public LaserInterface getLaser() {
        return this.l;
    }
}
