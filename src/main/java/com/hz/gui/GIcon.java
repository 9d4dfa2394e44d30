/*
 * Draws one frame of an image set at the centre of its bounds, and copies the set and the index
 * when cloned.
 */
package com.hz.gui;

import javax.microedition.lcdui.Graphics;

import com.hz.image.ImageSet;

/** One frame of an image set, centred in the icon's bounds; index -1 shows nothing. */
public class GIcon extends GWidget {

	ImageSet imageSet;
	int iconIndex = -1;

	public void setImageSet(ImageSet imageSet) {
		this.imageSet = imageSet;
	}

	public void setIconIndex(int iconIndex) {
		this.iconIndex = iconIndex;
	}

	void paintContent(Graphics g, int sx, int sy) {
		if (imageSet != null && iconIndex >= 0) {
			// Anchoring HCENTER|VCENTER at the centre point keeps the frame centred whatever its
			// size.
			imageSet.drawFrame(g, iconIndex, sx + w / 2, sy + h / 2, 0,
					Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	void copyFrom(GWidget src) {
		super.copyFrom(src);
		imageSet = ((GIcon) src).imageSet;
		iconIndex = ((GIcon) src).iconIndex;
	}
}
