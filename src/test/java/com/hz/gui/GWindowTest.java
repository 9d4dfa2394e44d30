/*
 * Checks GWindow focus and hit testing under the emulator. Widgets are laid out by the window's
 * size, and keys either move the focus between them or fire the focused one. Hot keys jump
 * straight to a row, and a pointer position is resolved through nested containers to the shown
 * widget under it. The item helper gives each widget an event type, so the tests can tell which
 * one holds the focus. The last test checks how GLinePanel wraps marked-up text.
 */
package com.hz.gui;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.hz.common.Utilities;
import com.hz.test.Emulator;

public class GWindowTest {

	@BeforeClass
	public static void device() {
		Emulator.start();
	}

	/**
	 * Adds a w by h widget carrying event, so assertions can read back which widget a result
	 * points at.
	 */
	private static GWidget item(GWindow win, int w, int h, int event) {
		GWidget c = new GWidget();
		c.setSize(w, h);
		c.setEventType(event);
		win.add(c);
		return c;
	}

	@Test
	public void keysMoveTheFocusInAGridAndFire() {
		// Four 30-pixel squares in a 60-wide window make two rows of two: indexes 0 and 1 on top,
		// 2 and 3 below.
		GWindow win = new GWindow();
		win.setSize(60, 100);
		for (int i = 0; i < 4; i++) {
			item(win, 30, 30, 1 + i);
		}
		win.setFirstFocus();
		// From index 0, right moves to 1; then key 56 moves down to 3 and keeps 1 as the old
		// focus.
		assertEquals(GWindow.KEY_MOVE, win.handleKey(-4));
		assertEquals(GWindow.KEY_MOVE, win.handleKey(56));
		assertEquals(3, win.focusIndex);
		assertEquals(1, win.oldFocusIndex);
		// Index 3 is the last cell of its row, so key 54 finds no widget there and reports
		// KEY_NONE.
		assertEquals(GWindow.KEY_NONE, win.handleKey(54));
		assertEquals(GWindow.KEY_FIRE, win.handleKey(-5));
		assertEquals(4, win.focusWidget.getEventType());
	}

	@Test
	public void caughtHotKeyPicksItsRowElseTheDigitMoves() {
		GWindow win = new GWindow();
		win.setSize(100, 40);
		for (int i = 0; i < 3; i++) {
			item(win, 100, 20, 10 + i);
		}
		// Row i gets hot key table[i]. Key 50 matches the 2 and picks row 2; key 53 matches the 5
		// and picks row 1.
		win.setHotKeyTable(new int[] {0, 5, 2});
		win.setFirstFocus();
		// While hot keys aren't caught, 56 is an ordinary move to row 1, whose content position
		// (getYY plus scrollY) is 20.
		assertEquals(GWindow.KEY_MOVE, win.handleKey(56));
		assertEquals(20, win.focusWidget.getYY() + win.scrollY);
		win.setCatchHotKey(true);
		assertEquals(GWindow.KEY_FIRE, win.handleKey(50));
		assertEquals(2, win.focusIndex);
		// the third row lies below the 40 pixel window: focusing it scrolled it into view
		assertEquals(20, win.focusWidget.getYY());
		assertEquals(GWindow.KEY_FIRE, win.handleKey(53));
		assertEquals(1, win.focusIndex);
	}

	@Test
	public void pointerFiresTheShownWidgetUnderIt() {
		GContainer frame = new GContainer();
		frame.setPos(10, 20);
		frame.setSize(200, 200);
		GWindow win = new GWindow();
		win.setPos(0, 0);
		win.setSize(100, 40);
		frame.add(win);
		GLinePanel row = new GLinePanel();
		row.setSize(100, 20);
		row.setEventType(2);
		GLabel label = new GLabel();
		label.setSize(50, 20);
		label.setEventType(24);
		row.add(label);
		win.add(row);
		win.add(row.getClone());
		win.add(row.getClone());
		GWidget button = new GWidget();
		button.setPos(120, 0);
		button.setSize(40, 30);
		button.setEventType(7);
		frame.add(button);

		// 15,45 lies 5,25 inside the frame, so in row 1 of the window, whose rows start at 0, 20
		// and 40. The row is returned, not the label under the same point.
		GWidget hit = frame.searchPressGWidget(15, 45);
		assertSame(win.getJavaChild(1), hit);
		hit.getParentWindow().setFocus(hit);
		assertEquals(1, win.focusIndex);
		assertNull(frame.searchPressGWidget(15, 65)); // the third row lies out of view
		// 135,25 is 125,5 inside the frame, which falls within the button's 120..160 by 0..30.
		assertSame(button, frame.searchPressGWidget(135, 25));
		button.setShow(false);
		assertNull(frame.searchPressGWidget(135, 25));
		// 5,5 lies above and to the left of the frame at 10,20.
		assertNull(frame.searchPressGWidget(5, 5));
	}

	@Test
	public void richTextWrapsAndKeepsItsColourSpan() {
		GLinePanel p = new GLinePanel();
		// The panel is exactly four plain letters wide, so each line holds four visible letters;
		// the /c colour mark and /p take no width.
		int w = Utilities.FONT.stringWidth("abcd");
		p.setW(w);
		p.setText("ab/cFF0000cdefgh/pij\nk");
		assertEquals(4, p.lines.size());
		assertEquals("ab/cFF0000cd", p.lines.elementAt(0));
		// The colour still open at the break is repeated in lowercase at the start of the next
		// line and closed there with /p. "ij" and "k" follow as lines three and four.
		assertEquals("/cff0000efgh/p", p.lines.elementAt(1));
		assertEquals(4 * Utilities.FONT.getHeight(), p.getH());
		// With a null Graphics, drawLine only measures: marks add nothing, so the width is that of
		// the plain letters.
		assertEquals(Utilities.FONT.stringWidth("efghij"), GLinePanel.drawLine(null, "/cff0000efgh/pij", 0, 0, 0));
		// an icon mark (buff set 10) is as wide as its frame
		assertEquals(Utilities.FONT.stringWidth("a") + 10, GLinePanel.drawLine(null, "a/i10,7;", 0, 0, 0));
	}
}
