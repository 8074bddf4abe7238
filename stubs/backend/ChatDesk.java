package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMGroupManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

import static backend.Backend.find;
import static backend.Backend.list;
import static backend.Backend.same;
import static backend.Backend.user;

/**
 * STAND-IN for the freight-line backend's chat desk (part of the backend stand-in, see Backend): follows, chat groups
 * and red packets. Chat users are the registered users (records with a phone and a password): ImUser userId = the
 * user's id, userName = his phone (his chat account), nickName = his name.
 *
 * Backend hands it each ImChatService / RedPacketService call; it answers these and leaves the rest (NONE) to Backend.
 * Arguments are read in the order the app sends them (the caller's user id first):
 * - follows: saveImFollowUser(userId, imUser) / deleteImFollowUser(userId, imUser); queryImFollowUser(userId, keyword)
 *   lists the users he follows (isFollow true); queryByUserName(userId, phone): that user, isFollow whether he follows.
 * - users: queryImUserByGroupId(keyword, pageSize, offset): a page of all chat users (name or phone containing the
 *   keyword); queryLateContactList(userId, keyword): the users he follows or shares a group with.
 * - groups (ImGroup: id, groupid "g"+id = its chat group id, name, description, owner's phone, member phones):
 *   saveGroup(userId, group) makes it his, with him and group.imUserList as members; getGroupById / queryGroupById
 *   (userId, groupid) with members and their count; queryGroupList(userId, name) every group of that name part;
 *   queryMyGroupInfo(userId, keyword) the groups he made and joined; addGroupUserList / delteGroupUserList(userId,
 *   groupid, users); modifyGroup(userId, group) name and description; deleteGroup(userId, group) by its owner;
 *   queryImGroupUserListByGroupId(userId, groupid, keyword, pageNo, pageSize) and queryByGroupId(userId, groupid, since)
 *   the members. The chat server (the Easemob stand-in, EMGroupManager.serverGroup) is told each group's name and
 *   members as they are made and change, as the server's chat groups are made there.
 * - red packets (money in cents): createForGroup(userId, money, count, remark, groupid, payPassword) pays the money
 *   from the sender's cash account as Wallet pays a shop order (its pay password and balance checks and messages),
 *   splits it at random into count shares of at least 1 cent and answers the packet's id; seckillForGroup(userId,
 *   groupid, id) hands the caller the next share (once) while any is left; openRedPacket(userId, id) opens his share
 *   and credits it to his cash account; queryGroupRedPacketById(userId, id) the packet (GroupRedPacket: isSecKilled =
 *   the caller got a share, the shares taken, the time the last one was taken once all are). createForUser(userId,
 *   phone, money, remark, payPassword) a packet for one user, paid the same way; seckillForUser(userId, id) takes it if
 *   the caller is that user; openUserRedPacket(id, userId) opens it and credits the money to him.
 */
public class ChatDesk {

	/** Answer of a call that ChatDesk leaves to Backend. */
	public static final Object NONE = new Object();

	private static Map<String, List<JSONObject>> store;
	private static AtomicLong ids;

	public static synchronized Object invoke(Class<?> service, String name, JSONArray args,
			Map<String, List<JSONObject>> store, AtomicLong ids) {
		ChatDesk.store = store;
		ChatDesk.ids = ids;
		if (service.getSimpleName().equals("ImChatService")) {
			return chat(name, args);
		}
		if (service.getSimpleName().equals("RedPacketService")) {
			return redPacket(name, args);
		}
		return NONE;
	}

	// ---- follows, users, groups ----

