/*
 * Checks that each renderer draws a running two-player TestLevel game into an 800x600 image, by
 * counting pixels of given colours or by comparing two drawings. The constructor loads the level
 * through the plug-in loader and puts turrets on the first two rails. The first turret fires one
 * laser, and the level and game status are wired into the shared proto view that every renderer
 * reads. JUnit creates a new instance for each test, so every test starts from this same setup.
 * The helper draw sizes the renderer to the image, and count scans every pixel.
 */
package fi.syvivio.it.rsgp.cannonflopper.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fi.syvivio.it.rsgp.cannonflopper.controller.CFAbstractLevelFactory;
import fi.syvivio.it.rsgp.cannonflopper.controller.CFClassLoader;
import fi.syvivio.it.rsgp.cannonflopper.controller.CFDalviRel;
import fi.syvivio.it.rsgp.cannonflopper.controller.CFGameStatus;
import fi.syvivio.it.rsgp.cannonflopper.model.ConcreteLaser;
import fi.syvivio.it.rsgp.cannonflopper.model.LevelInterface;
import fi.syvivio.it.rsgp.cannonflopper.model.TurretInterface;
import fi.syvivio.it.rsgp.cannonflopper.model.event.LaserCollisionEvent;
import fi.syvivio.it.rsgp.cannonflopper.utility.Segment;
import fi.syvivio.it.rsgp.cannonflopper.utility.Vector2D;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** Renderers drawing a running game on TestLevel into an image */
class RendererTest {

	private final CFProtoView proto = new CFProtoView();
	private final CFGameStatus status = new CFGameStatus();
	private final LevelInterface level;

	RendererTest() {
		// The level factory is looked up by class name in the levelfactory plug-in package and
		// built for 2 players, which gives the two rails used below.
		level = new CFClassLoader<CFAbstractLevelFactory>("levelfactory").getInstance("TestLevel").constructLevel(proto, 2);
		for (int i = 0; i < 2; i++)
			level.getTurrets().add(new CFDalviRel().constructTurret(level.getRails().get(i), 1.0));
		// The first turret's laser is added to the level's laser list so that the renderers have a
		// laser to draw.
		TurretInterface shooter = level.getTurrets().get(0);
		shooter.beginLaserCharge();
		level.getLasers().add(shooter.fire());
		proto.setLevelData(level);
		proto.setGameStatus(status);
		status.initializeGame(true);
	}

