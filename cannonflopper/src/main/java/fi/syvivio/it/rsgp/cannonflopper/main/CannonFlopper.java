package fi.syvivio.it.rsgp.cannonflopper.main;

import fi.syvivio.it.rsgp.cannonflopper.controller.CFKernel;
import fi.syvivio.it.rsgp.cannonflopper.listener.CFKeyListener;
import fi.syvivio.it.rsgp.cannonflopper.listener.CFMenuListener;
import fi.syvivio.it.rsgp.cannonflopper.menu.CFActionMenuItem;
import fi.syvivio.it.rsgp.cannonflopper.menu.CFConcreteActionMenuItem;
import fi.syvivio.it.rsgp.cannonflopper.menu.CFConcreteChoiceMenuItem;
import fi.syvivio.it.rsgp.cannonflopper.menu.CFConcreteKeyInputMenuItem;
import fi.syvivio.it.rsgp.cannonflopper.menu.CFConcreteSubMenuItem;
import fi.syvivio.it.rsgp.cannonflopper.menu.CFMenuModel;
import fi.syvivio.it.rsgp.cannonflopper.menu.CFSimpleConcreteMenuRenderer;
import fi.syvivio.it.rsgp.cannonflopper.menu.CFSubMenuItem;
import fi.syvivio.it.rsgp.cannonflopper.view.CFConcreteUIRenderer;
import fi.syvivio.it.rsgp.cannonflopper.view.CFGameWindow;
import fi.syvivio.it.rsgp.cannonflopper.view.CFProtoView;
import fi.syvivio.it.rsgp.cannonflopper.view.CFTestEffectRenderer;
import fi.syvivio.it.rsgp.cannonflopper.view.CFTestMainRenderer;
import fi.syvivio.it.rsgp.cannonflopper.view.audio.CFAudioHandler;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JWindow;

/**
 * Entry point that wires up the view, the listeners and the kernel. The order matters: properties
 * first (for colors), then view, listeners and controller.
 */
public class CannonFlopper {

	private CFKernel cfk; 							// The controller part of the application
	private CFMenuListener cfml;					// The menu listener
	private CFKeyListener cfkl; 					// The key listener

	private CFAudioHandler cfah;					// The sound model of the application

	private Thread viewThread; 						// The thread where GUI is running
	
	private CFGameWindow cfgw; 						// The GUI of the application
	private CFProtoView cfpw;						// The graphical model of the application

	private String[] levels;						// List of all level classes 
	private String[] turrets;						// List of all turret classes 
	private String[] AIs;							// List of all ai classes 
	
	private Color[] colors;							// The used colors
	
	private Properties properties;					// Properties handler from Java
	
	/**
	 * This method inits the kernel. The order of the initialization is 
	 * important! e.g. the initView() is called in init() before initController()
	 * 
	 * @return	true if the initialization was successful, false otherwise
	 */
	private boolean init() {
				
		// Show a simple loading notifier...
		JWindow loading = new JWindow();
		loading.setSize(200,100);
		loading.setLocation(400,350);
		loading.setVisible(true);
		// The text is drawn once through getGraphics() rather than in paint(), so it is not
		// redrawn if the window repaints.
		Graphics g = loading.getGraphics();
		g.drawString("Loading CannonFlopper...",30,55);
		
		// Initiate the properties:
		initProperities();
		
		// Read in available level classes, turret classes, and ai classes:
		levels = listClassesInDir("levelfactory");
		// Each list holds bare file names ending in ".class", read from a directory relative to
		// the working directory. A missing directory gives an empty list and no menu choices.
		turrets = listClassesInDir("dalvirel");
		AIs = listClassesInDir("ai");
		
		// Inits the view, listeners and controller
		if (initView()) {
			if (initListeners()) {
				loading.setVisible(false);
				// The kernel comes last because it takes cfkl, cfpw and cfah, and cfml must
				// register with it.
				return initController();
			}
			loading.setVisible(false);
			return false;
		}
		loading.setVisible(false);
		return false;
	}
	
