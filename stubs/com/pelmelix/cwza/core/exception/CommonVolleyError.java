// Stand-in for the pelmelix log library's CommonVolleyError: a request failure with a message of the library's own.
package com.pelmelix.cwza.core.exception;

import com.android.volley.VolleyError;

public class CommonVolleyError extends VolleyError {
	private static final long serialVersionUID = 1L;

	public CommonVolleyError(String message) {
		super(message);
	}
}
