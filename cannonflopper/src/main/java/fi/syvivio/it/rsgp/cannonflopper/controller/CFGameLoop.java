package fi.syvivio.it.rsgp.cannonflopper.controller;

import fi.syvivio.it.rsgp.cannonflopper.model.Collisiable;
import fi.syvivio.it.rsgp.cannonflopper.model.LaserInterface;
import fi.syvivio.it.rsgp.cannonflopper.model.LevelInterface;
import fi.syvivio.it.rsgp.cannonflopper.model.TurretInterface;
import fi.syvivio.it.rsgp.cannonflopper.utility.ExecutionMutex;
import fi.syvivio.it.rsgp.cannonflopper.utility.Segment;
import fi.syvivio.it.rsgp.cannonflopper.utility.Vector2D;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This is the primary Logic and Mechanics loop of Cannon Flopper.
 * 
 */
public class CFGameLoop {

	private Timer signalTimer;
	private AtomicInteger notExecutedLoops;
	private int speed;
	private List<CFTurretController> players;
	private CFGameStatus game;
	private LevelInterface level;
	/**
	 * Starts as already paused, so the first unpaused pass calls unPauseTurret on every turret.
	 */
	private boolean turretsInformedAboutPause = true;
	private boolean turretsInformedAboutUnPause = false;

	/**
	 * Creates a new game logic/mechanics runnable
	 * 
	 * @param speed
	 *            number of loops per second
	 * @param status
	 *            needed for observing pauses, starts and ends
	 * @param players
	 *            needed for executing player turns
	 * @param level
	 *            is a major component to be used in game mechanics
	 * @see fi.syvivio.it.rsgp.cannonflopper.controller.CFTurretController
	 */
	public CFGameLoop(
			int speed,
			CFGameStatus status,
			List<CFTurretController> players,
			LevelInterface level) {
		notExecutedLoops = new AtomicInteger();
		signalTimer = new Timer();
		// The field now holds milliseconds per loop, using integer division: 30 loops per second
		// gives 33 ms. A speed of 0 throws ArithmeticException. A speed above 1000 gives a period
		// of 0, which the Timer rejects.
		this.speed = 1000 / speed;
		// The first tick arrives one second after construction.
		signalTimer.scheduleAtFixedRate(new CFGameTimingSignal(), 1000,
				this.speed);
		this.players = players;
		this.game = status;
		this.level = level;
	}

	/**
	 * Starts the loop. The loop runs as long as the game is initialized.
	 * 
	 * Mechanics goes as follows: 1. Wait for notExecutedLoops to go over 0.
	 * 2. If the game is neither paused nor ended: for every waiting loop the
	 * turns of all turret controllers are executed, collisions are inspected
	 * and lasers are updated. If only 1 turret has structure points left, the
	 * game is ended. 3. If the game is paused or ended: the waiting loops are
	 * discarded and queued key events of human players are emptied.
	 * 4. Yield execution of this thread and start over.
	 */
	public void run() {
		ExecutionMutex mutex = ExecutionMutex.get();
		while (game.isInitialized()) {
			// The mutex is held for the whole pass, including the wait for a tick.
			mutex.acquire();
			while (this.notExecutedLoops.get() <= 0) {
				try {
					// Polls at one sixteenth of the loop period: 33 >> 4 = 2 ms.
					Thread.sleep(this.speed >> 4);
				} catch (InterruptedException ie) {
				}
			}
			if (game.paused() || game.ended()) {
				if (!turretsInformedAboutPause) {
					for (TurretInterface t : level.getTurrets()) {
						t.pauseTurret();
					}
					turretsInformedAboutPause = true;
					turretsInformedAboutUnPause = false;
				}
				// Game is paused, neutralize waiting loops
				this.notExecutedLoops.set(0);
				
				// Discard key events queued while paused
				Iterator<CFTurretController> turretControl = players.iterator();
				try { 
					while( turretControl.hasNext() ) {
						CFTurretController cftc = turretControl.next();
						if( cftc instanceof CFHumanPlayer )
							((CFHumanPlayer)cftc).emptyKeyQueue();
					}
				} catch ( ClassCastException cce ) { }
			} else {
				if (!turretsInformedAboutUnPause) {
					for (TurretInterface t : level.getTurrets()) {
						t.unPauseTurret();
					}
					turretsInformedAboutUnPause = true;
					turretsInformedAboutPause = false;
				}
				// Game is not paused
				while (this.notExecutedLoops.get() > 0) {
					this.notExecutedLoops.decrementAndGet();
					Iterator<CFTurretController> turretControl = players
							.iterator();
					while (turretControl.hasNext()) {
						// Order per turn: all controllers act, then collisions are resolved, then
						// lasers move.
						turretControl.next().execTurn();
					}
					collisions();
					updateLasers();

					Iterator<TurretInterface> turretIterator = level
							.getTurrets().iterator();
					int turrets = 0;
					TurretInterface turret;
					while (turretIterator.hasNext()) {
						turret = turretIterator.next();
						if (turret.getStructurePoints() > 0) {
							++turrets;
						}
					}
					// At most one turret with structure points ends the game. Ticks still pending
					// are zeroed by the paused/ended branch on the next pass.
					if (turrets <= 1) {
						game.endGame(true);
                                                break;
                                        }
				} //while loop ends, this mechanics-loop is finished!
			}
			mutex.release();
			Thread.yield();
		}

		// Game is no longer initialized: stop the timing signal
		signalTimer.cancel();
	}

