/*
 * Static helpers shared across the game: debug output, MIDlet platform requests, parsing, random
 * numbers, bit flags, 16-bit pairs packed into an int, clamping and easing, screen offsets,
 * geometry tests, fixed-point text, array search and conversion, cache sizing and quiet stream
 * closing. The only shared state is one default-seeded Random used by rand, so its results differ
 * from run to run, unlike the battle's own seeded rolls. Each method stands alone, and none needs
 * a call order.
 */
package com.hz.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;

import org.microemu.MIDletBridge;

import com.hz.main.FragmentData;

/**
 * Small static helpers: bit masks, packed pairs, ranges, random numbers, arrays and streams.
 */
public class Tool
{
    private static final Random random = new Random();

    public static void debug(String s)
    {
        System.out.println(s);
    } // end debug(String s)

    /**
     * Opens url outside the game (browser, dialler) through the running MIDlet.
     */
    public static void platformRequest(String url)
    {
        try
        {
            MIDletBridge.getCurrentMIDlet().platformRequest(url);
        } // end try
        catch (ConnectionNotFoundException e)
        {
            // A failed request is only logged; the caller is not told.
            debug("platformRequest " + url + ": " + e);
        }
    } // end platformRequest(String url)

    public static boolean isNullText(String s)
    {
        // Whitespace-only text counts as empty.
        return s == null || s.trim().length() == 0;
    } // end isNullText(String s)

    public static int parseInt(String s)
    {
        return parseInt(s, 0);
    } // end parseInt(String s)

    /**
     * The decimal value of s, or def when s is null or no number.
     */
    public static int parseInt(String s, int def)
    {
        try
        {
            // trim lets padded numbers parse; a null s throws inside the try and also yields def.
            return Integer.parseInt(s.trim());
        } // end try
        catch (Exception e)
        {
            return def;
        }
    } // end parseInt(String s, int def)

    /**
     * 0 to n - 1; 0 when n is 0 or less.
     */
    public static int rand(int n)
    {
        if (n <= 0)
            return 0;
        // nextInt can be negative; masking the sign bit keeps the remainder in 0 to n - 1.
        return (random.nextInt() & 0x7FFFFFFF) % n;
    } // end rand(int n)

    /**
     * min to max, both included.
     */
    public static int rand(int min, int max)
    {
        // If max is below min, rand gets a count of 0 or less, and min comes back.
        return min + rand(max - min + 1);
    } // end rand(int min, int max)

    /**
     * flags with mask set (flag true) or cleared.
     */
    public static int setBit(boolean flag, int mask, int flags)
    {
        // Example: setBit(false, 4, 7) gives 3, and setBit(true, 8, 3) gives 11.
        return flag ? flags | mask : flags & ~mask;
    } // end setBit(boolean flag, int mask, int flags)

    public static boolean isBit(int mask, int flags)
    {
        return (flags & mask) != 0;
    } // end isBit(int mask, int flags)

    /**
     * How many bits value needs, e.g. 15 gives 4.
     */
    public static int getBitNum(int value)
    {
        int num = 0;
        while (value != 0)
        {
            // The unsigned shift lets a negative value end too, after 32 steps.
            value >>>= 1;
            num ++;
        } // end while
        return num;
    } // end getBitNum(int value)

    /**
     * Packs two 16-bit values into one int: x high, y low. getXKey/getYKey give them back, signed.
     */
    public static int setKeyXY(int x, int y)
    {
        // Masking y keeps a negative y from filling the high half with ones: (3, -1) packs to
        // 0x0003FFFF.
        return (x << 16) | (y & 0xFFFF);
    } // end setKeyXY(int x, int y)

    public static int getXKey(int key)
    {
        // The arithmetic shift keeps x's sign.
        return key >> 16;
    } // end getXKey(int key)

    public static int getYKey(int key)
    {
        // The cast sign-extends the low half, so 0x0003FFFF yields -1.
        return (short) key;
    } // end getYKey(int key)

    public static short byte2short(byte b)
    {
        // The byte read as unsigned: -1 gives 255.
        return (short) (b & 0xFF);
    } // end byte2short(byte b)

    /**
     * value + add, kept within min and max.
     */
    public static int sumValue(int value, int add, int min, int max)
    {
        value += add;
        // min is applied before max, so when min exceeds max the result is max.
        if (value < min)
            value = min;
        if (value > max)
            value = max;
        return value;
    } // end sumValue(int value, int add, int min, int max)

    /**
     * One easing step from value toward target: a quarter of the distance (half when fast), at
     * least one, so that repeated steps reach the target.
     */
    public static int entropy(int value, int target, boolean fast)
    {
        int distance = target - value;
        // Integer division truncates toward zero, so the last steps would be 0 and are forced to
        // one. From 8 toward 10 with fast, 2 / 2 = 1 gives 9; then 1 / 2 = 0 becomes 1 and gives
        // 10.
        int step = distance / (fast ? 2 : 4);
        if (step == 0)
            step = distance > 0 ? 1 : (distance < 0 ? -1 : 0);
        return value + step;
    } // end entropy(int value, int target, boolean fast)

