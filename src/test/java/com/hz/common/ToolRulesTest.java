/*
 * Checks helper rules of Tool, Utilities, PowerString and GameText with fixed inputs: bit and pair
 * packing, clamped sums, decimal text, parsing, searches, easing, camera offsets, colour and
 * placeholder marks, and palette recolouring of images. Emulator.start runs once before the tests
 * because the image calls create device Images.
 */
package com.hz.common;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.BeforeClass;
import org.junit.Test;

import com.hz.main.GameText;
import com.hz.string.PowerString;
import com.hz.test.Emulator;

/**
 * The rules of Tool, Utilities, PowerString and GameText that the game's jobs rest on.
 */
public class ToolRulesTest
{
    @BeforeClass
    public static void device()
    {
        Emulator.start();
    }

    @Test
    public void numbersAndRanges()
    {
        // packed pairs keep signed halves (path steps, widths) and are distinct keys
        int key = Tool.setKeyXY(-24, -1);
        assertEquals(-24, Tool.getXKey(key));
        assertEquals(-1, Tool.getYKey(key));
        assertTrue(Tool.setKeyXY(3, 113) != Tool.setKeyXY(3, 114));
        // Clearing bit 1 leaves the other set bits of 0x80040001 alone, including the sign bit.
        assertEquals(0x80040001 & ~1, Tool.setBit(false, 1, 0x80040001));
        assertTrue(Tool.isBit(1 << 30, Tool.setBit(true, 1 << 30, 0)));
        assertEquals(4, Tool.getBitNum(15));
        // byte2short reads the byte as unsigned, so -1 becomes 255.
        assertEquals(255, Tool.byte2short((byte) -1));
        // sumValue adds and then clamps to the given range: 98+5 stops at 99, and -150-80 stops at
        // -200.
        assertEquals(99, Tool.sumValue(98, 5, 1, 99));
        assertEquals(-200, Tool.sumValue(-150, -80, -200, 0));
        // getPointValue places the decimal point by the given count and keeps the sign when the
        // whole part is zero: -5 with one place gives -0.5.
        assertEquals("-0.5", Tool.getPointValue(-5, 1));
        assertEquals("12.3", Tool.getPointValue(123, 1));
        assertEquals(7, Tool.parseInt(" x7", 7));
        // An absent value gives a negative result; a present one gives its index, 2 for 9.
        assertTrue(Tool.binarySearch(new short[] {1, 5, 9}, 4) < 0);
        assertEquals(2, Tool.binarySearch(new short[] {1, 5, 9}, 9));
        // Index 3 lies past an array of length 3, and a null Vector counts as out of bounds for
        // any index.
        assertTrue(Tool.isArrayIndexOutOfBounds(3, new int[3]));
        assertTrue(Tool.isArrayIndexOutOfBounds(0, (Vector) null));
        assertTrue(Tool.isNullText("  "));
        // easing reaches its target from either side
        int v = 0;
        // The loop allows up to 40 steps, and v must land exactly on -101, not overshoot it.
        for (int i = 0; i < 40 && v != -101; i ++)
            v = Tool.entropy(v, -101, false);
        assertEquals(-101, v);
        // the camera keeps a 1000-pixel map on a 320 screen
        assertEquals(0, Tool.getOffsetValue(10, 1000, 320, 160));
        assertEquals(-680, Tool.getOffsetValue(990, 1000, 320, 160));
        // No draw out of 200 may leave the range -1 to 1.
        for (int i = 0; i < 200; i ++)
        {
            int r = Tool.rand(-1, 1);
            assertTrue(r >= -1 && r <= 1);
        }
    }

    @Test
    public void textMarks()
    {
        // Colour text opens with /c and six hex digits and is closed by /p.
        assertEquals("/c00FF00Go/p", PowerString.makeColorString("Go", 0x00ff00));
        // each %U in turn; an inserted %U is not replaced again
        assertEquals("a%Ub2%U", Utilities.manageString("%U%U2%U", new String[] {"a%U", "b"}));
        // Text 177 has one %U, which takes the level 10.
        assertEquals("10级", Utilities.manageString(GameText.getText(177), "10"));
        // A negative text id gives the empty string.
        assertEquals("", GameText.getText(-5));
        Vector lines = new Vector();
        lines.addElement(new Object[] {"A", new Integer(0xFF0000)});
        lines.addElement(new Object[] {"B", null});
        // A row with a colour is wrapped in the colour marks, a row with null is plain, and every
        // row ends with a newline.
        assertEquals("/cFF0000A/p\nB\n", Utilities.composeString(lines, -1, 2));
    }

    @Test
    public void imagesAndResources() throws Exception
    {
        // A resource that cannot be found gives null rather than an exception.
        assertNull(Utilities.getFileByte("/no/such/file"));
        assertNull(Utilities.loadColorImage(null, null));
        // Mirroring twice returns each of the eight transforms to itself.
        for (int t = 0; t < 8; t ++)
            assertEquals(t, Utilities.getTransformAfterMirror(Utilities.getTransformAfterMirror(t)));
        assertEquals(Sprite.TRANS_MIRROR_ROT270, Utilities.getTransformAfterMirror(Sprite.TRANS_ROT90));

        // an indexed PNG recoloured by a palette of its own
        byte[] red = {(byte) 255, 0, 0};
        // A 2x2 indexed image with a palette of one red entry, so every pixel is red.
        BufferedImage indexed = new BufferedImage(2, 2, BufferedImage.TYPE_BYTE_INDEXED,
                new IndexColorModel(1, 1, new byte[] {red[0]}, new byte[] {0}, new byte[] {0}));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(indexed, "png", png);
        int[] px = new int[1];
        // Without a palette the image keeps its red. Given the 3-byte palette, its one entry
        // becomes blue.
        Utilities.loadColorImage(png.toByteArray(), null).getRGB(px, 0, 1, 1, 1, 1, 1);
        assertEquals(0xFF0000, px[0] & 0xFFFFFF);
        Image blue = Utilities.loadColorImage(png.toByteArray(), new byte[] {0, 0, (byte) 255});
        blue.getRGB(px, 0, 1, 1, 1, 1, 1);
        assertEquals(0x0000FF, px[0] & 0xFFFFFF);
    }
}
