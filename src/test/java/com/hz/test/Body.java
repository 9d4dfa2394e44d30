/*
 * Serializes a Message with its own writeTo and cuts the 8 header bytes, leaving the body that a
 * reply script's bytes field carries; hex writes that body in the script's notation.
 */
package com.hz.test;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.hz.net.Message;

/** A message's body as the wire carries it (Message.writeTo, after the id and the length). */
public class Body {

	public static byte[] of(Message msg) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			msg.writeTo(new DataOutputStream(out));
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		}
		byte[] wire = out.toByteArray();
		byte[] body = new byte[wire.length - 8];
		System.arraycopy(wire, 8, body, 0, body.length);
		return body;
	}

	/** the bytes as a reply script writes them (hex digits) */
	public static String hex(byte[] data) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < data.length; i++) {
			// OR-ing in 0x100 forces three hex digits and the first is dropped, so every byte
			// gives two: 0x0A becomes 10a, then 0a.
			sb.append(Integer.toHexString((data[i] & 0xFF) | 0x100).substring(1));
		}
		return sb.toString();
	}
}
