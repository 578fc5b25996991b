package fi.syvivio.it.rsgp.cannonflopper.model.event;

import fi.syvivio.it.rsgp.cannonflopper.utility.Vector2D;
import fi.syvivio.it.rsgp.cannonflopper.view.CFEffectEvent;

/*
 * When looking to move, the underlying object will send a MovementEvent containing the vector by which it has moved, but
 * also its current position as is stored variable x and y.  
 */

public class MovementEvent extends CFEffectEvent {
    
    /**
     * x and y give the current position and delta the vector moved by. The constructor stores the
     * caller's vector itself, so later changes to it show through here.
     */
    Vector2D delta;
    /**
     * 
     * @param source the source of the CFEvent
     * @param x The X point where the event takes place
     * @param y The Y point where the event takes place
     */
    public MovementEvent(Object source, double x,double y, Vector2D movement) {
        super(source,x,y);
        delta = movement;
    }
    
    public Vector2D getDelta() {
        return this.delta;
    }
}
