package com.hz.net;

import java.io.IOException;

import org.junit.Test;

public class GZIPTest {

	@Test(expected = IOException.class)
	public void badDataThrowsIOException() throws IOException {
		GZIP.inflate(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 });
	}
}
