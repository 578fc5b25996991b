/*
 * Keeps a list of root sub menus, the sub menu currently open, whether the menu is active and the
 * item last selected, plus a flat list of the option items found in the roots. Input arrives
 * through keyPressed or mouseClicked, which focus an item in the current sub menu, let it process
 * the event and read the integer result. BACK climbs to the parent and FORWARD enters the focused
 * sub menu. Any other non-negative code records the item as selected, for the controller to read
 * and clear.
 */
package fi.syvivio.it.rsgp.cannonflopper.menu;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

// the heart of the MVC Pattern for the in-game menu, it is the model who maintains the states of the menu,
// the model must not know anything about the user interface, it only knows the menu tree hierarchy,
// the current menu tab displayed and the current menu item selected
public class CFMenuModel {

	private int currentRootMenu;
	private CFSubMenuItem currentSubMenu;
	private boolean menuActive;
	/**
	 * Filled when a root is added, so items added to a sub menu after that point are not in this
	 * list.
	 */
	private List<CFOptionMenuItem> optionMenuItems;
	private List<CFSubMenuItem> rootMenus;
	private CFMenuItem selectedMenuItem = null;

	public CFMenuModel() {
		this.rootMenus = new Vector<CFSubMenuItem>();
		this.optionMenuItems = new Vector<CFOptionMenuItem>();
	}

	/**
	 * Walks the tree depth first, so options in nested sub menus are collected too.
	 */
	private void addOptionsFromSubMenu(CFSubMenuItem rootMenu) {
		for (int i = 0; i < rootMenu.getSubMenuItems().size(); i++) {
			if (rootMenu.getSubMenuItems().get(i) instanceof CFOptionMenuItem) {
				this.optionMenuItems.add((CFOptionMenuItem) rootMenu.getSubMenuItems().get(i));
			}
			if (rootMenu.getSubMenuItems().get(i) instanceof CFSubMenuItem) {
				addOptionsFromSubMenu((CFSubMenuItem) rootMenu.getSubMenuItems().get(i));
			}
		}
	}

	public void addRootMenu(CFSubMenuItem rootMenu) {
		this.rootMenus.add(rootMenu);
		addOptionsFromSubMenu(rootMenu);
	}

	public List<CFMenuItem> getCurrentMenuItems() {
		return currentSubMenu.getSubMenuItems();
	}

	public int getCurrentRootMenu() {
		return this.currentRootMenu;
	}

	public CFMenuItem getFocusedMenuItem() {
		return this.currentSubMenu.getFocusedMenuItem();
	}

	public boolean getMenuActive() {
		return this.menuActive;
	}

	public List<CFOptionMenuItem> getOptionMenuItems() {
		return this.optionMenuItems;
	}

	public int getRootMenusSize() {
		return this.rootMenus.size();
	}

	public CFMenuItem getSelectedMenuItem() {
		return this.selectedMenuItem;
	}

	/**
	 * menuItem is expected to belong to the current sub menu; if it does not, focusOnMenuItem
	 * cycles once and leaves the focus unchanged.
	 */
	public void keyPressed(CFMenuItem menuItem, KeyEvent keyEvent) {
		currentSubMenu.focusOnMenuItem(menuItem);
		int result = this.currentSubMenu.processKeyCode(keyEvent);
		if (result >= 0) {
			switch (result) {
				case CFActionMenuItem.ACTION_BACK:
					if (currentSubMenu.getParentSubMenuItem() != null) {
						currentSubMenu.setMenuOpen(false);
						currentSubMenu = currentSubMenu.getParentSubMenuItem();
						currentSubMenu.setMenuOpen(true);
					} else {
						// At a root there is no parent to climb to, so the item is recorded, and
						// the controller treats it as a request to close the menu.
						this.selectedMenuItem = menuItem;
					}
					break;
				case CFActionMenuItem.ACTION_FORWARD:
						// FORWARD is treated as coming from a sub menu entry; the new menu is
						// opened before the old one is closed, leaving only the new one open.
						CFSubMenuItem oldSubMenu = currentSubMenu;
						((CFSubMenuItem) menuItem).setMenuOpen(true);
						currentSubMenu = ((CFSubMenuItem) menuItem);				
						oldSubMenu.setMenuOpen(false);
						break;
				default:
					this.selectedMenuItem = menuItem;
					break;
			}
		}
	}

