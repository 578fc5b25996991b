/*
 * Loads the game's plug-ins (levels, turret types, mirrors and AIs) through CFClassLoader from
 * their plug-in packages by class name, and checks what each builds. The levels are checked for
 * their mirror and rail counts, the turrets for their factors, and the mirrors for closed, scaled
 * and placed outlines. The AIs must act on their own until they fire. Every level is built with
 * the one shared proto view.
 */
package levelfactory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fi.syvivio.it.rsgp.cannonflopper.controller.CFAIPlayer;
import fi.syvivio.it.rsgp.cannonflopper.controller.CFAbstractDraraVan;
import fi.syvivio.it.rsgp.cannonflopper.controller.CFAbstractLevelFactory;
import fi.syvivio.it.rsgp.cannonflopper.controller.CFClassLoader;
import fi.syvivio.it.rsgp.cannonflopper.controller.CFDalviRel;
import fi.syvivio.it.rsgp.cannonflopper.model.LevelInterface;
import fi.syvivio.it.rsgp.cannonflopper.model.MirrorInterface;
import fi.syvivio.it.rsgp.cannonflopper.model.TurretInterface;
import fi.syvivio.it.rsgp.cannonflopper.utility.Segment;
import fi.syvivio.it.rsgp.cannonflopper.utility.Vector2D;
import fi.syvivio.it.rsgp.cannonflopper.view.CFProtoView;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The plug-ins as the game loads them, from the run folder */
class PluginsTest {

	private final CFProtoView proto = new CFProtoView();

	private LevelInterface level(String name, int players) {
		return new CFClassLoader<CFAbstractLevelFactory>("levelfactory").getInstance(name).constructLevel(proto, players);
	}

	private static TurretInterface turret(String type, LevelInterface level, int rail) {
		// Every turret is built with factor 1.0 on the given rail of the level.
		return new CFClassLoader<CFDalviRel>("dalvirel").getInstance(type).constructTurret(level.getRails().get(rail), 1.0);
	}

	@Test
	void levelsBuildTheirMirrorsAndARailForEachPlayer() {
		Map<String, Integer> mirrors = Map.of("OpenFieldLevel", 1, "TestLevel", 5, "TestLevel2", 14, "TestLevel3", 23);
		Map<String, Integer> maxRails = Map.of("OpenFieldLevel", 4, "TestLevel", 4, "TestLevel2", 4, "TestLevel3", 2);
		for (String name : mirrors.keySet())
			for (int players = 2; players <= 4; players++) {
				LevelInterface level = level(name, players);
				assertEquals(mirrors.get(name), level.getCollisiableObjects().size(), name);
				// Rails are capped per level; for example, TestLevel3 with 4 players gives min(4,
				// 2) = 2 rails.
				assertEquals(Math.min(players, maxRails.get(name)), level.getRails().size(), name);
			}
	}

	@Test
	void turretTypesDifferAsTheirFactorsSay() {
		LevelInterface level = level("TestLevel", 2);
		TurretInterface david = turret("David", level, 0), normal = turret("Normal", level, 0), goliath = turret("Goliath", level, 0);
		assertEquals(List.of(300, 1000, 1500), List.of(david.getMaxStructure(), normal.getMaxStructure(), goliath.getMaxStructure()));
		assertEquals(List.of(300, 1000, 2000), List.of(david.getMaxWeaponEnergy(), normal.getMaxWeaponEnergy(), goliath.getMaxWeaponEnergy()));
		assertEquals(0.01, david.getPipeLength(), 1e-9);
		assertEquals(0.03, goliath.getPipeLength(), 1e-9);
		// Firing speed must fall strictly from David to Normal to Goliath.
		assertTrue(david.getFiringSpeed() > normal.getFiringSpeed() && normal.getFiringSpeed() > goliath.getFiringSpeed());
	}

	@Test
	void mirrorsAreClosedShapesScaledAndPlacedAndLoadByEitherName() {
		CFClassLoader<CFAbstractDraraVan> loader = new CFClassLoader<CFAbstractDraraVan>("draravan");
		MirrorInterface box = loader.getInstance("squareBoxMirror").constructMirror(1f, 0.1);
		box.setPosition(new Vector2D(0.2, 0.3));
		// The loader accepts the name with its package prefix as well as the bare name.
		MirrorInterface ball = loader.getInstance("draravan.discoBallMirror").constructMirror(1f, 0.2);
		ball.setPosition(new Vector2D(0.5, 0.5));
		assertEquals(4, box.getSegments().size());
		assertEquals(50, ball.getSegments().size());
		for (MirrorInterface mirror : List.of(box, ball)) {
			List<Segment> segments = mirror.getSegments();
			// Each segment's end must equal the next segment's start, and the modulo wraps the
			// last segment back to the first; for the box, segment 3 is compared with segment 0.
			for (int i = 0; i < segments.size(); i++) {
				Vector2D end = Vector2D.add(segments.get(i).getStartPosition(), segments.get(i).getSegmentVector());
				Vector2D next = segments.get((i + 1) % segments.size()).getStartPosition();
				assertEquals(0, Vector2D.sub(end, next).magnitude(), 1e-9);
			}
		}
		// The box at (0.2, 0.3) with size 0.1 must have segment 2 start at (0.3, 0.4), which is
		// the position plus the size on both axes.
		assertEquals(0.3, box.getSegments().get(2).getStartPosition().getX(), 1e-9);
		assertEquals(0.4, box.getSegments().get(2).getStartPosition().getY(), 1e-9);
		// The ball at x = 0.5 with size 0.2 must start its first segment at x = 0.7.
		assertEquals(0.7, ball.getSegments().get(0).getStartPosition().getX(), 1e-9);
		// An unknown name must raise IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> loader.getInstance("noSuchMirror"));
	}

	@Test
	void aisMoveTurnAndFireOnTheirOwn() throws InterruptedException {
		for (String ai : List.of("RandomAI", "DirectAimingAI")) {
			// Each AI gets a fresh level, so a laser left by the previous AI cannot end its loop
			// early.
			LevelInterface level = level("TestLevel", 2);
			TurretInterface own = turret("Normal", level, 0);
			level.getTurrets().add(own);
			level.getTurrets().add(turret("Normal", level, 1));
			CFAIPlayer player = new CFClassLoader<CFAIPlayer>("ai").getInstance(ai);
			player.setLevel(level);
			player.init(own, level.getLasers(), proto, 0.01, 5);
			Vector2D position = own.getPosition();
			double angle = own.getTurretAngle();
			// Runs up to 4000 turns, 2 ms apart, and stops as soon as any laser exists.
			for (int turn = 0; turn < 4000 && level.getLasers().isEmpty(); turn++) {
				player.execTurn();
				Thread.sleep(2);
			}
			assertEquals(1, level.getLasers().size(), ai);
			// The AI passes if it either moved its turret or turned it.
			assertTrue(Vector2D.sub(position, own.getPosition()).magnitude() > 0 || own.getTurretAngle() != angle, ai);
		}
	}
}
