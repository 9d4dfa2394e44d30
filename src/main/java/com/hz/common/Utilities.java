/*
 * Loads class path resources into bytes and images and can swap a PNG's PLTE chunk before
 * decoding, which recolours indexed art. It also offers drawing calls that accept a null image,
 * sprite transform mapping, countdown formatting and text layout on the default font. Resources
 * flow getResourceAsStream → getFileByte → loadColorImage → Image, with replacePalette using
 * readInt and writeInt on big-endian chunk fields. FONT is shared by every width measurement and
 * drawn string here, so layout and drawing agree.
 */
package com.hz.common;

import com.hz.string.PowerString;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import java.util.zip.CRC32;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Resources, images, drawing and text helpers.
 */
public class Utilities
{
    /**
     * The default font, used both to measure text (getMenuWidth, composeString) and to draw it
     * (drawPlanTime).
     */
    public static final Font FONT = Font.getDefaultFont();

    public static final int FONT_HEIGHT = FONT.getHeight();

    /**
     * A class path resource, null when absent.
     */
    public static InputStream getResourceAsStream(String path)
    {
        return Utilities.class.getResourceAsStream(path);
    } // end getResourceAsStream(String path)

    /**
     * The bytes of a class path resource, null when absent or unreadable.
     */
    public static byte[] getFileByte(String path)
    {
        InputStream in = getResourceAsStream(path);
        if (in == null)
            return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            // Copies in 1024-byte chunks until read reports no more bytes (-1 at end of stream).
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
            return out.toByteArray();
        } // end try
        catch (IOException e)
        {
            // A read failure discards the partial bytes, so callers never decode a truncated file.
            return null;
        }
        finally
        {
            // Runs on success and on failure, so the stream is closed before either return takes
            // effect.
            Tool.safeCloseInputStream(in);
        } // end finally
    } // end getFileByte(String path)

    /**
     * A PNG resource as an image, null when absent or not an image.
     */
    public static Image readPNGFile(String path)
    {
        // No palette means the file decodes as stored; a missing file gives null through
        // loadColorImage's null check.
        return loadColorImage(getFileByte(path), null);
    } // end readPNGFile(String path)

    /**
     * Decodes a PNG, null when png is null or no image. A palette (pal, the RGB triples of a PLTE
     * chunk) replaces the PNG's own palette, which recolours an indexed image.
     */
    public static Image loadColorImage(byte[] png, byte[] pal)
    {
        if (png == null)
            return null;
        try
        {
            // replacePalette builds a new array, so the caller's png array is left as it was.
            if (pal != null)
                png = replacePalette(png, pal);
            return Image.createImage(png, 0, png.length);
        } // end try
        catch (Exception e)
        {
            // An index error from walking malformed chunks and an undecodable image both end as
            // null.
            return null;
        }
    } // end loadColorImage(byte[] png, byte[] pal)

    /**
     * A copy of png whose PLTE chunk holds pal (chunk length and CRC rewritten); png itself when it
     * has no PLTE chunk.
     */
    private static byte[] replacePalette(byte[] png, byte[] pal)
    {
        // PNG layout is an 8-byte signature, then chunks of 4-byte length, 4-byte type, data and
        // 4-byte CRC, so a chunk spans 12 + length bytes.
        int pos = 8; // after the signature
        // The length and type fields (8 bytes) must be present before they are read; with no PLTE
        // found the loop ends and png is returned.
        while (pos + 8 <= png.length)
        {
            int length = readInt(png, pos);
            if (png[pos + 4] == 'P' && png[pos + 5] == 'L' && png[pos + 6] == 'T' && png[pos + 7] == 'E')
            {
                // end is the first byte after the old chunk's CRC. Example: PLTE at pos 33 with
                // length 48 gives end = 93.
                int end = pos + 12 + length;
                // The size changes only by the difference in data length, since the 12 header and
                // CRC bytes are kept. Example: a 500-byte png, old palette 48, new 96 gives 548.
                byte[] out = new byte[png.length - length + pal.length];
                System.arraycopy(png, 0, out, 0, pos);
                writeInt(out, pos, pal.length);
                // Copies the chunk type bytes unchanged.
                System.arraycopy(png, pos + 4, out, pos + 4, 4);
                System.arraycopy(pal, 0, out, pos + 8, pal.length);
                CRC32 crc = new CRC32();
                // The PNG CRC covers type and data but not the length field, hence the start at
                // pos + 4 and the span 4 + pal.length.
                crc.update(out, pos + 4, 4 + pal.length);
                // The CRC32 value fits in 32 bits, so the int cast keeps all of it; writeInt
                // stores it big-endian after the new data.
                writeInt(out, pos + 8 + pal.length, (int) crc.getValue());
                // Every chunk after the old palette follows unchanged.
                System.arraycopy(png, end, out, pos + 12 + pal.length, png.length - end);
                return out;
            } // end if
            // Skips the whole chunk: length, type, data and CRC.
            pos += 12 + length;
        } // end while
        return png;
    } // end replacePalette(byte[] png, byte[] pal)

    private static int readInt(byte[] b, int pos)
    {
        // Masking each byte with 0xFF stops sign extension before the big-endian combine; values
        // of 2^31 or more come out negative.
        return ((b[pos] & 0xFF) << 24) | ((b[pos + 1] & 0xFF) << 16) | ((b[pos + 2] & 0xFF) << 8) | (b[pos + 3] & 0xFF);
    }

    private static void writeInt(byte[] b, int pos, int value)
    {
        // Most significant byte first, matching readInt and PNG byte order.
        b[pos] = (byte) (value >> 24);
        b[pos + 1] = (byte) (value >> 16);
        b[pos + 2] = (byte) (value >> 8);
        b[pos + 3] = (byte) value;
    }

    /**
     * An image of ARGB pixels, alpha kept.
     */
    public static Image createRGBImage(int[] rgb, int width, int height)
    {
        // true keeps each pixel's alpha byte; with false every pixel would be opaque.
        return Image.createRGBImage(rgb, width, height, true);
    } // end createRGBImage(int[] rgb, int width, int height)

    /**
     * The cache key of an image's palette.
     */
    public static int setPlKey(int imageID, int palID)
    {
        // Example: image 12 with palette 5 gives 1205; keys stay distinct only while palID is
        // 0..99.
        return imageID * 100 + palID;
    } // end setPlKey(int imageID, int palID)

    /**
     * The MIDP transform of a stored transform code: the data stores the Sprite.TRANS_* values.
     */
    public static byte getTranslate(byte code)
    {
        // Returned as is, so any code that is not a Sprite.TRANS_* value reaches drawRegion
        // unchanged.
        return code;
    } // end getTranslate(byte code)

    /**
     * The transform followed by a horizontal mirror.
     */
    public static int getTransformAfterMirror(int transform)
    {
        // Each case maps a transform to its composition with a horizontal flip; applying the
        // mapping twice restores the input, e.g. TRANS_ROT90 → TRANS_MIRROR_ROT270 → TRANS_ROT90.
        switch (transform)
        {
            case Sprite.TRANS_NONE:
                return Sprite.TRANS_MIRROR;
            case Sprite.TRANS_MIRROR:
                return Sprite.TRANS_NONE;
            case Sprite.TRANS_ROT180:
                return Sprite.TRANS_MIRROR_ROT180;
            case Sprite.TRANS_MIRROR_ROT180:
                return Sprite.TRANS_ROT180;
            case Sprite.TRANS_ROT90:
                return Sprite.TRANS_MIRROR_ROT270;
            case Sprite.TRANS_MIRROR_ROT270:
                return Sprite.TRANS_ROT90;
            case Sprite.TRANS_ROT270:
                return Sprite.TRANS_MIRROR_ROT90;
            case Sprite.TRANS_MIRROR_ROT90:
                return Sprite.TRANS_ROT270;
        } // end switch
        // Codes not listed pass through without a mirror.
        return transform;
    } // end getTransformAfterMirror(int transform)

    public static void drawGameImage(Graphics g, Image img, int x, int y, int anchor)
    {
        // A null image draws nothing, so a missing resource leaves a gap instead of failing.
        if (img != null)
            g.drawImage(img, x, y, anchor);
    } // end drawGameImage(Graphics g, Image img, int x, int y, int anchor)

    /**
     * Draws img, mirrored horizontally when mirror is 1.
     */
    public static void drawGameImage(Graphics g, Image img, int x, int y, int anchor, int mirror)
    {
        if (img == null)
            return;
        // Any value other than 1 draws unmirrored; when mirroring, the region is the whole image.
        if (mirror == 1)
            g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_MIRROR, x, y, anchor);
        else
            g.drawImage(img, x, y, anchor);
    } // end drawGameImage(Graphics g, Image img, int x, int y, int anchor, int mirror)

    public static void drawGameRegion(Graphics g, Image img, int sx, int sy, int w, int h, int transform, int x, int y,
            int anchor)
    {
        if (img != null)
            g.drawRegion(img, sx, sy, w, h, transform, x, y, anchor);
    } // end drawGameRegion(...)

    /**
     * A line three pixels wide.
     */
    public static void drawBoldLine(int x1, int y1, int x2, int y2, int color, Graphics g)
    {
        g.setColor(color);
        // The strokes are offset across the line's main direction: a steep line widens in x, a
        // flat one in y. A 45° line counts as flat.
        boolean steep = Math.abs(y2 - y1) > Math.abs(x2 - x1);
        // i = -1, 0, 1 gives the centre stroke plus one on each side.
        for (int i = -1; i <= 1; i ++)
        {
            if (steep)
                g.drawLine(x1 + i, y1, x2 + i, y2);
            else
                g.drawLine(x1, y1 + i, x2, y2 + i);
        } // end for
    } // end drawBoldLine(int x1, int y1, int x2, int y2, int color, Graphics g)

    /**
     * Whole seconds left until endTime (milliseconds), 0 once it has passed.
     */
    public static int getPlanTime(long endTime)
    {
        long left = endTime - System.currentTimeMillis();
        // Rounds up so the display reads 1 until the very end: 1500 ms left gives 2, 1 ms gives 1,
        // and none left or past gives 0.
        return left <= 0 ? 0 : (int) ((left + 999) / 1000);
    } // end getPlanTime(long endTime)

    /**
     * Draws the time left until endTime as mm:ss in the current colour.
     */
    public static void drawPlanTime(Graphics g, long endTime, int x, int y, int anchor)
    {
        int seconds = getPlanTime(endTime);
        // Example: 125 s gives minutes 2, seconds 5 and the text "02:05"; minutes above 99 print
        // with more digits.
        int minutes = seconds / 60;
        seconds %= 60;
        String text = (minutes < 10 ? "0" : "") + minutes + (seconds < 10 ? ":0" : ":") + seconds;
        // The font is set here so the text matches FONT measurements; the colour is left to the
        // caller.
        g.setFont(FONT);
        g.drawString(text, x, y, anchor);
    } // end drawPlanTime(Graphics g, long endTime, int x, int y, int anchor)

    /**
     * The width of the widest menu text.
     */
    public static int getMenuWidth(String[] menu)
    {
        int width = 0;
        // A null menu gives width 0.
        for (int i = 0; menu != null && i < menu.length; i ++)
            width = Math.max(width, FONT.stringWidth(menu[i]));
        return width;
    } // end getMenuWidth(String[] menu)

    /**
     * format with each %U replaced in turn by one of args; %U beyond the args stay.
     */
    public static String manageString(String format, String[] args)
    {
        // Walks format from the left, each args[i] taking the next %U; arguments beyond the last
        // %U are ignored.
        StringBuffer sb = new StringBuffer();
        int from = 0;
        for (int i = 0; i < args.length; i ++)
        {
            int at = format.indexOf("%U", from);
            if (at < 0)
                break;
            // Example: "%U gets %U" with {"A"} appends "A" and sets from to 2; the loop ends, and
            // the tail " gets %U" gives "A gets %U".
            sb.append(format.substring(from, at)).append(args[i]);
            from = at + 2;
        } // end for
        // The rest after the last replaced marker, including any unused %U.
        sb.append(format.substring(from));
        return sb.toString();
    } // end manageString(String format, String[] args)

    public static String manageString(String format, String arg)
    {
        return manageString(format, new String[] {arg});
    } // end manageString(String format, String arg)

    /**
     * Lays out entries (Object[] {String text, Integer rgb or null}) as text lines: up to columns
     * entries share a line while they fit in width (width 0 or less: one entry a line); an entry
     * with a colour is wrapped in its colour span.
     */
    public static String composeString(Vector entries, int width, int columns)
    {
        StringBuffer sb = new StringBuffer();
        // onLine counts the entries on the current line; lineWidth is their pixel width plus gaps.
        int onLine = 0;
        int lineWidth = 0;
        String gap = "  ";
        for (int i = 0; i < entries.size(); i ++)
        {
            Object[] entry = (Object[]) entries.elementAt(i);
            String text = (String) entry[0];
            // Measured on the plain text, before any colour span is added, so markup never counts
            // toward width.
            int textWidth = FONT.stringWidth(text);
            if (onLine > 0)
            {
                // Example: width 120, columns 2, a gap of 8 px, texts of 50 and 55 px: 50 + 8 + 55
                // = 113 ≤ 120, so they share a line. A third entry breaks, since onLine 2 is not
                // below columns.
                if (width > 0 && onLine < columns && lineWidth + FONT.stringWidth(gap) + textWidth <= width)
                {
                    sb.append(gap);
                    lineWidth += FONT.stringWidth(gap);
                } // end if
                else
                {
                    // The break is written before the entry, so lines never end with a gap.
                    sb.append('\n');
                    onLine = 0;
                    lineWidth = 0;
                } // end else
            } // end if
            if (entry.length > 1 && entry[1] != null)
                text = PowerString.makeColorString(text, ((Integer) entry[1]).intValue());
            sb.append(text);
            onLine ++;
            lineWidth += textWidth;
        } // end for
        // Closes the last line; an empty vector gives "".
        if (onLine > 0)
            sb.append('\n');
        return sb.toString();
    } // end composeString(Vector entries, int width, int columns)
} // end class Utilities