	/**
	 * Initiates the view of the application
	 * @return true if initialization was successful, false otherwise
	 */
	private boolean initView() {
		// Prototype view, the model of M-V-C
		cfpw = new CFProtoView();
		// Swing GUI, the view of M-V-C
		cfgw = new CFGameWindow(cfpw);
		cfgw.setLocation(100,100);
		
		// Gets the AudioHandler ready if Sounds are in use:
		boolean audio = true;
		// Row 0 holds display names, row 1 fully qualified event class names and row 2 sound file
		// paths. Each of the 6 columns describes one sound, so all three rows must be filled for
		// every column.
		String audioconfiguretion[][] = new String[3][6];
		audioconfiguretion[0][0] = "Laser Collision";
		audioconfiguretion[1][0] = "fi.syvivio.it.rsgp.cannonflopper.model.event.LaserCollisionEvent";
		audioconfiguretion[2][0] = "Sounds/reflection_44100_16.wav";
		audioconfiguretion[0][1] = "Turret Move";
		audioconfiguretion[1][1] = "fi.syvivio.it.rsgp.cannonflopper.model.event.MovementEvent";
		audioconfiguretion[2][1] = "Sounds/turret_move_44100_16.wav";
		audioconfiguretion[0][2] = "Weapon Rotate";
		audioconfiguretion[1][2] = "fi.syvivio.it.rsgp.cannonflopper.model.event.RotationEvent";
		audioconfiguretion[2][2] = "Sounds/turret_rotate_44100_16.wav";
		audioconfiguretion[0][3] = "Weapon Fire";
		audioconfiguretion[1][3] = "fi.syvivio.it.rsgp.cannonflopper.model.event.FiringEvent";
		audioconfiguretion[2][3] = "Sounds/weapon_fire_44100_16.wav";
		audioconfiguretion[0][4] = "Turret Explosion";
		audioconfiguretion[1][4] = "fi.syvivio.it.rsgp.cannonflopper.model.event.TurretExplosionEvent";
		audioconfiguretion[2][4] = "Sounds/turret_destroyed_44100_16.wav";
		audioconfiguretion[0][5] = "Laser Charge";
		audioconfiguretion[1][5] = "fi.syvivio.it.rsgp.cannonflopper.model.event.LaserChargeEvent";
		audioconfiguretion[2][5] = "Sounds/weapon_charge_44100_16.wav";
		cfah = new CFAudioHandler(10,audioconfiguretion);
		
		// When sound setup fails, the handler is attached neither to the window nor to the view,
		// and createMenu leaves out the Volume item.
		if (cfah.isInitiatedCorrectly()) {
			cfgw.setAudioHandler(cfah);
			cfpw.addEffectEventHandler(cfah);
		}
		else {
			audio = false;
			System.out.println("No sounds, something gone wrong with sound initiation.");
		}
		createMenu(cfgw.getMenuModel(),audio);
		cfgw.setMenuRenderer(new CFSimpleConcreteMenuRenderer());
		
		// Sets the renderers for the view:
		cfgw.setUIRenderer(new CFConcreteUIRenderer(colors[3]));
		cfgw.setMainRenderer(new CFTestMainRenderer(colors[0],colors[1],colors[2]));
		
		// Test effects if they are in use add them here
		CFTestEffectRenderer er = new CFTestEffectRenderer();
		cfgw.addEffectRenderer(er);
		cfpw.addEffectEventHandler(er);
		
		// Packs the view:
		cfgw.setMinimumSize(new Dimension(640,480));
		cfgw.setPreferredSize(new Dimension(800,600));
		cfgw.setMaximumSize(new Dimension(1600,1200));
		// The minimum, preferred and maximum sizes are set before pack() so that pack() can use
		// them.
		cfgw.pack();
						
		// Creates the view into it's own thread:
		viewThread = new Thread(cfgw);
		
		// Always true. viewThread is only created here and is started in run() after the window is
		// shown.
		return true;
	}
	
