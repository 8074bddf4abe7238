// Stand-in for the Gprinter SDK's GpCom: result codes of printer calls.
package com.gprinterio;

public class GpCom {
	public enum ERROR_CODE {
		SUCCESS, FAILED, PORT_IS_NOT_OPEN
	}
}
