/*
 * Tests menu items and CFMenuModel without a window, using events built on a shared JPanel source.
 * It covers choice items that cycle with arrow keys and mouse buttons, and key-input items that
 * capture a key only after Enter. It also covers submenu navigation with wrapping, Back and the
 * renderer's item bounds, and how focus moves when items are removed. getOptionValue returns a
 * pair of display text and value.
 */
package fi.syvivio.it.rsgp.cannonflopper.menu;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class MenuItemsTest {

	private static final JPanel source = new JPanel();

	private static KeyEvent key(int code) {
		return new KeyEvent(source, KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
	}

	private static MouseEvent click(int button) {
		// A single click at (1,1); only the button differs between callers.
		return new MouseEvent(source, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, button);
	}

	@Test
	void choiceCyclesBothWaysWithArrowsAndMouseButtons() {
		CFConcreteChoiceMenuItem choice = new CFConcreteChoiceMenuItem("Level", "level");
		for (String c : new String[] { "A", "B", "C" })
			choice.addChoice(c);
		// Left from the first choice A wraps round to the last, C; both entries of the value pair
		// are the choice name.
		choice.processKeyCode(key(KeyEvent.VK_LEFT));
		assertArrayEquals(new String[] { "C", "C" }, choice.getOptionValue());
		choice.processKeyCode(key(KeyEvent.VK_RIGHT));
		// Right goes back to A, a left click moves on to B, and a right click (BUTTON3) steps back
		// to A.
		choice.processMouseClick(click(MouseEvent.BUTTON1));
		assertArrayEquals(new String[] { "B", "B" }, choice.getOptionValue());
		choice.processMouseClick(click(MouseEvent.BUTTON3));
		assertArrayEquals(new String[] { "A", "A" }, choice.getOptionValue());
	}

	@Test
	void keyInputTakesTheKeyPressedAfterEnter() {
		CFConcreteKeyInputMenuItem fire = new CFConcreteKeyInputMenuItem("Fire", "player.1.control.fire", KeyEvent.VK_ENTER);
		// Worked case: with Enter as the initial key, X is ignored, and the value stays "Enter"
		// with Enter's key code.
		fire.processKeyCode(key(KeyEvent.VK_X)); // ignored until Enter
		assertArrayEquals(new String[] { "Enter", "" + KeyEvent.VK_ENTER }, fire.getOptionValue());
		// Enter starts key capture: the text becomes "Press a Key" and the value is empty until a
		// key arrives.
		fire.processKeyCode(key(KeyEvent.VK_ENTER));
		assertArrayEquals(new String[] { "Press a Key", "" }, fire.getOptionValue());
		fire.processKeyCode(key(KeyEvent.VK_X));
		assertArrayEquals(new String[] { "X", "" + KeyEvent.VK_X }, fire.getOptionValue());
	}

	@Test
	void subMenusOpenWithEnterWrapWithArrowsAndGoBack() {
		CFConcreteSubMenuItem root = new CFConcreteSubMenuItem("root");
		CFConcreteSubMenuItem players = new CFConcreteSubMenuItem("Players");
		// One Back item is shared by all four player menus and by the Players menu itself.
		CFActionMenuItem back = new CFConcreteActionMenuItem("Back", CFActionMenuItem.ACTION_BACK);
		root.addSubMenuItem(players);
		root.addSubMenuItem(new CFConcreteActionMenuItem("Exit", CFActionMenuItem.ACTION_EXIT));
		for (int i = 1; i <= 4; i++) {
			CFConcreteSubMenuItem player = new CFConcreteSubMenuItem("Player" + i);
			player.addSubMenuItem(back);
			players.addSubMenuItem(player);
		}
		players.addSubMenuItem(back);
		// With root set as the parent, Back in Players returns to root's items.
		players.setParentSubMenuItem(root);
		CFMenuModel model = new CFMenuModel();
		model.addRootMenu(root);
		model.setCurrentRootMenu(0);

		// Enter on the focused first item, Players, opens its list.
		model.keyPressed(key(KeyEvent.VK_ENTER));
		assertSame(players.getSubMenuItems(), model.getCurrentMenuItems());
		// Up from the first item wraps to the last one, Back, and Down wraps from there to the
		// first.
		model.keyPressed(key(KeyEvent.VK_UP));
		assertSame(back, model.getFocusedMenuItem());
		model.keyPressed(key(KeyEvent.VK_DOWN));
		assertSame(players.getSubMenuItems().get(0), model.getFocusedMenuItem());

		// the renderer knows where every item is, for mouse clicks
		CFSimpleConcreteMenuRenderer renderer = new CFSimpleConcreteMenuRenderer();
		renderer.setMenuModel(model);
		renderer.setWidth(800);
		renderer.setHeight(600);
		// Bounds are checked only after draw, which runs at 800 × 600, has laid out the items.
		renderer.draw(new BufferedImage(800, 600, BufferedImage.TYPE_INT_ARGB).getGraphics());
		for (CFMenuItem item : players.getSubMenuItems())
			assertNotNull(renderer.getMenuItemBounds(item), item.getText());

		// A click on Back through the model leaves Players and shows root's items again.
		model.mouseClicked(back, click(MouseEvent.BUTTON1));
		assertSame(root.getSubMenuItems(), model.getCurrentMenuItems());
	}

	@Test
	void removingTheFocusedFirstItemFocusesTheNextOne() {
		CFConcreteChoiceMenuItem choice = new CFConcreteChoiceMenuItem("Level", "level");
		choice.addChoice("A");
		choice.addChoice("B");
		// Removing A, the selected choice, leaves B selected.
		choice.removeChoice("A");
		assertArrayEquals(new String[] { "B", "B" }, choice.getOptionValue());

		CFConcreteSubMenuItem menu = new CFConcreteSubMenuItem("root");
		CFMenuItem first = new CFConcreteActionMenuItem("New Game", CFActionMenuItem.ACTION_NEWGAME);
		CFMenuItem exit = new CFConcreteActionMenuItem("Exit", CFActionMenuItem.ACTION_EXIT);
		menu.addSubMenuItem(first);
		menu.addSubMenuItem(exit);
		// Removing the focused first item moves the focus to the item after it, Exit.
		menu.removeSubMenuItem(first);
		assertSame(exit, menu.getFocusedMenuItem());
	}
}
