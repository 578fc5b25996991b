package fi.syvivio.it.rsgp.cannonflopper.menu;

// represents a CFMenuItem with a changeable associated value pair, the changes are propagated to listeners
// when some action is performed on the menu item
public interface CFOptionMenuItem extends CFMenuItem {

	public String getOptionKey();

	/**
	 * The value is an array, so one key can carry several strings.
	 */
	public String[] getOptionValue();

	public void setOptionKey(String optionKey);

}
