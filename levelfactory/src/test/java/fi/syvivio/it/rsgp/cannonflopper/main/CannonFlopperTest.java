/*
 * Each test builds a new CannonFlopper and fills its private plug-in lists by reflection from
 * listClassesInDir. The private createMenu then builds the menu model. A kernel runs on its own
 * thread from the constructor until the AfterEach stop. Menu keys go through CFMenuController,
 * which passes menu actions to the kernel through CFMenuListener, and in-game keys go straight to
 * CFKeyListener. Because the kernel acts on its own thread, the tests poll with waitFor. One test
 * also covers the ini file that initProperities reads and writes.
 */
package fi.syvivio.it.rsgp.cannonflopper.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fi.syvivio.it.rsgp.cannonflopper.controller.CFHumanPlayer;
import fi.syvivio.it.rsgp.cannonflopper.controller.CFKernel;
import fi.syvivio.it.rsgp.cannonflopper.listener.CFKeyListener;
import fi.syvivio.it.rsgp.cannonflopper.listener.CFMenuListener;
import fi.syvivio.it.rsgp.cannonflopper.menu.CFChoiceMenuItem;
import fi.syvivio.it.rsgp.cannonflopper.menu.CFMenuController;
import fi.syvivio.it.rsgp.cannonflopper.menu.CFMenuItem;
import fi.syvivio.it.rsgp.cannonflopper.menu.CFMenuModel;
import fi.syvivio.it.rsgp.cannonflopper.menu.CFOptionMenuItem;
import fi.syvivio.it.rsgp.cannonflopper.menu.CFSimpleConcreteMenuRenderer;
import fi.syvivio.it.rsgp.cannonflopper.menu.CFSubMenuItem;
import fi.syvivio.it.rsgp.cannonflopper.model.LevelInterface;
import fi.syvivio.it.rsgp.cannonflopper.model.TurretInterface;
import fi.syvivio.it.rsgp.cannonflopper.view.CFGamePanel;
import fi.syvivio.it.rsgp.cannonflopper.view.CFProtoView;
import fi.syvivio.it.rsgp.cannonflopper.view.audio.CFAudioHandler;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import javax.swing.JPanel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The game as CannonFlopper joins it, without its window: the menu built by createMenu,
 * driven through CFMenuController and CFMenuListener to a running CFKernel.
 * Runs in the run folder, where the plug-ins are.
 */
class CannonFlopperTest {

	private static final JPanel source = new JPanel();
	private final CannonFlopper game = new CannonFlopper();
	private final CFMenuModel menu = new CFMenuModel();
	private final CFMenuController controller = new CFMenuController();
	private final CFProtoView proto = new CFProtoView();
	private final CFKeyListener keys = new CFKeyListener();
	// no sound files by this name: the game runs without sounds
	private final CFKernel kernel = new CFKernel(keys, proto, new CFAudioHandler(1, new String[][] { { "None" }, { "None" }, { "none.wav" } }));
	/**
	 * kernel.run is blocking, so it runs on its own thread; Exit or stop ends it.
	 */
	private final Thread kernelThread = new Thread(kernel::run);

	CannonFlopperTest() throws ReflectiveOperationException {
		set("levels", game.listClassesInDir("levelfactory"));
		set("turrets", game.listClassesInDir("dalvirel"));
		set("AIs", game.listClassesInDir("ai"));
		createMenu(menu, true);
		CFMenuListener listener = new CFMenuListener();
		// Registering the kernel with the menu listener is what carries New Game, End Game, Resume
		// and Exit from the controller to the kernel.
		listener.register(kernel);
		controller.setMenuListener(listener);
		controller.setMenuModel(menu);
		controller.setGamePanel(new CFGamePanel(proto));
		menu.setCurrentRootMenu(0);
		menu.setMenuActive(true);
		// init runs before the thread starts.
		kernel.init();
		kernelThread.start();
	}

	@AfterEach
	void exit() throws InterruptedException {
		// The kernel is stopped and joined so that no kernel thread is still running into the next
		// test.
		kernel.stop();
		kernelThread.join(5000);
	}

	private void set(String field, Object value) throws ReflectiveOperationException {
		Field f = CannonFlopper.class.getDeclaredField(field);
		f.setAccessible(true);
		f.set(game, value);
	}

