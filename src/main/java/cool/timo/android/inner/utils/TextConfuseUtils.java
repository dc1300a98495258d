/*
 * Turns text into a masked Base64 string: the UTF-8 bytes are packed into big-endian 4-byte words,
 * and each word is XORed with a random key and inverted, after a 14-byte header. At bytes 2, 6 and
 * 10 the header holds the key, the masked byte length and a masked checksum; bytes 0 and 1 stay
 * zero. A short last word is filled out with random bytes, so the body length is rounded up to a
 * multiple of four.
 */
package cool.timo.android.inner.utils;

import com.google.android.gms.common.util.Base64Utils;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ThreadLocalRandom;

public class TextConfuseUtils {

	public static String transformTextToConfused(String text) {
		byte[] encryptBytes = encryptByBytes(text.getBytes(StandardCharsets.UTF_8));
		String base64String = Base64Utils.encode(encryptBytes);
		return base64String.replaceAll("\r|\n", "");
	}

	public static byte[] encryptByBytes(byte[] values) {
		int offset = 14;
		int length = values.length;
		int supplement = 0;
		// Example: 5 input bytes give supplement 3, so the array has 5+14+3 = 22 bytes, with words
		// written at 14 and 18.
		if (length % 4 > 0) {
			supplement = 4 - length % 4;
		}
		byte[] bytes = new byte[length + offset + supplement];
		int key = ThreadLocalRandom.current().nextInt();
		// The checksum is the key plus the length plus every word; int addition wraps on overflow.
		int verify = key + length;
		for (int i = 0; i < length; i += 4) {
			int value = toIntByBytesBAndReplenish(values, i);
			verify += value;
			putIntBytes(~(value ^ key), bytes, i + offset);
		}
		putIntBytes(key, bytes, 2);
		putIntBytes(~((length) ^ key), bytes, 6);
		putIntBytes(~((verify) ^ key), bytes, 10);

		return bytes;
	}

	private static void putIntBytes(int val, byte[] bytes, int off) {
		bytes[(off + 0)] = ((byte) (val >> 24 & 0xFF));
		bytes[(off + 1)] = ((byte) (val >> 16 & 0xFF));
		bytes[(off + 2)] = ((byte) (val >> 8 & 0xFF));
		bytes[(off + 3)] = ((byte) (val >> 0 & 0xFF));
	}

	private static void putIntBytesUpTo(int val, byte[] bytes, int off) {
		// Writes at most four big-endian bytes and stops at the end of the array.
		for (int i = 0, c = 32, q = bytes.length - off; (i < 4) && (i < q); ) {
			c -= 8;
			bytes[(off + i++)] = ((byte) (val >> c & 0xFF));
		}
	}

	private static byte[] createIntBytes(int val) {
		byte[] bytes = new byte[4];

		putIntBytes(val, bytes, 0);
		return bytes;
	}


	public static int toIntByBytesBAndReplenish(byte[] bytes, int off) {
		// c is the number of bytes left from off; if none are left the word is 0.
		int c = bytes.length - off;
		if (c <= 0) {
			return 0;
		}
		if (c < 4) {
			// pad the missing tail bytes with random data
			byte[] temp = createIntBytes(ThreadLocalRandom.current().nextInt());
			for (int i = 0; i < c; i++) {
				temp[i] = bytes[(i + off)];
			}
			bytes = temp;
			off = 0;
		}
		return toInt(bytes, off);
	}

	private static int toInt(byte[] bytes, int off) {
		if (off + 3 >= bytes.length) {
			return 0;
		}
		// Big-endian: bytes 01 02 03 04 give 0x01020304.
		return ((bytes[(off + 0)] & 0xFF) << 24 | (bytes[(off + 1)] & 0xFF) << 16 | (bytes[(off + 2)] & 0xFF) << 8 | bytes[(off + 3)] & 0xFF << 0);
	}
}
