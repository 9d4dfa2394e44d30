/*
 * Builds the colour and icon marks as strings for the text widgets to parse.
 */
package com.hz.string;

/**
 * Rich text marks read by the text widgets: "/c" and six hex digits open a colour span that "/p"
 * closes; "/i" set "," index ";" stands for one icon (frame index of the image set set).
 */
public class PowerString
{
    /**
     * text in a span of colour rgb (0xRRGGBB): "/cRRGGBB" + text + "/p".
     */
    public static String makeColorString(String text, int rgb)
    {
        // OR-ing 0x1000000 forces seven hex digits, so substring(1) keeps exactly six with leading
        // zeros: rgb 0xFF gives "10000ff", then "0000FF". Bits above 24 are masked off first.
        String hex = Integer.toHexString((rgb & 0xFFFFFF) | 0x1000000).substring(1).toUpperCase();
        return "/c" + hex + text + "/p";
    } // end makeColorString(String text, int rgb)

    /**
     * The mark of frame index of image set set, e.g. "/i10,3;".
     */
    public static String makeIconString(int set, int index)
    {
        return "/i" + set + "," + index + ";";
    } // end makeIconString(int set, int index)
} // end class PowerString
