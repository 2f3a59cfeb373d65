/*
 * Decodes the big-endian binary format used for the classifier data: length-prefixed UTF-8
 * strings, 64-bit flag sets and tagged chunks. readUnsigned supplies single bytes and turns end of
 * stream into EOFException. The other readers assemble those bytes most significant first.
 */
package net.syvodor.datamining.io;

import com.google.common.io.ByteStreams;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashSet;

public abstract class IO {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
	
	public static String readString(ByteArrayInputStream stream) throws IOException {		
		int length;
		if (((Object) stream) instanceof DataInputStream) {
			length = ((DataInputStream) (Object) stream).readChar();
		}
		else {
			int[] values = readUnsigned(stream, 2);
			int l1 = values[0]; // unsigned
			int l2 = values[1]; // unsigned
			// Two bytes form an unsigned 16-bit length, e.g. 0x01 0x02 gives 258, so a string
			// holds at most 65535 bytes.
			length = (l1 << 8) | l2;
		}
		byte[] array = new byte[length];
		ByteStreams.readFully(stream, array);
		return new String(array, UTF_8);
	}

	public static final HashSet<Long> readFlags64(ByteArrayInputStream stream) throws IOException {
		int[] values = readUnsigned(stream, 8);
		// Shifting each byte in from the right builds the 64-bit value, with the first byte
		// highest.
		long flagInt = values[0];
		flagInt = (flagInt << 8) | values[1];
		flagInt = (flagInt << 8) | values[2];
		flagInt = (flagInt << 8) | values[3];
		flagInt = (flagInt << 8) | values[4];
		flagInt = (flagInt << 8) | values[5];
		flagInt = (flagInt << 8) | values[6];
		flagInt = (flagInt << 8) | values[7];

        HashSet<Long> set = new HashSet<Long>();

		int maxFlags = 8*8;
		for( int i = 0; i < maxFlags; i++) {
         	// Each set bit is added as its own power of two, e.g. a final byte of 0x05 yields {1,
         	// 4}; bit 63 gives Long.MIN_VALUE.
         	long pow2i = 1L << i;
			long mask = flagInt & pow2i;
			long masked = mask;
			boolean notSet = masked != 0;
			if (notSet) {
				set.add(pow2i);
			}
		}
		return set;
	}	

	private static int[] readUnsigned(InputStream stream, int size) throws IOException {
		int[] result = new int[size];
		for (int i = 0; i < size; i++) {
			// read returns 0 to 255 for a byte, so only a negative value means the stream ended.
			result[i] = stream.read(); // -1 in case of EOF
			if (result[i] < 0)
				throw new EOFException();
		}
		return result;
	}

	public static final BinaryChunk readBinaryChunk(InputStream stream, String expectedHeader) throws IOException {
		BinaryChunk chunk = null;

		String header;
		// Chunks with another header are read in full and dropped. The loop ends on the first
		// match, or with EOFException if the stream runs out first.
		do {
			byte[] headerBytes = new byte[4];
			ByteStreams.readFully(stream, headerBytes);
			header = new String(headerBytes, "US-ASCII");

			int[] u1 = readUnsigned(stream, 4);
			// Lengths with the top bit set come out negative here and are rejected below, so chunk
			// sizes are limited to Integer.MAX_VALUE.
			int length = (u1[0] << 24) | (u1[1] << 16) | (u1[2] << 8) | u1[3];
			if(length < 0){
				throw new IllegalArgumentException("Invalid chunk size: " + length + ", (" + String.format("0x%08X", length) +")");
			}
			// may throw OutOfMemoryError if length is very large !
			byte[] data = new byte[length]; 
			ByteStreams.readFully(stream, data);
			chunk = new BinaryChunk(header, data);				
		} while(!expectedHeader.equals(header));

		return chunk;
	}
}