	/**
	 * Collision-Mechanics
	 */
	protected void collisions() {
		// Required, because the code below calls next() before checking hasNext().
		if ( level.getLasers().isEmpty() ) {
			return;
		}
		Iterator<LaserInterface> laserIterator = level.getLasers()
				.iterator();
		Segment laserSegment = new Segment(Vector2D.ZEROVECTOR,
				Vector2D.ZEROVECTOR);
		LaserInterface laser;
		Segment collidedSegment;
		Collisiable collided;
		boolean collisionProcessed = false;
		double collisionParameter;

		laser = laserIterator.next();
		do {
			// A laser stays current until a pass finds no hit or hits a turret. A mirror hit
			// leaves collisionProcessed false, so the same laser is tested again.
			if ( collisionProcessed ) {
				laser = laserIterator.next();
				collisionProcessed = false;
			}
			// Any value above the accepted range means "no hit yet".
			collisionParameter = 2;
			collidedSegment = null;
			collided = null;
			laserSegment.setStartPosition(laser.getPosition());
			laserSegment.setSegmentVector( laser.getVelocity() );
			// Lets find the closest collidable object and its
			// segment to where we have a collision
			Iterator<Collisiable> mirrorIterator = level
					.getCollisiableObjects().iterator();
			Iterator<Segment> segmentIterator;
			Segment segment;
			Collisiable mirror;
			while (mirrorIterator.hasNext()) {
				mirror = mirrorIterator.next();
				segmentIterator = mirror.getSegments().iterator();
				while (segmentIterator.hasNext()) {
					segment = segmentIterator.next();
					double intersection = laserSegment
							.segmentIntersection(segment);
					// The parameter is the fraction of the velocity step at which the segments
					// meet. The lower bound excludes hits at the laser's own start position. The
					// upper bound allows a slight overshoot past the step.
					if ((intersection > 0.00005 && intersection < 1.00006)
							&& (intersection < collisionParameter)) {
						collisionParameter = intersection;
						collidedSegment = segment;
						collided = mirror;
					}
				}
			}
			// Also, we have to check collisions with turrets
			Iterator<TurretInterface> turretIterator = level
					.getTurrets().iterator();
			TurretInterface turret;
			while (turretIterator.hasNext()) {
				turret = turretIterator.next();
				segmentIterator = turret.getSegments()
						.iterator();
				while (segmentIterator.hasNext()) {
					segment = segmentIterator.next();
					double intersection = laserSegment
							.segmentIntersection(segment);
					if ((intersection > 0.00005 && intersection < 1.00006)
							&& (intersection < collisionParameter)) {
						collisionParameter = intersection;
						collidedSegment = segment;
						collided = turret;
						collisionProcessed = true;
					}
				}
			}
			// If we got a hit
			if (collidedSegment != null && collided != null) {
				// Hit point = start + velocity × t. Start (10,0), velocity (4,0) and t = 0.5 give
				// (12,0).
				Vector2D intersectionPoint = Vector2D.add(laserSegment.getStartPosition(),
						Vector2D.multiply(laserSegment.getSegmentVector(),
								collisionParameter));
				collided.collide(laser, collidedSegment, intersectionPoint);
			}
			else {
				collisionProcessed = true;
			}
		} while ( laserIterator.hasNext() || !collisionProcessed );
	}

	protected void updateLasers() {
		Iterator<LaserInterface> iterator = level.getLasers().iterator();
		LaserInterface laser;
		// One timestamp is used for every laser in this pass.
		long currentTime = System.currentTimeMillis();
		while ( iterator.hasNext() ) {
			laser = iterator.next();
			// Lasers past their TTL or with no power left are removed through the iterator while
			// iterating.
			if( (currentTime - laser.getCreationTime()) <= laser.getLaserTtl() && laser.getPower() > 0 )
				laser.update();
			else
				iterator.remove();
		}
	}
	
	/**
	 * The timer thread only counts ticks. All game work stays on the thread that runs run().
	 */
	private class CFGameTimingSignal extends TimerTask {

		/**
		 * Increases notExecutedLoops by 1. Keeps the Mechanics in synch.
		 */
		@Override
		public void run() {
			notExecutedLoops.incrementAndGet();
		}

	}
}