	/**
	 * A new TYPE_INT_ARGB image starts with every pixel 0, fully transparent, so any non-zero
	 * pixel was drawn. The renderer is given the same 800x600 size before it draws into the
	 * image's graphics.
	 */
	private static BufferedImage draw(CFRenderer renderer) {
		BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_ARGB);
		renderer.setWidth(800);
		renderer.setHeight(600);
		renderer.draw(image.createGraphics());
		return image;
	}

	/**
	 * Matches the exact ARGB value, including alpha 255 from Color.getRGB, so blended or
	 * translucent edge pixels are not counted; that is why the thresholds are only small minimums.
	 */
	private static int count(BufferedImage image, Color color) {
		int n = 0;
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				if (image.getRGB(x, y) == color.getRGB())
					n++;
		return n;
	}

	@Test
	void mainRenderersDrawMirrorsRailsTurretsAndLasers() {
		// Red is not one of the colours passed to the constructor, so the red pixels must come
		// from the renderer's own drawing.
		CFTestMainRenderer game = new CFTestMainRenderer(Color.darkGray, Color.blue, Color.green);
		game.setProtoView(proto);
		BufferedImage image = draw(game);
		for (Color c : new Color[] { Color.blue, Color.green, Color.red })
			assertTrue(count(image, c) > 20, c.toString());

		CFConcreteSimpleBaseRenderer outlines = new CFConcreteSimpleBaseRenderer();
		outlines.setProtoView(proto);
		image = draw(outlines);
		for (Color c : new Color[] { Color.yellow, Color.lightGray, Color.cyan, Color.red })
			assertTrue(count(image, c) > 5, c.toString());

		// The grid read in the next test is indexed chars[row][column] with 40 rows and 60
		// columns, since chars[39][30] and chars[20][59] are valid cells.
		CFAsciiMainRenderer ascii = new CFAsciiMainRenderer(40, 60);
		ascii.setProtoView(proto);
		assertTrue(count(draw(ascii), Color.white) > 500);
	}

	@Test
	void asciiLinesRunToTheBorderTheyCross() throws ReflectiveOperationException {
		ConcreteLaser laser = new ConcreteLaser(0, 60000, 1000);
		List<Segment> parts = new Vector<Segment>();
		// Both segments start at the centre and leave the unit square, one along x and one along
		// y. The centre maps to row 20 of 40 and column 30 of 60, so the 'L' marks are expected to
		// reach the last column of row 20 and the last row of column 30.
		parts.add(new Segment(new Vector2D(0.5, 0.5), new Vector2D(1.5, 0.5)));
		parts.add(new Segment(new Vector2D(0.5, 0.5), new Vector2D(0.5, -0.5)));
		laser.setSegments(parts);
		level.getLasers().add(laser);
		CFAsciiMainRenderer ascii = new CFAsciiMainRenderer(40, 60);
		ascii.setProtoView(proto);
		draw(ascii);
		// The grid is a private field, so it is read through reflection; renaming the field makes
		// getDeclaredField throw.
		Field field = CFAsciiMainRenderer.class.getDeclaredField("chars");
		field.setAccessible(true);
		char[][] chars = (char[][]) field.get(ascii);
		assertEquals('L', chars[20][59]); // the right border
		assertEquals('L', chars[39][30]); // the bottom border
	}

	@Test
	void sidePanelsShowStrengthEnergyAndCharge() {
		CFConcreteUIRenderer panels = new CFConcreteUIRenderer(Color.lightGray);
		panels.setProtoView(proto);
		BufferedImage before = draw(panels);
		// Only the second turret, on the second rail, is changed, both in strength and in charge
		// state.
		level.getTurrets().get(1).setStructurePoints(100);
		level.getTurrets().get(1).beginLaserCharge();
		BufferedImage after = draw(panels);
		int changed = 0;
		// Each changed pixel on the right half adds 1, and each one on the left costs 1000. A
		// single changed pixel on the left therefore needs 2001 changes on the right to pass, so
		// the check in effect demands that the left panel stays unchanged.
		for (int x = 0; x < 800; x++)
			for (int y = 0; y < 600; y++)
				if (before.getRGB(x, y) != after.getRGB(x, y))
					changed += x > 400 ? 1 : -1000;
		assertTrue(changed > 1000, "only the second player's panel changes: " + changed);
	}

	@Test
	void laserHitShowsAComicEffectWhereItHappens() {
		CFTestEffectRenderer effects = new CFTestEffectRenderer();
		// Registering the renderer as an effect handler is what lets the event below reach it.
		proto.addEffectEventHandler(effects);
		effects.setProtoView(proto);
		effects.setUILimiter(new java.awt.geom.Rectangle2D.Double(0, 0, 800, 600));
		// The hit at (0.25, 0.75) is expected near pixel (200, 150): 0.25 × 800 = 200, and (1 −
		// 0.75) × 600 = 150, so level y grows upward on screen.
		proto.handleEvent(new LaserCollisionEvent(this, 0.25, 0.75, null));
		BufferedImage image = draw(effects);
		int near = 0, far = 0;
		// Every non-transparent pixel counts. Near means inside the 99x99 square centred on (200,
		// 150), and nothing at all may be drawn outside it.
		for (int x = 0; x < 800; x++)
			for (int y = 0; y < 600; y++)
				if (image.getRGB(x, y) != 0)
					if (Math.abs(x - 200) < 50 && Math.abs(y - 150) < 50)
						near++;
					else
						far++;
		assertTrue(near > 100 && far == 0, near + " " + far);
	}

	@Test
	void pausedGameSaysSoInBlack() {
		CFGamePanel panel = new CFGamePanel(proto);
		// The panel is not in a window, so it is sized by hand before painting.
		panel.setSize(800, 600);
		status.pauseGame(true);
		BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_ARGB);
		panel.paint(image.createGraphics());
		int dark = 0;
		// Scans the strip x 600–799, y 0–14. The 0xc0c0c0 mask keeps the top two bits of each
		// colour channel and drops alpha, so a pixel counts as dark when every channel is below
		// 64. For example, 0x3f3f3f counts, but 0x404040 does not.
		for (int x = 600; x < 800; x++)
			for (int y = 0; y < 15; y++)
				if ((image.getRGB(x, y) & 0xc0c0c0) == 0)
					dark++;
		assertTrue(dark > 20, "" + dark);
	}

	@Test
	void finishedGameShowsTheResultPanel() {
		CFGamePanel panel = new CFGamePanel(proto);
		panel.setSize(800, 600);
		// Destroying the first turret before ending the game gives the result panel a finished
		// match to show. The check asks for more than 50000 of the 480000 pixels to be white.
		level.getTurrets().get(0).setStructurePoints(0);
		status.endGame(true);
		BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_ARGB);
		panel.paint(image.createGraphics());
		assertTrue(count(image, Color.white) > 50000);
	}
}
