/*
 * Groups child menu items, keeps one of them focused and routes input to that child or to its own
 * navigation, depending on whether this menu is open. When open, the focused child gets each key
 * first, and Up/Down move the focus only if the child returns -1. When closed, it acts as a single
 * entry of its parent menu and returns ACTION_FORWARD to be entered. The parent link lets the
 * model climb back up the tree.
 */
package fi.syvivio.it.rsgp.cannonflopper.menu;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

// represents the default implementation of the CFSubMenuItem interface,
// has predefined control keys: previous - Arrow Up, next - Arrow Down
// process - Enter
public class CFConcreteSubMenuItem implements CFSubMenuItem {

	/**
	 * Constant ACTION_FORWARD, which makes the menu model descend into this sub menu when it is
	 * triggered.
	 */
	private final int action = CFActionMenuItem.ACTION_FORWARD;
	private int actionKeyCode;
	private int currentIndex;
	private boolean menuOpen;
	private int nextKeyCode;
	private CFSubMenuItem parentSubMenu;
	private int previousKeyCode;
	private List<CFMenuItem> subMenuItems;
	private String text;


	public CFConcreteSubMenuItem(String text) {
		this.subMenuItems = new Vector<CFMenuItem>();
		// -1 while there are no children; getFocusedMenuItem then returns null.
		this.currentIndex = -1;
		this.text = text;
		this.previousKeyCode = KeyEvent.VK_UP;
		this.nextKeyCode = KeyEvent.VK_DOWN;
		this.actionKeyCode = KeyEvent.VK_ENTER;
		this.menuOpen = false;
	}

	@Override
	public void addSubMenuItem(CFMenuItem subMenuItem) {
		this.subMenuItems.add(subMenuItem);
		if (this.currentIndex == -1) {
			this.currentIndex = 0;
		}
	}

	@Override
	public int compareTo(Object that) {
		int ret = 0;
		int compClass = this.getClass().getName().compareTo(that.getClass().getName());
		if (compClass != 0)
			ret = compClass;
		else {
			int hashes = this.hashCode() - that.hashCode();
			ret = hashes / (hashes != 0 ? Math.abs(hashes) : 1);
		}
		return ret;
	}

	@Override
	public void focusOnMenuItem(CFMenuItem menuItem) {
		int counter = 0;
		// Steps forward at most once per child, so an item that is not in the list leaves the
		// focus where it started after a full cycle. With 3 children, focus at 1 and the target at
		// 0, the focus goes 1, 2, 0.
		while (this.getFocusedMenuItem() != menuItem && counter < this.subMenuItems.size()) {
			this.currentIndex = (this.currentIndex + 1) % this.subMenuItems.size();
			counter++;
		}
	}

	@Override
	public void focusOnNextMenuItem() {
		this.currentIndex = (this.currentIndex + 1) % this.subMenuItems.size();
	}

	@Override
	public void focusOnPreviousMenuItem() {
		this.currentIndex = (this.currentIndex + this.subMenuItems.size() - 1) % this.subMenuItems.size();
	}

	@Override
	public int getAction() {
		return action;
	}

	@Override
	public CFMenuItem getFocusedMenuItem() {
		return this.currentIndex >= 0 ? this.subMenuItems.get(this.currentIndex) : null;
	}

	@Override
	public boolean getMenuOpen() {
		return this.menuOpen;
	}

	/**
	 * @return the nextKeyCode
	 */
	public int getNextKeyCode() {
		return nextKeyCode;
	}

	@Override
	public CFSubMenuItem getParentSubMenuItem() {
		return this.parentSubMenu;
	}

	/**
	 * @return the previousKeyCode
	 */
	public int getPreviousKeyCode() {
		return previousKeyCode;
	}

	@Override
	public List<CFMenuItem> getSubMenuItems() {
		return this.subMenuItems;
	}

	@Override
	public String getText() {
		return text;
	}

	@Override
	public int processKeyCode(KeyEvent keyEvent) {
		int ret = -1;
		int keyCode = keyEvent.getKeyCode();
		// Only the open menu navigates; the model sends keys to its current sub menu, which it
		// marks open.
		if (this.getMenuOpen()) {
			ret = this.getFocusedMenuItem().processKeyCode(keyEvent);
			if (ret == -1) {
				if (keyCode == this.previousKeyCode) {
					this.focusOnPreviousMenuItem();
				} else if (keyCode == this.nextKeyCode) {
					this.focusOnNextMenuItem();
				}
			}
		} else if (keyCode == this.actionKeyCode) {
			// Closed: Enter on this entry asks for it to be opened.
			ret = this.getAction();
		} else {
			// Other keys go to this menu's own focused child.
			ret = this.getFocusedMenuItem().processKeyCode(keyEvent);
		}
		return ret;
	}

	@Override
	public int processMouseClick(MouseEvent mouseEvent) {
		int	ret = -1;
		int mouseButton = mouseEvent.getButton();
		if (mouseButton == MouseEvent.BUTTON1) {
			// Mouse clicks are ignored when there are no children.
			if (this.getFocusedMenuItem() != null) {
				if (this.getMenuOpen()) {
					ret = this.getFocusedMenuItem().processMouseClick(mouseEvent);
				} else {
					ret = this.getAction();
				}
			}
		}
		return ret;
	}

	@Override
	public void removeSubMenuItem(CFMenuItem subMenuItem) {
		// Works like CFConcreteChoiceMenuItem.removeChoice: removing an entry at or before the
		// focus moves the focus back one, so the same child stays focused.
		if (this.subMenuItems.size() == 1 && this.subMenuItems.contains(subMenuItem)) {
			this.currentIndex = -1;
		} else {
			int i = this.subMenuItems.indexOf(subMenuItem);
			if (i >= 0 && i <= this.currentIndex && this.currentIndex > 0) {
				this.currentIndex--;
			}
		}
		this.subMenuItems.remove(subMenuItem);
	}

	@Override
	public void setMenuOpen(boolean menuopen) {
		this.menuOpen = menuopen;
	}

	/**
	 * @param nextKeyCode
	 *            the nextKeyCode to set
	 */
	public void setNextKeyCode(int nextKeyCode) {
		this.nextKeyCode = nextKeyCode;
	}

	@Override
	public void setParentSubMenuItem(CFSubMenuItem subMenuItem) {
		this.parentSubMenu = subMenuItem;
	}

	/**
	 * @param previousKeyCode
	 *            the previousKeyCode to set
	 */
	public void setPreviousKeyCode(int previousKeyCode) {
		this.previousKeyCode = previousKeyCode;
	}

	@Override
	public void setText(String text) {
		this.text = text;
	}

}
