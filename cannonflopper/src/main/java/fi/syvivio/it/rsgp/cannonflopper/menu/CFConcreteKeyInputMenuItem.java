/*
 * Lets the player rebind a key; the option value is a pair of the key's display text and its key
 * code as a decimal string. Pressing the action key (Enter by default) or clicking opens capture,
 * and the next key event, whatever its key, becomes the new value.
 */
package fi.syvivio.it.rsgp.cannonflopper.menu;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class CFConcreteKeyInputMenuItem implements CFOptionMenuItem {

	private int actionKeyCode;
	private String optionKey;
	private String[] optionValue;
	private String text;
	private boolean inputOpen;
	public CFConcreteKeyInputMenuItem(String text, String optionKey, int defaultKeyCode) {
		this.text = text;
		this.optionKey = optionKey;
		this.actionKeyCode = KeyEvent.VK_ENTER;
		// Slot 0 is the readable name for display, and slot 1 is the code that the controller
		// passes to the listener.
		this.optionValue = new String[] { KeyEvent.getKeyText(defaultKeyCode), "" + defaultKeyCode };
		this.inputOpen = false;
	}

	/**
	 * @return the actionKeyCode
	 */
	public int getActionKeyCode() {
		return actionKeyCode;
	}

	@Override
	public int compareTo(Object that) {
		int ret = 0;
		int compClass = this.getClass().getName().compareTo((that).getClass().getName());
		if (compClass != 0)
			ret = compClass;
		else {
			int hashes = this.hashCode() - that.hashCode();
			ret = hashes / (hashes != 0 ? Math.abs(hashes) : 1);
		}
		return ret;
	}

	@Override
	public String getOptionKey() {
		return this.optionKey;
	}

	@Override
	public String[] getOptionValue() {
		// Returns the internal array itself, so holders of it see later captures.
		return this.optionValue;
	}

	@Override
	public String getText() {
		return text;
	}

	@Override
	public int processKeyCode(KeyEvent keyEvent) {
		int ret = -1;
		int keyCode = keyEvent.getKeyCode();
		// While capture is open every key is taken, including the arrows and Enter.
		// ACTION_NOACTION is returned so the containing sub menu does not also move focus.
		if (this.inputOpen) {
			ret = CFActionMenuItem.ACTION_NOACTION;
			this.optionValue[0] = KeyEvent.getKeyText(keyCode);
			this.optionValue[1] = "" + keyCode;
			this.inputOpen = false;
		} else if (keyCode == this.actionKeyCode) {
			ret = CFActionMenuItem.ACTION_NOACTION;
			this.inputOpen = true;
			this.optionValue[0] = "Press a Key";
			// An empty code marks a capture in progress; the controller skips options whose slot 1
			// is empty when it starts a new game.
			this.optionValue[1] = "";
		}

		return ret;
	}

	@Override
	public int processMouseClick(MouseEvent mouseEvent) {
		int ret = -1;
		if (!this.inputOpen) {
			ret = CFActionMenuItem.ACTION_NOACTION;
			this.inputOpen = true;

		}
		return ret;
	}

	@Override
	public void setOptionKey(String optionKey) {
		this.optionKey = optionKey;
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
