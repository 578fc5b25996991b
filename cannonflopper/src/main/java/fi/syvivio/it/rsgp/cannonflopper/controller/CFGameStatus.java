package fi.syvivio.it.rsgp.cannonflopper.controller;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Whenever the program needs to know is the game paused etc, it asks CFGameStatus.
 * CFGameLoop needs this information and uses it when needed.
 * 
 */
public class CFGameStatus {

	/**
	 * Each flag is atomic on its own, so threads can read and set it without locking, but reading
	 * two flags is not one step and they may change in between.
	 */
	private AtomicBoolean isPaused, isInitialized, isEnded;
	
	/**
	 * Creates a status with all flags cleared.
	 */
	public CFGameStatus() {
		// The no-argument constructor starts each flag at false.
		isPaused = new AtomicBoolean();
		isInitialized = new AtomicBoolean();
		isEnded = new AtomicBoolean();
	}
	
	public boolean paused(){
		return this.isPaused.get();
	}
	
	public boolean isInitialized(){
		return this.isInitialized.get();
	}
	
	public boolean ended(){
		return this.isEnded.get();
	}
	
	/**
	 * Pause the game or resume the game
	 */
	public void pauseGame( boolean b ){
		this.isPaused.set(b);
	}
	
	/**
	 * Starts the game _MUST_ be set true for game loop runs and false to stop it.
	 */
	public void initializeGame( boolean b ) {
		this.isInitialized.set(b);
	}
	
	/**
	 * Marks the game as ended or not ended.
	 */
	public void endGame( boolean b ) {
		this.isEnded.set(b);
	}
}
