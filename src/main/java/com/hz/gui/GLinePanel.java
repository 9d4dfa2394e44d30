/*
 * Wraps marked text into lines at the panel width and draws each line, then paints any children
 * over it. setText splits the text once and carries an open colour span across wrapped lines.
 * drawLine measures or draws a single line. markAt is the one parser both use to recognise colour,
 * close and icon marks.
 */
package com.hz.gui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.hz.common.Utilities;
import com.hz.image.ImageSet;
import com.hz.main.GameView;

/**
 * A container that also shows rich text (PowerString's marks): lines split at '\n' and wrapped at
 * the panel's width; "/c" plus six hex digits opens a colour span that "/p" closes, and
 * "/i" set "," index ";" shows frame index of image set /common/set.
 */
public class GLinePanel extends GContainer {

	public int color = 0xFFFFFF;

	Vector lines = new Vector();

	private String text = "";

	public String getText() {
		return text;
	}

	/** Sets the text and makes the panel as high as its lines. */
	public void setText(String text) {
		lines.removeAllElements();
		if (text == null) {
			text = "";
		}
		this.text = text;
		StringBuffer line = new StringBuffer();
		int lineW = 0;
		int span = -1;
		int i = 0;
		while (i < text.length()) {
			char ch = text.charAt(i);
			int mark = markAt(text, i);
			// Colour and close marks take no width: the open colour is remembered and the mark is
			// copied into the line unchanged.
			if (mark > 0 && text.charAt(i + 1) != 'i') {
				span = mark == 2 ? -1 : Integer.parseInt(text.substring(i + 2, i + 8), 16);
				line.append(text.substring(i, i + mark));
				i += mark;
				continue;
			}
			int cw = mark > 0 ? drawIcon(null, text.substring(i, i + mark), 0, 0)
					: Utilities.FONT.charWidth(ch);
			// A line breaks at '\n', or when the next character or icon would overflow a positive
			// width. The lineW > 0 test lets an over-wide first piece sit alone on its line, so
			// the loop always advances.
			if (ch == '\n' || (w > 0 && lineW > 0 && lineW + cw > w)) {
				lines.addElement(line.toString());
				line.setLength(0);
				lineW = 0;
				if (span >= 0) {
					// Each line is drawn starting from the panel colour, so an open span is
					// reopened here. OR-ing with 0x1000000 and dropping the first hex digit pads
					// the colour to six digits: 0x00ff00 gives "00ff00".
					line.append("/c").append(Integer.toHexString(span | 0x1000000).substring(1));
				}
				if (ch == '\n') {
					// The newline itself is consumed and not stored.
					i++;
					continue;
				}
			}
			if (mark == 0) {
				mark = 1;
			}
			line.append(text.substring(i, i + mark));
			lineW += cw;
			i += mark;
		}
		lines.addElement(line.toString());
		// Empty text still leaves one empty line, so the panel is one font height tall.
		h = lines.size() * Utilities.FONT_HEIGHT;
	}

	void paintContent(Graphics g, int sx, int sy) {
		for (int i = 0; i < lines.size(); i++) {
			drawLine(g, (String) lines.elementAt(i), sx, sy + i * Utilities.FONT_HEIGHT, color);
		}
		super.paintContent(g, sx, sy);
	}

	/** Length of the mark at i: 8 for "/cRRGGBB", 2 for "/p", that of "/iS,N;", else 0. */
	static int markAt(String s, int i) {
		if (!s.startsWith("/", i) || i + 1 >= s.length()) {
			return 0;
		}
		char kind = s.charAt(i + 1);
		if (kind == 'p') {
			return 2;
		}
		if (kind == 'i') {
			// A missing comma or semicolon, or a non-numeric part, makes a substring or parse call
			// throw, and the mark is then treated as plain text.
			int comma = s.indexOf(',', i);
			int end = s.indexOf(';', i);
			try {
				Integer.parseInt(s.substring(i + 2, comma));
				Integer.parseInt(s.substring(comma + 1, end));
				return end + 1 - i;
			} catch (Exception e) {
				return 0;
			}
		}
		// A colour mark needs all six following characters to be hex digits.
		if (kind != 'c' || i + 8 > s.length()) {
			return 0;
		}
		for (int k = i + 2; k < i + 8; k++) {
			if (Character.digit(s.charAt(k), 16) < 0) {
				return 0;
			}
		}
		return 8;
	}

	/** Draws (g not null) the icon of an "/iS,N;" mark at x,y (top left); returns its width. */
	static int drawIcon(Graphics g, String mark, int x, int y) {
		int comma = mark.indexOf(',');
		ImageSet set = GameView.getImageSet(Integer.parseInt(mark.substring(2, comma)));
		int index = Integer.parseInt(mark.substring(comma + 1, mark.length() - 1));
		// When no set comes back the mark has no width, so it takes no room.
		if (set == null) {
			return 0;
		}
		if (g != null) {
			set.drawFrame(g, index, x, y, 0, Graphics.TOP | Graphics.LEFT);
		}
		return set.getFrameWidth(index);
	}

	/**
	 * Draws one line with its marks at x,y (top left), or only measures it when g is null.
	 * Returns its width.
	 */
	public static int drawLine(Graphics g, String s, int x, int y, int color) {
		int cur = color;
		int width = 0;
		int start = 0;
		int i = 0;
		while (true) {
			int mark = i < s.length() ? markAt(s, i) : 0;
			// Plain text between marks is flushed as one run in the current colour before the mark
			// takes effect.
			if (i == s.length() || mark > 0) {
				String run = s.substring(start, i);
				if (g != null && run.length() > 0) {
					g.setFont(Utilities.FONT);
					g.setColor(cur);
					g.drawString(run, x + width, y, Graphics.TOP | Graphics.LEFT);
				}
				width += Utilities.FONT.stringWidth(run);
				if (i == s.length()) {
					return width;
				}
				char kind = s.charAt(i + 1);
				if (kind == 'i') {
					width += drawIcon(g, s.substring(i, i + mark), x + width, y);
				} else {
					// "/p" restores the colour passed in, not the colour that was in effect before
					// the last span.
					cur = kind == 'p' ? color : Integer.parseInt(s.substring(i + 2, i + 8), 16);
				}
				i += mark;
				start = i;
			} else {
				i++;
			}
		}
	}

	void copyFrom(GWidget src) {
		super.copyFrom(src);
		GLinePanel s = (GLinePanel) src;
		color = s.color;
		// The wrapped lines are copied as they are, so the copy shows the same lines without
		// wrapping again.
		for (int i = 0; i < s.lines.size(); i++) {
			lines.addElement(s.lines.elementAt(i));
		}
	}
}
