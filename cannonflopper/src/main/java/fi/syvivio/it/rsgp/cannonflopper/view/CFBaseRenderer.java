package fi.syvivio.it.rsgp.cannonflopper.view;

import java.awt.Graphics;
import java.awt.geom.Rectangle2D;

/**
 * Fixes the layer order in draw(); subclasses supply each layer.
 */
public abstract class CFBaseRenderer implements CFMainRenderer {

    // These attributes provide basic drawing area information for the renderer
    protected double width = 800, height = 600;

    // This will allow the renderer to access the model through the proto view
    protected CFProtoView protoView;

    // This is the transformed rectangle to which the level view is drawn.
    protected Rectangle2D uiLimiter = new Rectangle2D.Double(0, 0, 800, 600);
    
    public CFBaseRenderer() {
    }

    // Draws the game UI
    protected abstract void drawUI(Graphics g);
    
    // Draws the level (background)
    protected abstract void drawLevel(Graphics g);

    // Draws the level objects (walls, mirrors, etc.)
    protected abstract void drawLevelObjects(Graphics g);
    
    // Draws the turrets to the map coordinates
    protected abstract void drawTurrets(Graphics g);
    
    // Draws the lasers and possible related effects.
    protected abstract void drawLasers(Graphics g);
    
    @Override
    public final void draw(Graphics g) {
        // Later calls paint over earlier ones. drawUI runs first, so a subclass can update
        // uiLimiter there before the other layers read it.
        drawUI(g);
        drawLevel(g);
        drawLevelObjects(g);
        drawTurrets(g);
        drawLasers(g);
    }

    @Override
    public final void setHeight(double height) {
        this.height = height;
    }

    @Override
    public final void setProtoView(CFProtoView protoview) {
        this.protoView = protoview;
    }

    @Override
    public final void setWidth(double width) {
        this.width = width;
    }

    /**
     * The rectangle is kept by reference. A subclass that changes uiLimiter in place also changes
     * the caller's rectangle.
     */
    public void setUILimiter(Rectangle2D rectangle) {
        this.uiLimiter = rectangle;
    }

}
