/*
 * Holds a 32-bit value as a long and converts it to and from four little-endian bytes; equality
 * and hashing use that value.
 */
package com.peldelia.ext.system.helper.zip;

public final class ZipLong implements Cloneable {
	
	/**
	 * long value
	 */
	private long value;
	
	public ZipLong(long value) {
		this.value = value;
	}
	
	public ZipLong(byte[] bytes) {
		this(bytes, 0);
	}
	
	public ZipLong(byte[] bytes, int offset) {
		// Bytes 0x78, 0x56, 0x34, 0x12 at offset give 0x12345678; masking each shifted byte stops
		// sign extension from negative bytes.
		value = ((bytes[offset + 3] << 24) & 0xff000000L);
		value += ((bytes[offset + 2] << 16) & 0xff0000);
		value += ((bytes[offset + 1] << 8) & 0xff00);
		value += (bytes[offset] & 0xff);
	}
	
	public byte[] getBytes() {
		byte[] result = new byte[4];
		result[0] = (byte) ((value & 0xFF));
		result[1] = (byte) ((value & 0xFF00) >> 8);
		result[2] = (byte) ((value & 0xFF0000) >> 16);
		result[3] = (byte) ((value & 0xFF000000) >> 24);
		return result;
	}
	
	public long getValue() {
		return value;
	}
	
	public boolean equals(Object o) {
		if (o == null || !(o instanceof ZipLong)) {
			return false;
		}
		return value == ((ZipLong) o).getValue();
	}
	
	public int hashCode() {
		return (int) value;
	}
}
