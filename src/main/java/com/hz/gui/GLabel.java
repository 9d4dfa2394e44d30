/*
 * Places a single line of marked text inside the label according to its anchor bits, and draws it
 * with GLinePanel.drawLine.
 */
package com.hz.gui;

import javax.microedition.lcdui.Graphics;

import com.hz.common.Utilities;

/**
 * One line of text placed in the label's bounds by its anchor, with the marks GLinePanel draws.
 */
public class GLabel extends GWidget {

	public int anchor = Graphics.LEFT | Graphics.TOP;
	public int color = 0xFFFFFF;

	String text = "";

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}

	/** the entry a menu's label names (UIAction hands Skill.doPlayerSkillDropSelect the label) */
	public String getText() {
		return text;
	}

	void paintContent(Graphics g, int sx, int sy) {
		int tx = sx;
		int ty = sy;
		if ((anchor & Graphics.HCENTER) != 0) {
			// The text is measured by calling drawLine with no Graphics; a width of 100 and text
			// 40 wide gives an offset of 30.
			tx += (w - GLinePanel.drawLine(null, text, 0, 0, color)) / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			tx += w - GLinePanel.drawLine(null, text, 0, 0, color);
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			// The line is one font height tall: a height of 30 with a 16-pixel font puts it 7
			// pixels down when centred.
			ty += (h - Utilities.FONT_HEIGHT) / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			ty += h - Utilities.FONT_HEIGHT;
		}
		GLinePanel.drawLine(g, text, tx, ty, color);
	}

	void copyFrom(GWidget src) {
		super.copyFrom(src);
		GLabel s = (GLabel) src;
		anchor = s.anchor;
		color = s.color;
		text = s.text;
	}
}
