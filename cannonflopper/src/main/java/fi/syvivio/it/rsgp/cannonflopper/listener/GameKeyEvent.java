/*
 * Immutable record of one key press or release: the AWT key code and whether it went down.
 */
package fi.syvivio.it.rsgp.cannonflopper.listener;

public class GameKeyEvent {

	private final boolean keyPressed;
	private final int keyCode;

	public GameKeyEvent(boolean keyP, int keyC) {
		keyPressed = keyP;
		keyCode = keyC;
	}
	
	public int getKeyCode() {
		return keyCode;
	}
	
	public boolean getPressedStatus() {
		return keyPressed;
	}

}
