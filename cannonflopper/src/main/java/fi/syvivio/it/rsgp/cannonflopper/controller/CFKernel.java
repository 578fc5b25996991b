package fi.syvivio.it.rsgp.cannonflopper.controller;

import fi.syvivio.it.rsgp.cannonflopper.listener.CFKeyListener;
import fi.syvivio.it.rsgp.cannonflopper.listener.GameEventListener;
import fi.syvivio.it.rsgp.cannonflopper.listener.GameOptionEvent;
import fi.syvivio.it.rsgp.cannonflopper.model.ConcreteLevel;
import fi.syvivio.it.rsgp.cannonflopper.model.LevelInterface;
import fi.syvivio.it.rsgp.cannonflopper.model.ProxyTurret;
import fi.syvivio.it.rsgp.cannonflopper.model.RailInterface;
import fi.syvivio.it.rsgp.cannonflopper.model.TurretInterface;
import fi.syvivio.it.rsgp.cannonflopper.view.CFProtoView;
import fi.syvivio.it.rsgp.cannonflopper.view.audio.CFAudioHandler;

import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Main controller node<br>
 * This is the main controller for the system kernel process.
 * 
 */
public class CFKernel implements GameEventListener {

	/** Game speed in turns per second */
	private static final int gameSpeed = 30;
	/** Maximum number of players */
	public static final int maxPlayers = 4;

	/** Player type indicator for no player */
	private static final int PLAYER_TYPE_NONE = 0;
	/** Player type indicator for human player */
	private static final int PLAYER_TYPE_HUMAN = 1;
	/** Player type indicator for AI player */
	private static final int PLAYER_TYPE_AI = 2;

	/** True if the system is running, false otherwise */
	private AtomicBoolean systemRunning;
	/** CFKeyListener to connect keyboard events against */
	private CFKeyListener keyListener;
	/** CFGameStatus component for controlling game status */
	private CFGameStatus gameStatus;
	/** CFGameSettings component for controlling game settings */
	private CFGameSettings gameSettings;
	/** LevelInterface for game map data */
	private LevelInterface level;
	/** CFTurretControllers for handling active players */
	private Vector<CFTurretController> turretControllers;
	/** Prototype view */
	private CFProtoView proto;
	/** Boolean indicating whether a new game should be started */
	private volatile boolean startNewGame;
	/** Audio handler */
	private CFAudioHandler cfah;

	/**
	 * Constructor for kernel<br>
	 * Basic constructor for kernel setup. Takes three parameters.
	 * @param listener CFKeyListener is the key event listener which controller is set to handle in kernel
	 * @param proto CFProtoView to attach kernel to
	 * @param cfah Audio handler
	 */
	public CFKernel(CFKeyListener listener, CFProtoView proto, CFAudioHandler cfah) {
		this.keyListener = listener;
		this.proto = proto;
		this.cfah = cfah;
		startNewGame = false;
		systemRunning = new AtomicBoolean();
		gameStatus = new CFGameStatus(); //Create game status holder
		gameSettings = new CFGameSettings(); //Get game settings
		level = new ConcreteLevel(); //Create a new level object for game map
		turretControllers = new Vector<CFTurretController>(); //Create a new vector to hold turret controllers
	}

	/**
	 * Function to initialize the game system<br>
	 * Returns a boolean value depending on whether the initialization was successful.
	 * @return Boolean depending on the status of initialization
	 */
	public boolean init() {
		// Leaves the status uninitialized and ended, so nothing runs until newGame is called.
		gameStatus.pauseGame(false);
		gameStatus.initializeGame(false);
		gameStatus.endGame(true);
		proto.setGameStatus(gameStatus);

		return true;
	}

	/**
	 * Main game system execution in kernel<br>
	 * This methods main loop executes the game process.
	 */
	public void run() {
		systemRunning.set(true);
		while (systemRunning.get()) {
			try {
				// Checks every 250 ms whether a new game was requested.
				Thread.sleep(250);
			} catch (InterruptedException e) {
				//We don't care if the sleep is interrupted
			}

			if (startNewGame) {
				// The flag is cleared before setup, so a newGame call that arrives during setup
				// starts another game afterwards.
				startNewGame = false;
				// The level must be built before the view receives it and before the loop is
				// created.
				setUpGame();
				proto.setLevelData(level);
				CFGameLoop game = new CFGameLoop(gameSpeed, gameStatus,
						turretControllers, level);
				// CFGameLoop.run loops only while the game is initialized. Without this, run would
				// return at once.
				gameStatus.endGame(false);
				gameStatus.initializeGame(true);
				// Blocks this thread until the game is uninitialized by endGame, newGame or stop.
				// After that, polling resumes.
				game.run();
				game = null;
			}
		}
		endGame();
	}

