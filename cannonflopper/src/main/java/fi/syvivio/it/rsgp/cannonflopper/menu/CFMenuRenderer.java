package fi.syvivio.it.rsgp.cannonflopper.menu;

import fi.syvivio.it.rsgp.cannonflopper.view.CFRenderer;

import java.awt.Shape;

// the view of the MVC Pattern for the in-game menu, the responsibility of this interface is
// to render the menu model and to provide the screen bounds of its menu items
public interface CFMenuRenderer extends CFRenderer {

	/**
	 * Bounds come back as a Shape, so a mouse point can be tested with Shape.contains.
	 */
	Shape getMenuItemBounds(CFMenuItem mi);

	public void setMenuModel(CFMenuModel menuModel);

}
