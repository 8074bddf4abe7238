package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import static backend.Backend.find;
import static backend.Backend.list;
import static backend.Backend.page;
import static backend.Backend.same;
import static backend.Backend.user;

/**
 * STAND-IN for the freight-line backend's desk of the main screen: trade board, friend circle, company-card claims and
 * the user profile (part of the backend stand-in, see Backend).
 *
 * Backend hands it each call first; it answers what the generic verbs can't read (post, close, invite, agree, upload,
 * claim, share, a profile by its user) and leaves the rest (NONE) to Backend:
 * - TradeInfoService: post stores the post (TradeInfo) as the caller's, with its time and 0 views, and answers its id;
 *   modify changes it; close removes it; queryById counts one more view; queryLatest lists every post, queryHistory
 *   the caller's own, newest first, of the condition's category if it names one, by pages.
 * - FriendService: upload keeps the caller's phone book (items with name and phone); queryPhoneBookList lists it
 *   (name or phone containing the keyword), each entry with the user id of the registered user who has that phone,
 *   the friend id once they are friends and the date the caller invited it; inviteByPhoneBookId invites that user;
 *   inviteMeList lists the invitations to the caller (WhoInviteMe: id, the inviter's name, the time agreed);
 *   agreeInvite(userId, id) agrees to one, after which both are friends; queryFriendList lists the caller's friends
 *   (Friend: the friend's user id, name and phone).
 * - claims: BluePageService.queryMatchBluePageByClaim lists the company cards the operator entered
 *   (OssBluePageService.insertBluePage) whose boss phone is the caller's and that nobody claimed yet, as BluePage,
 *   none once a card relates to his company;
 *   LogisticsCompanyService.modifyByClaim(userId, claimId) makes that card the caller's, related to his company
 *   (relatedCompanyId, Accounts.companyOf; isMember: whether that company is a member then, which the line lists
 *   show); then it is his company's page (BluePageService.queryMainPageByUserId
 *   and queryByUserId of him or another user of his company: a BluePageDetail of it), which shareBluePage shares
 *   (a new share id each time).
 * - UserProfileService.queryById(id): the profile that user saved last (saveOrUpateUserProfile), or none.
 * - DictService.queryByTypeAndKey(userId, type, key): the value of the dictionary entry of that key
 *   (OssDictValueService.addDictValue), e.g. the oil card page's address (CardUrl).
 * - sub-accounts (UserService): addChildUser(userId, password, childUser) keeps the ChildUser as the caller's, its user
 *   with a new user id unless it names a user already (answered) and its registration time; a new user also gets his
 *   sign-in, a user record as registration stores one (UserRegister: his id, name and phone, the caller's company, and
 *   the password, sent where the interface names shopName, kept as the login sends it: its MD5), so he logs in as a
 *   member of that company (see Accounts.join); querySiteUser(userId, siteId) lists the caller's sub-accounts (of
 *   that site if one is named); modifyChildUser changes the one of that user id (and his sign-in's name and phone),
 *   deleteChildUser removes it (and his sign-in).
 * - permissions: the catalogue (Rights) answers SysRightService.queryAllModuleList and a role's rights
 *   (RoleService.queryRoleRightById); the rights saved with a sub-account (rightIdList) answer
 *   SysRightService.queryModuleByChildUserId(companyId, childUserId); RoleService.queryAllRole(userId, as the app
 *   sends it) answers the roles that user holds as his sign-in tells them (Accounts.join): the company's owner his
 *   role 1 (the boss), a sub-account the roles saved with him (roleId), each a Role of that id.
 * - acknowledgements (BluePageService): queryThankContent the text of the Thanks the operator stored last
 *   (OssThanksService.addThanks), queryThanksCompany its companies (thanksCompanyList: bluePageId of the company cards)
 *   with their lines.
 * - payee accounts per site (LogisticsCompanyService): queryGripaySite lists the caller's sites (those he inserted,
 *   marked by Waybill) with the payee set last; modifySiteGripayPayee(userId, siteId, payeeId) makes that user (the
 *   caller himself or one of his sub-accounts) the payee of that site.
 * - lines (BluePageService, on the company cards the operator entered): queryById (the card's detail, see
 *   CustomerDesk; a card related to a company answers that company's sites, routes and introduction, Accounts.card) records that the caller viewed that card (unless it is his own) and tells whether he collected it
 *   and how often it was viewed; collectBluePage / cancelCollectBluePage collect a card or drop it;
 *   queryCollectBluePageList pages the caller's collected cards, newest first; queryMyBluePageByUserId counts his
 *   collected cards, the cards he viewed and the views of his own card (the one he claimed).
 * - page views (SnsService, within the dates given (the last one whole), newest first, one entry a viewer or card with its last time and
 *   number of views): queryViewBluePagePasser the viewers of the caller's own card (their card if they have one, else
 *   their name and phone), queryMyPagePasser the cards he viewed, queryThisPagePasserViewer the viewers of one card.
 * - cargo insurance (InsureService): queryAccount (also LogisticsCompanyService's, which 发车 asks) lists the insurance accounts the operator opened for the caller's
 *   company (OssLogisticsCompanyInsureAcountService.addInsureAcount; companyId: the boss's user id, as the stand-in's
 *   companies are); queryInsureCategoryList the insurances the operator set (OssInsureSetService.addInsureSet, its
 *   amounts a comma list); buyInsure insures a truck loading with the account of that insurer: the premium (the set's
 *   actual rate per mille of the amount) comes off its balance (refused when too low), the policy (a new number) is
 *   kept, the truck loading carries it from then on (truckLoadingInsure, e.g. in TruckLoadingService's
 *   queryTruckLoadingTotal, which 保单详情 shows) and the truck starts (as Waybill starts it); queryBuyInsureList pages the caller's policies bought between
 *   the search's dates, newest first.
 * - messages (MessageService): updateMessageIsReadById marks that message read (isRead), so the list shows it read.
 * Users are the stored records that have a phone and a password (UserService.register, a sub-account's sign-in).
 */
