/*
 * Handles key releases and mouse clicks for the menu. While the in-game root (index 1) is current,
 * Escape shows or hides the menu, and Pause toggles pausing. Other input goes to the model, and
 * then the controller acts on any item the model reports as selected. Actions become listener
 * messages plus changes to the model's root menu and the panel's menu visibility. Its
 * collaborators are injected through the setters.
 */
package fi.syvivio.it.rsgp.cannonflopper.menu;

import fi.syvivio.it.rsgp.cannonflopper.listener.CFMenuListener;
import fi.syvivio.it.rsgp.cannonflopper.view.CFGamePanel;

import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

// the controller of the MVC Pattern for the in-game menu, its job is to process user input toward the menu model, update the view and
// notify the menu listener of the selected actions
public class CFMenuController extends MouseAdapter implements KeyListener {

	private CFGamePanel gamePanel;
	private CFMenuListener menuListener;
	private CFMenuModel menuModel;
	private CFMenuRenderer menuRenderer;
	
	/**
	 * The listener gets the same OPTION_PAUSEGAME message to pause and to resume, so this flag
	 * records whether the last message this controller sent paused the game.
	 */
	private boolean isPaused = false;

	public CFGamePanel getGamePanel() {
		return gamePanel;
	}

	public CFMenuListener getMenuListener() {
		return menuListener;
	}

	private void checkModelState() {
		CFMenuItem sel = menuModel.getSelectedMenuItem();
		// Only action items trigger anything here; choice and key input items can be recorded as
		// selected, but they are ignored.
		if (sel != null && sel instanceof CFActionMenuItem) {
			int action = ((CFActionMenuItem) sel).getAction();
			switch (action) {
				case CFActionMenuItem.ACTION_BACK:
					menuModel.setSelectedMenuItem(null);
					menuModel.setMenuActive(false);
					gamePanel.setMenuVisibility(false);
                    menuListener.menuAction(CFMenuListener.OPTION_PAUSEGAME, null);
                    isPaused = false;
					break;
				case CFActionMenuItem.ACTION_ENDGAME:
					menuModel.setSelectedMenuItem(null);
					menuListener.menuAction(CFMenuListener.OPTION_ENDGAME, null);
					isPaused = false;
					menuModel.setCurrentRootMenu(0);
					menuModel.setMenuActive(true);
					gamePanel.setMenuVisibility(true);
					break;
				case CFActionMenuItem.ACTION_EXIT:
					menuModel.setSelectedMenuItem(null);
					menuListener.menuAction(CFMenuListener.OPTION_EXIT, null);
					break;
				case CFActionMenuItem.ACTION_NEWGAME:
					menuModel.setCurrentRootMenu(0);
					List<CFOptionMenuItem> options = menuModel.getOptionMenuItems();
					// pass every option value that has been set on to the listener
					for (int i = 0; i < options.size(); i++) {
						// Skips options with no value and key inputs still waiting for a key,
						// whose slot 1 is empty; slot 1 carries the value.
						if (options.get(i).getOptionValue() != null && !options.get(i).getOptionValue()[1].equals("")) {
							menuListener.menuAction(CFMenuListener.OPTION_OPTIONCHANGED,
									new String[] { options.get(i).getOptionKey(), options.get(i).getOptionValue()[1], });
						}
					}
					menuModel.setSelectedMenuItem(null);
					// Ends any running game before starting the new one, then switches to root 1
					// so that Escape opens the in-game menu.
					menuListener.menuAction(CFMenuListener.OPTION_ENDGAME, null);
					isPaused = false;
					menuListener.menuAction(CFMenuListener.OPTION_NEWGAME, null);
					menuModel.setCurrentRootMenu(1);
					menuModel.setMenuActive(false);
					gamePanel.setMenuVisibility(false);
					break;
			}

		}

	}

	@Override
	public void keyPressed(KeyEvent e) {
	}

	/**
	 * Menu input is handled on key release; keyPressed and keyTyped do nothing.
	 */
	@Override
	public void keyReleased(KeyEvent e) {


		if (menuModel.getMenuActive()) {
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE && menuModel.getCurrentRootMenu() == 1){ // ESC closes the in-game menu
				if(isPaused == true){
					menuListener.menuAction(CFMenuListener.OPTION_PAUSEGAME, null);
					isPaused = false;
				}
				menuModel.setMenuActive(false);
				gamePanel.setMenuVisibility(false);
			}
			else{
				menuModel.keyPressed(e);
				checkModelState();
			}
		}

		else if(e.getKeyCode() == KeyEvent.VK_ESCAPE && menuModel.getCurrentRootMenu() == 1){ // ESC opens the in-game menu
			if(isPaused == false){
				menuListener.menuAction(CFMenuListener.OPTION_PAUSEGAME, null);
				isPaused = true;
			}
			menuModel.setMenuActive(true);
			gamePanel.setMenuVisibility(true);
		}
	
		
		else if(e.getKeyCode() == KeyEvent.VK_PAUSE) {
			// Pause works only while the menu is inactive, because the first branch takes every
			// key while the menu is active.
			menuListener.menuAction(CFMenuListener.OPTION_PAUSEGAME, null);
			isPaused = !isPaused;
		}
		
		
		
	}
	
	
	@Override
	public void keyTyped(KeyEvent e) {

	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (menuModel == null || !menuModel.getMenuActive() || menuRenderer == null) {
			return;
		}

		List<CFMenuItem> list = menuModel.getCurrentMenuItems();
		for (int i = 0; i < list.size(); i++) {
			CFMenuItem mi = list.get(i);
			Shape s = menuRenderer.getMenuItemBounds(mi);
			if (s.contains(e.getPoint())) {
				menuModel.mouseClicked(mi, e);
				// Pushes i past the end so that only the first item whose bounds contain the point
				// gets the click.
				i += list.size();
			}
		}
		this.checkModelState();
	}

	public void setGamePanel(CFGamePanel gamePanel) {
		this.gamePanel = gamePanel;
	}

	public void setMenuListener(CFMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	public void setMenuModel(CFMenuModel menuModel) {
		this.menuModel = menuModel;
	}

	public void setMenuRenderer(CFMenuRenderer menuRenderer) {
		this.menuRenderer = menuRenderer;
	}

}
