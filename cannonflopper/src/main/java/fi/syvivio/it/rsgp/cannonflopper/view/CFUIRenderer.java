package fi.syvivio.it.rsgp.cannonflopper.view;

import java.awt.geom.Rectangle2D;

/**
 * Renderer for the UI, drawing protoView data within the rectangle from getUILimiter.
 */
public interface CFUIRenderer extends CFRenderer {
	
	/**
	 * The protoView is needed to access the data about what to show in the UI.
	 * 
	 * @param protoView A reference to the protoView.
	 */
	public void setProtoView(CFProtoView protoView);
	
	/**
	 * @return the maximum rectangle that UI can use
	 */
	public Rectangle2D getUILimiter();
}
