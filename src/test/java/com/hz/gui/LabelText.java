package com.hz.gui;

import java.util.Vector;

/** The text a label draws (GLabel's text, a GLinePanel's lines), for the tests of the screens. */
public class LabelText {

	public static String of(GWidget label) {
		if (label instanceof GLinePanel) {
			Vector lines = ((GLinePanel) label).lines;
			return lines.isEmpty() ? "" : String.join("\n", lines);
		}
		return ((GLabel) label).text;
	}
}
