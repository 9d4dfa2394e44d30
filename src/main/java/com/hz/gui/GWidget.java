/*
 * Holds a rectangle's geometry and look, and finds where it sits on screen by walking the parent
 * chain: each level adds its offset, and getYY also takes off each enclosing container's scrollY,
 * so contains and draw work in drawn coordinates. draw goes through paint, which fills the
 * background, frames the border and then calls paintContent, the hook subclasses override.
 * getClone builds an instance of the same class and fills it by copyFrom, which subclasses extend.
 */
package com.hz.gui;

import javax.microedition.lcdui.Graphics;

/**
 * A rectangle of a screen: position relative to its parent (a root's position is on the screen),
 * size, event type, shown flag and an attached object. Colours are 0xRRGGBB, -1 for none.
 */
public class GWidget {

	int x, y, w, h;
	int eventType;
	boolean show = true;
	Object obj;
	GContainer parent;

	public int bgColor = -1;
	public int borderColor = -1;

	public void setPos(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setW(int w) {
		this.w = w;
	}

	public void setH(int h) {
		this.h = h;
	}

	public void setSize(int w, int h) {
		setW(w);
		setH(h);
	}

	public int getW() {
		return w;
	}

	public int getH() {
		return h;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public int getEventType() {
		return eventType;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public boolean isShow() {
		return show;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public Object getObj() {
		return obj;
	}

	/** The nearest GWindow above this widget, or null. */
	public GWindow getParentWindow() {
		GContainer p = parent;
		// A null p casts to null, so with no window above the result is null.
		while (p != null && !(p instanceof GWindow)) {
			p = p.parent;
		}
		return (GWindow) p;
	}

	/** Screen x, ignoring the scroll of enclosing windows. */
	public int getAbsX() {
		return parent == null ? x : parent.getAbsX() + x;
	}

	public int getAbsY() {
		return parent == null ? y : parent.getAbsY() + y;
	}

	/** Screen x as drawn. */
	public int getXX() {
		return parent == null ? x : parent.getXX() + x;
	}

	/** Screen y as drawn: the enclosing windows' scroll is taken off. */
	public int getYY() {
		// Each ancestor's scroll counts once: a widget at y 30 in a window scrolled by 20, whose
		// own drawn y is 100, draws at 100 + 30 - 20 = 110.
		return parent == null ? y : parent.getYY() + y - parent.scrollY;
	}

	public boolean contains(int px, int py) {
		int sx = getXX();
		int sy = getYY();
		return px >= sx && py >= sy && px < sx + getW() && py < sy + getH();
	}

	/** Draws this widget where it shows on the screen; a hidden widget draws nothing. */
	public void draw(Graphics g) {
		if (show) {
			paint(g, getXX(), getYY());
		}
	}

	void paint(Graphics g, int sx, int sy) {
		if (bgColor >= 0) {
			g.setColor(bgColor);
			g.fillRect(sx, sy, getW(), getH());
		}
		if (borderColor >= 0) {
			g.setColor(borderColor);
			// drawRect covers width+1 by height+1 pixels, so w-1 and h-1 keep the frame inside the
			// widget's w by h area.
			g.drawRect(sx, sy, getW() - 1, getH() - 1);
		}
		paintContent(g, sx, sy);
	}

	void paintContent(Graphics g, int sx, int sy) {
	}

	/** A copy without a parent; containers copy their children too. */
	public GWidget getClone() {
		GWidget c;
		try {
			// Needs a public no-argument constructor; without one the instance can't be made and
			// null is returned.
			c = (GWidget) getClass().newInstance();
		} catch (Exception e) {
			return null;
		}
		c.copyFrom(this);
		return c;
	}

	void copyFrom(GWidget src) {
		x = src.x;
		y = src.y;
		w = src.w;
		h = src.h;
		eventType = src.eventType;
		show = src.show;
		obj = src.obj;
		bgColor = src.bgColor;
		borderColor = src.borderColor;
	}
}