	/**
	 * Function for stopping the system<br>
	 * This function ends the current game and stops the kernel loop.
	 *
	 */
	public void stop() {
		// Ending the game first lets a running CFGameLoop.run return, so the kernel loop can then
		// see systemRunning is false.
		endGame();
		systemRunning.set(false);
	}


	/**
	 * Function for ending game.
	 * Cancels any pending new game and sets the game status to ended.
	 * This function is called at app exit or when the game 
	 * needs to be stopped for other reasons.
	 */
	public void endGame() {
		startNewGame = false;
		gameStatus.initializeGame(false);
		gameStatus.endGame(true);
		gameStatus.pauseGame(false);
	}
	
	/**
	 * New game function.
	 * This function sets the parameters of the game so that on the
	 * coming kernel loop a new game is started.
	 */
	public void newGame() {
		startNewGame = true;
		// Uninitializing makes a running game loop exit. The next poll then starts the new game.
		gameStatus.initializeGame(false);
		gameStatus.endGame(true);
		gameStatus.pauseGame(false);
	}

	/**
	 * The function to toggle pausing of the current game execution<br>
	 * The function pauses the current game, or unpauses it if already paused.
	 */
	@Override
	public void pause() {
		if (gameStatus.paused())
			gameStatus.pauseGame(false);
		else
			gameStatus.pauseGame(true);
	}

	/**
	 * The function to unpause the current game execution<br>
	 * The function sets the game to unpaused state and let's execution continue.
	 */
	@Override
	public void unPause() {
		gameStatus.pauseGame(false);
	}

	/**
	 * The function to exit the system<br>
	 * The function exits the system running at that moment.
	 */
	@Override
	public void exit() {
		stop();
	}

	/**
	 * Function for setting new option values<br>
	 * This function is called from command system when a new option value 
	 * has been assigned. Updates kernel game settings according to them.
	 * @param e GameOptionEvent giving the new option and the corresponding value
	 */
	public void optionChanged(GameOptionEvent e) {
		try {
			//First get the changed value option
			//Values are of type "a.b.c.d.e" or "a.b.c". Let's split the string based on dots.
			String[] key = e.getParameters().get(0).split("\\.");
			//Get the new value
			String value = e.getParameters().get(1);
			//Check the top level key
			if (key[0].equalsIgnoreCase("player")){ //Player is followed by index and option
				// Options number players from 1, settings index them from 0: "player.1" is index
				// 0.
				int index = Integer.parseInt(key[1])-1; //Determine used index
				int param = 0;
				
				//Check which value has been changed
				if (key[2].equalsIgnoreCase("type")){
					if (value.equalsIgnoreCase("none")){
						param = PLAYER_TYPE_NONE;
					}
					else if (value.equalsIgnoreCase("human")){
						param = PLAYER_TYPE_HUMAN;
					}
					else {
						// Any value other than none or human is taken as an AI class name.
						param = PLAYER_TYPE_AI;
						gameSettings.setAIType(index, value);
					}
					gameSettings.setPlayerType(index, param);
				}
				
				if (key[2].equalsIgnoreCase("turret")){
					gameSettings.setTurretType(index, value);
				}
				
				if (key[2].equalsIgnoreCase("control")){
					if (key[3].equalsIgnoreCase("moveleft"))
						gameSettings.setMoveLeftButton(index, Integer.parseInt(value));
					if (key[3].equalsIgnoreCase("moveright"))
						gameSettings.setMoveRightButton(index, Integer.parseInt(value));
					if (key[3].equalsIgnoreCase("turnccw"))
						gameSettings.setTurnCCWButton(index, Integer.parseInt(value));
					if (key[3].equalsIgnoreCase("turncw"))
						gameSettings.setTurnCWButton(index, Integer.parseInt(value));
					if (key[3].equalsIgnoreCase("fire"))
						gameSettings.setFireButton(index, Integer.parseInt(value));
				}
			}
			else if (key[0].equalsIgnoreCase("level")) {
				gameSettings.setLevel(value);
			}
			else if (key[0].equalsIgnoreCase("gamespeed")){
				gameSettings.setGameSpeed(Double.parseDouble(value));
			}
			else if (key[0].equalsIgnoreCase("volume")){
				gameSettings.setVolume(Integer.parseInt(value));
			}
			else if (key[0].equalsIgnoreCase("mute")){
				gameSettings.setMute(Boolean.parseBoolean(value));
			}
		} catch (Exception ex){};
	}

