/*
 * Parses one escort map point from a message and turns its stored position, kept in thousandths of
 * the escort UI, into pixel coordinates on the screen. fromNewEscortPoint reads the fields in wire
 * order. The getAbs methods then add the margin that centres the UI, and getImageIcon hides the
 * icon until the escort has passed the point.
 */
package com.hz.core;

import com.hz.main.GameCanvas;
import com.hz.net.Message;

/**
 * A point of the node-map escort (NewEscort): its place on the escort UI, its event icon
 * (Escort.IMAGE_*), whether the escort has passed it, and the ids of the points it links to.
 * Block: byte id, short x, short y (thousandths of the UI's width and height), byte icon,
 * boolean isPass, byte n, n x byte linked id.
 */
public class NewEscortPoint {

	public int id;
	public byte[] connectID;
	public boolean isPass;
	private int px;
	private int py;
	private byte icon;

	/** Reads one point and places it on an escort UI of uiW x uiH. */
	public static NewEscortPoint fromNewEscortPoint(Message msg, int uiW, int uiH) {
		NewEscortPoint point = new NewEscortPoint();
		point.id = msg.getByte();
		// The value is multiplied before it is divided, so integer division keeps its precision: a
		// stored 500 on a UI 240 wide gives 500 * 240 / 1000 = 120.
		point.px = msg.getShort() * uiW / 1000;
		point.py = msg.getShort() * uiH / 1000;
		point.icon = msg.getByte();
		point.isPass = msg.getBoolean();
		byte size = msg.getByte();
		// A negative count is treated as no links, so the array is never created with a negative
		// size.
		point.connectID = new byte[size < 0 ? 0 : size];
		for (int i = 0; i < point.connectID.length; i++) {
			point.connectID[i] = msg.getByte();
		}
		return point;
	}

	/** The point's x on the screen, for a UI of this width centred on it. */
	public int getAbsPx(int width) {
		// Example: on a 320-wide screen with a 240-wide UI, 40 is added to px.
		return px + (GameCanvas.SCREEN_WIDTH - width) / 2;
	}

	/** The point's y on the screen, for a UI of this height centred on it. */
	public int getAbsPy(int height) {
		return py + (GameCanvas.SCREEN_HEIGHT - height) / 2;
	}

	/**
	 * The event icon once passed; before that Escort.IMAGE_DEFAULT, as the grid escort hides the
	 * events of cells not visited.
	 */
	public int getImageIcon() {
		return isPass ? icon : Escort.IMAGE_DEFAULT;
	}
}
