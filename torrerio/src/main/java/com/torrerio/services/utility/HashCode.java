/*
 * Static helpers that fold primitive values and strings into int hash codes.
 */
package com.torrerio.services.utility;

class HashCode {
	public static int getHashCode(long value) {
		// Keeps only the low 32 bits, so longs that differ only in the high half collide.
		return (int)value;
	}
	public static int getHashCode(String str) {
		// h1 takes the characters at positions 0,1 and h2 those at 2,3 of each group of four, and
		// a missing odd character counts as 0. An empty string skips the loop and returns the
		// seeds combined.
		int h1 = 0x15051505, h2 = h1;
		char[] value = str.toCharArray();
		int i = 0;
		// processes four characters per step, two for each half of the hash
		for (int len = str.length(); len > 0; len -= 4) {
		char char1 = 0;
		if (i + 1 < str.length())
			char1 = value[i + 1];
		h1 = ((h1 << 5) + h1 + (h1 >> 27)) ^ (char1 << 16)  + value[i];
		// When two or fewer characters remain, h2 is left unchanged.
		if (len <= 2) break;
		char char2 = 0;
		if (i + 3 < str.length()) {
			char2 = value[i + 3];
		}
		h2 = ((h2 << 5) + h2 + (h2 >> 27)) ^ (char2 << 16) + value[i + 2];
		i += 4;
		}
		
		return h1 + (h2 * 0x5d588b65);
	}
	public static int getHashCode(double value) {
		long result = Double.doubleToLongBits(value);
		// Folds the high 32 bits of the IEEE bit pattern into the low 32.
		return (int)(result ^ (result >> 32));
	}
	public static int getHashCode(short value) {
		return (value << 16) | value;
	}
	public static int getHashCode(boolean value) {
		return value ? 1 : 0;
	}
	public static int getHashCode(float value) {
		return Float.floatToIntBits(value);
	}
	public static int getHashCode(byte value) {
		return (int)value;
	}
}
