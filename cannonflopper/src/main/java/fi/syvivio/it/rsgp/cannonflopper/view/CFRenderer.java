/*
 * Drawing contract: paint onto a Graphics and accept target width and height.
 */
package fi.syvivio.it.rsgp.cannonflopper.view;

import java.awt.Graphics;

public interface CFRenderer {

	public void draw(Graphics g);
	
	public void setWidth(double width);
	
	public void setHeight(double height);
}
