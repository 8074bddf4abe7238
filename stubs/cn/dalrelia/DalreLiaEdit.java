// Stand-in for the bank's secure password field DalreLiaEdit: an EditText for the PIN (the system keyboard, no bank encryption); its outputs are digests of the PIN, never the PIN itself.
package cn.dalrelia;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.security.MessageDigest;

public class DalreLiaEdit extends EditText {
	/** Keyboard keys shuffled each time it shows (this stand-in has no keyboard of its own). */
	public static final int KEY_CHAOS_SWITCH_VIEW = 2;
	private int maxLength = -1;
	private String inputRegex;
	private String cipherKey = "";
	private String publicKey = "";

	public DalreLiaEdit(Context context) {
		super(context);
	}

	public DalreLiaEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
		applyFilters();
	}

	/** A character the pattern does not match is not taken. */
	public void setInputRegex(String regex) {
		inputRegex = regex;
		applyFilters();
	}

	private void applyFilters() {
		InputFilter chars = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				if (inputRegex == null)
					return null;
				StringBuilder kept = new StringBuilder();
				for (int i = start; i < end; i++)
					if (String.valueOf(source.charAt(i)).matches(inputRegex))
						kept.append(source.charAt(i));
				return kept.length() == end - start ? null : kept;
			}
		};
		setFilters(maxLength < 0 ? new InputFilter[] { chars } : new InputFilter[] { chars, new InputFilter.LengthFilter(maxLength) });
	}

	public void useNumberPad(boolean numberPad) {
		setInputType(numberPad ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
				: InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	public void setReorder(int mode) {
	}

	public void initDalreLiaKeyBoard() {
	}

	public void setCipherKey(String cipherKey) {
		this.cipherKey = cipherKey == null ? "" : cipherKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey == null ? "" : publicKey;
	}

	/** Same for the same PIN: lets two entries be compared. */
	public String getOutput2() {
		return digest(getText().toString());
	}

	/** The PIN for the server, bound to the keys it was given. */
	public String getOutput4() {
		return digest(publicKey + "|" + cipherKey + "|" + getText());
	}

	private static String digest(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8")))
				hex.append(String.format("%02X", b));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
