/*
 * Keeps three short queues of timed text lines and paints them each frame. The add methods stamp
 * each line with its expiry time and cap each queue at three lines. draw, called every frame,
 * drops expired lines and paints the rest as centred, half-dark bands. initWorldShowLocation moves
 * the notice and prompt bands to fit the current stage panel, while the chat band is always
 * stacked upward from the bottom bar.
 */
package com.hz.main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.hz.core.Define;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.ui.UIHandler;

/**
 * Lines shown for a while over the world or the battle: server notices on the broadcast line,
 * prompts in the middle of the screen, and system chat above the bottom bar.
 */
public class WorldMessage {

	/**
	 * Lifetimes in milliseconds: a notice added at time t is dropped by the first draw after t +
	 * 8000.
	 */
	static final int NOTICE_TIME = 8000;
	static final int PROMPT_TIME = 3000;
	static final int CHAT_TIME = 6000;
	/**
	 * Each queue keeps at most three lines, and a fourth pushes out the oldest. LINE_H is one
	 * band's height, so prompts placed under three notices start 60 pixels lower.
	 */
	static final int MAX_LINES = 3;
	static final int LINE_H = 20;

	/** Each list holds Object[]{String text, Long end time}. */
	static Vector noticeList = new Vector();
	static Vector promptList = new Vector();
	static Vector chatList = new Vector();

	/**
	 * Tops of the notice and prompt bands, with lines stacking downward from here; these are
	 * defaults until initWorldShowLocation sets them.
	 */
	static int noticeY = GameView.topImgHeight;
	static int promptY = GameCanvas.SCREEN_HALF_HEIGHT;

	/**
	 * One label is reused for every line of every queue; drawLines resets its size, anchor and
	 * colour on each call, so nothing carries over between queues.
	 */
	private static GLabel label = new GLabel();

	public static void addNoticeMsg(String text) {
		add(noticeList, text, NOTICE_TIME);
	}

	public static void addPromptMsg(String text) {
		add(promptList, text, PROMPT_TIME);
	}

	/** shown for a while, and kept for the chat room */
	public static void addSystemChat(String text) {
		add(chatList, text, CHAT_TIME);
		ChatMsg.add(Define.CHAT_TYPE_SYSTEM, text);
	}

	private static void add(Vector list, String text, int time) {
		// The end time is stored as a Long in slot 1, and drawLines compares it with the current
		// time; the oldest line is always at index 0.
		list.addElement(new Object[] { text, new Long(System.currentTimeMillis() + time) });
		if (list.size() > MAX_LINES) {
			list.removeElementAt(0);
		}
	}

	/**
	 * Takes the places of the lines from a stage's panel: notices on its broadcast line (event
	 * 51) or under the top bar; prompts at the top under the notices with isTop, else in the
	 * middle.
	 */
	public static void initWorldShowLocation(UIHandler panel, boolean isTop) {
		noticeY = GameView.topImgHeight;
		GWidget line = panel == null ? null : panel.getGWidgetByEventType(51);
		if (line != null) {
			noticeY = line.getAbsY();
		}
		// With isTop the prompts sit just below room for three notice lines: noticeY 40 gives
		// promptY 40 + 20 * 3 = 100.
		promptY = isTop ? noticeY + LINE_H * MAX_LINES : GameCanvas.SCREEN_HALF_HEIGHT;
	}

	public static void draw(Graphics g) {
		long now = System.currentTimeMillis();
		drawLines(g, noticeList, noticeY, 0xFFFF00, now);
		drawLines(g, promptList, promptY, 0xFFFFFF, now);
		// Chat bands grow upward from the bottom bar: with two lines the first starts 40 pixels
		// above it, so the newest line always touches the bar.
		drawLines(g, chatList, GameCanvas.SCREEN_HEIGHT - GameView.bottomImgHeight - LINE_H * chatList.size(),
				0x80FF80, now);
	}

	private static void drawLines(Graphics g, Vector list, int y, int color, long now) {
		// Walks backward so that removing an element does not shift the ones still to be checked.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (((Long) ((Object[]) list.elementAt(i))[1]).longValue() < now) {
				list.removeElementAt(i);
			}
		}
		label.setSize(GameCanvas.SCREEN_WIDTH, LINE_H);
		label.anchor = Graphics.HCENTER | Graphics.VCENTER;
		label.color = color;
		for (int i = 0; i < list.size(); i++) {
			// A half-transparent black band is painted behind each line before its text.
			GameView.fillAlphaRect(g, 0x80000000, 0, y, GameCanvas.SCREEN_WIDTH, LINE_H);
			label.setText((String) ((Object[]) list.elementAt(i))[0]);
			label.setPos(0, y);
			label.draw(g);
			y += LINE_H;
		}
	}
}
