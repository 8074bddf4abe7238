// Stand-in for the Gprinter SDK's PrinterRecieveListener: gets the bytes a printer sends back.
package com.gprinterio;

import java.util.Vector;

public interface PrinterRecieveListener {
	GpCom.ERROR_CODE ReceiveData(Vector<Byte> data);
}