	/**
	 * Initiates the listeners of the application
	 * @return true if initialization was successful, false otherwise
	 */
	private boolean initListeners() {
		// Uses the WindowListener interface to ORDER to close the app.
		cfgw.addWindowListener(new CFWindowListener());
		
		// Adds an menu listener to the game window,
		// after that it is registered with the kernel.
		cfml = new CFMenuListener();
		// The kernel does not exist yet, so the menu listener is connected to the window now and
		// registered with the kernel in initController().
		cfgw.setMenuListener(cfml);
		
		// Adds the key listener.
		// used to read in the user input
		cfkl = new CFKeyListener();
		// The same key listener instance is later handed to the kernel.
		cfgw.setKeyListener(cfkl);
		
		return true;
	}
	
	/**
	 * Initiates the controller.
	 * This is the last part that has to be initiated.
	 *
	 * @return true if initialization was successful, false otherwise
	 */
	private boolean initController() {
		// Initiates the kernel
		cfk = new CFKernel(cfkl,cfpw,cfah);
		
		// Registers the menu listener with the kernel
		cfml.register(cfk);
		// Do this because the listener needs to know who is listening it
		
		// Tells the controller to init the model:
		return cfk.init(); // Returns true if initiation went well
	}
	
	/**
	 * This method does global uninitiation
	 * Current implementation assumes that
	 * we are on the non Active mode.
	 */
	private void uninit() {
		// Model and controller are not released here,
		// only the view is hidden.
		cfgw.setVisible(false);

		// Release the variables;
		cfgw = null;
		// cfah and viewThread are not cleared here. main() also calls this after a failed init,
		// which relies on cfgw having been created.
		cfpw = null;
		cfml = null;
		cfkl = null;
		cfk = null;
	}
	
	/**
	 * Runs the application
	 */
	private void run() {
		// Show the window, then start the view thread, then run the kernel on the calling thread.
		// main() moves on to uninit() as soon as cfk.run() returns.
		cfgw.setVisible(true);
		viewThread.start();
		cfk.run(); // This starts the controller times and thus the game.
	}

	/**
	 * Stops the application, this is called e.g. by the window listener
	 * to stop the application. Note that the application is really stopped
	 * when all logics stop working, thus in the controller...
	 */
	private void stop() {
		// Called on the AWT event thread from windowClosing. The kernel is stopped before the
		// window's own loop.
		cfk.stop();
		cfgw.stop();
	}
	
