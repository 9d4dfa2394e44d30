/*
 * Lays its children out in wrapping rows, keeps one focused child and a vertical scroll that keeps
 * it visible, and turns keys into focus moves or a fire result for the caller. Any change to
 * width, gap or children reruns layout, which sets each child's x and y and the content height
 * that getH clamps into the shown height. setFocus lays out again, then adjusts scrollY from that
 * height. handleKey picks a target through hot keys or findNext and calls setFocus; paintContent
 * clips to the shown area and frames focusWidget.
 */
package com.hz.gui;

import javax.microedition.lcdui.Graphics;

/**
 * A scrolling list (or grid) of items with one focused item. Items flow from left to right and
 * wrap at the window's width; the window shows at most its height and scrolls the focused item
 * into view. Keys move the focus; the focused item is framed.
 */
public class GWindow extends GContainer {

	public static final int KEY_NONE = 0;
	public static final int KEY_MOVE = 1;
	public static final int KEY_FIRE = 2;

	private static final int FOCUS_COLOR = 0xFFFF00;

	public int focusIndex = -1;
	public int oldFocusIndex = -1;
	public GWidget focusWidget;

	int gap;
	int minHeight = -1;
	int contentH;
	int[] hotKeyTable;
	boolean catchHotKey;

	public void setGap(int gap) {
		this.gap = gap;
		layout();
	}

	public void setMinHeight(int minHeight) {
		this.minHeight = minHeight;
	}

	public void setHotKeyTable(int[] hotKeyTable) {
		this.hotKeyTable = hotKeyTable;
	}

	/** With it on, digit keys pick the item whose hot key they are before they move the focus. */
	public void setCatchHotKey(boolean catchHotKey) {
		this.catchHotKey = catchHotKey;
	}

	public void setW(int w) {
		super.setW(w);
		layout();
	}

	/** The shown height: the content's, at least the minimum height, at most the set height. */
	public int getH() {
		// A negative minHeight falls back to h. Example: minHeight -1, h 80 and content 120 show
		// 80; with h 0 there is no cap and 120 shows.
		int min = minHeight >= 0 ? minHeight : h;
		int shown = contentH > min ? contentH : min;
		return h > 0 && shown > h ? h : shown;
	}

	public void add(GWidget w) {
		super.add(w);
		layout();
	}

	public void remove(GWidget w) {
		super.remove(w);
		layout();
	}

	public void clear() {
		super.clear();
		focusIndex = -1;
		oldFocusIndex = -1;
		focusWidget = null;
		scrollY = 0;
		layout();
	}

	void layout() {
		int cx = 0;
		int cy = 0;
		int rowH = 0;
		for (int i = 0; i < children.size(); i++) {
			GWidget c = getJavaChild(i);
			// Wraps only when the row already holds something, so an item wider than the window
			// sits alone on its row. Example: width 100, gap 4, items 40 wide: x 0, then 44 (44+40
			// fits), then 88+40 = 128 overflows and the third starts the next row at y rowH+4.
			if (cx > 0 && cx + c.getW() > w) {
				cx = 0;
				cy += rowH + gap;
				rowH = 0;
			}
			c.x = cx;
			c.y = cy;
			cx += c.getW() + gap;
			if (c.getH() > rowH) {
				rowH = c.getH();
			}
		}
		contentH = cy + rowH;
	}

	/** The shown item under the screen point: an item fires as a whole. */
	public GWidget searchPressGWidget(int px, int py) {
		for (int i = children.size() - 1; i >= 0; i--) {
			GWidget c = getJavaChild(i);
			if (c.show && c.contains(px, py)) {
				return c;
			}
		}
		return null;
	}

	public void setFocus(int index) {
		GWidget item = getJavaChild(index);
		if (item == null) {
			return;
		}
		// Focusing the same index again leaves oldFocusIndex as it is.
		if (index != focusIndex) {
			oldFocusIndex = focusIndex;
			focusIndex = index;
		}
		focusWidget = item;
		layout();
		int viewH = getH();
		// Scrolls by the least amount: an item at y 200, 40 high, in a 160-high view scrolled to 0
		// sets scrollY to 80, so its bottom meets the view's bottom.
		if (item.y < scrollY) {
			scrollY = item.y;
		} else if (item.y + item.getH() > scrollY + viewH) {
			scrollY = item.y + item.getH() - viewH;
		}
	}

