package com.hz.gui;

/** The text a label draws (GLabel's text), for the tests of the screens. */
public class LabelText {

	public static String of(GWidget label) {
		return ((GLabel) label).text;
	}

	/** a line panel's (GLinePanel's) lines, joined */
	public static String lines(GWidget panel) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < ((GLinePanel) panel).lines.size(); i++) {
			sb.append(((GLinePanel) panel).lines.elementAt(i));
		}
		return sb.toString();
	}
}