	private static Object chat(String name, JSONArray args) {
		Object caller = args == null || args.isEmpty() ? null : args.get(0);
		if (name.equals("saveImFollowUser")) {
			String phone = args.getJSONObject(1).getString("userName");
			if (follow(caller, phone) == null) {
				JSONObject f = new JSONObject();
				f.put("id", ids.incrementAndGet());
				f.put("userId", caller);
				f.put("userName", phone);
				list("ImFollow").add(f);
			}
			return follow(caller, phone).getLong("id");
		}
		if (name.equals("deleteImFollowUser")) {
			list("ImFollow").remove(follow(caller, args.getJSONObject(1).getString("userName")));
			return null;
		}
		if (name.equals("queryImFollowUser")) {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject f : list("ImFollow")) {
				JSONObject u = userByPhone(f.getString("userName"));
				if (same(caller, f.get("userId")) && u != null && matches(u, args.getString(1))) {
					found.add(imUser(u, caller));
				}
			}
			return found;
		}
		if (name.equals("queryByUserName")) {
			JSONObject u = userByPhone(args.getString(1));
			return u == null ? null : imUser(u, caller);
		}
		if (name.equals("queryImUserByGroupId")) {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject u : users()) {
				if (matches(u, args.getString(0))) {
					found.add(imUser(u, null));
				}
			}
			long size = args.getLongValue(1);
			long offset = args.getLongValue(2);
			return page(found, size > 0 ? offset / size + 1 : 1, size);
		}
		if (name.equals("queryLateContactList")) {
			List<String> phones = new ArrayList<String>();
			for (JSONObject f : list("ImFollow")) {
				if (same(caller, f.get("userId"))) {
					phones.add(f.getString("userName"));
				}
			}
			String me = phone(caller);
			for (JSONObject g : list("ImGroup")) {
				List<String> members = members(g);
				if (members.contains(me)) {
					phones.addAll(members);
				}
			}
			List<JSONObject> found = new ArrayList<JSONObject>();
			List<String> seen = new ArrayList<String>();
			for (String phone : phones) {
				JSONObject u = userByPhone(phone);
				if (u != null && !phone.equals(me) && !seen.contains(phone) && matches(u, args.getString(1))) {
					seen.add(phone);
					found.add(imUser(u, caller));
				}
			}
			return found;
		}
		if (name.equals("saveGroup")) {
			JSONObject asked = args.getJSONObject(1);
			JSONObject g = new JSONObject();
			long id = ids.incrementAndGet();
			g.put("id", String.valueOf(id));
			g.put("groupid", "g" + id);
			g.put("groupname", asked.getString("groupname"));
			g.put("descscription", asked.getString("descscription"));
			g.put("createUserId", caller);
			g.put("ownerUserName", phone(caller));
			g.put("isSystemCreate", false);
			JSONArray members = new JSONArray();
			members.add(phone(caller));
			g.put("members", members);
			list("ImGroup").add(g);
			addMembers(g, asked.getJSONArray("imUserList"));
			toChat(g);
			return group(g, caller);
		}
		if (name.equals("getGroupById") || name.equals("queryGroupById")) {
			JSONObject g = groupById(args.getString(1));
			return g == null ? null : group(g, caller);
		}
		if (name.equals("queryGroupList")) {
			List<JSONObject> found = new ArrayList<JSONObject>();
			String part = args.getString(1);
			for (JSONObject g : list("ImGroup")) {
				if (part == null || part.length() == 0 || g.getString("groupname").contains(part)) {
					found.add(group(g, caller));
				}
			}
			return found;
		}
		if (name.equals("queryMyGroupInfo")) {
			String me = phone(caller);
			String part = args.getString(1);
			JSONArray created = new JSONArray();
			JSONArray joined = new JSONArray();
			for (JSONObject g : list("ImGroup")) {
				if (part != null && part.length() > 0 && !g.getString("groupname").contains(part)) {
					continue;
				}
				if (same(me, g.get("ownerUserName"))) {
					created.add(group(g, caller));
				} else if (members(g).contains(me)) {
					joined.add(group(g, caller));
				}
			}
			JSONObject my = new JSONObject();
			my.put("createGroupList", created);
			my.put("joinGroupList", joined);
			return my;
		}
		if (name.equals("addGroupUserList") || name.equals("delteGroupUserList")) {
			JSONObject g = groupById(args.getString(1));
			if (g == null) {
				throw new Backend.Failure("GROUP_NOT_EXIST", "群不存在");
			}
			if (name.startsWith("add")) {
				addMembers(g, args.getJSONArray(2));
			} else {
				JSONArray users = args.getJSONArray(2);
				for (int i = 0; users != null && i < users.size(); i++) {
					g.getJSONArray("members").remove(users.getJSONObject(i).getString("userName"));
				}
			}
			toChat(g);
			return null;
		}
		if (name.equals("modifyGroup")) {
			JSONObject asked = args.getJSONObject(1);
			JSONObject g = groupById(asked.getString("groupid"));
			if (g == null) {
				throw new Backend.Failure("GROUP_NOT_EXIST", "群不存在");
			}
			if (asked.getString("groupname") != null) {
				g.put("groupname", asked.getString("groupname"));
			}
			if (asked.getString("descscription") != null) {
				g.put("descscription", asked.getString("descscription"));
			}
			toChat(g);
			return null;
		}
		if (name.equals("deleteGroup")) {
			JSONObject g = groupById(args.getJSONObject(1).getString("groupid"));
			if (g != null && !same(phone(caller), g.get("ownerUserName"))) {
				throw new Backend.Failure("NOT_GROUP_OWNER", "只有群主可以解散群");
			}
			if (list("ImGroup").remove(g)) {
				g.put("members", new JSONArray());
				toChat(g);
			}
			return null;
		}
		if (name.equals("queryImGroupUserListByGroupId") || name.equals("queryByGroupId")) {
			JSONObject g = groupById(args.getString(1));
			List<JSONObject> found = new ArrayList<JSONObject>();
			String part = name.equals("queryByGroupId") ? null : args.getString(2);
			for (String phone : g == null ? new ArrayList<String>() : members(g)) {
				JSONObject u = userByPhone(phone);
				if (u != null && matches(u, part)) {
					found.add(imUser(u, caller));
				}
			}
			if (name.equals("queryByGroupId")) {
				return found;
			}
			return page(found, args.getLongValue(3), args.getLongValue(4));
		}
		return NONE;
	}

	private static JSONObject follow(Object userId, String phone) {
		for (JSONObject f : list("ImFollow")) {
			if (same(userId, f.get("userId")) && same(phone, f.get("userName"))) {
				return f;
			}
		}
		return null;
	}

	private static JSONObject groupById(String groupid) {
		for (JSONObject g : list("ImGroup")) {
			if (same(groupid, g.get("groupid"))) {
				return g;
			}
		}
		return null;
	}

	private static List<String> members(JSONObject g) {
		List<String> phones = new ArrayList<String>();
		for (Object p : g.getJSONArray("members")) {
			phones.add(String.valueOf(p));
		}
		return phones;
	}

	/** Tells the chat server the group as it now stands (no members once deleted). */
	private static void toChat(JSONObject g) {
		EMGroupManager.getInstance().serverGroup(g.getString("groupid"), g.getString("groupname"), members(g));
	}

	private static void addMembers(JSONObject g, JSONArray users) {
		for (int i = 0; users != null && i < users.size(); i++) {
			String phone = users.getJSONObject(i).getString("userName");
			if (phone != null && !members(g).contains(phone)) {
				g.getJSONArray("members").add(phone);
			}
		}
	}

	/** The group as the app reads it (ImGroup): its members as ImUsers and their count. */
	private static JSONObject group(JSONObject g, Object caller) {
		JSONObject copy = g.clone();
		copy.remove("members");
		JSONArray users = new JSONArray();
		for (String phone : members(g)) {
			JSONObject u = userByPhone(phone);
			if (u != null) {
				users.add(imUser(u, caller));
			}
		}
		copy.put("imUserList", users);
		copy.put("affiliationsCount", users.size());
		return copy;
	}

	// ---- red packets ----

	private static Object redPacket(String name, JSONArray args) {
		if (name.equals("createForGroup")) {
			Object caller = args.get(0);
			long money = args.getLongValue(1);
			int count = args.getIntValue(2);
			if (count <= 0 || money < count) {
				throw new Backend.Failure("RED_PACKET_ERROR", "红包金额或个数不正确");
			}
			pay(caller, money, args.getString(5), "群红包");
			JSONObject p = new JSONObject();
			long id = ids.incrementAndGet();
			p.put("id", id);
			p.put("giveUserId", caller);
			p.put("totalMoney", money);
			p.put("count", count);
			p.put("remark", args.getString(3));
			p.put("groupid", args.getString(4));
			p.put("giveTime", System.currentTimeMillis());
			JSONArray shares = new JSONArray();
			Random random = new Random(id);
			long left = money;
			for (int i = count; i > 0; i--) {
				long share = i == 1 ? left : 1 + (long) (random.nextDouble() * (left - i) * 2 / i);
				share = Math.min(share, left - (i - 1));
				shares.add(share);
				left -= share;
			}
			p.put("shares", shares);
			p.put("taken", new JSONArray());
			list("GroupRedPacket").add(p);
			return id;
		}
		if (name.equals("seckillForGroup")) {
			Object caller = args.get(0);
			JSONObject p = find("GroupRedPacket", args.get(2));
			if (p == null) {
				throw new Backend.Failure("RED_PACKET_NOT_EXIST", "红包不存在");
			}
			JSONArray taken = p.getJSONArray("taken");
			if (share(p, caller) == null && taken.size() < p.getIntValue("count")) {
				JSONObject t = new JSONObject();
				t.put("id", ids.incrementAndGet());
				t.put("userId", caller);
				t.put("money", p.getJSONArray("shares").getLongValue(taken.size()));
				t.put("time", System.currentTimeMillis());
				t.put("isOpen", false);
				taken.add(t);
			}
			return groupPacket(p, caller);
		}
		if (name.equals("openRedPacket")) {
			Object caller = args.get(0);
			JSONObject p = find("GroupRedPacket", args.get(1));
			JSONObject t = p == null ? null : share(p, caller);
			if (t == null) {
				throw new Backend.Failure("RED_PACKET_NOT_GRABBED", "没有抢到这个红包");
			}
			if (!t.getBooleanValue("isOpen")) {
				receive(caller, t.getLongValue("money"));
			}
			t.put("isOpen", true);
			return shareView(p, t);
		}
		if (name.equals("queryGroupRedPacketById")) {
			JSONObject p = find("GroupRedPacket", args.get(1));
			return p == null ? null : groupPacket(p, args.get(0));
		}
		if (name.equals("createForUser")) {
			long money = args.getLongValue(2);
			if (money <= 0) {
				throw new Backend.Failure("RED_PACKET_ERROR", "红包金额不正确");
			}
			pay(args.get(0), money, args.getString(4), "红包");
			JSONObject p = new JSONObject();
			long id = ids.incrementAndGet();
			p.put("id", id);
			p.put("giveUserId", args.get(0));
			p.put("receivePhone", args.getString(1));
			p.put("money", money);
			p.put("remark", args.getString(3));
			p.put("giveTime", System.currentTimeMillis());
			p.put("isSecKilled", false);
			p.put("isOpen", false);
			list("UserRedPacket").add(p);
			return id;
		}
		if (name.equals("seckillForUser") || name.equals("openUserRedPacket")) {
			boolean open = name.equals("openUserRedPacket");
			Object caller = open ? args.get(1) : args.get(0);
			JSONObject p = find("UserRedPacket", open ? args.get(0) : args.get(1));
			if (p == null) {
				throw new Backend.Failure("RED_PACKET_NOT_EXIST", "红包不存在");
			}
			boolean mine = same(phone(caller), p.get("receivePhone"));
			if (mine && !p.getBooleanValue("isSecKilled")) {
				p.put("isSecKilled", true);
				p.put("receiveTime", System.currentTimeMillis());
			}
			if (mine && open && !p.getBooleanValue("isOpen")) {
				receive(caller, p.getLongValue("money"));
				p.put("isOpen", true);
			}
			JSONObject view = new JSONObject();
			view.put("giveRedPacketId", p.get("id"));
			view.put("money", p.get("money"));
			view.put("remark", p.get("remark"));
			view.put("receiveTime", p.get("receiveTime"));
			view.put("isSecKilled", p.getBooleanValue("isSecKilled") && (mine || same(caller, p.get("giveUserId"))));
			view.put("isOpen", p.getBooleanValue("isOpen"));
			view.put("giveImUser", imUser(find(user(p.get("giveUserId")), p.get("giveUserId")), caller));
			view.put("receiveImUser", imUser(userByPhone(p.getString("receivePhone")), caller));
			return view;
		}
		return NONE;
	}

	/** The sender pays the packet from his cash account, as a cash payment of the wallet. */
	private static void pay(Object sender, long money, String payPassword, String what) {
		JSONObject account = Wallet.accountOf(sender);
		Wallet.checkPayable(account, payPassword, money);
		Wallet.move(sender, account, -money, "支付", "发" + what);
	}

	/** The share opened goes to the opener's cash account. */
	private static void receive(Object user, long money) {
		Wallet.move(user, Wallet.accountOf(user), money, "红包", "领取红包");
	}

	private static JSONObject share(JSONObject p, Object userId) {
		for (Object o : p.getJSONArray("taken")) {
			if (same(userId, ((JSONObject) o).get("userId"))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** One share taken (RedPacket). */
	private static JSONObject shareView(JSONObject p, JSONObject t) {
		JSONObject r = new JSONObject();
		r.put("giveRedPacketId", p.get("id"));
		r.put("receiveRedPacketId", t.get("id"));
		r.put("money", t.get("money"));
		r.put("receiveTime", t.get("time"));
		r.put("isOpen", t.getBooleanValue("isOpen"));
		r.put("giveImUser", imUser(find(user(p.get("giveUserId")), p.get("giveUserId")), null));
		r.put("receiveImUser", imUser(find(user(t.get("userId")), t.get("userId")), null));
		return r;
	}

	/** The group packet as the caller sees it (GroupRedPacket). */
	private static JSONObject groupPacket(JSONObject p, Object caller) {
		JSONObject view = new JSONObject();
		view.put("count", p.get("count"));
		view.put("totalMoney", p.get("totalMoney"));
		view.put("remark", p.get("remark"));
		view.put("giveTime", p.get("giveTime"));
		view.put("giveImUser", imUser(find(user(p.get("giveUserId")), p.get("giveUserId")), caller));
		view.put("isSecKilled", share(p, caller) != null);
		JSONArray taken = p.getJSONArray("taken");
		JSONArray list = new JSONArray();
		for (Object o : taken) {
			list.add(shareView(p, (JSONObject) o));
		}
		view.put("seckillRedPacketList", list);
		if (taken.size() == p.getIntValue("count") && !taken.isEmpty()) {
			view.put("seckillEndTime", taken.getJSONObject(taken.size() - 1).get("time"));
		}
		return view;
	}

	// ---- users ----

	private static List<JSONObject> users() {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (List<JSONObject> records : store.values()) {
			for (JSONObject r : records) {
				if (r.get("password") != null && r.get("phone") != null) {
					found.add(r);
				}
			}
		}
		return found;
	}

	private static JSONObject userByPhone(String phone) {
		for (JSONObject u : users()) {
			if (same(phone, u.get("phone"))) {
				return u;
			}
		}
		return null;
	}

	private static String phone(Object userId) {
		JSONObject u = find(user(userId), userId);
		return u == null ? null : u.getString("phone");
	}

	/** The user as a chat user (ImUser); isFollow: whether the viewer follows him. */
	private static JSONObject imUser(JSONObject u, Object viewer) {
		if (u == null) {
			return null;
		}
		JSONObject im = new JSONObject();
		im.put("userId", u.get("id"));
		im.put("userName", u.getString("phone"));
		im.put("nickName", u.getString("name"));
		im.put("isFollow", viewer != null && follow(viewer, u.getString("phone")) != null);
		return im;
	}

	private static boolean matches(JSONObject u, String part) {
		return part == null || part.length() == 0 || String.valueOf(u.get("name")).contains(part)
				|| String.valueOf(u.get("phone")).contains(part);
	}

	private static JSONObject page(List<JSONObject> found, long pageNo, long size) {
		JSONObject page = new JSONObject();
		page.put("totalCount", found.size());
		if (size > 0) {
			int from = (int) Math.min(found.size(), (Math.max(pageNo, 1) - 1) * size);
			found = found.subList(from, (int) Math.min(found.size(), from + size));
		}
		page.put("records", new ArrayList<JSONObject>(found));
		return page;
	}
}
