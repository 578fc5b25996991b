package fi.syvivio.it.rsgp.cannonflopper.controller;

import fi.syvivio.it.rsgp.cannonflopper.model.LaserInterface;
import fi.syvivio.it.rsgp.cannonflopper.model.ProxyLaser;
import fi.syvivio.it.rsgp.cannonflopper.model.TurretInterface;
import fi.syvivio.it.rsgp.cannonflopper.model.event.EventListener;
import fi.syvivio.it.rsgp.cannonflopper.utility.Vector2D;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The abstract parent class for all turret controllers.
 * This abstract class implements functions for all turrets
 * and a template method for extender classes.
 * Extending classes should override turn() method and
 * implement all player controlling code into that.
 * 
 */
public abstract class CFTurretController {
	
	/** Turret that is associated to this controller */
	private TurretInterface turret;
	/** Laser list that is associated to this controller */
	private List<LaserInterface> lasers;
	/** Prototype view where events should be passed */
	private EventListener listener;
	
	/** Turret rotation speed */
	private double rotateSpeed;
	
	/** Turret move speed vector */
	private Vector2D moveLeftVector;
	/** Turret move speed vector */
	private Vector2D moveRightVector;
	
	/** State of laser load indicator. True if loading, false if waiting */
	private boolean isFiring;
	/** Fire indicator. True if it's time to fire */
	private volatile boolean fire;
	
	/**
	 * Initializer for the controller.
	 * The necessary initial data is given as parameters.
	 * @param ti Turret interface that this controller controls
	 * @param laserList List of lasers where lasers can be appended
	 * @param listener Listener device to append registers to
	 * @param moveSpeed Movement speed of turret
	 * @param rotateSpeed Rotational speed of turret barrel
	 */
	public final void init(TurretInterface ti, List<LaserInterface> laserList,
			EventListener listener, double moveSpeed, double rotateSpeed) {
		this.turret = ti; //Set turret reference
		this.lasers = laserList; //Set lasers list reference
		this.listener = listener; //Set listener for subject listening
		this.rotateSpeed = rotateSpeed; //Set rotation speed
		
		/*
		 * Movement is expressed as Vector2D steps along the rail.
		 * They are only created here so it's easy to change this.
		 */ 
		
		this.moveLeftVector = new Vector2D(-moveSpeed, 0.0);
		// The y component is always 0.0, so turret movement is horizontal only: moveSpeed 2.5
		// gives steps (-2.5, 0.0) and (2.5, 0.0). moveLeft() and moveRight() reuse these two
		// vectors on every call.
		this.moveRightVector = new Vector2D(moveSpeed, 0.0);
		
		//First the state is not firing and not about to fire
		isFiring = false;
		// fire is volatile because the timer thread in fire(long) sets it and execTurn() reads and
		// clears it on the game loop thread.
		fire = false;
	}
	
	/**
	 * Function for extender to get position of turret.
	 * @return Vector2D containing turret (x,y) position
	 */
	protected Vector2D getTurretPosition(){
	    return turret.getPosition();
	}
	
	/**
	 * Function for extender to get direction of turret.
	 * @return direction of turret rotation
	 */
	protected double getTurretDirection(){
	    return turret.getTurretAngle();
	}
	
	/**
	 * Function for checking whether the turret is still alive or not.
	 * @return True if the turret is still alive, otherwise false
	 */
	protected final boolean alive(){
		// Zero or negative structure points count as destroyed.
		if (turret.getStructurePoints() > 0){
			return true;
		}
		return false;
	}
	
	/**
	 * Function to move current player (right-to-left).
	 */
	protected final void moveLeft(){
		turret.move(moveLeftVector);
	}
	
	/**
	 * Function to move current player (left-to-right).
	 */
	protected final void moveRight(){
		turret.move(moveRightVector);
	}
	
	/**
	 * Function to turn current players turret clockwise.
	 */
	protected final void turnCW(){
		// Clockwise passes a negative rotateSpeed and counter-clockwise passes a positive one, so
		// rotateSpeed should be given as a positive magnitude.
		turret.turnTurret(-rotateSpeed);
	}
	
	/**
	 * Function to turn current players turret counter-clockwise.
	 */
	protected final void turnCCW(){
		turret.turnTurret(rotateSpeed);
	}
	
	/**
	 * Function signaling that current players turret is in the process
	 * of loading laser shot and is not currently ready to fire.
	 */
	protected final void loadLaser(){
		// This guard makes beginLaserCharge() run once per charge. isFiring stays true until
		// fireLaser() clears it.
		if (isFiring == false){
			turret.beginLaserCharge();
			isFiring = true;
		}
	}
	
	/**
	 * Function for firing a laser beam from current players turret.
	 * The function is supposed to be called only after game loop signals
	 * that last turret fire instruction has been executed.
	 */
	protected final void fireLaser(){
		// Cleared before asking the turret for a beam, so a new charge can start even when no beam
		// is produced.
		isFiring = false;
		
		//Let's try to get a new laser from turret
		LaserInterface beam = turret.fire();
		// turret.fire() may return null. In that case nothing is added to the list, but the charge
		// still counts as spent.
		if (beam != null){
			// The beam is wrapped and registered with the listener before it goes into the shared
			// list, so its events reach the view from its first update.
			ProxyLaser proxy = new ProxyLaser(beam);
			proxy.register(listener);
			lasers.add(proxy);
		}
	}
	
	/**
	 * Overloaded fire function that takes a timer argument.<br>
	 * The function decides whether the laser is already loading
	 * and if not tells turret to load up laser. Then starts
	 * a timer of load time that after finished will signal
	 * turret that firing time has arrived.
	 * @param loadTime Loading time in milliseconds
	 */
	protected final void fire(long loadTime){
		// A call made while a charge is running does nothing and creates no second timer.
		if (isFiring == false){
			loadLaser();
			//Start timer that signals loading is done and firing is safe
		    final Timer timer = new Timer();
			// Each charge gets its own Timer. It is final so the task can cancel it after one run
			// and let its thread end.
			TimerTask task = new TimerTask() {
		        public void run() {
		        	// Runs on the timer thread and only raises the flag. The shot itself is made
		        	// by execTurn() on the game loop thread.
		        	fire = true;
		        	timer.cancel();
		        }
		    };
		    // loadTime is in milliseconds and must not be negative. With 0, the shot goes out on
		    // the first execTurn() after the task has run.
		    timer.schedule(task, loadTime);
		}
	}
	
	/**
	 * Function to execute a game turn.
	 * The function is supposed to be called from the game loop.
	 * It executes all necessary game loop internal functions
	 * and then calls turn() to simulate the turn.
	 * The child classes should override the turn() function and
	 * implement the controlling actions inside that one.
	 */
	public final void execTurn() {
		// A dead turret neither fires nor turns. A pending fire flag stays set while the turret is
		// dead.
		if (alive()){
			// The shot is taken before turn(), so it leaves from the position and angle left by
			// the previous turn.
			if (fire){
				//It's time to fire
				fireLaser();
				//Turn off 
				fire = false;
			}
			
			//Finally it's time to simulate the turn
			turn();
		}
	}
	
	/**
	 * Template method for extending classes.
	 * The classes extending this class should override this method
	 * and implement the controlling logic inside this method.
	 */
	public abstract void turn();
	
}
