/*
 * Draws a box of text that points at a spot on the screen. There are two uses. A speech bubble
 * must be placed with doUpdate on every frame: that adds it to the shared static placedFrames
 * list, and drawFrames draws the list and then empties it. A guide hint gets its text and point
 * from doUpdateGuide, and its owner draws it directly. For frames that do not stay, logic counts
 * down a life, and the caller drops the frame once logic returns true.
 */
package com.hz.core;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.hz.gui.GContainer;
import com.hz.gui.GLinePanel;
import com.hz.main.GameCanvas;

/**
 * A text frame pointing at a place: a speech bubble over a model, or a guide hint over a widget.
 * dir says where the frame sits from its point: 1 left, 2 below, 3 right, 4 above.
 */
public class MessageFrame {

	/** The text width of the dialogs, for texts laid out to fit them. */
	public static final int WIDTH_MAX = GameCanvas.SCREEN_WIDTH - 40;

	/** Frames that last this many logic calls unless they stay. */
	static final int LIFE_FRAMES = 40;

	/**
	 * Pixels between the frame border and the text, on every side.
	 */
	static final int PAD = 4;

	/**
	 * Pixel gap between the frame and its point; for dir 2 and 4 the pointer triangle spans it.
	 */
	static final int TAIL = 6;

	/** Frames placed with doUpdate since the last drawFrames. */
	static Vector placedFrames = new Vector();

	/**
	 * Type 1 gets a different fill colour from every other type.
	 */
	int type;
	int maxWidth;
	int x, y, dir;
	boolean isStay;
	int life = LIFE_FRAMES;
	GLinePanel textPanel = new GLinePanel();

	/** An empty frame that stays, for guide hints (doUpdateGuide gives text and place). */
	public MessageFrame(int type) {
		// Half the dialog text width, placed above its point (dir 4), and never expiring.
		this(null, WIDTH_MAX / 2, type, 4, true);
	}

	/** A frame of the text, at most maxWidth wide; with isStay it never expires. */
	public MessageFrame(String text, int maxWidth, int type, int dir, boolean isStay) {
		this.maxWidth = maxWidth;
		this.type = type;
		this.dir = dir;
		this.isStay = isStay;
		textPanel.color = 0;
		setText(text);
	}

	/**
	 * Lays the text out at the full inner width first, so a long text wraps there.
	 */
	private void setText(String text) {
		textPanel.setW(maxWidth - 2 * PAD);
		textPanel.setText(text);
		int w = Font.getDefaultFont().stringWidth(text == null ? "" : text);
		// A single-line text narrower than that width is laid out again at its own width plus one,
		// so the frame shrinks around it; text with a line break keeps the full width.
		if (w < textPanel.getW() && (text == null || text.indexOf('\n') < 0)) {
			textPanel.setW(w + 1);
			textPanel.setText(text);
		}
	}

	/** Gives a guide hint its text and point; its owner draws it (draw, or a container's top draw). */
	public void doUpdateGuide(String text, int x, int y, int dir) {
		setText(text);
		this.x = x;
		this.y = y;
		this.dir = dir;
	}

	/** Places the frame at its point for this frame's drawFrames. */
	public void doUpdate(int x, int y, int dir) {
		this.x = x;
		this.y = y;
		this.dir = dir;
		if (!placedFrames.contains(this)) {
			placedFrames.addElement(this);
		}
	}

	/** Counts the frame's life down; true once it has expired. */
	public boolean logic() {
		if (isStay) {
			return false;
		}
		life--;
		return life <= 0;
	}

	/**
	 * Sizes the frame from the laid-out text plus padding and places it by dir. Any value other
	 * than 1, 2 or 3 acts like 4, centred above the point. For example, w 60 at x 10 with dir 4
	 * gives fx = 10 - 30 = -20.
	 */
	public void draw(Graphics g) {
		int w = textPanel.getW() + 2 * PAD;
		int h = textPanel.getH() + 2 * PAD;
		int fx = x - w / 2;
		int fy = y - h - TAIL;
		if (dir == 1) {
			fx = x - w;
		} else if (dir == 3) {
			fx = x;
		} else if (dir == 2) {
			fy = y + TAIL;
		}
		// Keeps the whole frame on screen, so the -20 above becomes 0; the tail is still drawn to
		// the real point.
		fx = Math.max(0, Math.min(fx, GameCanvas.SCREEN_WIDTH - w));
		fy = Math.max(0, Math.min(fy, GameCanvas.SCREEN_HEIGHT - h));
		g.setColor(type == 1 ? 0xFFFFE0 : 0xFFFFFF);
		g.fillRect(fx, fy, w, h);
		// Only frames above or below get a pointer, with its base on the frame edge that faces the
		// point.
		if (dir == 2 || dir == 4) {
			int ty = dir == 2 ? fy : fy + h;
			g.fillTriangle(x - TAIL, ty, x + TAIL, ty, x, y);
		}
		g.setColor(0);
		g.drawRect(fx, fy, w - 1, h - 1);
		textPanel.setPos(fx + PAD, fy + PAD);
		textPanel.draw(g);
	}

	/** Draws the frames placed since the last call (bubbles over the stage). */
	public static void drawFrames(Graphics g) {
		for (int i = 0; i < placedFrames.size(); i++) {
			((MessageFrame) placedFrames.elementAt(i)).draw(g);
		}
		// The list is emptied after drawing, so a bubble not placed again before the next call
		// disappears.
		placedFrames.removeAllElements();
	}

	/** Removes the hint frames drawn on top of a screen. */
	public static void clearUIMsgFrame(GContainer container) {
		if (container != null) {
			container.clearTopDraw();
		}
	}
}