	/**
	 * Creates the menu model; currently two menus that have common items
	 * @param menuModel The menu model to be initiated
	 * @param audio Whether the volume setting is offered
	 */
	private void createMenu(CFMenuModel menuModel,boolean audio) {
		// ----------------- THE ROOT MENU ----------------------------
		/* | New Game | Configure | Credits | Exit |       		*/
		
		// Creates the root menu
		CFSubMenuItem rootMenu = new CFConcreteSubMenuItem("rootMenu");
		
		// -------------- new game here -------------------
		CFActionMenuItem newgameMI = new CFConcreteActionMenuItem("New Game",CFActionMenuItem.ACTION_NEWGAME);
		// The same newgameMI instance is added again to the mid-game menu.
		rootMenu.addSubMenuItem(newgameMI);
		
		// -------------- configure here --------------------
		CFSubMenuItem config = new CFConcreteSubMenuItem("Configure");
		// --------------------- players here --------------------
		CFConcreteSubMenuItem playersMI = new CFConcreteSubMenuItem("Players");
		 // --------------------- player1 ---------------------------------
		CFConcreteSubMenuItem player1MI = new CFConcreteSubMenuItem("Player1");
		// --------------
		CFConcreteChoiceMenuItem player1TypeMI = new CFConcreteChoiceMenuItem("Type","player.1.type");
		// The order of type choices differs by player. Player 1 lists Human, then the AIs, then
		// None; player 2 lists the AIs, then Human, then None; players 3 and 4 list None, then
		// Human, then the AIs.
		player1TypeMI.addChoice("Human"); // Always Human (and maybe first)
		for (String str : AIs)  // All available ai classes
			player1TypeMI.addChoice(str.split("\\.")[0]);
		player1TypeMI.addChoice("None"); // Always none (and maybe last)
		player1MI.addSubMenuItem(player1TypeMI);
		// ---------------
		CFConcreteChoiceMenuItem player1TurretMI = new CFConcreteChoiceMenuItem("Turret","player.1.turret");
		for (String str : turrets) // All available turret classes
			player1TurretMI.addChoice(str.split("\\.")[0]);
		player1MI.addSubMenuItem(player1TurretMI);
		// ----------------
		CFConcreteKeyInputMenuItem player1MoveLeftKey = new CFConcreteKeyInputMenuItem("Move left","player.1.control.moveleft",KeyEvent.VK_LEFT);
		CFConcreteKeyInputMenuItem player1MoveRightKey = new CFConcreteKeyInputMenuItem("Move right","player.1.control.moveright",KeyEvent.VK_RIGHT);
		CFConcreteKeyInputMenuItem player1TurnUpKey = new CFConcreteKeyInputMenuItem("Turn CCW","player.1.control.turnccw",KeyEvent.VK_UP);
		CFConcreteKeyInputMenuItem player1TurnDownKey = new CFConcreteKeyInputMenuItem("Turn CW","player.1.control.turncw",KeyEvent.VK_DOWN);
		CFConcreteKeyInputMenuItem player1FireKey = new CFConcreteKeyInputMenuItem("Fire","player.1.control.fire",KeyEvent.VK_ENTER);
		player1MI.addSubMenuItem(player1MoveLeftKey);
		player1MI.addSubMenuItem(player1MoveRightKey);
		player1MI.addSubMenuItem(player1TurnUpKey);
		player1MI.addSubMenuItem(player1TurnDownKey);
		player1MI.addSubMenuItem(player1FireKey);
		// same "Back" can be used
		CFActionMenuItem backMI = new CFConcreteActionMenuItem("Back",CFActionMenuItem.ACTION_BACK);
		player1MI.addSubMenuItem(backMI);
		// ----------------------
		player1MI.setParentSubMenuItem(playersMI);
		playersMI.addSubMenuItem(player1MI);
		
		 // --------------------- player2 ---------------------------------
		CFConcreteSubMenuItem player2MI = new CFConcreteSubMenuItem("Player2");
		// --------------
		CFConcreteChoiceMenuItem player2TypeMI = new CFConcreteChoiceMenuItem("Type","player.2.type");
		for (String str : AIs)  // All available ai classes
			player2TypeMI.addChoice(str.split("\\.")[0]);
		player2TypeMI.addChoice("Human"); // Always Human
		player2TypeMI.addChoice("None"); // Always none
		player2MI.addSubMenuItem(player2TypeMI);
		// ---------------
		CFConcreteChoiceMenuItem player2TurretMI = new CFConcreteChoiceMenuItem("Turret","player.2.turret");
		for (String str : turrets) // All available turret classes
			player2TurretMI.addChoice(str.split("\\.")[0]);
		player2MI.addSubMenuItem(player2TurretMI);
		// ----------------
		CFConcreteKeyInputMenuItem player2MoveLeftKey = new CFConcreteKeyInputMenuItem("Move left","player.2.control.moveleft",KeyEvent.VK_A);
		CFConcreteKeyInputMenuItem player2MoveRightKey = new CFConcreteKeyInputMenuItem("Move right","player.2.control.moveright",KeyEvent.VK_D);
		CFConcreteKeyInputMenuItem player2TurnUpKey = new CFConcreteKeyInputMenuItem("Turn CCW","player.2.control.turnccw",KeyEvent.VK_W);
		CFConcreteKeyInputMenuItem player2TurnDownKey = new CFConcreteKeyInputMenuItem("Turn CW","player.2.control.turncw",KeyEvent.VK_S);
		CFConcreteKeyInputMenuItem player2FireKey = new CFConcreteKeyInputMenuItem("Fire","player.2.control.fire",KeyEvent.VK_SPACE);
		player2MI.addSubMenuItem(player2MoveLeftKey);
		player2MI.addSubMenuItem(player2MoveRightKey);
		player2MI.addSubMenuItem(player2TurnUpKey);
		player2MI.addSubMenuItem(player2TurnDownKey);
		player2MI.addSubMenuItem(player2FireKey);
		// same "Back" can be used
		player2MI.addSubMenuItem(backMI);
		// ----------------------
		player2MI.setParentSubMenuItem(playersMI);
		playersMI.addSubMenuItem(player2MI);
		
		// --------------------- player3 ---------------------------------
		CFConcreteSubMenuItem player3MI = new CFConcreteSubMenuItem("Player3");
		// --------------
		CFConcreteChoiceMenuItem player3TypeMI = new CFConcreteChoiceMenuItem("Type","player.3.type");
		player3TypeMI.addChoice("None");
		player3TypeMI.addChoice("Human"); // Always Human
		for (String str : AIs)  // All available ai classes
			player3TypeMI.addChoice(str.split("\\.")[0]);
		player3MI.addSubMenuItem(player3TypeMI);
		// ---------------
		CFConcreteChoiceMenuItem player3TurretMI = new CFConcreteChoiceMenuItem("Turret","player.3.turret");
		for (String str : turrets) // All available turret classes
			player3TurretMI.addChoice(str.split("\\.")[0]);
		player3MI.addSubMenuItem(player3TurretMI);
		// ----------------
		CFConcreteKeyInputMenuItem player3MoveLeftKey = new CFConcreteKeyInputMenuItem("Move left","player.3.control.moveleft",KeyEvent.VK_NUMPAD4);
		CFConcreteKeyInputMenuItem player3MoveRightKey = new CFConcreteKeyInputMenuItem("Move right","player.3.control.moveright",KeyEvent.VK_NUMPAD6);
		CFConcreteKeyInputMenuItem player3TurnUpKey = new CFConcreteKeyInputMenuItem("Turn CCW","player.3.control.turnccw",KeyEvent.VK_NUMPAD8);
		// Player 3 uses the numpad cross 4, 6, 8 and 5, with 0 to fire.
		CFConcreteKeyInputMenuItem player3TurnDownKey = new CFConcreteKeyInputMenuItem("Turn CW","player.3.control.turncw",KeyEvent.VK_NUMPAD5);
		CFConcreteKeyInputMenuItem player3FireKey = new CFConcreteKeyInputMenuItem("Fire","player.3.control.fire",KeyEvent.VK_NUMPAD0);
		player3MI.addSubMenuItem(player3MoveLeftKey);
		player3MI.addSubMenuItem(player3MoveRightKey);
		player3MI.addSubMenuItem(player3TurnUpKey);
		player3MI.addSubMenuItem(player3TurnDownKey);
		player3MI.addSubMenuItem(player3FireKey);
		// same "Back" can be used
		player3MI.addSubMenuItem(backMI);
		// ----------------------
		player3MI.setParentSubMenuItem(playersMI);
		playersMI.addSubMenuItem(player3MI);
		
		// --------------------- player4 ---------------------------------
		CFConcreteSubMenuItem player4MI = new CFConcreteSubMenuItem("Player4");
		// --------------
		CFConcreteChoiceMenuItem player4TypeMI = new CFConcreteChoiceMenuItem("Type","player.4.type");
		player4TypeMI.addChoice("None");
		player4TypeMI.addChoice("Human"); // Always Human
		for (String str : AIs)  // All available ai classes
			player4TypeMI.addChoice(str.split("\\.")[0]);
		player4MI.addSubMenuItem(player4TypeMI);
		// ---------------
		CFConcreteChoiceMenuItem player4TurretMI = new CFConcreteChoiceMenuItem("Turret","player.4.turret");
		for (String str : turrets) // All available turret classes
			player4TurretMI.addChoice(str.split("\\.")[0]);
		player4MI.addSubMenuItem(player4TurretMI);
		// ----------------
		CFConcreteKeyInputMenuItem player4MoveLeftKey = new CFConcreteKeyInputMenuItem("Move left","player.4.control.moveleft",KeyEvent.VK_H);
		CFConcreteKeyInputMenuItem player4MoveRightKey = new CFConcreteKeyInputMenuItem("Move right","player.4.control.moveright",KeyEvent.VK_K);
		CFConcreteKeyInputMenuItem player4TurnUpKey = new CFConcreteKeyInputMenuItem("Turn CCW","player.4.control.turnccw",KeyEvent.VK_U);
		CFConcreteKeyInputMenuItem player4TurnDownKey = new CFConcreteKeyInputMenuItem("Turn CW","player.4.control.turncw",KeyEvent.VK_J);
		CFConcreteKeyInputMenuItem player4FireKey = new CFConcreteKeyInputMenuItem("Fire","player.4.control.fire",KeyEvent.VK_L);
		player4MI.addSubMenuItem(player4MoveLeftKey);
		player4MI.addSubMenuItem(player4MoveRightKey);
		player4MI.addSubMenuItem(player4TurnUpKey);
		player4MI.addSubMenuItem(player4TurnDownKey);
		player4MI.addSubMenuItem(player4FireKey);
		// same "Back" can be used
		player4MI.addSubMenuItem(backMI);
		// ----------------------
		player4MI.setParentSubMenuItem(playersMI);
		playersMI.addSubMenuItem(player4MI);
		
		// -------- end of the player configs ---------------
		playersMI.addSubMenuItem(backMI);
		playersMI.setParentSubMenuItem(config);
		config.addSubMenuItem(playersMI);
		// ----------------- levels ------------------
		CFConcreteChoiceMenuItem levelMI = new CFConcreteChoiceMenuItem("Level","level");
		for (String str : levels) // All available level classes
			levelMI.addChoice(str.split("\\.")[0]);
		config.addSubMenuItem(levelMI);
		// -----------------
		CFConcreteChoiceMenuItem gameSpeedMI = new CFConcreteChoiceMenuItem("Game Speed","gamespeed");
		// The speeds run from 1.0 up to 2.0 and then continue from 0.2 to 0.8, so cycling forward
		// from 1.0 passes through all ten values.
		gameSpeedMI.addChoice("1.0"); // default
		gameSpeedMI.addChoice("1.2");
		gameSpeedMI.addChoice("1.4");
		gameSpeedMI.addChoice("1.6");
		gameSpeedMI.addChoice("1.8");
		gameSpeedMI.addChoice("2.0");
		gameSpeedMI.addChoice("0.2");
		gameSpeedMI.addChoice("0.4");
		gameSpeedMI.addChoice("0.6");
		gameSpeedMI.addChoice("0.8");
		config.addSubMenuItem(gameSpeedMI);
		// ----------------
		if (audio) {
			CFConcreteChoiceMenuItem volumeMI = new CFConcreteChoiceMenuItem("Volume","volume");
			volumeMI.addChoice("7");
			volumeMI.addChoice("8");
			volumeMI.addChoice("9");
			volumeMI.addChoice("10"); // default
			volumeMI.addChoice("1");
			volumeMI.addChoice("2");
			volumeMI.addChoice("3");
			volumeMI.addChoice("4");
			volumeMI.addChoice("5");
			volumeMI.addChoice("6");
			config.addSubMenuItem(volumeMI);
		}
		// -----------------
		config.addSubMenuItem(backMI);
		config.setParentSubMenuItem(rootMenu);
		rootMenu.addSubMenuItem(config);
		
		// --------------- credits here ----------------------
		CFSubMenuItem credits = new CFConcreteSubMenuItem("Credits");
		credits.addSubMenuItem(backMI);
		credits.setParentSubMenuItem(rootMenu);
		rootMenu.addSubMenuItem(credits);
		
		// -------------- exit here ---------------------
		CFActionMenuItem exitMI = new CFConcreteActionMenuItem("Exit", CFActionMenuItem.ACTION_EXIT);
		rootMenu.addSubMenuItem(exitMI);
		
		// Add the root menu to the menu model:
		menuModel.addRootMenu(rootMenu);
		// Only the first root menu becomes current. The mid-game menu is added to the model but
		// not selected here.
		menuModel.setCurrentRootMenu(rootMenu);
		
		// ------------------ THE MID GAME MENU ------------------
		/*  | New Game | End Game | Resume | Exit |       		*/
		// Creates the root menu
		rootMenu = new CFConcreteSubMenuItem("midGameMenu");
		
		// ------------- new game here again :) ------------
		rootMenu.addSubMenuItem(newgameMI);
		
		// -------------- end game here --------------------
		CFActionMenuItem endgameMI = new CFConcreteActionMenuItem("End Game",CFActionMenuItem.ACTION_ENDGAME);
		rootMenu.addSubMenuItem(endgameMI);
		
		// same items:
		// -------------- resume ---------------------
		CFActionMenuItem resumeMI = new CFConcreteActionMenuItem("Resume",CFActionMenuItem.ACTION_BACK);
		rootMenu.addSubMenuItem(resumeMI);
		rootMenu.addSubMenuItem(exitMI);
	
		// Add the root menu to the menu model:
		menuModel.addRootMenu(rootMenu);
	}
	
