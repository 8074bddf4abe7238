// Stand-in for the Gprinter SDK's TscCommand: builds a label in the TSPL printer language (text lines such as "BAR x,y,w,h").
package com.printer;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class TscCommand {
	private final Vector<Byte> command = new Vector<Byte>(4096, 1024);

	/** A label of the given width and height, with the gap between labels, all in mm. */
	public TscCommand(int width, int height, int gap) {
		add("SIZE " + width + " mm," + height + " mm");
		add("GAP " + gap + " mm,0 mm");
	}

	private void add(String line) {
		try {
			for (byte b : (line + "\r\n").getBytes("GB2312"))
				command.add(b);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public void addReference(int x, int y) {
		add("REFERENCE " + x + "," + y);
	}

	public void addSpeed(SPEED speed) {
		add("SPEED " + speed.value);
	}

	public void addDensity(DENSITY density) {
		add("DENSITY " + density.value);
	}

	public void addDirection(DIRECTION direction) {
		add("DIRECTION " + direction.value);
	}

	public void addCls() {
		add("CLS");
	}

	/** A filled box: a line when thin. */
	public void addBar(int x, int y, int width, int height) {
		add("BAR " + x + "," + y + "," + width + "," + height);
	}

	public void addText(int x, int y, FONTTYPE font, ROTATION rotation, FONTMUL xMul, FONTMUL yMul, String text) {
		add("TEXT " + x + "," + y + ",\"" + font.value + "\"," + rotation.value + "," + xMul.value + "," + yMul.value
				+ ",\"" + (text == null ? "" : text.replace("\"", "\\[\"]")) + "\"");
	}

	public void addPrint(int sets, int copies) {
		add("PRINT " + sets + "," + copies);
	}

	public void addSound(int level, int interval) {
		add("SOUND " + level + "," + interval);
	}

	public Vector<Byte> getCommand() {
		return command;
	}

	public enum SPEED {
		SPEED1DIV5("1.5");
		final String value;

		SPEED(String value) {
			this.value = value;
		}
	}

	public enum DENSITY {
		DNESITY15(15);
		final int value;

		DENSITY(int value) {
			this.value = value;
		}
	}

	public enum DIRECTION {
		FORWARD(0), BACKWARD(1);
		final int value;

		DIRECTION(int value) {
			this.value = value;
		}
	}

	public enum FONTTYPE {
		FONT_CHINESE("TSS24.BF2");
		final String value;

		FONTTYPE(String value) {
			this.value = value;
		}
	}

	public enum ROTATION {
		ROTATION_0(0), ROTATION_90(90), ROTATION_180(180), ROTATION_270(270);
		final int value;

		ROTATION(int value) {
			this.value = value;
		}
	}

	public enum FONTMUL {
		MUL_1(1), MUL_2(2), MUL_3(3);
		final int value;

		FONTMUL(int value) {
			this.value = value;
		}
	}
}
