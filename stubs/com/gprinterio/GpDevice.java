// Stand-in for the Gprinter SDK's GpDevice (a Bluetooth label printer, a device): the port opens for any valid Bluetooth address, and what is sent is kept per address so a caller can read it back.
package com.gprinterio;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class GpDevice {
	private static final Map<String, ByteArrayOutputStream> printed = new HashMap<String, ByteArrayOutputStream>();
	private String address;
	private PrinterRecieveListener listener;

	/** All bytes sent so far to the printer at the address. */
	public static byte[] written(String address) {
		synchronized (printed) {
			ByteArrayOutputStream out = printed.get(address);
			return out == null ? new byte[0] : out.toByteArray();
		}
	}

	public void registerCallback(PrinterRecieveListener listener) {
		this.listener = listener;
	}

	public GpCom.ERROR_CODE openBluetoothPort(Context context, String address) {
		if (address == null || !BluetoothAdapter.checkBluetoothAddress(address))
			return GpCom.ERROR_CODE.FAILED;
		this.address = address;
		return GpCom.ERROR_CODE.SUCCESS;
	}

	public boolean isDeviceOpen() {
		return address != null;
	}

	public GpCom.ERROR_CODE sendDataImmediately(Vector<Byte> data) {
		if (address == null)
			return GpCom.ERROR_CODE.PORT_IS_NOT_OPEN;
		synchronized (printed) {
			ByteArrayOutputStream out = printed.get(address);
			if (out == null)
				printed.put(address, out = new ByteArrayOutputStream());
			for (Byte b : data)
				out.write(b);
		}
		return GpCom.ERROR_CODE.SUCCESS;
	}

	public void closePort() {
		address = null;
	}
}
