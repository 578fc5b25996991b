package fi.syvivio.it.rsgp.cannonflopper.menu;

import java.util.List;

// represents a CFMenuItem with multiple selectable choices, known results when some form of input is
// handled towards the menu item
public interface CFChoiceMenuItem extends CFOptionMenuItem {

	/**
	 * Choices are plain strings, so removeChoice finds a choice by its text, not by its position.
	 */
	public void addChoice(String choice);

	public List<String> getChoices();

	public void removeChoice(String choice);

}
