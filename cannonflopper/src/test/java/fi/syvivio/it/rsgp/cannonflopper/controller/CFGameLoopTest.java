/*
 * Tests CFGameLoop on a fixture level that holds two turrets on vertical rails at x=0.2 and x=0.8
 * and a wall at x=0.95 with reflection 1. The turrets and one effect handler share a CFProtoView,
 * and the handler gathers turret explosion events into a list. Some tests run the loop on its own
 * thread through runLoop, poll its results with waitFor, and stop it by setting the status back to
 * uninitialized and joining. One test instead calls collisions and updateLasers by hand, on a loop
 * whose run returns at once. The last two tests check ExecutionMutex under interrupt and an AI's
 * object iterator on an empty level.
 */
package fi.syvivio.it.rsgp.cannonflopper.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fi.syvivio.it.rsgp.cannonflopper.listener.CFKeyListener;
import fi.syvivio.it.rsgp.cannonflopper.model.ConcreteLaser;
import fi.syvivio.it.rsgp.cannonflopper.model.ConcreteLevel;
import fi.syvivio.it.rsgp.cannonflopper.model.ConcreteMirror;
import fi.syvivio.it.rsgp.cannonflopper.model.ConcretePolylineRail;
import fi.syvivio.it.rsgp.cannonflopper.model.LaserInterface;
import fi.syvivio.it.rsgp.cannonflopper.model.ProxyMirror;
import fi.syvivio.it.rsgp.cannonflopper.model.ProxyTurret;
import fi.syvivio.it.rsgp.cannonflopper.model.TurretInterface;
import fi.syvivio.it.rsgp.cannonflopper.model.event.TurretExplosionEvent;
import fi.syvivio.it.rsgp.cannonflopper.utility.ExecutionMutex;
import fi.syvivio.it.rsgp.cannonflopper.utility.Segment;
import fi.syvivio.it.rsgp.cannonflopper.utility.Vector2D;
import fi.syvivio.it.rsgp.cannonflopper.view.CFEffectEvent;
import fi.syvivio.it.rsgp.cannonflopper.view.CFEffectEventHandler;
import fi.syvivio.it.rsgp.cannonflopper.view.CFProtoView;

