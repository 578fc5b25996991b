/*
 * Declares a menu item that holds an ordered list of child items, opens and closes, tracks which
 * child has focus and steps that focus forward or back. It links to the submenu that holds it, so
 * items form a tree.
 */
package fi.syvivio.it.rsgp.cannonflopper.menu;

import java.util.List;

public interface CFSubMenuItem extends CFActionMenuItem {

    public void addSubMenuItem(CFMenuItem newItem);

    public void focusOnMenuItem(CFMenuItem itemToFocusOn);

    public void focusOnNextMenuItem();

    public void focusOnPreviousMenuItem();

    public CFMenuItem getFocusedMenuItem();

    public boolean getMenuOpen();

    public CFSubMenuItem getParentSubMenuItem();

    public List<CFMenuItem> getSubMenuItems();

    public void removeSubMenuItem(CFMenuItem itemToRemove);

    public void setMenuOpen(boolean menuOpen);

    public void setParentSubMenuItem(CFSubMenuItem further);
}