	/**
	 * Function handling the setup of the new game
	 * This function sets up the game, picks up the current
	 * game settings and initializes all game controling 
	 * elements accordingly.
	 * Uses the CFClassLoader to get current instances of 
	 * factory objects.
	 */
	@SuppressWarnings({ "unused"})
	private void setUpGame(){
		// Volume is applied only when the audio handler initialised correctly.
		int volumedb = gameSettings.getVolume();
		if(cfah.isInitiatedCorrectly()){
			cfah.setVolume(volumedb);
		}

		//Take out the controllers of the earlier game
		for (CFTurretController controller : turretControllers)
			if (controller instanceof CFHumanPlayer)
				keyListener.unregister((CFHumanPlayer) controller);
		turretControllers.clear();

		//First we need to find out number of players
		int numberOfPlayers = 0;
		// Only the count of slots in use is passed to the level factory, not which slots they are.
		for (int i=0;i<maxPlayers;i++){
			if (gameSettings.getPlayerType(i) != PLAYER_TYPE_NONE)
				numberOfPlayers++;
		}

		//Get a reference to instance of CFLevelFactory
		CFClassLoader<CFAbstractLevelFactory> levFL =
			new CFClassLoader<CFAbstractLevelFactory>("levelfactory");
		// The level factory class is named by the level setting. This call is outside the
		// per-player try, so a failure here propagates out of run().
		CFAbstractLevelFactory levelFactory = levFL.getInstance(gameSettings.getLevel());
		level = levelFactory.constructLevel(proto, numberOfPlayers);

		//Get a reference to instance of CFDalviRel
		CFClassLoader<CFDalviRel> turF =
			new CFClassLoader<CFDalviRel>("dalvirel");
		//Get iterator that shows us all rails
		Iterator<RailInterface> railIterator = level.getRails().iterator();
		//Construct a new turret for as often as possible
		for (int i=0;i<maxPlayers;i++){
			try {
				// Slots set to no player do not use up a rail.
				if (gameSettings.getPlayerType(i) != PLAYER_TYPE_NONE){
					CFDalviRel tf = turF.getInstance(gameSettings.getTurretType(i));
					//Try to get next rail from iterator
					if (railIterator.hasNext()){
						TurretInterface turret = tf.constructTurret(railIterator.next(), gameSettings.getGameSpeed());
						//Create proxy and register at prototype view
						ProxyTurret proxy = new ProxyTurret(turret);
						// The level holds the proxy, which is registered with the view.
						proxy.register(proto);
						//Append turret to array in level
						level.getTurrets().add(proxy);

						//Initialize controller
						if (gameSettings.getPlayerType(i) == PLAYER_TYPE_HUMAN) { //Check if human controlled player
							//Controller for CFHumanPlayer
							CFHumanPlayer cftc;
							cftc = new CFHumanPlayer();
							// Per-second speeds are divided by the 30 turns per second and scaled
							// by the speed setting. A move speed of 60 gives 60/30 = 2 per turn at
							// setting 1, or 4 at setting 2.
							cftc.init(proxy, level.getLasers(), proto,
									tf.getTurretMoveSpeed()/gameSpeed*gameSettings.getGameSpeed(),
									tf.getTurretTurnSpeed()/gameSpeed*360*gameSettings.getGameSpeed());
							turretControllers.add(cftc);
							// Until the setters below run, every key code is 0.
							keyListener.register(cftc);
							cftc.setMoveLeftKey(gameSettings.getMoveLeftButton(i));
							cftc.setMoveRightKey(gameSettings.getMoveRightButton(i));
							cftc.setRotateClockwiseKey(gameSettings.getTurnCWButton(i));
							cftc.setRotateCounterClockwiseKey(gameSettings.getTurnCCWButton(i));
							cftc.setFireKey(gameSettings.getFireButton(i));
						}
						else { //Otherwise it's AI player
							//Get a reference to AI class loader
							CFClassLoader<CFAIPlayer> cfr =
								new CFClassLoader<CFAIPlayer>("ai");
							//Create the real AI, assign proxy
							CFAIPlayer cftc = cfr.getInstance(gameSettings.getAIType(i));
							// The level must be set before the AI uses its iterator helpers.
							cftc.setLevel(level);
							// Unlike the human branch, AI speeds are not multiplied by the
							// game-speed setting.
							cftc.init(proxy, level.getLasers(), proto,
									tf.getTurretMoveSpeed()/gameSpeed,
									tf.getTurretTurnSpeed()/gameSpeed*360);
							turretControllers.add(cftc);
						}
					}
					else break;
				}
			} catch (Exception e){
				// A failing slot is logged and skipped. A rail already taken from the iterator for
				// it stays used up.
				e.printStackTrace();
			};
		}
	}

}