	/**
	 * getDeclaredField looks only at the owner's own class, not its superclasses.
	 */
	private static Object get(Object owner, String field) throws ReflectiveOperationException {
		Field f = owner.getClass().getDeclaredField(field);
		f.setAccessible(true);
		return f.get(owner);
	}

	/**
	 * The audio flag decides whether Configure offers Volume, as the configure test shows.
	 */
	private void createMenu(CFMenuModel model, boolean audio) throws ReflectiveOperationException {
		Method m = CannonFlopper.class.getDeclaredMethod("createMenu", CFMenuModel.class, boolean.class);
		m.setAccessible(true);
		m.invoke(game, model, audio);
	}

	/**
	 * The controller is fed KEY_RELEASED events, one per code, in order.
	 */
	private void press(int... codes) {
		for (int code : codes)
			controller.keyReleased(new KeyEvent(source, KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	private List<String> texts() {
		return menu.getCurrentMenuItems().stream().map(CFMenuItem::getText).toList();
	}

	/** The item at the end of the path of texts, from the main menu */
	private CFMenuItem item(CFMenuModel model, String... path) {
		// The search always starts from the main menu and descends only through submenus; a text
		// that isn't found makes orElseThrow fail the test.
		model.setCurrentRootMenu(0);
		List<CFMenuItem> items = model.getCurrentMenuItems();
		CFMenuItem found = null;
		for (String text : path) {
			found = items.stream().filter(i -> i.getText().equals(text)).findFirst().orElseThrow();
			if (found instanceof CFSubMenuItem)
				items = ((CFSubMenuItem) found).getSubMenuItems();
		}
		return found;
	}

	/** Turns the choice with arrow keys until it shows the value */
	private void choose(String value, String... path) {
		// The value must be one of the choices, or the loop never ends.
		CFOptionMenuItem choice = (CFOptionMenuItem) item(menu, path);
		while (!choice.getOptionValue()[1].equals(value))
			choice.processKeyCode(new KeyEvent(source, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED));
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}

	private void newGame() throws InterruptedException {
		// The old level is kept so that the wait sees a new game set up, not a game already
		// running.
		LevelInterface old = proto.getLevelData();
		press(KeyEvent.VK_ENTER); // New Game is the first item of both menus
		waitFor(() -> proto.getGameState() == CFProtoView.GAME_RUNNING && proto.getLevelData() != old);
	}

	@Test
	void iniIsWrittenWithItsDefaultsAndABadColourFallsBackToItsDefault() throws Exception {
		// The ini file lies in the working folder; it is deleted first so that initProperities
		// must write its defaults, and deleted again in finally.
		File ini = new File("cannonflopper.ini");
		Method read = CannonFlopper.class.getDeclaredMethod("initProperities");
		read.setAccessible(true);
		try {
			ini.delete();
			read.invoke(game);
			assertTrue(Files.readString(ini.toPath()).contains("BackgoundColorR = 64"));
			try (FileWriter out = new FileWriter(ini)) {
				// A red of 300 lies outside 0 to 255, so the first colour is expected to fall back
				// to Color.darkGray, while the valid font values give colors[3] = (1,2,3).
				out.write("BackgoundColorR = 300\nBackgoundColorG = 1\nBackgoundColorB = 1\nFontColorR = 1\nFontColorG = 2\nFontColorB = 3\n");
			}
			read.invoke(game);
			Color[] colors = (Color[]) get(game, "colors");
			assertEquals(Color.darkGray, colors[0]);
			assertEquals(new Color(1, 2, 3), colors[3]);
		} finally {
			ini.delete();
		}
	}

	@Test
	void pluginClassesInTheRunFolderBecomeTheMenusChoices() throws ReflectiveOperationException {
		assertEquals(Set.of("OpenFieldLevel", "TestLevel", "TestLevel2", "TestLevel3"),
				new TreeSet<String>(((CFChoiceMenuItem) item(menu, "Configure", "Level")).getChoices()));
		for (int player = 1; player <= 4; player++) {
			assertEquals(Set.of("Normal", "David", "Goliath"),
					new TreeSet<String>(((CFChoiceMenuItem) item(menu, "Configure", "Players", "Player" + player, "Turret")).getChoices()));
			assertEquals(Set.of("Human", "RandomAI", "DirectAimingAI", "None"),
					new TreeSet<String>(((CFChoiceMenuItem) item(menu, "Configure", "Players", "Player" + player, "Type")).getChoices()));
		}

		// a missing plug-in folder offers no choices
		set("levels", game.listClassesInDir("noSuchFolder"));
		CFMenuModel model = new CFMenuModel();
		createMenu(model, true);
		assertTrue(((CFChoiceMenuItem) item(model, "Configure", "Level")).getChoices().isEmpty());
		// Down and Enter open Configure; drawing it must not fail with an empty Level choice.
		for (int code : new int[] { KeyEvent.VK_DOWN, KeyEvent.VK_ENTER })
			model.keyPressed(new KeyEvent(source, KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
		CFSimpleConcreteMenuRenderer renderer = new CFSimpleConcreteMenuRenderer();
		renderer.setMenuModel(model);
		renderer.draw(new BufferedImage(800, 600, BufferedImage.TYPE_INT_ARGB).getGraphics()); // Configure, with an empty Level
	}

	@Test
	void configureIsWalkedWithArrowsEnterAndMouseAndVolumeNeedsSounds() throws ReflectiveOperationException {
		// Down and Enter open Configure from the main menu.
		press(KeyEvent.VK_DOWN, KeyEvent.VK_ENTER);
		assertEquals(List.of("Players", "Level", "Game Speed", "Volume", "Back"), texts());
		// The first Enter opens Players and the second opens Player1.
		press(KeyEvent.VK_ENTER, KeyEvent.VK_ENTER);
		assertEquals(List.of("Type", "Turret", "Move left", "Move right", "Turn CCW", "Turn CW", "Fire", "Back"), texts());
		// Up from Type wraps to Back and a second Up reaches Fire; Enter starts key capture and X
		// becomes the fire key.
		press(KeyEvent.VK_UP, KeyEvent.VK_UP, KeyEvent.VK_ENTER, KeyEvent.VK_X);
		// item calls setCurrentRootMenu(0), so the presses below start again from the main menu.
		assertEquals("" + KeyEvent.VK_X, ((CFOptionMenuItem) item(menu, "Configure", "Players", "Player1", "Fire")).getOptionValue()[1]);

		CFSimpleConcreteMenuRenderer renderer = new CFSimpleConcreteMenuRenderer();
		renderer.setMenuModel(menu);
		controller.setMenuRenderer(renderer);
		renderer.setWidth(800);
		renderer.setHeight(600);
		press(KeyEvent.VK_DOWN, KeyEvent.VK_ENTER); // Credits
		// The renderer knows item bounds only after it has drawn them.
		renderer.draw(new BufferedImage(800, 600, BufferedImage.TYPE_INT_ARGB).getGraphics());
		assertEquals(List.of("Back"), texts());
		Rectangle back = renderer.getMenuItemBounds(menu.getCurrentMenuItems().get(0)).getBounds();
		// The controller finds the clicked item from the renderer's bounds; the click at the
		// centre of Back returns to the main menu.
		controller.mouseClicked(new MouseEvent(source, MouseEvent.MOUSE_CLICKED, 0, 0,
				(int) back.getCenterX(), (int) back.getCenterY(), 1, false, MouseEvent.BUTTON1));
		assertEquals(List.of("New Game", "Configure", "Credits", "Exit"), texts());

		// With audio off, Configure must not offer Volume.
		CFMenuModel silent = new CFMenuModel();
		createMenu(silent, false);
		assertFalse(((CFSubMenuItem) item(silent, "Configure")).getSubMenuItems().stream().anyMatch(i -> i.getText().equals("Volume")));
	}

	@Test
	void newGameHandsTheOptionsToTheKernelWhichSetsUpTheChosenGame() throws Exception {
		// Player 3 keeps the type None, so only three players take part.
		choose("TestLevel2", "Configure", "Level");
		choose("Goliath", "Configure", "Players", "Player1", "Turret");
		choose("RandomAI", "Configure", "Players", "Player2", "Type");
		choose("David", "Configure", "Players", "Player2", "Turret");
		choose("DirectAimingAI", "Configure", "Players", "Player4", "Type");
		choose("Normal", "Configure", "Players", "Player4", "Turret");
		CFMenuItem moveLeft = item(menu, "Configure", "Players", "Player1", "Move left");
		// Enter starts the key capture and A becomes Player1's move-left key.
		moveLeft.processKeyCode(new KeyEvent(source, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED));
		moveLeft.processKeyCode(new KeyEvent(source, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, KeyEvent.CHAR_UNDEFINED));
		// Back to the main menu before newGame presses Enter.
		menu.setCurrentRootMenu(0);
		newGame();

		LevelInterface level = proto.getLevelData();
		// The chosen level, TestLevel2, is expected to hold 14 collision objects.
		assertEquals(14, level.getCollisiableObjects().size());
		// Turrets appear in player order, Goliath, David, Normal, with 1500, 300 and 1000
		// structure; player 3, set to None, has no turret.
		assertEquals(List.of(1500, 300, 1000), level.getTurrets().stream().map(TurretInterface::getMaxStructure).toList());
		List<?> controllers = (List<?>) get(kernel, "turretControllers");
		assertEquals(List.of("CFHumanPlayer", "RandomAI", "DirectAimingAI"),
				controllers.stream().map(c -> c.getClass().getSimpleName()).toList());
		// Root menu 1 is the in-game menu, inactive while the game runs.
		assertEquals(1, menu.getCurrentRootMenu());
		assertFalse(menu.getMenuActive());

		// the key chosen in the menu moves the human player's turret
		TurretInterface human = level.getTurrets().get(0);
		double y = human.getPosition().getY();
		// The key press goes straight into the key listener, as during play; A was set as
		// Player1's move-left key.
		keys.keyPressed(new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a'));
		waitFor(() -> human.getPosition().getY() != y);
	}

	@Test
	void inGameMenuPausesResumesEndsAndStartsAFreshGame() throws Exception {
		newGame();
		// Escape opens the in-game menu and pauses; a second Escape resumes, and the Pause key
		// toggles the same way.
		press(KeyEvent.VK_ESCAPE);
		assertTrue(menu.getMenuActive());
		assertEquals(List.of("New Game", "End Game", "Resume", "Exit"), texts());
		assertEquals(CFProtoView.GAME_PAUSED, proto.getGameState());
		press(KeyEvent.VK_ESCAPE);
		assertEquals(CFProtoView.GAME_RUNNING, proto.getGameState());
		press(KeyEvent.VK_PAUSE);
		assertEquals(CFProtoView.GAME_PAUSED, proto.getGameState());
		press(KeyEvent.VK_PAUSE);
		assertEquals(CFProtoView.GAME_RUNNING, proto.getGameState());
		// Down twice from New Game reaches Resume.
		press(KeyEvent.VK_ESCAPE, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_ENTER); // Resume
		assertEquals(CFProtoView.GAME_RUNNING, proto.getGameState());

		// a second game runs only its own players
		List<?> first = List.copyOf((List<?>) get(kernel, "turretControllers"));
		// Focus is still on Resume from before, so Up twice reaches New Game.
		press(KeyEvent.VK_ESCAPE, KeyEvent.VK_UP, KeyEvent.VK_UP);
		newGame();
		List<?> second = (List<?>) get(kernel, "turretControllers");
		// The new game must run two new controllers, and the key listener must hold only the new
		// human player, not the first game's.
		assertEquals(2, second.size());
		second.forEach(c -> assertFalse(first.contains(c)));
		List<?> listening = (List<?>) get(keys, "listeners");
		assertEquals(1, listening.size());
		assertInstanceOf(CFHumanPlayer.class, listening.get(0));
		assertTrue(second.contains(listening.get(0)));

		// Down once from New Game reaches End Game.
		press(KeyEvent.VK_ESCAPE, KeyEvent.VK_DOWN, KeyEvent.VK_ENTER); // End Game
		assertEquals(CFProtoView.GAME_UNINITIALIZED, proto.getGameState());
		assertEquals(List.of("New Game", "Configure", "Credits", "Exit"), texts());
	}

	@Test
	void exitStopsTheGame() throws InterruptedException {
		Thread.sleep(500); // the kernel is running, as when the window shows
		// Up from New Game wraps to Exit, and the kernel thread must end within two seconds.
		press(KeyEvent.VK_UP, KeyEvent.VK_ENTER);
		kernelThread.join(2000);
		assertFalse(kernelThread.isAlive());
	}
}
