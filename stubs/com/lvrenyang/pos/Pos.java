// Stand-in for the lvrenyang POS printer library's Pos (a receipt printer, a device): writes ESC/POS bytes into a buffer a caller can read back.
package com.lvrenyang.pos;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public class Pos {
	private static final ByteArrayOutputStream out = new ByteArrayOutputStream();

	/** All bytes written so far. */
	public static synchronized byte[] written() {
		return out.toByteArray();
	}

	/**
	 * Text at horizontal position x (dots), in the given character set, widened and heightened 1 + the given times,
	 * in font A (0) or B (1), bold when style has bit 0x08.
	 */
	public static synchronized void POS_S_TextOut(String text, String encoding, int x, int widthTimes, int heightTimes, int fontType, int fontStyle) {
		byte[] bytes;
		try {
			bytes = (text == null ? "" : text).getBytes(encoding);
		} catch (UnsupportedEncodingException e) {
			return;
		}
		out.write(0x1B); // ESC $ nL nH: absolute position
		out.write('$');
		out.write(x & 0xFF);
		out.write((x >> 8) & 0xFF);
		out.write(0x1D); // GS ! n: character size
		out.write('!');
		out.write(((widthTimes & 7) << 4) | (heightTimes & 7));
		out.write(0x1B); // ESC M n: font
		out.write('M');
		out.write(fontType & 1);
		out.write(0x1B); // ESC E n: bold
		out.write('E');
		out.write((fontStyle & 0x08) != 0 ? 1 : 0);
		out.write(bytes, 0, bytes.length);
	}

	public static synchronized void POS_FeedLine() {
		out.write(0x0A);
	}
}
