/*
 * Loads image set 10 from the resource folder and checks its frame count and sizes. It then draws
 * frames into a fresh 30 by 30 image and reads pixels back to see where they landed; an unknown
 * set id gives null.
 */
package com.hz.image;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.hz.test.Emulator;

public class ImageSetTest {

	@BeforeClass
	public static void device() {
		Emulator.start();
	}

	@Test
	public void drawsTheFrameItLooksUp() {
		ImageSet buffs = ImageSet.createImageSet("/common/", (short) 10);
		assertEquals(9, buffs.getFrameNum());
		assertEquals(10, buffs.getFrameWidth(7));
		assertEquals(10, buffs.getFrameHeight(7));
		Image img = Image.createImage(30, 30);
		Graphics g = img.getGraphics();
		// Centring the 10 by 10 frame on 15,15 covers the middle pixel read below.
		buffs.drawFrame(g, 7, 15, 15, 0, Graphics.HCENTER | Graphics.VCENTER);
		buffs.drawFrame(g, 9, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
		int[] px = new int[1];
		img.getRGB(px, 0, 1, 15, 15, 1, 1);
		assertEquals(0xFFD700, px[0] & 0xFFFFFF);
		// Frame 9 drawn at the corner leaves pixel 2,2 white, the colour a new mutable image
		// starts with.
		img.getRGB(px, 0, 1, 2, 2, 1, 1);
		assertEquals(0xFFFFFF, px[0] & 0xFFFFFF);
		assertNull(ImageSet.createImageSet("/common/", (short) 999));
	}
}
