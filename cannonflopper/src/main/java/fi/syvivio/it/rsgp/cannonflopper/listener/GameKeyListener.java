/*
 * Receives each GameKeyEvent that CFKeyListener builds on key press or release.
 */
package fi.syvivio.it.rsgp.cannonflopper.listener;

public interface GameKeyListener {
	
	public void addGameKeyEvent(GameKeyEvent keyEvent);
}
