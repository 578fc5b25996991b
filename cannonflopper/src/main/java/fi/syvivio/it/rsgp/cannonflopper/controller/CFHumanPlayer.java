package fi.syvivio.it.rsgp.cannonflopper.controller;

import fi.syvivio.it.rsgp.cannonflopper.listener.GameKeyEvent;
import fi.syvivio.it.rsgp.cannonflopper.listener.GameKeyListener;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CFHumanPlayer extends CFTurretController implements GameKeyListener {
	
	/**
	 * A concurrent queue lets key events be added while turn() drains it.
	 */
	private ConcurrentLinkedQueue<GameKeyEvent> commandQueue = new ConcurrentLinkedQueue<GameKeyEvent>();
	
	private boolean isRotatingClockwise, isRotatingCounterClockwise, isMovingLeft, isMovingRight;
	private int rotateClockwiseKey, rotateCounterClockwiseKey, moveLeftKey, moveRightKey, fireKey;
	
	public CFHumanPlayer() {}

	public void turn() {
		GameKeyEvent gke;
		// Events are handled oldest first. Each is removed before it is handled, so an event added
		// during the drain is handled in this turn or the next.
		Iterator<GameKeyEvent> i = commandQueue.iterator();
		while(i.hasNext()){
			gke = i.next();
			i.remove();
			// A press only sets a flag, or loads the laser for the fire key. Movement happens in
			// the continuous-motion step below.
			if(gke.getPressedStatus()){ //if key is pressed
				if(gke.getKeyCode() == moveLeftKey) //Move left
					isMovingLeft = true;
				else if ( gke.getKeyCode() == moveRightKey ) // Move right
					isMovingRight = true;
				else if ( gke.getKeyCode() == rotateClockwiseKey ) // Rotate
																	// clockwise
					isRotatingClockwise = true;
				else if ( gke.getKeyCode() == rotateCounterClockwiseKey ) // Rotate
																			// counterclockwise
					isRotatingCounterClockwise = true;
				else if ( gke.getKeyCode() == fireKey ) // Fire
					loadLaser();
			} else {
				// A release also makes one step. A tap pressed and released within the same turn
				// clears the flag first, so this step is its only movement.
				if ( gke.getKeyCode() == moveLeftKey ) {
					moveLeft();
					isMovingLeft = false;
				} else if ( gke.getKeyCode() == moveRightKey ) {
					moveRight();
					isMovingRight = false;
				} else if ( gke.getKeyCode() == rotateClockwiseKey ) {
					turnCW();
					isRotatingClockwise = false;
				} else if ( gke.getKeyCode() == rotateCounterClockwiseKey ) {
					turnCCW();
					isRotatingCounterClockwise = false;
				} else if ( gke.getKeyCode() == fireKey )
					fireLaser();
			}
		}
		//Continuous motion
		if ( isMovingLeft ) moveLeft();
		if ( isMovingRight ) moveRight();
		if ( isRotatingClockwise ) turnCW();
		if ( isRotatingCounterClockwise ) turnCCW();
	}
	
	/**
	 * update commandQueue field
	 */
	public void addGameKeyEvent(GameKeyEvent e){ //must be public for GameKeyListener
														//due to inheritances of java
		if( !this.alive() )
			return; //dead turrets cant listen, now can they ;)
		// Events for a turret that is not alive are dropped before queuing.
		this.commandQueue.add(e);
	}
	
	/**
	 * Set key action for rotating clockwise
	 * @param key Key code according to IDs in KeyEvent
	 */
	public void setRotateClockwiseKey(int key){
		rotateClockwiseKey = key;
	}
	
	/**
	 * Set key action for rotating counter-clockwise
	 * @param key Key code according to IDs in KeyEvent
	 */
	public void setRotateCounterClockwiseKey(int key){
		rotateCounterClockwiseKey = key;
	}
	
	/**
	 * Set key action for moving left
	 * @param key Key code according to IDs in KeyEvent
	 */
	public void setMoveLeftKey(int key){
		moveLeftKey = key;
	}
	
	/**
	 * Set key action for moving right
	 * @param key Key code according to IDs in KeyEvent
	 */
	public void setMoveRightKey(int key){
		moveRightKey = key;
	}
	
	/**
	 * Set key action for firing
	 * @param key Key code according to IDs in KeyEvent
	 */
	public void setFireKey(int key){
		fireKey = key;
	}
        
        public void emptyKeyQueue() {
                // Only queued events are cleared. Flags for keys already held stay set.
                this.commandQueue.clear();
        }
}
