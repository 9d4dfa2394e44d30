package com.hz.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class MessageTest {

	/** a reply one field shorter than its reader: the values read before it, then a RuntimeException */
	@Test
	public void shortReplyFailsOnTheMissingField() {
		Message sent = new Message(14551);
		sent.putBoolean(true);
		sent.putInt((short) 300);
		sent.putString("活跃");
		assertEquals(true, sent.getBoolean());
		assertEquals(300, sent.getInt());
		assertEquals("活跃", sent.getString());
		try {
			sent.getShort();
			fail("read past the end of the body");
		} catch (RuntimeException e) {
			assertEquals(true, e.getMessage().startsWith("message 14551"));
		}
	}

	/** a bytes block whose length runs past the body fails the same way */
	@Test(expected = RuntimeException.class)
	public void bytesBlockLongerThanBody() {
		Message m = new Message(1);
		m.putInt(Integer.MAX_VALUE);
		m.putByte((byte) 1);
		m.getBytes();
	}
}
