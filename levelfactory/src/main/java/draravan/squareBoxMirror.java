/*
 * Adds three unit-square edges, running counterclockwise from the origin, and then calls
 * encloseMirror.
 */
package draravan;

import fi.syvivio.it.rsgp.cannonflopper.controller.CFAbstractDraraVan;

public class squareBoxMirror extends CFAbstractDraraVan {
    protected void construct() {
        addSegment(0.0, 0.0, 1.0, 0.0, 1.0f);
        addSegment(1.0, 0.0, 1.0, 1.0, 1.0f);
        addSegment(1.0, 1.0, 0.0, 1.0, 1.0f);
        // None of the segments added above joins (0,1) back to (0,0).
        encloseMirror(1.0f);                          // Don't allow to shoot through
    }

}
