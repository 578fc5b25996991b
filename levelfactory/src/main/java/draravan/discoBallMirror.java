package draravan;

import fi.syvivio.it.rsgp.cannonflopper.controller.CFAbstractDraraVan;

public class discoBallMirror extends CFAbstractDraraVan {
    private static final int sides = 50; // No. of sides in the polygon

    protected void construct() {
        double x1 = 0.5 + 0.5 * Math.cos(0);                  // Start point of lineSegments
        double y1 = 0.5 + 0.5 * Math.sin(0);                  // Start point of lineSegments
        // 2π / 50 ≈ 0.126 rad, or 7.2° per vertex.
        double angleIncrement = 2 * Math.PI / sides;          // Angle step for each vertex is const
        // Only 49 segments on the radius-0.5 circle; the edge from the last vertex back to (1,
        // 0.5) is not added here.
        for (int i = 1; i < sides; i++) {                      // Get coordinates
            double nextX = 0.5 + 0.5 * Math.cos(i * angleIncrement);
            double nextY = 0.5 + 0.5 * Math.sin(i * angleIncrement);
            addSegment(x1, y1, nextX, nextY, 1.0f);
            x1 = nextX;
            y1 = nextY;
        }
        encloseMirror(1.0f);                          // Don't allow to shoot through
    }
}
