/*
 * Keeps a fixed action code and returns it when the item is triggered, either by its action key
 * (Enter by default) or by a left mouse click; any other key or button gives -1. The model or a
 * containing sub menu decides what the returned code means.
 */
package fi.syvivio.it.rsgp.cannonflopper.menu;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

// represents the default implementation of the CFActionMenuItem interface
public class CFConcreteActionMenuItem implements CFActionMenuItem {

	private int action;
	private int actionKeyCode;
	private String text;
	public CFConcreteActionMenuItem(String text, int action) {
		this.text = text;
		this.action = action;
		this.actionKeyCode = KeyEvent.VK_ENTER;
	}

	/**
	 * Orders by class name first, then by the sign of the hash code difference, so within one
	 * class the result is -1, 0 or 1; for example hashes 40 and 15 give 25 / 25 = 1.
	 */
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
	public int getAction() {
		return this.action;
	}

	/**
	 * @return the actionKeyCode
	 */
	public int getActionKeyCode() {
		return actionKeyCode;
	}

	@Override
	public String getText() {
		return text;
	}

	@Override
	public int processKeyCode(KeyEvent keyEvent) {
		if (keyEvent.getKeyCode() == this.actionKeyCode) {
			return this.action;
		} else
			return -1;
	}

	@Override
	public int processMouseClick(MouseEvent mouseEvent) {
		int ret = -1;
		int mouseButton = mouseEvent.getButton();
		if (mouseButton == MouseEvent.BUTTON1) {
			return action;
		}
		return ret;
	}

	public void setAction(int action) {
		this.action = action;
	}

	/**
	 * @param actionKeyCode
	 *            the actionKeyCode to set
	 */
	public void setActionKeyCode(int actionKeyCode) {
		this.actionKeyCode = actionKeyCode;
	}

	@Override
	public void setText(String text) {
		this.text = text;
	}

}
