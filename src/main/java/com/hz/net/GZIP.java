/*
 * Decompresses a whole gzip byte array, reading the stream to its end in one call and closing it
 * even when reading fails.
 */
package com.hz.net;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * Unpacks gzip data (maps, sprite fragments from the server).
 */
public class GZIP {

	/** the unpacked bytes of gzip data; IOException when data is not gzip or is cut short */
	public static byte[] inflate(byte[] data) throws IOException {
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}
}
