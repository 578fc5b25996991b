package fi.syvivio.it.rsgp.cannonflopper.model.event;

import fi.syvivio.it.rsgp.cannonflopper.view.CFEffectEvent;

/**
 * Effect event for a rotation at (x, y); it carries only source and position.
 */
public class RotationEvent extends CFEffectEvent {

    /**
     * 
     * @param source the source of the CFEvent
     * @param x The X point where the event takes place
     * @param y The Y point where the event takes place
     */
    public RotationEvent(Object source, double x,double y) {
        super(source,x,y);
    }

}
