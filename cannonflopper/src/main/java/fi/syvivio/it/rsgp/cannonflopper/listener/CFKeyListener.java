/*
 * Fans AWT key presses and releases out to every registered GameKeyListener in registration order.
 * Each press or release is wrapped as a GameKeyEvent carrying only the key code and whether the
 * key went down.
 */
package fi.syvivio.it.rsgp.cannonflopper.listener;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Iterator;
import java.util.Vector;

public class CFKeyListener implements KeyListener {

	private java.util.Vector<GameKeyListener> listeners;
	
	public CFKeyListener() {
		listeners = new Vector<GameKeyListener>();
	}
	
	public void register(GameKeyListener listener) {
		listeners.add(listener);
	}
	public void unregister(GameKeyListener listener) {
		listeners.removeElement(listener);
	}
	

	public void keyPressed(KeyEvent e) {
		Iterator<GameKeyListener> iterator = listeners.iterator();
		while (iterator.hasNext()) {
			GameKeyListener listenerObject = iterator.next();
			// A fresh event object is built for each listener, so no two listeners ever hold the
			// same instance.
			listenerObject.addGameKeyEvent(new GameKeyEvent(true, e.getKeyCode()));
		}
	}

	public void keyReleased(KeyEvent e) {
		
		Iterator<GameKeyListener> iterator = listeners.iterator();
		while (iterator.hasNext()) {
			GameKeyListener listenerObject = iterator.next();
			listenerObject.addGameKeyEvent(new GameKeyEvent(false, e.getKeyCode()));
		}
	}

	/**
	 * Typed characters are ignored, so listeners only learn of press and release.
	 */
	public void keyTyped(KeyEvent e) {
	}

}
