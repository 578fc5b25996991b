package fi.syvivio.it.rsgp.cannonflopper.model.event;

import fi.syvivio.it.rsgp.cannonflopper.view.CFEffectEvent;

/**
 * Effect event for a firing attempt at (x, y); success records the outcome passed in by whoever
 * fired.
 */
public class FiringEvent extends CFEffectEvent {

    private boolean success;

    /**
     * 
     * @param source the source of the CFEvent
     * @param x The X point where the event takes place
     * @param y The Y point where the event takes place
     */
    public FiringEvent(Object source, double x,double y, boolean pSuccess) {
        super(source,x,y);
        this.success = pSuccess;
    }
    
    public boolean getSuccess() {
        return this.success;
    }
}
