/*
 * Maps text numbers to strings, parsing a UTF-8 resource into an Integer-keyed Hashtable on the
 * first getText call. A missing or undecodable resource leaves the table empty, so every lookup
 * then returns "".
 */
package com.hz.main;

import com.hz.common.Utilities;

import java.util.Hashtable;

/**
 * The texts the game asks for by number. They are read once from the resource /text/gametext.txt
 * (UTF-8): one text a line as number=text; lines starting with # are comments.
 */
public class GameText
{
    private static final String PATH = "/text/gametext.txt";

    private static Hashtable texts;

    /**
     * The text of number id, "" when there is none.
     */
    public static String getText(int id)
    {
        if (texts == null)
            texts = load();
        String text = (String) texts.get(new Integer(id));
        return text == null ? "" : text;
    } // end getText(int id)

    private static Hashtable load()
    {
        Hashtable table = new Hashtable();
        byte[] data = Utilities.getFileByte(PATH);
        if (data == null)
            return table;
        String all;
        try
        {
            all = new String(data, "UTF-8");
        } // end try
        catch (Exception e)
        {
            return table;
        }
        int from = 0;
        while (from < all.length())
        {
            // Each line runs to the next newline or to the end of the data. trim also drops a '\r'
            // before the newline.
            int end = all.indexOf('\n', from);
            if (end < 0)
                end = all.length();
            String line = all.substring(from, end).trim();
            from = end + 1;
            int at = line.indexOf('=');
            // at <= 0 skips lines with no '=' and lines starting with one. A non-numeric key is
            // dropped by the catch, and a repeated number keeps its last line. The value is
            // everything after the first '=', so "12= Hi" stores " Hi".
            if (line.startsWith("#") || at <= 0)
                continue;
            try
            {
                table.put(new Integer(Integer.parseInt(line.substring(0, at).trim())), line.substring(at + 1));
            } // end try
            catch (NumberFormatException e)
            {}
        } // end while
        return table;
    } // end load()
} // end class GameText