public class MainDesk {

	/** Answer of a call that MainDesk leaves to Backend. */
	public static final Object NONE = new Object();

	private static final String OWNER = "circleOwner";

	/** Waybill's mark of the user who inserted a site. */
	private static final String SITE_OWNER = "waybillOwner";

	private static Map<String, List<JSONObject>> store;
	private static AtomicLong ids;

	public static synchronized Object invoke(Class<?> service, String name, JSONArray args,
			Map<String, List<JSONObject>> store, AtomicLong ids) {
		MainDesk.store = store;
		MainDesk.ids = ids;
		Object caller = args == null || args.isEmpty() ? null : args.get(0);
		if (service.getSimpleName().equals("MessageService") && name.equals("updateMessageIsReadById")) {
			JSONObject message = find("Message", caller);
			if (message != null) {
				message.put("isRead", true);
			}
			return null;
		}
		if (service.getSimpleName().equals("TradeInfoService")) {
			return trade(name, args, caller);
		}
		if (service.getSimpleName().equals("FriendService")) {
			return friend(name, args, caller);
		}
		if (service.getSimpleName().equals("UserService") && name.matches("addChildUser|querySiteUser|modifyChildUser|deleteChildUser")) {
			return childUser(name, args, caller);
		}
		if (service.getSimpleName().equals("RoleService") && name.equals("queryRoleRightById")) {
			return Rights.ofRole(args.getLongValue(0));
		}
		if (service.getSimpleName().equals("RoleService") && name.equals("queryAllRole")) {
			JSONObject user = find(user(caller), caller);
			JSONArray held = user == null ? null : Accounts.join(new JSONObject(), user).getJSONArray("roleId");
			JSONArray roles = new JSONArray();
			for (Object id : held == null ? new JSONArray() : held) {
				JSONObject role = new JSONObject();
				role.put("id", id);
				roles.add(role);
			}
			return roles;
		}
		if (service.getSimpleName().equals("SysRightService") && name.equals("queryAllModuleList")) {
			return Rights.all();
		}
		if (service.getSimpleName().equals("SysRightService") && name.equals("queryModuleByChildUserId")) {
			JSONObject child = child(caller, args.get(1));
			return Rights.ofRights(child == null ? null : child.getJSONArray("rightIdList"));
		}
		if (service.getSimpleName().equals("BluePageService") && name.matches("queryThankContent|queryThanksCompany")) {
			return thanks(name);
		}
		if (service.getSimpleName().equals("LogisticsCompanyService") && name.matches("queryGripaySite|modifySiteGripayPayee")) {
			return payee(name, args, caller);
		}
		if (service.getSimpleName().equals("BluePageService")
				&& name.matches("queryById|collectBluePage|cancelCollectBluePage|queryCollectBluePageList|queryMyBluePageByUserId")) {
			return lines(service, name, args, caller);
		}
		if (service.getSimpleName().equals("SnsService") && name.matches("queryViewBluePagePasser|queryMyPagePasser|queryThisPagePasserViewer")) {
			return passers(name, args, caller);
		}
		if (service.getSimpleName().equals("InsureService") && name.matches("queryAccount|queryInsureCategoryList|buyInsure|queryBuyInsureList")
				|| service.getSimpleName().equals("LogisticsCompanyService") && name.equals("queryAccount")) {
			return insure(name, args, caller);
		}
		if (service.getSimpleName().equals("UserProfileService") && name.equals("queryById")) {
			JSONObject saved = null;
			for (JSONObject profile : list("UserProfile")) {
				if (same(caller, profile.get("userId"))) {
					saved = profile;
				}
			}
			return saved;
		}
		if (service.getSimpleName().equals("DictService") && name.equals("queryByTypeAndKey")) {
			for (JSONObject value : list("DictValue")) {
				if (same(args.get(2), value.get("key"))) {
					return value.get("value");
				}
			}
			return NONE;
		}
		if (service.getSimpleName().equals("BluePageService") && name.equals("queryMatchBluePageByClaim")) {
			JSONObject me = find(user(caller), caller);
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject card : list("OssBluePage")) {
				if (same(Accounts.companyOf(caller, store), card.get("relatedCompanyId"))) {
					return new ArrayList<JSONObject>(); // his company has its card
				}
				if (me != null && same(me.get("phone"), card.get("bossPhone")) && card.get("claimUserId") == null) {
					found.add(card);
				}
			}
			return found;
		}
		if (service.getSimpleName().equals("BluePageService") && name.matches("queryMainPageByUserId|queryByUserId")) {
			for (JSONObject card : list("OssBluePage")) {
				if (same(Accounts.companyOf(caller, store), card.get("relatedCompanyId"))) {
					JSONObject detail = new JSONObject();
					detail.put("bluePage", card);
					return detail;
				}
			}
			return NONE;
		}
		if (service.getSimpleName().equals("BluePageService") && name.equals("shareBluePage")
				&& find("OssBluePage", args.get(1)) != null) {
			return ids.incrementAndGet();
		}
		if (service.getSimpleName().equals("LogisticsCompanyService") && name.equals("modifyByClaim")) {
			JSONObject card = find("OssBluePage", args.get(1));
			if (card == null || card.get("claimUserId") != null) {
				throw new Backend.Failure("CLAIM_FAILED", "该名片不能认领");
			}
			card.put("claimUserId", caller);
			card.put("relatedCompanyId", Accounts.companyOf(caller, store));
			JSONObject company = find("LogisticsCompany", card.get("relatedCompanyId"));
			card.put("isMember", company != null && Boolean.TRUE.equals(company.get("isMember")));
			return null;
		}
		return NONE;
	}

	private static Object trade(String name, JSONArray args, Object caller) {
		if (name.equals("post")) {
			JSONObject post = args.getJSONObject(1);
			post.put("id", ids.incrementAndGet());
			post.put("postTime", System.currentTimeMillis());
			post.put("viewCount", 0);
			post.put(OWNER, caller);
			list("TradeInfo").add(post);
			return post.get("id");
		}
		if (name.equals("close")) {
			list("TradeInfo").remove(find("TradeInfo", args.get(1)));
			return null;
		}
		if (name.equals("queryById")) {
			JSONObject post = find("TradeInfo", args.get(1));
			if (post != null) {
				post.put("viewCount", post.getLongValue("viewCount") + 1);
			}
			return post == null ? null : new JSONObject();
		}
		if (name.equals("queryLatest") || name.equals("queryHistory")) {
			JSONObject condition = args.getJSONObject(1);
			String category = condition == null ? null : condition.getString("category");
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject post : list("TradeInfo")) {
				if ((category == null || category.equals(post.getString("category")))
						&& (name.equals("queryLatest") || same(caller, post.get(OWNER)))) {
					found.add(0, without(post, OWNER));
				}
			}
			return page(found, args.get(2), args.get(3));
		}
		return NONE;
	}

	private static Object friend(String name, JSONArray args, Object caller) {
		if (name.equals("upload")) {
			for (Object item : args.getJSONArray(1)) {
				JSONObject entry = new JSONObject();
				entry.put("id", ids.incrementAndGet());
				entry.put("name", ((JSONObject) item).getString("name"));
				entry.put("phone", ((JSONObject) item).getString("phone"));
				entry.put(OWNER, caller);
				list("PhoneBook").add(entry);
			}
			return null;
		}
		if (name.equals("queryPhoneBookList")) {
			String keyword = args.getString(1);
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject entry : list("PhoneBook")) {
				if (same(caller, entry.get(OWNER)) && (keyword == null || keyword.isEmpty()
						|| String.valueOf(entry.get("name")).contains(keyword) || String.valueOf(entry.get("phone")).contains(keyword))) {
					JSONObject answer = without(entry, OWNER);
					JSONObject user = userByPhone(entry.getString("phone"));
					if (user != null) {
						answer.put("userId", user.get("id"));
						if (friends(caller, user.get("id"))) {
							answer.put("friendId", user.get("id"));
						}
					}
					for (JSONObject invite : list("Invitation")) {
						if (same(invite.get("phoneBookId"), entry.get("id"))) {
							answer.put("inviteDate", invite.get("inviteDate"));
						}
					}
					found.add(answer);
				}
			}
			return page(found, args.get(2), args.get(3));
		}
		if (name.equals("inviteByPhoneBookId")) {
			JSONObject entry = find("PhoneBook", args.get(1));
			JSONObject to = entry == null ? null : userByPhone(entry.getString("phone"));
			if (to == null) {
				throw new Backend.Failure("USER_NOT_EXIST", "用户不存在");
			}
			JSONObject from = find(user(caller), caller);
			JSONObject invite = new JSONObject();
			invite.put("id", ids.incrementAndGet());
			invite.put("phoneBookId", entry.get("id"));
			invite.put("from", caller);
			invite.put("to", to.get("id"));
			invite.put("inviteUserName", from == null ? null : from.get("name"));
			invite.put("inviteDate", System.currentTimeMillis());
			list("Invitation").add(invite);
			return null;
		}
		if (name.equals("inviteMeList")) {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject invite : list("Invitation")) {
				if (same(caller, invite.get("to"))) {
					JSONObject answer = new JSONObject();
					answer.put("id", invite.get("id"));
					answer.put("inviteUserName", invite.get("inviteUserName"));
					answer.put("agreeTime", invite.get("agreeTime"));
					found.add(answer);
				}
			}
			return page(found, args.get(2), args.get(3));
		}
		if (name.equals("agreeInvite")) {
			JSONObject invite = find("Invitation", args.get(1));
			if (invite == null || !same(caller, invite.get("to"))) {
				throw new Backend.Failure("INVITE_NOT_EXIST", "邀请不存在");
			}
			invite.put("agreeTime", System.currentTimeMillis());
			return null;
		}
		if (name.equals("queryFriendList")) {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject invite : list("Invitation")) {
				if (invite.get("agreeTime") != null && (same(caller, invite.get("from")) || same(caller, invite.get("to")))) {
					Object other = same(caller, invite.get("from")) ? invite.get("to") : invite.get("from");
					JSONObject user = find(user(other), other);
					JSONObject friend = new JSONObject();
					friend.put("userId", other);
					friend.put("name", user == null ? null : user.get("name"));
					friend.put("phone", user == null ? null : user.get("phone"));
					found.add(friend);
				}
			}
			return page(found, args.get(2), args.get(3));
		}
		return NONE;
	}

	private static Object childUser(String name, JSONArray args, Object caller) {
		if (name.equals("addChildUser")) {
			JSONObject child = args.getJSONObject(2);
			JSONObject user = child.getJSONObject("user") == null ? new JSONObject() : child.getJSONObject("user");
			if (user.get("id") == null) {
				user.put("id", ids.incrementAndGet());
				JSONObject signIn = new JSONObject();
				signIn.put("id", user.get("id"));
				signIn.put("name", user.get("name"));
				signIn.put("phone", user.get("phone"));
				signIn.put("password", com.branedor.lib.util.MD5.generateMD5(args.getString(1)));
				signIn.put("companyId", Accounts.companyOf(caller, store));
				list("UserRegister").add(signIn);
			}
			child.put("user", user);
			child.put("regDate", System.currentTimeMillis());
			child.put(OWNER, caller);
			list("ChildUser").add(child);
			return user.get("id");
		}
		if (name.equals("querySiteUser")) {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject child : list("ChildUser")) {
				JSONArray sites = child.getJSONArray("siteId");
				if (same(caller, child.get(OWNER)) && (args.get(1) == null || sites != null && sites.stream().anyMatch(site -> same(site, args.get(1))))) {
					found.add(without(child, OWNER));
				}
			}
			return found;
		}
		JSONObject sent = name.equals("modifyChildUser") ? args.getJSONObject(1) : null;
		JSONObject child = child(caller, sent == null ? args.get(1) : sent.getJSONObject("user").get("id"));
		if (child == null) {
			throw new Backend.Failure("USER_NOT_EXIST", "子账户不存在");
		}
		JSONObject signIn = signIn(child);
		if (sent == null) {
			list("ChildUser").remove(child);
			list("UserRegister").remove(signIn);
		} else {
			child.putAll(sent);
			if (signIn != null) {
				signIn.put("name", sent.getJSONObject("user").get("name"));
				signIn.put("phone", sent.getJSONObject("user").get("phone"));
			}
		}
		return null;
	}

	/** The sign-in that addChildUser made for the sub-account (a user whose company is not his own), or none. */
	private static JSONObject signIn(JSONObject child) {
		Object id = child.getJSONObject("user").get("id");
		JSONObject user = find("UserRegister", id);
		return user != null && !same(user.get("companyId"), id) ? user : null;
	}

	/** The caller's sub-account of that user id. */
	private static JSONObject child(Object caller, Object userId) {
		for (JSONObject child : list("ChildUser")) {
			if (same(caller, child.get(OWNER)) && child.getJSONObject("user") != null
					&& same(userId, child.getJSONObject("user").get("id"))) {
				return child;
			}
		}
		return null;
	}

	private static Object payee(String name, JSONArray args, Object caller) {
		if (name.equals("queryGripaySite")) {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject site : list("Site")) {
				if (same(caller, site.get(SITE_OWNER))) {
					JSONObject gripay = new JSONObject();
					gripay.put("siteId", site.get("id"));
					gripay.put("siteName", site.get("name"));
					gripay.put("payee", site.get("gripayPayee"));
					found.add(gripay);
				}
			}
			return found;
		}
		JSONObject site = find("Site", args.get(1));
		if (site == null || !same(caller, site.get(SITE_OWNER))) {
			throw new Backend.Failure("SITE_NOT_EXIST", "网点不存在");
		}
		JSONObject child = child(caller, args.get(2));
		JSONObject user = child != null ? child.getJSONObject("user") : same(caller, args.get(2)) ? find(user(caller), caller) : null;
		if (user == null) {
			throw new Backend.Failure("USER_NOT_EXIST", "用户不存在");
		}
		JSONObject payee = new JSONObject();
		payee.put("id", user.get("id"));
		payee.put("name", user.get("name"));
		payee.put("phone", user.get("phone"));
		site.put("gripayPayee", payee);
		return null;
	}

	private static Object lines(Class<?> service, String name, JSONArray args, Object caller) {
		if (name.equals("queryMyBluePageByUserId")) {
			JSONObject my = new JSONObject();
			my.put("collectBluePageCount", mine("BluePageCollect", "collector", caller).size());
			List<Object> viewed = new ArrayList<Object>();
			for (JSONObject view : mine("BluePageView", "viewer", caller)) {
				if (!viewed.contains(view.get("bluePageId"))) {
					viewed.add(view.get("bluePageId"));
				}
			}
			my.put("viewOtherBluePageCount", viewed.size());
			long views = 0;
			for (JSONObject view : list("BluePageView")) {
				JSONObject card = find("OssBluePage", view.get("bluePageId"));
				views += card != null && same(caller, card.get("claimUserId")) ? 1 : 0;
			}
			JSONObject counter = new JSONObject();
			counter.put("allViewCount", views);
			my.put("counter", counter);
			return my;
		}
		if (name.equals("queryCollectBluePageList")) {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject collect : mine("BluePageCollect", "collector", caller)) {
				found.add(0, find("OssBluePage", collect.get("bluePageId")));
			}
			return page(found, args.get(1), args.get(2));
		}
		JSONObject card = find("OssBluePage", args.get(1));
		if (card == null) {
			return name.equals("queryById") ? NONE : null;
		}
		JSONObject collected = null;
		for (JSONObject collect : mine("BluePageCollect", "collector", caller)) {
			collected = same(card.get("id"), collect.get("bluePageId")) ? collect : collected;
		}
		if (name.equals("collectBluePage") && collected == null) {
			JSONObject collect = new JSONObject();
			collect.put("collector", caller);
			collect.put("bluePageId", card.get("id"));
			list("BluePageCollect").add(collect);
		}
		if (name.equals("cancelCollectBluePage")) {
			list("BluePageCollect").remove(collected);
		}
		if (!name.equals("queryById")) {
			return null;
		}
		Object detail = CustomerDesk.invoke(service, name, args, store, ids);
		if (card.get("relatedCompanyId") != null) {
			Accounts.card((JSONObject) detail, card.get("relatedCompanyId"), store);
		}
		if (!same(caller, card.get("claimUserId"))) {
			JSONObject view = new JSONObject();
			view.put("viewer", caller);
			view.put("bluePageId", card.get("id"));
			view.put("time", System.currentTimeMillis());
			list("BluePageView").add(view);
		}
		((JSONObject) detail).put("isCollect", collected != null);
		JSONObject counter = new JSONObject();
		counter.put("allViewCount", mine("BluePageView", "bluePageId", card.get("id")).size());
		((JSONObject) detail).put("viewCounter", counter);
		return detail;
	}

	/**
	 * Acknowledgements: the text of the Thanks the operator stored last (OssThanksService.addThanks / modifyThanks), or
	 * its companies (thanksCompanyList, each naming the company card by bluePageId) as BluePageDetail with their lines.
	 */
	private static Object thanks(String name) {
		List<JSONObject> all = list("Thanks");
		JSONObject thanks = all.isEmpty() ? null : all.get(all.size() - 1);
		if (name.equals("queryThankContent")) {
			return thanks == null ? null : thanks.getString("content");
		}
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray companies = thanks == null ? null : thanks.getJSONArray("thanksCompanyList");
		for (int i = 0; companies != null && i < companies.size(); i++) {
			JSONObject card = find("OssBluePage", companies.getJSONObject(i).get("bluePageId"));
			if (card != null) {
				JSONObject detail = new JSONObject();
				detail.put("bluePage", card);
				detail.put("routeList", card.get("routeList"));
				found.add(detail);
			}
		}
		return found;
	}

	/** Page views: see the class comment. */
	private static Object passers(String name, JSONArray args, Object caller) {
		boolean viewedByMe = name.equals("queryMyPagePasser");
		Object card = name.equals("queryThisPagePasserViewer") ? args.get(1) : null;
		int at = card == null ? 1 : 2;
		Map<String, JSONObject> found = new java.util.LinkedHashMap<String, JSONObject>();
		for (JSONObject view : list("BluePageView")) {
			JSONObject page = find("OssBluePage", view.get("bluePageId"));
			long time = view.getLongValue("time");
			if (page == null || !Wallet.within(time, args.get(at), args.get(at + 1)) || !(viewedByMe ? same(caller, view.get("viewer"))
					: card != null ? same(card, page.get("id")) : same(caller, page.get("claimUserId")))) {
				continue;
			}
			String key = String.valueOf(viewedByMe ? page.get("id") : view.get("viewer"));
			JSONObject passer = found.remove(key);
			if (passer == null) {
				passer = new JSONObject();
				passer.put("bluePage", viewedByMe ? page : pageOf(view.get("viewer")));
			}
			passer.put("viewCount", passer.getLongValue("viewCount") + 1);
			passer.put("actTime", time);
			found.put(key, passer);
		}
		List<JSONObject> newest = new ArrayList<JSONObject>(found.values());
		java.util.Collections.reverse(newest);
		return page(newest, args.get(at + 2), args.get(at + 3));
	}

	/** The user's own card (the one he claimed), else his name and phone as a card's boss. */
	private static JSONObject pageOf(Object userId) {
		for (JSONObject card : list("OssBluePage")) {
			if (same(userId, card.get("claimUserId"))) {
				return card;
			}
		}
		JSONObject user = find(user(userId), userId);
		JSONObject page = new JSONObject();
		page.put("bossName", user == null ? null : user.get("name"));
		page.put("bossPhone", user == null ? null : user.get("phone"));
		return page;
	}

	/** The records of that type whose property holds that value. */
	private static List<JSONObject> mine(String type, String property, Object value) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject r : list(type)) {
			if (same(value, r.get(property))) {
				found.add(r);
			}
		}
		return found;
	}

	private static Object insure(String name, JSONArray args, Object caller) {
		if (name.equals("queryAccount")) {
			return mine("OssLogisticsCompanyInsureAccount", "companyId", caller);
		}
		if (name.equals("queryInsureCategoryList")) {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject set : list("InsureSet")) {
				JSONObject category = set.clone();
				JSONArray amounts = new JSONArray();
				for (String amount : String.valueOf(set.get("insuredAmountList")).split(",")) {
					if (amount.trim().matches("\\d+")) {
						amounts.add(Long.valueOf(amount.trim()));
					}
				}
				category.put("insuredAmountList", amounts);
				found.add(category);
			}
			return found;
		}
		if (name.equals("queryBuyInsureList")) {
			JSONObject search = args.getJSONObject(1) == null ? new JSONObject() : args.getJSONObject(1);
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject policy : mine("InsureModel", OWNER, caller)) {
				long at = policy.getLongValue("actionDate");
				if ((search.get("startBuyTime") == null || at >= search.getLongValue("startBuyTime"))
						&& (search.get("endBuyTime") == null || at <= search.getLongValue("endBuyTime"))) {
					found.add(0, without(policy, OWNER));
				}
			}
			return page(found, args.get(2), args.get(3));
		}
		JSONObject pay = args.getJSONObject(1);
		JSONObject account = null;
		for (JSONObject a : mine("OssLogisticsCompanyInsureAccount", "companyId", caller)) {
			account = same(pay.get("insureCompany"), a.get("insureCompany")) ? a : account;
		}
		JSONObject set = null;
		for (JSONObject s : list("InsureSet")) {
			set = same(pay.get("insureCompany"), s.get("insureCompany")) ? s : set;
		}
		if (account == null || set == null) {
			throw new Backend.Failure("INSURE_ACCOUNT_NOT_EXIST", "未开通货运投保账户");
		}
		long premium = (long) (set.getDoubleValue("actualRatio") * pay.getLongValue("insuredAmount") / 1000.0);
		if (account.getLongValue("balance") < premium) {
			throw new Backend.Failure("BALANCE_NOT_ENOUGH", "投保账户余额不足");
		}
		account.put("balance", account.getLongValue("balance") - premium);
		JSONObject policy = new JSONObject();
		policy.put("id", ids.incrementAndGet());
		policy.put("policyNoLong", String.valueOf(policy.get("id")));
		policy.put("truckLoadingId", pay.get("truckLoadingId"));
		policy.put("actionDate", System.currentTimeMillis());
		policy.put("insuredAmount", pay.get("insuredAmount"));
		policy.put("premium", premium);
		policy.put("ratio", set.get("actualRatio"));
		policy.put("insuranceName", set.get("insuranceName"));
		policy.put("holderName", account.get("holderName"));
		policy.put("recognizeeName", account.get("recognizeeName"));
		policy.put("insureCompany", pay.get("insureCompany"));
		JSONObject loading = find("TruckLoading", pay.get("truckLoadingId"));
		if (loading != null) {
			loading.put("truckLoadingInsure", policy.clone());
		}
		policy.put(OWNER, caller);
		list("InsureModel").add(policy);
		JSONArray start = new JSONArray();
		start.add(caller);
		start.add(pay.get("truckLoadingId"));
		Waybill.invoke(com.branedor.xline.service.TruckLoadingService.class, "start", start, store, ids);
		return policy.get("policyNoLong");
	}

	private static boolean friends(Object a, Object b) {
		for (JSONObject invite : list("Invitation")) {
			if (invite.get("agreeTime") != null && (same(a, invite.get("from")) && same(b, invite.get("to"))
					|| same(b, invite.get("from")) && same(a, invite.get("to")))) {
				return true;
			}
		}
		return false;
	}

	private static JSONObject userByPhone(String phone) {
		for (List<JSONObject> records : store.values()) {
			for (JSONObject r : records) {
				if (r.get("password") != null && phone != null && phone.equals(r.getString("phone"))) {
					return r;
				}
			}
		}
		return null;
	}

	private static JSONObject without(JSONObject record, String key) {
		JSONObject copy = record.clone();
		copy.remove(key);
		return copy;
	}
}