    /**
     * The offset that shows pos at the screen's centre, kept so that the map covers the screen; a
     * map smaller than the screen is centred.
     */
    public static int getOffsetValue(int pos, int mapSize, int screenSize, int screenCentre)
    {
        if (mapSize <= screenSize)
            return (screenSize - mapSize) / 2;
        // Kept between screenSize - mapSize and 0: with map 640, screen 240 and centre 120, pos
        // 300 gives -180, while pos 50 would give 70 and is held at 0.
        return sumValue(screenCentre - pos, 0, screenSize - mapSize, 0);
    } // end getOffsetValue(int pos, int mapSize, int screenSize, int screenCentre)

    /**
     * Path cost between two points: the sum of the distances along x and y.
     */
    public static int getCost(int x1, int y1, int x2, int y2)
    {
        return Math.abs(x1 - x2) + Math.abs(y1 - y2);
    } // end getCost(int x1, int y1, int x2, int y2)

    public static boolean rectIn(int x, int y, int w, int h, int px, int py)
    {
        // The right and bottom edges are excluded.
        return px >= x && px < x + w && py >= y && py < y + h;
    } // end rectIn(int x, int y, int w, int h, int px, int py)

    public static boolean isColliding(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
    {
        // Strict comparisons, so rectangles that only share an edge don't collide.
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    } // end isColliding(...)

    /**
     * value / 10^decimals as text with a decimal point, e.g. (15, 1) gives "1.5", (-5, 1) "-0.5".
     */
    public static String getPointValue(int value, int decimals)
    {
        int scale = 1;
        for (int i = 0; i < decimals; i ++)
            scale *= 10;
        int abs = Math.abs(value);
        StringBuffer sb = new StringBuffer();
        if (value < 0)
            sb.append('-');
        sb.append(abs / scale);
        if (decimals > 0)
        {
            // Adding scale pads the fraction with leading zeros, and substring(1) then drops the
            // added digit: (5, 2) gives 105, so the result is "0.05".
            String fraction = String.valueOf(abs % scale + scale);
            sb.append('.').append(fraction.substring(1));
        } // end if
        return sb.toString();
    } // end getPointValue(int value, int decimals)

    /**
     * Index of key in the sorted array, negative when absent.
     */
    public static int binarySearch(short[] array, int key)
    {
        if (array == null)
            return -1;
        int low = 0;
        int high = array.length - 1;
        while (low <= high)
        {
            // The unsigned shift keeps low + high from overflowing into a negative index.
            int mid = (low + high) >>> 1;
            if (array[mid] < key)
                low = mid + 1;
            else if (array[mid] > key)
                high = mid - 1;
            else
                return mid;
        } // end while
        // Minus the insertion point, minus one: key 5 in {2, 4, 8} ends with low 2 and gives -3.
        return -(low + 1);
    } // end binarySearch(short[] array, int key)

    public static boolean isArrayIndexOutOfBounds(int index, Vector v)
    {
        return v == null || index < 0 || index >= v.size();
    }

    public static boolean isArrayIndexOutOfBounds(int index, String[] array)
    {
        return array == null || index < 0 || index >= array.length;
    }

    public static boolean isArrayIndexOutOfBounds(int index, byte[] array)
    {
        return array == null || index < 0 || index >= array.length;
    }

    public static boolean isArrayIndexOutOfBounds(int index, int[] array)
    {
        return array == null || index < 0 || index >= array.length;
    }

    /**
     * Appends a menu entry: its text to menu and its event to events.
     */
    public static void addChoiceMenu(Vector menu, String text, Vector events, int event)
    {
        menu.addElement(text);
        // The event is boxed as an Integer, the type getIntArrayByVector expects.
        events.addElement(new Integer(event));
    } // end addChoiceMenu(Vector menu, String text, Vector events, int event)

    public static String[] getStringArrayByVector(Vector v)
    {
        String[] array = new String[v.size()];
        for (int i = 0; i < array.length; i ++)
            array[i] = (String) v.elementAt(i);
        return array;
    } // end getStringArrayByVector(Vector v)

    public static int[] getIntArrayByVector(Vector v)
    {
        int[] array = new int[v.size()];
        for (int i = 0; i < array.length; i ++)
            array[i] = ((Integer) v.elementAt(i)).intValue();
        return array;
    } // end getIntArrayByVector(Vector v)

    /**
     * The bytes held by a cache: the total length of its byte[] values and of the data and PNG
     * bytes of its FragmentData values (0 for null).
     */
    public static int countByteArrayHashSize(Hashtable hash)
    {
        int size = 0;
        if (hash != null)
        {
            for (Enumeration e = hash.elements(); e.hasMoreElements();)
            {
                Object value = e.nextElement();
                // Values of any other type add nothing to the total.
                if (value instanceof FragmentData)
                {
                    FragmentData fd = (FragmentData) value;
                    size += (fd.data == null ? 0 : fd.data.length) + (fd.pngData == null ? 0 : fd.pngData.length);
                }
                else if (value instanceof byte[])
                    size += ((byte[]) value).length;
            } // end for
        } // end if
        return size;
    } // end countByteArrayHashSize(Hashtable hash)

    public static void safeCloseInputStream(InputStream in)
    {
        if (in != null)
        {
            try
            {
                // A failure on close is ignored, so cleanup code never has to handle it.
                in.close();
            } // end try
            catch (IOException e)
            {}
        } // end if
    } // end safeCloseInputStream(InputStream in)

    public static void safeCloseOutputStream(OutputStream out)
    {
        if (out != null)
        {
            try
            {
                out.close();
            } // end try
            catch (IOException e)
            {}
        } // end if
    } // end safeCloseOutputStream(OutputStream out)
} // end class Tool
