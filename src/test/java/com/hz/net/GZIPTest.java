package com.hz.net;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

public class GZIPTest {

	@Test
	public void inflatesGzipData() throws IOException {
		byte[] plain = "map data map data map data".getBytes("UTF-8");
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GZIPOutputStream gz = new GZIPOutputStream(bos);
		gz.write(plain);
		gz.close();
		assertArrayEquals(plain, GZIP.inflate(bos.toByteArray()));
	}

	@Test(expected = IOException.class)
	public void badDataThrowsIOException() throws IOException {
		GZIP.inflate(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 });
	}

	@Test(expected = IOException.class)
	public void cutShortDataThrowsIOException() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GZIPOutputStream gz = new GZIPOutputStream(bos);
		gz.write(new byte[1000]);
		gz.close();
		byte[] data = bos.toByteArray();
		byte[] cut = new byte[data.length / 2];
		System.arraycopy(data, 0, cut, 0, cut.length);
		GZIP.inflate(cut);
	}
}
