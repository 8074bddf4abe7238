// Stand-in for the Baidu map engine's VDeviceAPI (its native device bridge); nothing is registered, so there is nothing to unset.
package com.baidu.vi;

public class VDeviceAPI {
	public static void unsetNetworkChangedCallback() {
	}
}