	/**
	 * Returns a list of classes on the directory
	 * @param dir The directory to be searched 
	 * @return Names of the classes as Strings
	 */
	protected String[] listClassesInDir(String dir) {
		// The path is relative to the working directory. Only file names are returned, not full
		// paths, and File.list gives no order guarantee, so menu order can vary.
		File directory = new File(dir);
		String[] classes = directory.list(new FilenameFilter() {
			public boolean accept(File dir, String name) {    
				return name.endsWith(".class");    
			}    
		});    	
		// File.list returns null when the path is not a directory or cannot be read; an empty
		// array is returned instead.
		return classes != null ? classes : new String[0];
	}
	
	/**
	 * Reads the configuration file; if not present create it (with default values)
	 */
	private void initProperities() {
		properties = new Properties();
		// This flag turns off the per-color messages when the file has just been created. The
		// messages would otherwise always appear in that case.
		boolean printcolormessages = true;
		colors = new Color[4];
		
		try {
			FileInputStream in = new FileInputStream("cannonflopper.ini");
			properties.load(in);
			in.close();
		} catch (FileNotFoundException e) {
			System.out.println("Could not locate cannonflopper.ini");
			System.out.println("Creating cannonflopper.ini with default values");
			// The file is written but not loaded back into properties, so on the first run all
			// four colors fall back to the defaults below.
			createProperities();
			printcolormessages = false;
		} catch (IOException e) {
			// On other read errors the properties keep whatever was loaded, and each color falls
			// back on its own.
			e.printStackTrace();
		}
		
		String R = properties.getProperty("BackgoundColorR");
		String G = properties.getProperty("BackgoundColorG");
		String B = properties.getProperty("BackgoundColorB");
		
		try {
			// A missing key or non-numeric text makes Integer.valueOf throw NumberFormatException,
			// and a component outside 0-255 makes Color throw. Both are IllegalArgumentException,
			// so for example "300" or an absent key both give the default.
			colors[0] = new Color(Integer.valueOf(R),Integer.valueOf(G),Integer.valueOf(B));
		} catch (IllegalArgumentException e) {
			colors[0] = Color.darkGray;
			if (printcolormessages)
				System.out.println("Using default Color for BackgoundColor");
		}
		
		R = properties.getProperty("MirrorInnerColorR");
		G = properties.getProperty("MirrorInnerColorG");
		B = properties.getProperty("MirrorInnerColorB");
		
		try {
			colors[1] = new Color(Integer.valueOf(R),Integer.valueOf(G),Integer.valueOf(B));
		} catch (IllegalArgumentException e) {
			// This matches the MirrorInnerColor values that createProperities() writes: 150, 150,
			// 255.
			colors[1] = new Color(150,150,255);
			if (printcolormessages)
				System.out.println("Using default Color for MirrorInnerColor");
		}
		
		R = properties.getProperty("RailInnerColorR");
		G = properties.getProperty("RailInnerColorG");
		B = properties.getProperty("RailInnerColorB");
		
		try {
			colors[2] = new Color(Integer.valueOf(R),Integer.valueOf(G),Integer.valueOf(B));
		} catch (IllegalArgumentException e) {
			// Color.darkGray is 64, 64, 64, the same values that createProperities() writes for
			// the rails and the background.
			colors[2] = Color.darkGray;
			if (printcolormessages)
				System.out.println("Using default Color fot RailInnerColor");
		}
		
		R = properties.getProperty("FontColorR");
		G = properties.getProperty("FontColorG");
		B = properties.getProperty("FontColorB");
		
		try {
			colors[3] = new Color(Integer.valueOf(R),Integer.valueOf(G),Integer.valueOf(B));
		} catch (IllegalArgumentException e) {
			// Color.lightGray is 192, 192, 192, the same values that createProperities() writes
			// for the font.
			colors[3] = Color.lightGray;
			if (printcolormessages)
				System.out.println("Using default Color for FontColor");
		}
	}
	
