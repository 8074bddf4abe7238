// Stand-in for the Easemob chat SDK's GroupChangeListener: told of group events (here: a join application).
package com.easemob.chat;

public interface GroupChangeListener {
	/** Someone applied to join a group (the owner's side). */
	void onApplicationReceived(String groupId, String groupName, String applyer, String reason);
}
