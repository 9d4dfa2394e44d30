/*
 * Exercises UIHandler's screens in the emulator: layouts built from their type, the twice-sure
 * dialog answered by keys, key and pointer input reaching a listener, and the world panel's menu
 * button. Every test starts with all UIs closed. The dialog test mirrors the game: a second thread
 * blocks in waitForTwiceSureUI while this thread presses keys. Its return value comes back through
 * an array.
 */
package com.hz.ui;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.WorldPanel;
import com.hz.test.Emulator;
import com.hz.test.Game;

public class UIHandlerTest {

	@BeforeClass
	public static void device() {
		Emulator.start();
	}

	@Before
	public void noScreens() {
		UIHandler.closeAllUI();
	}

	@Test
	public void layoutBuildsTheWidgetTree() {
		// The world panel layout has type 1; its menu label sits at absolute x 246, widget 939
		// starts hidden, and an unknown type 9999 builds nothing.
		UIHandler ui = UIHandler.createUIFromXML(WorldPanel.TYPE_WORLD_PANEL);
		assertEquals(1, ui.getType());
		GWidget menu = ui.getGWidgetByEventType(WorldPanel.EVENT_MENU);
		assertEquals("菜单", ((GLabel) menu).getText());
		assertEquals(246, menu.getAbsX());
		assertFalse(ui.getGWidgetByEventType(939).isShow());
		// The area message layout's button window, event type 2, holds a single button.
		GWindow buttons = UIHandler.createUIFromXML(UIHandler.TYPE_AREA_MESSAGE).getGWindowByEventType(2);
		assertEquals(1, buttons.getChildNum());
		assertNull(UIHandler.createUIFromXML(9999));
	}

	@Test
	public void twiceSureAnswersOkAndCancel() throws Exception {
		// Key 53 answers 10, -7 answers 20, and 54 followed by -5 also gives 20.
		assertEquals(10, answer(new int[] { 53 }));
		assertEquals(20, answer(new int[] { -7 }));
		assertEquals(20, answer(new int[] { 54, -5 }));
	}

	private int answer(final int[] keys) throws Exception {
		final int[] result = { 0 };
		Thread game = new Thread() {
			public void run() {
				result[0] = UIHandler.waitForTwiceSureUI("t", "sure?", 3);
			}
		};
		game.start();
		Game.await("the dialog open", UIHandler::isUIOpen);
		for (int i = 0; i < keys.length; i++) {
			// Each key must be taken by the open dialog, and the dialog must be closed once the
			// game thread returns.
			assertTrue(UIHandler.keyUI(keys[i]));
		}
		Game.await("the game thread back from the dialog", () -> !game.isAlive());
		assertFalse(UIHandler.isUIOpen());
		return result[0];
	}

	@Test
	public void keysAndPointerReachTheListener() {
		final Vector got = new Vector();
		UIListener listener = new UIListener() {
			public void processLayerAction(UIHandler ui, int action) {
				got.addElement(action + ":" + (action == 0 ? ui.getActionGWidget().getEventType() : 0));
			}

			public void processLayerClose(UIHandler ui) {
				got.addElement("close");
				ui.close();
			}
		};
		UIHandler menu = UIHandler.createHotChoiceMenu(new String[] { "a", "b", "c" }, new int[] { 7, 8, 9 },
				new int[0], 10, 10, (byte) 0, null, listener, null);
		// Key 56 reaches the listener as action 5; after it, 53 acts on entry b, event 8, and the
		// pointer on c's widget gives event 9.
		assertTrue(UIHandler.keyUI(56));
		assertTrue(UIHandler.keyUI(53));
		GWidget third = menu.getGWidgetByEventType(9);
		assertTrue(UIHandler.pointerReleasedUI(third.getXX() + 2, third.getYY() + 2));
		// Key -7 brings processLayerClose, which closes the menu, so a later key finds no UI and
		// keyUI returns false.
		UIHandler.keyUI(-7);
		assertEquals("[5:0, 0:8, 0:9, close]", got.toString());
		assertFalse(UIHandler.keyUI(53));
	}

	@Test
	public void worldPanelMenuOpensAndCloses() {
		WorldPanel.init();
		GWidget button = WorldPanel.gameworldPanelUI.getGWidgetByEventType(WorldPanel.EVENT_MENU);
		GWidget name = WorldPanel.gameworldPanelUI.getGWidgetByEventType(WorldPanel.EVENT_NAME);
		// The name label only shows text, so its tap is refused and left to the map; the menu
		// button's tap opens the choice menu, which key 53 then closes with every UI.
		assertFalse("a label that only shows leaves the tap to the map", WorldPanel.handlePointer(name.getXX() + 2, name.getYY() + 2));
		assertTrue(WorldPanel.handlePointer(button.getXX() + 5, button.getYY() + 5));
		assertEquals(UIHandler.TYPE_CHOICE_MENU, UIHandler.getUIByType(UIHandler.TYPE_CHOICE_MENU).getType());
		UIHandler.keyUI(53);
		assertFalse(UIHandler.isUIOpen());
	}
}
