/*
 * Holds a list of strings with one current choice, which the left and right arrow keys or the
 * right and left mouse buttons cycle through with wraparound. It reports the current choice as its
 * option value under a settable option key. The index is -1 while the list is empty and becomes 0
 * on the first addChoice.
 */
package fi.syvivio.it.rsgp.cannonflopper.menu;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

public class CFConcreteChoiceMenuItem implements CFChoiceMenuItem {

	private List<String> choices;
	private int currentIndex;
	private int nextKeyCode;
	private String optionKey;
	private int previousKeyCode;
	private String text;
	public CFConcreteChoiceMenuItem(String text, String optionKey) {		
		this.choices = new Vector<String>();
		// -1 means no choice exists, and getOptionValue returns null in that state.
		this.currentIndex = -1;
		this.text = text;
		this.previousKeyCode = KeyEvent.VK_LEFT;
		this.nextKeyCode = KeyEvent.VK_RIGHT;
		this.optionKey = optionKey;
	}

	@Override
	public void addChoice(String choice) {
		this.choices.add(choice);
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
	public List<String> getChoices() {
		return choices;
	}

	/**
	 * @return the nextKeyCode
	 */
	public int getNextKeyCode() {
		return nextKeyCode;
	}

	@Override
	public String getOptionKey() {
		return this.optionKey;
	}

	@Override
	public String[] getOptionValue() {
		// Both slots hold the current choice; the menu controller passes slot 1 on as the value.
		if (this.choices.size() == 0)
			return null;
		else
			return new String[] { this.choices.get(this.currentIndex), this.choices.get(this.currentIndex) };
	}

	/**
	 * @return the previousKeyCode
	 */
	public int getPreviousKeyCode() {
		return previousKeyCode;
	}

	@Override
	public String getText() {
		return text;
	}

	public void nextChoice() {
		if (this.choices.size() > 0)
			this.currentIndex = (this.currentIndex + 1) % this.choices.size();
	}

	/**
	 * Adding the size before subtracting keeps the remainder non-negative: with 3 choices, index 0
	 * goes to (0 + 3 - 1) % 3 = 2.
	 */
	public void previousChoice() {
		if (this.choices.size() > 0)
			this.currentIndex = (this.currentIndex + this.choices.size() - 1) % this.choices.size();
	}

	@Override
	public int processKeyCode(KeyEvent keyEvent) {
		int ret = -1;
		int keyCode = keyEvent.getKeyCode();
		if (keyCode == this.previousKeyCode) {
			this.previousChoice();
			// Consumed keys return ACTION_NOACTION, and other keys give -1 so that a containing
			// sub menu can use them to move focus.
			ret = CFActionMenuItem.ACTION_NOACTION;
		} else if (keyCode == this.nextKeyCode) {
			this.nextChoice();
			ret = CFActionMenuItem.ACTION_NOACTION;
		}
		return ret;
	}

	@Override
	public int processMouseClick(MouseEvent mouseEvent) {
		int ret = -1;
		int mouseButton = mouseEvent.getButton();
		if (mouseButton == MouseEvent.BUTTON3) {
			this.previousChoice();
		} else if (mouseButton == MouseEvent.BUTTON1) {
			this.nextChoice();
		}
		// Always -1, so a mouse click changes the choice without the model recording a selection.
		return ret;
	}

	@Override
	public void removeChoice(String choice) {
		if (this.choices.size() == 1 && this.choices.contains(choice)) {
			this.currentIndex = -1;
		} else {
			int i = this.choices.indexOf(choice);
			// Moves the index back when a choice at or before it is removed, so it keeps pointing
			// at the same string. In [a, b, c] with index 2, removing a leaves index 1 on c, and
			// removing the current c moves it to b. Index 0 stays 0 and lands on the next choice.
			if (i >= 0 && i <= this.currentIndex && this.currentIndex > 0) {
				this.currentIndex--;
			}
		}
		this.choices.remove(choice);
	}

	/**
	 * @param nextKeyCode
	 *            the nextKeyCode to set
	 */
	public void setNextKeyCode(int nextKeyCode) {
		this.nextKeyCode = nextKeyCode;
	}

	@Override
	public void setOptionKey(String optionKey) {
		this.optionKey = optionKey;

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
