// Stand-in for the Easemob chat SDK's EMGroupManager: groups kept in memory (names, members, join applications, blocked groups) for the logged-in user.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();
	private final Map<String, String> names = new HashMap<String, String>();
	/** Each group's members (chat user names). */
	private final Map<String, List<String>> members = new HashMap<String, List<String>>();
	/** Join applications by group: "user: reason". */
	private final Map<String, List<String>> applications = new HashMap<String, List<String>>();
	/** Groups each user has blocked the messages of. */
	private final Map<String, Set<String>> blocked = new HashMap<String, Set<String>>();
	private final List<GroupChangeListener> groupChangeListeners = new ArrayList<GroupChangeListener>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	private String user() throws EaseMobException {
		String user = EMChatManager.getInstance().getCurrentUser();
		if (user == null)
			throw new EaseMobException("not logged in");
		return user;
	}

	private static void check(String groupId) throws EaseMobException {
		if (groupId == null || groupId.length() == 0)
			throw new EaseMobException("group id is empty");
	}

	public void loadAllGroups() {
	}

	public synchronized void changeGroupName(String groupId, String name) throws EaseMobException {
		user();
		check(groupId);
		names.put(groupId, name);
	}

	/** The name last given to the group, or null. */
	public synchronized String getGroupName(String groupId) {
		return names.get(groupId);
	}

	/**
	 * The chat server's side, which the app's server calls (here the backend stand-in's ChatDesk): the group made or
	 * changed, with its name and members; no members: the group is gone.
	 */
	public synchronized void serverGroup(String groupId, String name, List<String> users) {
		names.put(groupId, name);
		members.put(groupId, users == null ? new ArrayList<String>() : new ArrayList<String>(users));
	}

	/** The group's members (none for a group the server never made). */
	public synchronized List<String> getMembers(String groupId) {
		List<String> list = members.get(groupId);
		return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
	}

	/** Records the application and tells the listeners (the owner's side, here the same process). */
	public void applyJoinToGroup(String groupId, String reason) throws EaseMobException {
		String user;
		List<GroupChangeListener> targets;
		synchronized (this) {
			user = user();
			check(groupId);
			List<String> list = applications.get(groupId);
			if (list == null)
				applications.put(groupId, list = new ArrayList<String>());
			list.add(user + ": " + reason);
			targets = new ArrayList<GroupChangeListener>(groupChangeListeners);
		}
		for (GroupChangeListener l : targets)
			l.onApplicationReceived(groupId, getGroupName(groupId), user, reason);
	}

	public synchronized void addGroupChangeListener(GroupChangeListener listener) {
		if (!groupChangeListeners.contains(listener))
			groupChangeListeners.add(listener);
	}

	public synchronized void removeGroupChangeListener(GroupChangeListener listener) {
		groupChangeListeners.remove(listener);
	}

	public synchronized List<String> getApplications(String groupId) {
		List<String> list = applications.get(groupId);
		return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
	}

	public synchronized void blockGroupMessage(String groupId) throws EaseMobException {
		String user = user();
		check(groupId);
		Set<String> set = blocked.get(user);
		if (set == null)
			blocked.put(user, set = new HashSet<String>());
		set.add(groupId);
	}

	public synchronized void unblockGroupMessage(String groupId) throws EaseMobException {
		String user = user();
		check(groupId);
		Set<String> set = blocked.get(user);
		if (set != null)
			set.remove(groupId);
	}

	public synchronized boolean isGroupMessageBlocked(String groupId) {
		Set<String> set = blocked.get(EMChatManager.getInstance().getCurrentUser());
		return set != null && set.contains(groupId);
	}
}
