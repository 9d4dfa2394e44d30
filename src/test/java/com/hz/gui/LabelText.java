package com.hz.gui;

/** The text a label draws (GLabel's text), for the tests of the screens. */
public class LabelText {

	public static String of(GWidget label) {
		return ((GLabel) label).text;
	}
}
