package fi.syvivio.it.rsgp.cannonflopper.menu;

// represents a CFMenuItem with an associated action, determines the action when some form of input is
// handled towards the menu item
public interface CFActionMenuItem extends CFMenuItem {

	/**
	 * Values must stay distinct. 0 is ACTION_BACK, not ACTION_NOACTION, so an unset int field
	 * reads as back.
	 */
	public final static int ACTION_BACK = 0;
	public final static int ACTION_ENDGAME = 1;
	public final static int ACTION_EXIT = 2;
	public final static int ACTION_FORWARD = 3;
	public final static int ACTION_NEWGAME = 4;
	public final static int ACTION_PAUSEGAME = 5;
	public final static int ACTION_NOACTION = 6;

	public int getAction();

}
