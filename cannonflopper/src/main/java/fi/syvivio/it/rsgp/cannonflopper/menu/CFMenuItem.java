package fi.syvivio.it.rsgp.cannonflopper.menu;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

// a menu interface, the central element of the in-game menu model of the game
public interface CFMenuItem extends Comparable {

	// the string that appears in the text label in the user interface
	public String getText();

	/**
	 * Both input handlers return an int result instead of acting themselves. The caller decides
	 * what it means.
	 */
	public int processKeyCode(KeyEvent keyEvent);

	public int processMouseClick(MouseEvent mouseEvent);

	public void setText(String text);

}
