// Stand-in for the Easemob chat SDK's EMEventListener: told of chat events.
package com.easemob;

public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
