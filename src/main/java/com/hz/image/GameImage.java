/*
 * Pairs an image's name id and palette id with the decoded Image, which stays null until setImage
 * or loadImage; isEquals matches two entries by the ids alone, so it holds even when neither image
 * is loaded.
 */
package com.hz.image;

import javax.microedition.lcdui.Image;

import com.hz.common.Utilities;

/** An image named by its id and palette id; the image itself is loaded later and may be null. */
public class GameImage {

	short nameID;
	int palID;
	Image image;

	public GameImage(short nameID, int palID) {
		this.nameID = nameID;
		this.palID = palID;
	}

	public int getNameID() {
		return nameID;
	}

	public int getPalID() {
		return palID;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	/** Decodes the PNG with the palette (null for its own colours); a null PNG gives no image. */
	public void loadImage(byte[] png, byte[] pal) {
		image = Utilities.loadColorImage(png, pal);
	}

	public boolean isEquals(GameImage other) {
		return other != null && other.nameID == nameID && other.palID == palID;
	}
}
