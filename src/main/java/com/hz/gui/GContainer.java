/*
 * Keeps an ordered child list and paints the children in that order, offset by the container's
 * position and scroll, then draws the message frames on top. Hit testing walks the same list
 * backwards, so the child painted last is found first, and it descends into nested containers.
 * add, remove and clear keep each child's parent link in step with the list.
 */
package com.hz.gui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.hz.core.MessageFrame;

/**
 * A widget holding child widgets, drawn in the order added, and message frames drawn on top of
 * them.
 */
public class GContainer extends GWidget {

	Vector children = new Vector();
	Vector topDraws = new Vector();
	int scrollY;

	public void add(GWidget w) {
		w.parent = this;
		children.addElement(w);
	}

	public void remove(GWidget w) {
		// The parent is cleared only if the widget was a child, so removing a widget that is not
		// listed leaves its parent link alone.
		if (children.removeElement(w)) {
			w.parent = null;
		}
	}

	public void clear() {
		for (int i = 0; i < children.size(); i++) {
			getJavaChild(i).parent = null;
		}
		children.removeAllElements();
	}

	public int getChildNum() {
		return children.size();
	}

	/** The i-th child, or null when there is none. */
	public GWidget getJavaChild(int i) {
		return i >= 0 && i < children.size() ? (GWidget) children.elementAt(i) : null;
	}

	/** The first widget below this one (depth first) with the event type, or null. */
	public GWidget getJavaChildByEvent(int event) {
		for (int i = 0; i < children.size(); i++) {
			GWidget c = getJavaChild(i);
			// A child is checked before its descendants, so a match higher up wins.
			if (c.eventType == event) {
				return c;
			}
			if (c instanceof GContainer) {
				GWidget found = ((GContainer) c).getJavaChildByEvent(event);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The width the layout gave this container. */
	public int getMinW() {
		return w;
	}

	/**
	 * The widget a press at the screen point fires: the deepest shown widget with an event type
	 * (in a window, the item as a whole). Later children lie on top and are tried first.
	 */
	public GWidget searchPressGWidget(int px, int py) {
		for (int i = children.size() - 1; i >= 0; i--) {
			GWidget c = getJavaChild(i);
			if (!c.show || !c.contains(px, py)) {
				continue;
			}
			if (c instanceof GContainer) {
				GWidget found = ((GContainer) c).searchPressGWidget(px, py);
				if (found != null) {
					return found;
				}
			}
			// When no deeper widget matches, a container hit is returned itself if it has an event
			// type; otherwise the search goes on with the children below it.
			if (c.eventType != 0) {
				return c;
			}
		}
		return null;
	}

	public void addTopDraw(MessageFrame frame) {
		topDraws.addElement(frame);
	}

	public void clearTopDraw() {
		topDraws.removeAllElements();
	}

	void paintContent(Graphics g, int sx, int sy) {
		for (int i = 0; i < children.size(); i++) {
			GWidget c = getJavaChild(i);
			if (c.show) {
				// scrollY moves all children up together; the frames below receive only g, so the
				// scroll does not shift them.
				c.paint(g, sx + c.x, sy + c.y - scrollY);
			}
		}
		for (int i = 0; i < topDraws.size(); i++) {
			((MessageFrame) topDraws.elementAt(i)).draw(g);
		}
	}

	void copyFrom(GWidget src) {
		super.copyFrom(src);
		GContainer s = (GContainer) src;
		for (int i = 0; i < s.children.size(); i++) {
			// Each child is cloned and then added, so the clones get this copy as their parent.
			add(s.getJavaChild(i).getClone());
		}
	}
}