	/**
	 * Creates an cannonflopper.ini file with default values
	 */
	private void createProperities() {
		// Key names must match the getProperty calls in initProperities() exactly, including the
		// spelling "Backgound". Properties.load trims the spaces around "=".
		String output = "# This is the cannonflopper.ini file\n";
		output += "# Don't edit unless you know what you are doing\n\n";
		output += "#Background Color (Range: 0-255)\n";
		output += "BackgoundColorR = 64\n";
		output += "BackgoundColorG = 64\n";
		output += "BackgoundColorB = 64\n\n";
		output += "#Mirrors' Inner Color (Range: 0-255)\n";
		output += "MirrorInnerColorR = 150\n";
		output += "MirrorInnerColorG = 150\n";
		output += "MirrorInnerColorB = 255\n\n";
		output += "#Rails' Inner Color (Range: 0-254)\n";
		output += "RailInnerColorR = 64\n";
		output += "RailInnerColorG = 64\n";
		output += "RailInnerColorB = 64\n\n";
		output += "#UI's Font Color (Range: 0-255)\n";
		output += "FontColorR = 192\n";
		output += "FontColorG = 192\n";
		output += "FontColorB = 192";
		
		try {
			// Create file 
			BufferedWriter out = new BufferedWriter(new FileWriter("cannonflopper.ini"));
			out.write(output);
			//Close the output stream
			out.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This is the main method that is called in order to 
	 * execute the program.
	 * 
	 * @param args	Any arguments (currently not used)
	 */
	public static void main(String[] args) {
		// Creates the object
		CannonFlopper cf = new CannonFlopper();
		// Calls the init method
		if (cf.init()) {
			// uninit() runs both after the game stops and after a failed init().
			cf.run();
		}
		// Reached when the game has stopped or the init() returned false:
		cf.uninit( );
		cf = null;
		System.gc();
		// System.exit ends the JVM, including the view thread and any Timer threads still waiting.
		// Timer threads are not daemons and would otherwise keep the process alive. The exit
		// status is 0 even when init() failed.
		System.exit(0);
	}
	
	/**
	 * The window listener interface implementation
	 * Here we just want to overwrite the windowClosing -method
	 * 
	 * @see java.awt.event.WindowEvent
	 * @see java.awt.event.WindowListener
	 */
	private class CFWindowListener implements WindowListener {
		
		/**
		 * Just overwrites the windowClosing method because we want to 
		 * request the app to quit.
		 */
		public void windowClosing(WindowEvent e) {
			// This only asks the kernel and window loops to stop. Cleanup and exit happen in
			// main() once cfk.run() returns.
			stop(); // Tell the model someone's want them to stop. 
		} 
		/**
		 * The rest of the implementation are empty methods.
		 */
		public void windowActivated(WindowEvent e) {}
		public void windowClosed(WindowEvent e) {}
		public void windowDeactivated(WindowEvent e) {}
		public void windowDeiconified(WindowEvent e) {}
		public void windowIconified(WindowEvent e) {}
		public void windowOpened(WindowEvent e) {}
	}
}