import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class CFGameLoopTest {

	private final CFProtoView proto = new CFProtoView();
	private final ConcreteLevel level = new ConcreteLevel();
	private final CFGameStatus status = new CFGameStatus();
	/**
	 * A Vector synchronizes its methods, so the loop thread can add events while the test thread
	 * reads the size.
	 */
	private final List<CFEffectEvent> explosions = new Vector<CFEffectEvent>();

	/** Two turrets facing each other on vertical rails at x=0.2 and x=0.8, a wall at x=0.95 */
	CFGameLoopTest() {
		addWall(0.95, 1f);
		for (double x : new double[] { 0.2, 0.8 }) {
			Vector<Vector2D> vertices = new Vector<Vector2D>();
			vertices.add(new Vector2D(x, 0.2));
			vertices.add(new Vector2D(x, 0.8));
			// Each turret is wrapped in a ProxyTurret and registered with the shared view, so that
			// its effect events reach the handler added below.
			ProxyTurret turret = new ProxyTurret(new CFDalviRel().constructTurret(new ConcretePolylineRail(vertices), 1.0));
			turret.register(proto);
			level.getTurrets().add(turret);
		}
		// The handler names TurretExplosionEvent as the only event type it takes, so the list
		// counts explosions alone.
		proto.addEffectEventHandler(new CFEffectEventHandler() {
			public String[] getEventTypes() {
				return new String[] { TurretExplosionEvent.class.getName() };
			}
			public void addEvent(CFEffectEvent event) {
				explosions.add(event);
			}
		});
	}

	/** A vertical mirror from (x,0) to (x,1) */
	private void addWall(double x, float reflection) {
		List<Segment> wall = new Vector<Segment>();
		// The segment is given in the mirror's own coordinates from (0,0) to (0,1), and
		// setPosition then shifts it to x. The single reflection factor goes with this single
		// segment; the reflection test shows 0.5 cutting a laser's power from 1000 to 500.
		wall.add(new Segment(Vector2D.ZEROVECTOR, new Vector2D(0, 1)));
		ConcreteMirror mirror = new ConcreteMirror(wall, new float[] { reflection });
		mirror.setPosition(new Vector2D(x, 0));
		level.getCollisiableObjects().add(new ProxyMirror(mirror));
	}

	private Thread runLoop(List<CFTurretController> players) {
		// The status must be initialized before run starts; otherwise run only stops its timer and
		// returns, as the reflection test relies on.
		status.initializeGame(true);
		CFGameLoop loop = new CFGameLoop(30, status, players, level);
		// run blocks until the status is set back to uninitialized, so it runs on its own thread
		// while the test keeps driving input.
		Thread thread = new Thread(loop::run);
		thread.start();
		try {
			Thread.sleep(1100); // the loop's first turn comes after a second
		} catch (InterruptedException e) {
		}
		return thread;
	}

	/**
	 * Polls up to 100 times at 50 ms, about five seconds, then asserts once more, so a condition
	 * that never holds fails the test instead of hanging it.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}

	private static KeyEvent key(int id, int code) {
		return new KeyEvent(new JPanel(), id, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
	}

	/**
	 * The 100 ms pause after the release gives the loop turns to finish before the caller reads
	 * the turret.
	 */
	private static void hold(CFKeyListener keys, int code, long millis) throws InterruptedException {
		keys.keyPressed(key(KeyEvent.KEY_PRESSED, code));
		Thread.sleep(millis);
		keys.keyReleased(key(KeyEvent.KEY_RELEASED, code));
		Thread.sleep(100);
	}

	@Test
	void heldFireKeyShootsTheOtherTurretAndKeysMoveAndTurnTheTurret() throws InterruptedException {
		// own is the turret at x=0.2 and enemy is the one at x=0.8; they face each other.
		TurretInterface own = level.getTurrets().get(0), enemy = level.getTurrets().get(1);
		CFHumanPlayer human = new CFHumanPlayer();
		human.init(own, level.getLasers(), proto, 0.01, 3);
		human.setMoveLeftKey(KeyEvent.VK_LEFT);
		human.setMoveRightKey(KeyEvent.VK_RIGHT);
		human.setRotateCounterClockwiseKey(KeyEvent.VK_UP);
		human.setRotateClockwiseKey(KeyEvent.VK_DOWN);
		human.setFireKey(KeyEvent.VK_ENTER);
		CFKeyListener keys = new CFKeyListener();
		// Registering with the key listener is what routes the KeyEvents built below to the human
		// player.
		keys.register(human);
		Thread loop = runLoop(List.of(human));

		// Holding Enter for 400 ms charges the shot and the release fires it; the enemy must lose
		// structure while the shooter keeps its full structure.
		hold(keys, KeyEvent.VK_ENTER, 400);
		waitFor(() -> enemy.getStructurePoints() < enemy.getMaxStructure());
		assertEquals(own.getStructurePoints(), own.getMaxStructure());

		double y = own.getPosition().getY();
		// On this rail, which runs from y=0.2 up to y=0.8, Right must raise y and Left must lower
		// it.
		hold(keys, KeyEvent.VK_RIGHT, 200);
		assertTrue(own.getPosition().getY() > y);
		y = own.getPosition().getY();
		hold(keys, KeyEvent.VK_LEFT, 200);
		assertTrue(own.getPosition().getY() < y);

		double angle = own.getTurretAngle();
		// Up, set as counter-clockwise, must raise the turret angle, and Down must lower it again.
		hold(keys, KeyEvent.VK_UP, 300);
		assertTrue(own.getTurretAngle() > angle);
		angle = own.getTurretAngle();
		hold(keys, KeyEvent.VK_DOWN, 100);
		assertTrue(own.getTurretAngle() < angle);

		// Setting the status to uninitialized ends run, and join waits up to two seconds for the
		// loop thread.
		status.initializeGame(false);
		loop.join(2000);
	}

	@Test
	void laserReflectsOffAMirrorLosingPowerAndIsGoneWhenItHitsATurret() throws InterruptedException {
		// The extra wall at x=0.5 with reflection 0.5 stands between the turrets, just ahead of
		// the laser.
		addWall(0.5, 0.5f);
		LaserInterface laser = laser(0.45, 0.3, 0.1);
		level.getLasers().add(laser);
		CFGameLoop loop = new CFGameLoop(30, status, new Vector<CFTurretController>(), level);
		loop.run(); // not initialized: only stops its timer

		// Worked case: the laser's head at x=0.45 moving at +0.1 reaches the wall, so it is
		// expected to keep x=0.45, reverse its x velocity to -0.1, and keep 1000 × 0.5 = 500
		// power.
		loop.collisions();
		loop.updateLasers();
		assertEquals(500, laser.getPower());
		assertEquals(0.45, laser.getPosition().getX(), 1e-9);
		assertEquals(-0.1, laser.getVelocity().getX(), 1e-9);

		// a laser flying into a turret's box hits it with all its power
		level.getLasers().clear();
		TurretInterface enemy = level.getTurrets().get(1);
		// The shot starts 0.05 left of the enemy's centre and moves right at 0.05, into the
		// turret's box.
		LaserInterface shot = laser(enemy.getPosition().getX() - 0.05, enemy.getPosition().getY(), 0.05);
		level.getLasers().add(shot);
		loop.collisions();
		Thread.sleep(2);
		loop.updateLasers();
		// The enemy loses the laser's full 1000 power from its structure, and the laser is taken
		// off the level's list.
		assertEquals(enemy.getMaxStructure() - 1000, enemy.getStructurePoints());
		assertTrue(level.getLasers().isEmpty());
	}

	/** A laser of full power 1000 at (x,y) flying right */
	private static LaserInterface laser(double x, double y, double speed) {
		ConcreteLaser laser = new ConcreteLaser(System.currentTimeMillis(), 60000, 1000);
		List<Segment> parts = new Vector<Segment>();
		// The tail lies 0.02 behind the head at x-0.02, so the segment points the same way as the
		// velocity.
		parts.add(new Segment(new Vector2D(x, y), new Vector2D(x - 0.02, y)));
		laser.setSegments(parts);
		laser.setVelocity(new Vector2D(speed, 0));
		laser.setPower(1000);
		return laser;
	}

	@Test
	void gameEndsWhenOneTurretIsLeftAndTheDestroyedTurretExplodesOnce() throws InterruptedException {
		TurretInterface enemy = level.getTurrets().get(1);
		// 300 structure is less than the shot's 1000 power, so one hit destroys this turret.
		enemy.setStructurePoints(300);
		LaserInterface shot = laser(enemy.getPosition().getX() - 0.05, enemy.getPosition().getY(), 0.05);
		level.getLasers().add(shot);
		Thread loop = runLoop(new Vector<CFTurretController>());
		waitFor(status::ended);
		// Exactly one explosion must be recorded for the destroyed turret, and the view must
		// return to uninitialized once the game ends.
		assertEquals(1, explosions.size());
		assertEquals(CFProtoView.GAME_UNINITIALIZED, proto.getGameState());
		status.initializeGame(false);
		loop.join(2000);
	}

	@Test
	void gameEndsAlsoWhenTheLastTwoTurretsFallInTheSameTick() throws InterruptedException {
		// Both turrets fall before the first turn, so no turret is left standing; the game must
		// still end.
		for (TurretInterface turret : level.getTurrets())
			turret.setStructurePoints(0);
		Thread loop = runLoop(new Vector<CFTurretController>());
		waitFor(status::ended);
		status.initializeGame(false);
		loop.join(2000);
	}

	@Test
	void aThreadInterruptedWhileWaitingForTheMutexStillWaitsForIt() throws InterruptedException {
		ExecutionMutex mutex = ExecutionMutex.get();
		// The test thread holds the mutex first, so the new thread blocks inside acquire.
		mutex.acquire();
		AtomicBoolean interrupted = new AtomicBoolean();
		Thread waiting = new Thread(() -> {
			mutex.acquire();
			interrupted.set(Thread.currentThread().isInterrupted());
			mutex.release();
		});
		waiting.start();
		Thread.sleep(100);
		// The interrupt arrives while the thread is blocked; if it is still alive 100 ms later,
		// acquire did not return early.
		waiting.interrupt();
		Thread.sleep(100);
		assertTrue(waiting.isAlive());
		mutex.release();
		waiting.join(2000);
		// After acquire returns, the interrupt flag must still be set: the interrupt is kept, not
		// swallowed.
		assertTrue(interrupted.get());
	}

	@Test
	void aiFindsNoWallsOnALevelWithoutMirrors() {
		// An empty turn() is enough here, because only the object iterator is exercised.
		CFAIPlayer ai = new CFAIPlayer() {
			public void turn() {
			}
		};
		ai.setLevel(new ConcreteLevel());
		assertFalse(ai.getObjectIterator().hasNext());
	}
}
