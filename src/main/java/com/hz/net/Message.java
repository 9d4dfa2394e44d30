/*
 * Holds one message for either direction. An outgoing message is built by the putters, which write
 * into an in-memory buffer. An incoming one is made by readFrom with its body preloaded into that
 * buffer. The getters read from a stream over a snapshot of the buffer taken on the first get, so
 * all puts must come before the first get. msgInfo and tempSb are slots that reply handlers fill
 * for whoever waits on the message.
 */
package com.hz.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One message of the server traffic: an id and a body. The putters append to the body
 * (DataOutputStream: big-endian, strings with writeUTF); the getters read the body in order,
 * from its start. A getter that runs past the end of the body throws a RuntimeException.
 * On the wire a message is [int id][int length][body].
 */
public class Message {

	private int id;

	/**
	 * The body so far: writeTo sends it, and the first getter copies it.
	 */
	private ByteArrayOutputStream bos;

	private DataOutputStream dos;

	/**
	 * Null until the first getter; after that it holds the one read position shared by all
	 * getters.
	 */
	private DataInputStream dis;

	/** text the handler of a reply leaves for the caller (e.g. what a mail attachment gave) */
	private String msgInfo = "";

	/** text built up while a reply is processed, shown before getMsgInfo() */
	private StringBuffer tempSb = new StringBuffer();

	public Message(int id) {
		this.id = id;
		bos = new ByteArrayOutputStream();
		dos = new DataOutputStream(bos);
	}

	/** a received message: its body is read by the getters */
	public Message(int id, byte[] body) {
		this(id);
		// ByteArrayOutputStream.write copies the bytes, so later changes to the passed array do
		// not reach the message.
		bos.write(body, 0, body.length);
	}

	public int getId() {
		return id;
	}

	public String getMsgInfo() {
		return msgInfo;
	}

	public void setMsgInfo(String msgInfo) {
		this.msgInfo = msgInfo;
	}

	public StringBuffer getTempSb() {
		return tempSb;
	}

	/** writes [int id][int length][body] */
	public void writeTo(DataOutputStream out) throws IOException {
		out.writeInt(id);
		// The length is the body size at this moment, so a 6-byte body goes out as 4 + 4 + 6 = 14
		// bytes.
		out.writeInt(bos.size());
		bos.writeTo(out);
	}

	/** reads one [int id][int length][body] from a stream over a byte array */
	public static Message readFrom(DataInputStream in) throws IOException {
		int id = in.readInt();
		int length = in.readInt();
		// A negative length, or one larger than what is left in the stream, is refused before
		// allocating, so a damaged header cannot request a huge array.
		if (length < 0 || length > in.available()) {
			throw new IOException("message " + id + ": bad length " + length);
		}
		byte[] body = new byte[length];
		in.readFully(body);
		return new Message(id, body);
	}

	public void putByte(byte b) {
		try {
			dos.writeByte(b);
		} catch (IOException e) {
			// Writing into a ByteArrayOutputStream does not fail in practice, so the checked
			// exception becomes an unchecked one here and in the other putters.
			throw new RuntimeException(e.toString());
		}
	}

	public void putBoolean(boolean b) {
		try {
			dos.writeBoolean(b);
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		}
	}

	public void putShort(short s) {
		try {
			dos.writeShort(s);
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		}
	}

	public void putInt(int i) {
		try {
			dos.writeInt(i);
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		}
	}

	/**
	 * Widens to a 4-byte int: putInt((byte) -1) writes FF FF FF FF, not a single byte.
	 */
	public void putInt(short s) {
		putInt((int) s);
	}

	public void putInt(byte b) {
		putInt((int) b);
	}

	public void putLong(long l) {
		try {
			dos.writeLong(l);
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		}
	}

	public void putString(String s) {
		try {
			// writeUTF writes a 2-byte length and then modified UTF-8, so a string longer than
			// 65535 encoded bytes throws.
			dos.writeUTF(s);
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		}
	}

	/** [int length][bytes]; null is written as length 0 */
	public void putBytes(byte[] data) {
		// getBytes reads this back, and a null comes back as an empty array, not as null.
		try {
			if (data == null) {
				dos.writeInt(0);
			} else {
				dos.writeInt(data.length);
				dos.write(data);
			}
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		}
	}

	private DataInputStream in() {
		if (dis == null) {
			// The body is copied once here, so puts made after the first get are never read.
			dis = new DataInputStream(new ByteArrayInputStream(bos.toByteArray()));
		}
		return dis;
	}

	private RuntimeException shortBody(IOException e) {
		return new RuntimeException("message " + id + ": body too short (" + e + ")");
	}

	public byte getByte() {
		try {
			return in().readByte();
		} catch (IOException e) {
			throw shortBody(e);
		}
	}

	public boolean getBoolean() {
		try {
			return in().readBoolean();
		} catch (IOException e) {
			throw shortBody(e);
		}
	}

	public short getShort() {
		try {
			return in().readShort();
		} catch (IOException e) {
			throw shortBody(e);
		}
	}

	public int getInt() {
		try {
			return in().readInt();
		} catch (IOException e) {
			throw shortBody(e);
		}
	}

	public long getLong() {
		try {
			return in().readLong();
		} catch (IOException e) {
			throw shortBody(e);
		}
	}

	public String getString() {
		try {
			return in().readUTF();
		} catch (IOException e) {
			throw shortBody(e);
		}
	}

	public byte[] getBytes() {
		try {
			int length = in().readInt();
			// The same length guard as readFrom: a bad length fails as a short body instead of
			// allocating a huge array.
			if (length < 0 || length > in().available()) {
				throw new IOException("bad length " + length);
			}
			byte[] data = new byte[length];
			in().readFully(data);
			return data;
		} catch (IOException e) {
			throw shortBody(e);
		}
	}
}
