/*
 * Main renderer contract: a renderer that also takes a proto view and a UI limiter rectangle.
 */
package fi.syvivio.it.rsgp.cannonflopper.view;

import java.awt.geom.Rectangle2D;

public interface CFMainRenderer extends CFRenderer {

	public void setProtoView(CFProtoView protoView);
	
	public void setUILimiter(Rectangle2D rectangle2d);
}
