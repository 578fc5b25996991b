package fi.syvivio.it.rsgp.cannonflopper.controller;

import java.util.Vector;

/**
 * This class stores the settings of both the controller and the model.
 * 
 */
public class CFGameSettings {

	/**
	 * Saves the turret controllers here
	 */
	private Vector<CFTurretController> turretControllers = new Vector<CFTurretController>();

	/**
	 * Saves the buttons of the controller here
	 */
	private int[] fireButtons = new int[CFKernel.maxPlayers],
	moveLeftButtons = new int[CFKernel.maxPlayers],
	moveRightButtons = new int[CFKernel.maxPlayers], turnCWButtons = new int[CFKernel.maxPlayers],
			turnCCWButtons = new int[CFKernel.maxPlayers];

	/**
	 * Stores the turret type of each player
	 */
	private String[] turretTypes = new String[CFKernel.maxPlayers];

	/**
	 * Stores the player type here
	 */
	private int[] playerTypes = new int[CFKernel.maxPlayers];

	/**
	 * Stores the AI type here
	 */
	private String[] aiTypes = new String[CFKernel.maxPlayers];

	/**
	 * Stores the level that was chosen.
	 */
	private String level;

	/**
	 * Stores the speed that was chosen.
	 */
	private double gameSpeed;

	/**
	 * Stores the volume that was chosen.
	 */
	private int volume;

	/**
	 * Stores the mute status of the game.
	 */
	private boolean mute;

	/**
	 * Arrays are sized by CFKernel.maxPlayers, so indices run 0 to 3 and any other index throws.
	 * Player types default to 0, which CFKernel treats as no player. gameSpeed stays 0.0 until it
	 * is set.
	 */
	public CFGameSettings() {
	}

	public double getGameSpeed() {
		return gameSpeed;
	}

	public void setGameSpeed(double gameSpeed) {
		this.gameSpeed = gameSpeed;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public Vector<CFTurretController> getTurretControllers() {
		// Returns the stored vector itself, so changes made by the caller affect these settings.
		return turretControllers;
	}

	public void addTurretController(CFTurretController controller) {
		turretControllers.add(controller);
	}

	public String getAIType(int index) {
		return aiTypes[index];
	}

	public void setAIType(int index, String value) {
		aiTypes[index] = value;
	}

	public int getFireButton(int index) {
		return fireButtons[index];
	}

	public void setFireButton(int index, int key) {
		fireButtons[index] = key;
	}

	public int getMoveLeftButton(int index) {
		return moveLeftButtons[index];
	}

	public void setMoveLeftButton(int index, int key) {
		moveLeftButtons[index] = key;
	}

	public int getMoveRightButton(int index) {
		return moveRightButtons[index];
	}

	public void setMoveRightButton(int index, int key) {
		moveRightButtons[index] = key;
	}

	public int getPlayerType(int index) {
		return playerTypes[index];
	}

	public void setPlayerType(int index, int key) {
		playerTypes[index] = key;
	}

	public int getTurnCCWButton(int index) {
		return turnCCWButtons[index];
	}

	public void setTurnCCWButton(int index, int key) {
		turnCCWButtons[index] = key;
	}

	public int getTurnCWButton(int index) {
		return turnCWButtons[index];
	}

	public void setTurnCWButton(int index, int key) {
		turnCWButtons[index] = key;
	}

	public String getTurretType(int index) {
		return turretTypes[index];
	}

	public void setTurretType(int index, String type) {
		turretTypes[index] = type;
	}

	public boolean getMute() {
		return mute;
	}

	public void setMute(boolean mute) {
		this.mute = mute;
	}

	/**
	 * Maps the volume level (1-10) to a gain value, -10 for anything else.
	 */
	public int getVolume() {
		// Steps of 5 from -45 at level 1 up to 0 at level 10. The default volume of 0, and any
		// other value outside 1-10, gives -10, the same as level 8.
		switch (volume) {
		case 1:
			return -45;
		case 2:
			return -40;
		case 3:
			return -35;
		case 4:
			return -30;
		case 5:
			return -25;
		case 6:
			return -20;
		case 7:
			return -15;
		case 8:
			return -10;
		case 9:
			return -5;
		case 10:
			return 0;
		default:
			return -10;
		}
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}
}
