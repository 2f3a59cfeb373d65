/*
 * Reads the version numbers and algorithm name stored in an info chunk, and checks them against
 * the only format this code accepts. fromChunk must run before assertValidity, because the
 * defaults have major version 0 and fail the check.
 */
package net.syvodor.datamining.io;

import com.google.common.base.MoreObjects;

import java.io.IOException;

public final class InfoChunkData {
	
	private int majorVersion = 0;
	private int minorVersion = 0;
	private int revision = 0;
	private String algoName = "        "; // dummy
	
	public final void assertValidity() throws IOException {
		// Only the major version and the name are checked; minor version and revision are accepted
		// at any value.
		int majorVersionExpected = 7;
		// The name is compared as the full 8-character field, trailing spaces included, as
		// readASCIIString returns it.
		String algoNameExpected = "markov  ";
		boolean validMajorVersion = (majorVersion == majorVersionExpected);
		if (!validMajorVersion) {
			throw new IOException("Wrong major version: " + majorVersion + ", " + "expected: " + majorVersionExpected);
		}
		boolean validName = algoNameExpected.equals(algoName);
		if (!validName) {
			throw new IOException("Wrong algorithm name: '" + algoName + "', expected '" + algoNameExpected + "'");
		}
	}
	
	public final void fromChunk(BinaryChunk chunk) throws IOException {
		BinaryChunk info = chunk.readChunk("info");
		this.majorVersion = info.readI32();
		this.minorVersion = info.readI32();
		this.revision =     info.readI32();
		this.algoName =     info.readASCIIString();
	}
	
	@Override
	public final String toString() {
		MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
		helper.add("majorVersion", majorVersion);
		helper.add("minorVersion", minorVersion);
		helper.add("revision",     revision);
		helper.add("algoName",     algoName);
		return helper.toString();
	}
}
