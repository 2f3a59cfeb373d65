/*
 * Wraps the payload of one chunk and reads typed values from it in order. Both readers share a
 * single position, because the DataInputStream reads straight through the same
 * ByteArrayInputStream. Mixing numbers, strings and nested chunks therefore consumes bytes in
 * exactly the order of the calls.
 */
package net.syvodor.datamining.io;

import com.google.common.io.ByteStreams;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashSet;

public final class BinaryChunk {
	
	public BinaryChunk(String header, byte[] content) {
		this.content = content;
		this.stream = new ByteArrayInputStream(this.content);
		this.dataStream = new DataInputStream(stream);
	}

	public final HashSet<Long> readFlags64() throws IOException {
		return IO.readFlags64(stream);
	}

	private byte[] content;
	private ByteArrayInputStream stream;
	private DataInputStream dataStream;

	public final String readASCIIString() throws IOException {
		// Fixed width: always 8 bytes, so shorter names are stored padded. A payload with fewer
		// bytes left throws EOFException.
		int size = 8;
		byte[] array = new byte[size];
		ByteStreams.readFully(stream, array);
		return new String(array, "US-ASCII");
	}

	public final BinaryChunk readChunk(String exptectedHeader) throws IOException {
		// Nested chunks are scanned forward from the current position. Any chunk passed over while
		// looking for the header cannot be read again.
		return IO.readBinaryChunk(stream, exptectedHeader);
	}

	public final double readDouble() throws IOException {
		return dataStream.readDouble();
	}

	public final int readI32() throws IOException {
		return dataStream.readInt();
	}

	public final long readI64() throws IOException {
		return dataStream.readLong();
	}

	public final String readString() throws IOException {
		return IO.readString(stream);
	}
}