	public void keyPressed(KeyEvent keyEvent) {
		keyPressed(getFocusedMenuItem(), keyEvent);
	}

	public void mouseClicked(CFMenuItem menuItem, MouseEvent mouseEvent) {
		currentSubMenu.focusOnMenuItem(menuItem);
		int result = this.currentSubMenu.processMouseClick(mouseEvent);
		if (result >= 0) {
			switch (result) {
				case CFActionMenuItem.ACTION_BACK:
					if (currentSubMenu.getParentSubMenuItem() != null) {
						currentSubMenu.setMenuOpen(false);
						currentSubMenu = currentSubMenu.getParentSubMenuItem();
						currentSubMenu.setMenuOpen(true);
					} else {
						this.selectedMenuItem = menuItem;
					}
					break;
				case CFActionMenuItem.ACTION_FORWARD:
					// Same as the key path, except that the old menu is closed first.
					currentSubMenu.setMenuOpen(false);
					currentSubMenu = ((CFSubMenuItem) menuItem);
					currentSubMenu.setMenuOpen(true);
					break;
				default:
					this.selectedMenuItem = menuItem;
					break;
			}
		}
	}

	private void removeOptionsFromSubMenu(CFSubMenuItem rootMenu) {
		for (int i = 0; i < rootMenu.getSubMenuItems().size(); i++) {
			if (rootMenu.getSubMenuItems().get(i) instanceof CFOptionMenuItem) {
				this.optionMenuItems.remove(rootMenu.getSubMenuItems().get(i));
			}
			if (rootMenu.getSubMenuItems().get(i) instanceof CFSubMenuItem) {
				removeOptionsFromSubMenu((CFSubMenuItem) rootMenu.getSubMenuItems().get(i));
			}
		}
	}

	public void removeRootMenu(CFSubMenuItem subMenuItem) {
		removeOptionsFromSubMenu(subMenuItem);
		this.rootMenus.remove(subMenuItem);
	}

	public void removeRootMenu(int index) {
		removeOptionsFromSubMenu(this.rootMenus.get(index));
		this.rootMenus.remove(index);
	}

	public void setCurrentRootMenu(CFSubMenuItem subMenuItem) {
		if (subMenuItem != null) {
			// A menu that is not in the root list leaves the current root unchanged.
			for (int i = 0; i < this.rootMenus.size(); i++) {
				if (rootMenus.get(i) == subMenuItem) {
					setCurrentRootMenu(i);
				}
			}
		} else
			setCurrentRootMenu(-1);
	}

	public void setCurrentRootMenu(int index) {
		// -1 closes the current sub menu and deactivates the whole menu.
		if (index == -1) {
			if (this.currentSubMenu != null)
				this.currentSubMenu.setMenuOpen(false);
			this.currentSubMenu = null;
			this.menuActive = false;
		} else {
			if (this.currentSubMenu != null)
				this.currentSubMenu.setMenuOpen(false);
			// Indexes past the end are clamped to the last root: with 2 roots, index 5 gives 1.
			this.currentRootMenu = (index < this.rootMenus.size() - 1 ? index : this.rootMenus.size() - 1);
			this.currentSubMenu = this.rootMenus.get(currentRootMenu);
			if (this.currentSubMenu != null)
				this.currentSubMenu.setMenuOpen(true);
		}
	}

	public void setMenuActive(boolean menuActive) {
		this.menuActive = menuActive;
	}

	public void setSelectedMenuItem(CFMenuItem selectedMenuItem) {
		this.selectedMenuItem = selectedMenuItem;
	}

}