	/** Focuses the item that is the widget or holds it. */
	public void setFocus(GWidget widget) {
		// Climbs to the ancestor that is a direct child; a widget outside this window ends at null
		// and the focus stays.
		while (widget != null && widget.parent != this) {
			widget = widget.parent;
		}
		if (widget != null) {
			setFocus(children.indexOf(widget));
		}
	}

	public void setFirstFocus() {
		scrollY = 0;
		for (int i = 0; i < children.size(); i++) {
			if (getJavaChild(i).show) {
				setFocus(i);
				return;
			}
		}
	}

	/** What a key did: KEY_NONE, KEY_MOVE, or KEY_FIRE (the caller fires focusWidget). */
	public int handleKey(int key) {
		// Codes 48 to 57 are the digit characters; item i is picked when hotKeyTable[i] equals the
		// digit, and the table is read only as far as there are children.
		if (catchHotKey && hotKeyTable != null && key >= 48 && key <= 57) {
			for (int i = 0; i < hotKeyTable.length && i < children.size(); i++) {
				if (hotKeyTable[i] == key - 48 && getJavaChild(i).show) {
					setFocus(i);
					return KEY_FIRE;
				}
			}
		}
		int next;
		switch (key) {
		case 53:
		case -5:
			return focusWidget == null ? KEY_NONE : KEY_FIRE;
		case 52:
		case -3:
			next = findNext(-1, 0);
			break;
		case 54:
		case -4:
			next = findNext(1, 0);
			break;
		case 50:
		case -1:
			next = findNext(0, -1);
			break;
		case 56:
		case -2:
			next = findNext(0, 1);
			break;
		default:
			return KEY_NONE;
		}
		// The first direction key with nothing focused only focuses the first shown item instead
		// of moving.
		if (focusWidget == null) {
			setFirstFocus();
			return focusWidget == null ? KEY_NONE : KEY_MOVE;
		}
		if (next < 0) {
			return KEY_NONE;
		}
		setFocus(next);
		return KEY_MOVE;
	}

	/**
	 * Left and right step to the neighbouring shown item; up and down to the nearest shown item
	 * of the closest row above or below.
	 */
	private int findNext(int dx, int dy) {
		if (focusWidget == null) {
			return -1;
		}
		if (dx != 0) {
			for (int i = focusIndex + dx; i >= 0 && i < children.size(); i += dx) {
				if (getJavaChild(i).show) {
					return i;
				}
			}
			return -1;
		}
		int best = -1;
		int bestDy = Integer.MAX_VALUE;
		int bestDx = Integer.MAX_VALUE;
		for (int i = 0; i < children.size(); i++) {
			GWidget c = getJavaChild(i);
			// d is positive only for rows in the asked direction; the smallest d wins and ties go
			// to the smallest horizontal distance, so down picks the nearest row below and, in it,
			// the item closest in x.
			int d = (c.y - focusWidget.y) * dy;
			if (!c.show || d <= 0) {
				continue;
			}
			int e = Math.abs(c.x - focusWidget.x);
			if (d < bestDy || (d == bestDy && e < bestDx)) {
				best = i;
				bestDy = d;
				bestDx = e;
			}
		}
		return best;
	}

	void paintContent(Graphics g, int sx, int sy) {
		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();
		// The clip is saved first and restored after, so children and the frame are cut to the
		// shown height while what is drawn later is not.
		g.clipRect(sx, sy, getW(), getH());
		super.paintContent(g, sx, sy);
		if (focusWidget != null && focusWidget.show) {
			g.setColor(FOCUS_COLOR);
			g.drawRect(sx + focusWidget.x, sy + focusWidget.y - scrollY, focusWidget.getW() - 1,
					focusWidget.getH() - 1);
		}
		g.setClip(cx, cy, cw, ch);
	}

	void copyFrom(GWidget src) {
		// The cast relies on src being a GWindow, which holds for getClone's same-class copy;
		// focus and scroll are not copied, so the copy starts with nothing focused.
		GWindow s = (GWindow) src;
		gap = s.gap;
		minHeight = s.minHeight;
		hotKeyTable = s.hotKeyTable;
		catchHotKey = s.catchHotKey;
		super.copyFrom(src);
	}
}
