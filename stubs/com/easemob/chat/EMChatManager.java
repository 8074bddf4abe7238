// Stand-in for the Easemob chat SDK's EMChatManager: a small in-memory chat service (accounts, conversations, files), its listeners called on its events.
package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	/** Accounts by user name: the password given at an account's first login. */
	private final Map<String, String> accounts = new HashMap<String, String>();
	private final Map<String, String> nicks = new HashMap<String, String>();
	private final Map<String, Hashtable<String, EMConversation>> conversations = new HashMap<String, Hashtable<String, EMConversation>>();
	private final Map<EMEventListener, List<EMNotifierEvent.Event>> listeners = new HashMap<EMEventListener, List<EMNotifierEvent.Event>>();
	private EMChatOptions options = new EMChatOptions();
	private String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	/** The user logged in, or null. */
	public synchronized String getCurrentUser() {
		return currentUser;
	}

	/** Answers on the calling thread: an account is made at its first login; later logins need its password. */
	public void login(String userName, String password, EMCallBack callback) {
		String error = null;
		synchronized (this) {
			if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password))
				error = "user name or password is empty";
			else if (accounts.containsKey(userName) && !accounts.get(userName).equals(password))
				error = "invalid password";
			else {
				accounts.put(userName, password);
				currentUser = userName;
			}
		}
		if (callback == null)
			return;
		if (error == null)
			callback.onSuccess();
		else
			callback.onError(-1, error);
	}

	public synchronized void logout() {
		currentUser = null;
	}

	public synchronized boolean updateCurrentUserNick(String nick) {
		if (currentUser == null)
			return false;
		nicks.put(currentUser, nick);
		return true;
	}

	/** The current user's conversations (empty when nobody is logged in). */
	public synchronized Hashtable<String, EMConversation> getAllConversations() {
		if (currentUser == null)
			return new Hashtable<String, EMConversation>();
		Hashtable<String, EMConversation> all = conversations.get(currentUser);
		if (all == null) {
			all = new Hashtable<String, EMConversation>();
			conversations.put(currentUser, all);
		}
		return all;
	}

	/** The current user's conversation with a user or group (made when new). */
	public synchronized EMConversation getConversation(String userName) {
		Hashtable<String, EMConversation> all = getAllConversations();
		EMConversation c = all.get(userName);
		if (c == null)
			all.put(userName, c = new EMConversation(userName));
		return c;
	}

	/**
	 * Sends a message of the logged-in user: kept (read) in his conversation with its receiver and, for a
	 * one-to-one message, (unread) in the receiver's conversation with him; a group message goes (unread) to each
	 * other member's conversation with the group (the members the server gave the group, EMGroupManager).
	 * Answers on the calling thread.
	 */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		List<String> members = EMGroupManager.getInstance().getMembers(message == null ? null : message.getTo());
		synchronized (this) {
			if (currentUser == null || message == null || TextUtils.isEmpty(message.getTo())) {
				if (callback != null)
					callback.onError(-1, currentUser == null ? "not logged in" : "no receiver");
				return;
			}
			message.unread = false;
			getConversation(message.getTo()).addMessage(message);
			if (message.getChatType() == EMMessage.ChatType.Chat && !message.getTo().equals(currentUser)) {
				Hashtable<String, EMConversation> theirs = conversations.get(message.getTo());
				if (theirs == null)
					conversations.put(message.getTo(), theirs = new Hashtable<String, EMConversation>());
				EMConversation c = theirs.get(currentUser);
				if (c == null)
					theirs.put(currentUser, c = new EMConversation(currentUser));
				EMMessage copy = new EMMessage(message.getFrom(), message.getTo(), message.getText());
				copy.copyAttributes(message);
				c.addMessage(copy);
			}
			if (message.getChatType() == EMMessage.ChatType.GroupChat) {
				for (String account : members) {
					if (account.equals(currentUser))
						continue;
					Hashtable<String, EMConversation> theirs = conversations.get(account);
					if (theirs == null)
						conversations.put(account, theirs = new Hashtable<String, EMConversation>());
					EMConversation c = theirs.get(message.getTo());
					if (c == null)
						theirs.put(message.getTo(), c = new EMConversation(message.getTo()));
					EMMessage copy = new EMMessage(message.getFrom(), message.getTo(), message.getText());
					copy.copyAttributes(message);
					c.addMessage(copy);
				}
			}
		}
		if (callback != null)
			callback.onSuccess();
	}

	/** Removes the current user's conversation with a user or group. */
	public synchronized boolean deleteConversation(String userName) {
		return getAllConversations().remove(userName) != null;
	}

	/** Loads the current user's conversations and tells the listeners the list changed. */
	public void loadAllConversations() {
		getAllConversations();
		fire(new EMNotifierEvent(EMNotifierEvent.Event.EventConversationListChanged, null));
	}

	public void activityResumed() {
	}

	public synchronized EMChatOptions getChatOptions() {
		return options;
	}

	public synchronized void setChatOptions(EMChatOptions options) {
		if (options != null)
			this.options = options;
	}

	/** Listens to every event. */
	public synchronized void registerEventListener(EMEventListener listener) {
		listeners.put(listener, null);
	}

	public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		listeners.put(listener, events == null ? null : Arrays.asList(events));
	}

	public synchronized void unregisterEventListener(EMEventListener listener) {
		listeners.remove(listener);
	}

	void fire(EMNotifierEvent event) {
		List<EMEventListener> to = new ArrayList<EMEventListener>();
		synchronized (this) {
			for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> e : listeners.entrySet())
				if (e.getValue() == null || e.getValue().contains(event.getEvent()))
					to.add(e.getKey());
		}
		for (EMEventListener l : to)
			l.onEvent(event);
	}

	/**
	 * Copies the file kept at remoteUrl (a path or file: URL here, where there is no chat server) to localUrl.
	 * Answers on the calling thread; a file already at localUrl counts as downloaded.
	 */
	public void downloadFile(String remoteUrl, String localUrl, Map<String, String> headers, EMCallBack callback) {
		try {
			File local = new File(localUrl);
			if (!local.exists()) {
				File remote = remoteUrl != null && remoteUrl.startsWith("file:") ? new File(new URI(remoteUrl)) : new File(String.valueOf(remoteUrl));
				if (!remote.isFile()) {
					callback.onError(404, "file not found: " + remoteUrl);
					return;
				}
				if (local.getParentFile() != null)
					local.getParentFile().mkdirs();
				InputStream in = new FileInputStream(remote);
				OutputStream out = new FileOutputStream(local);
				try {
					byte[] buf = new byte[8192];
					long total = remote.length(), done = 0;
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
						done += n;
						callback.onProgress((int) (done * 100 / Math.max(1, total)), null);
					}
				} finally {
					in.close();
					out.close();
				}
			}
			callback.onSuccess();
		} catch (Exception e) {
			callback.onError(-1, e.toString());
		}
	}
}
