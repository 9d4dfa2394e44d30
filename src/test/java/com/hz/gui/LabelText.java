package com.hz.gui;

/** The text a label draws (GLabel's text, a GLinePanel's lines), for the tests of the screens. */
public class LabelText {

	public static String of(GWidget label) {
		return label instanceof GLinePanel ? ((GLinePanel) label).lines.toString() : ((GLabel) label).text;
	}
}
