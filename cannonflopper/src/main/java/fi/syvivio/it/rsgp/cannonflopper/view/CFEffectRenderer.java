/*
 * Extends the renderer contract with setters for the shared proto view and the UI limiter
 * rectangle.
 */
package fi.syvivio.it.rsgp.cannonflopper.view;

import java.awt.geom.Rectangle2D;

/**
 * Special effects interface.
 */
public interface CFEffectRenderer extends CFRenderer {

	void setProtoView(CFProtoView protoView);
	void setUILimiter(Rectangle2D uiLimiter);

}
