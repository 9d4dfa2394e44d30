/*
 * Builds a sheet image and a flat table of frame rectangles from two resources, then draws single
 * frames by cutting their rectangle out of the sheet with drawRegion.
 */
package com.hz.image;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Frames cut from one sheet. A set is two resources: dir+id+".png", the sheet, and
 * dir+id+".dat", the frame table: a byte count, then for each frame the shorts x, y, width,
 * height of its rectangle on the sheet.
 */
public class ImageSet {

	Image image;
	short[] rects;

	/** The set, or null when either resource is missing or unreadable. */
	public static ImageSet createImageSet(String dir, short id) {
		InputStream png = null;
		DataInputStream dat = null;
		try {
			png = ImageSet.class.getResourceAsStream(dir + id + ".png");
			dat = new DataInputStream(ImageSet.class.getResourceAsStream(dir + id + ".dat"));
			ImageSet set = new ImageSet();
			set.image = Image.createImage(png);
			// The count is read unsigned (0 to 255 frames), four shorts per frame; a truncated
			// table throws and the whole set becomes null.
			set.rects = new short[(dat.readByte() & 0xFF) * 4];
			for (int i = 0; i < set.rects.length; i++) {
				set.rects[i] = dat.readShort();
			}
			return set;
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (png != null) {
					png.close();
				}
				if (dat != null) {
					dat.close();
				}
			} catch (Exception e) {
			}
		}
	}

	public int getFrameNum() {
		return rects.length / 4;
	}

	public int getFrameWidth(int frame) {
		// Frame f's rectangle is rects[4f] to rects[4f+3]: frame 2 reads x, y, width, height from
		// rects[8] to rects[11]; out-of-range frames give size 0.
		return frame >= 0 && frame < getFrameNum() ? rects[frame * 4 + 2] : 0;
	}

	public int getFrameHeight(int frame) {
		return frame >= 0 && frame < getFrameNum() ? rects[frame * 4 + 3] : 0;
	}

	/** Draws a frame (Sprite.TRANS_* transform, lcdui anchor); a frame out of range draws nothing. */
	public void drawFrame(Graphics g, int frame, int x, int y, int transform, int anchor) {
		if (frame >= 0 && frame < getFrameNum()) {
			int i = frame * 4;
			g.drawRegion(image, rects[i], rects[i + 1], rects[i + 2], rects[i + 3], transform, x, y,
					anchor);
		}
	}
}
