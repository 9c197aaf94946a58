package ralvelia.ugamestore;

public class Base64Encoder {
	
	/** Line separator for encoded data. */
	private final static String lineSeparator =
		System.getProperty("line.separator");

	/**
	 * Base64 alphabet.
	 */
	private static char[] alphabet = new char[64];

	/**
	 * Mapping table from Base64 characters to 6 bit nibbles.
	 */
	private static byte[] decodeTable = new byte[128];

	static {
		int i, j = 0;
		for ( i = 'A'; i <= 'Z'; i++) {
			alphabet[j++] = (char)i;
		}
		for ( i = 'a'; i <= 'z'; i++) {
			alphabet[j++] = (char)i;
		}
		for ( i = '0'; i <= '9'; i++) {
			alphabet[j++] = (char)i;
		}
		alphabet[j++] = (char)'+';
		alphabet[j++] = (char)'/';

		for (i = 0; i < decodeTable.length; i++) {
			decodeTable[i] = -1;
		}
		for ( i = 0; i < 64; i++) {
			decodeTable[alphabet[i]] = (byte)i;
		}
	}

	public static String encode(byte[] data) {
		return encodeChunked(data, 0, data.length, 76, lineSeparator);
	}

	/**
	 * Encode a number of bytes into a Base64 encoding.
	 * <p>
	 * The output is divided into chunks separated by <code>eol</code>.
	 * <code>charnum</code> specifies the actual number of characters for each
	 * chunk.
	 * */
	public static String encodeChunked(byte[] data, int start, int len,
		int charnum, String eol )
	{
		/* The argument <code>charnum</code> specifies the length of
		 one block. Convert it to a length for a block of bytes. */
		int textlen = charnum * 3 / 4;
		if ( textlen <= 0 ) throw new IllegalArgumentException();

		// Calculate how many chunks there will be.
		int chunks = ( len + textlen - 1 ) / textlen;

		// Calculate the needed buffer size.
		int num = (len+2)/3*4;
		num += chunks*eol.length();
		StringBuilder sb = new StringBuilder(num);

		for (int i = 0; i < len; i += textlen) {

			int l = Math.min(len - i, textlen);

			sb.append(encodeBlock(data, start+i, l));

			sb.append(eol);
		}

		return sb.toString();
	}

	/** Main encoding algorithm. */
	public static char[] encodeBlock(byte[] in, int start, int len) {
		/* The length of the output is calculated by rounding upwards to the
		 * nearest multiple of 4. 1->4 characters; 2->4; 3->4; 4->8; 5->8; 6->8
		 * and so on. The output is padded with ='s so that it has a multiple
		 * of 4 characters.
		 */
		int outlen = ( len*4 + 2) / 3;	// output buffer length without padding.

		char[] out = new char[(len+2)/3*4];

		int ip = start;
		int iEnd = start+len;
		int op = 0;

		while ( ip < iEnd ) {
			// Retrieve three 8bit bytes from the input
			int i0 = in[ip++] & 0xff;

			// Test if the next two are also part of the input stream.
			// If they don't they will be converted to zero.
			int i1 = ( ip < iEnd ) ? in[ip++] & 0xff : 0;
			int i2 = ( ip < iEnd ) ? in[ip++] & 0xff : 0;

			// Pack the 24 bit into four 6bit indexes
			int o0 = i0 >>> 2;
			int o1 = ((i0 &   3) << 4) | (i1 >>> 4);
			int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
			int o3 = i2 & 0x3f;
			// These indexes are used to retrieve the corresponding characters
			// from the alphabet.
			out[op++] = alphabet[o0];
			out[op++] = alphabet[o1];
			out[op]   = ( op < outlen ) ? alphabet[o2] : '=';
			op++;
			out[op]   = ( op < outlen ) ? alphabet[o3] : '=';
			op++;
		}
		return out;
	}
}
