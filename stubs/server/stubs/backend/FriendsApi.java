// Part of the backend stand-in: the family circle's account.ashx actions (friends, friend requests,
// requests to view a friend's medicine box, remarks, special attention, another user's page) and
// contacts.ashx checkreg (which of the phone's contacts have accounts).
package stubs.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FriendsApi extends Api {

	public FriendsApi(Store store) {
		super(store);
	}

	@Override
	public Object handle(String ashx, String action, Request r) {
		if (ashx.equals("contacts")) {
			return action.equals("checkreg") ? checkreg(store.user(r), r) : null;
		}
		switch (action) {
		case "getfriends":
			return friends(store.user(r));
		case "findaccount":
			return findaccount(store.user(r), r.p("fuid"));
		case "addfriend":
			return addfriend(store.user(r), r.p("fuid"), r.p("kind"));
		case "applyviewmedical":
			return applyviewmedical(store.user(r), r.p("muid"));
		case "editremark":
			return editremark(store.user(r), r.p("fuid"), r.p("remark"));
		case "delfriend":
			return delfriend(store.user(r), r.p("fuid"));
		case "addattention":
			return addattention(store.user(r), r.p("auid"));
		case "getuserinfo":
			return userinfo(store.user(r), r.p("ouid"));
		default:
			return null;
		}
	}

	private Map<String, Object> friends(Store.User me) {
		List<Object> list = new ArrayList<Object>();
		synchronized (store) {
			for (Store.Friend f : store.friendsOf(me.phone).values()) {
				Store.User u = store.users.get(f.fuid);
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("fuid", f.fuid);
				m.put("name", u == null ? "" : u.name);
				m.put("avatar", u == null ? "" : u.avatar);
				m.put("kind", f.kind);
				m.put("remark", f.remark);
				m.put("viewkit", f.viewkit);
				list.add(m);
			}
		}
		Map<String, Object> reply = Store.ok("");
		reply.put("firends", list);
		return reply;
	}

	private Map<String, Object> findaccount(Store.User me, String phone) {
		Store.User u = store.users.get(phone);
		if (u == null) {
			return Store.reply("1", "该手机号还没有注册");
		}
		Map<String, Object> account = new LinkedHashMap<String, Object>();
		account.put("id", u.phone);
		account.put("name", u.name);
		account.put("avatar", u.avatar);
		Map<String, Object> reply = Store.ok("");
		reply.put("account", account);
		return reply;
	}

	private Map<String, Object> addfriend(Store.User me, String fuid, String kind) {
		if (!kind.equals("1") && !kind.equals("2") && !kind.equals("3")) {
			return Store.reply("1", "请选择好友类别");
		}
		if (!store.users.containsKey(fuid)) {
			return Store.reply("1", "该手机号还没有注册");
		}
		if (fuid.equals(me.phone)) {
			return Store.reply("1", "不能添加自己为好友");
		}
		synchronized (store) {
			if (store.friendsOf(me.phone).containsKey(fuid)) {
				return Store.reply("1", "对方已经是您的好友");
			}
			for (Store.Notice n : store.notices) {
				if (n.uid.equals(fuid) && n.nuid.equals(me.phone) && n.kind.equals("1") && n.dealflag.equals("0")) {
					n.extra = kind;
					return Store.ok("已经发送过好友请求，请等待对方同意");
				}
			}
			store.notice(fuid, me.phone, "1", who(me) + "请求添加您为好友").extra = kind;
		}
		return Store.ok("好友请求已发送，请等待对方同意");
	}

	private Map<String, Object> applyviewmedical(Store.User me, String muid) {
		synchronized (store) {
			Store.Friend f = store.friendsOf(me.phone).get(muid);
			if (f == null) {
				return Store.reply("1", "对方还不是您的好友");
			}
			if (f.viewkit.equals("1")) {
				return Store.reply("1", "您已经可以查看对方的药箱");
			}
			for (Store.Notice n : store.notices) {
				if (n.uid.equals(muid) && n.nuid.equals(me.phone) && n.kind.equals("2") && n.dealflag.equals("0")) {
					return Store.ok("已经申请过了，请等待对方同意");
				}
			}
			store.notice(muid, me.phone, "2", who(me) + "申请查看您的药箱");
		}
		return Store.ok("申请已发送，请等待对方同意");
	}

	private Map<String, Object> editremark(Store.User me, String fuid, String remark) {
		synchronized (store) {
			Store.Friend f = store.friendsOf(me.phone).get(fuid);
			if (f == null) {
				return Store.reply("1", "对方还不是您的好友");
			}
			f.remark = remark.trim();
		}
		return Store.ok("备注已修改");
	}

	private Map<String, Object> delfriend(Store.User me, String fuid) {
		synchronized (store) {
			if (store.friendsOf(me.phone).remove(fuid) == null) {
				return Store.reply("1", "对方还不是您的好友");
			}
			store.friendsOf(fuid).remove(me.phone);
		}
		return Store.ok("好友已删除");
	}

	private Map<String, Object> addattention(Store.User me, String auid) {
		if (!store.users.containsKey(auid) || auid.equals(me.phone)) {
			return Store.reply("1", "无法关注该用户");
		}
		synchronized (store) {
			if (!store.attentionsOf(me.phone).add(auid)) {
				return Store.reply("1", "您已经关注过该用户");
			}
		}
		return Store.ok("已添加到特别关注");
	}

	private Map<String, Object> userinfo(Store.User me, String ouid) {
		Store.User u = store.users.get(ouid);
		if (u == null) {
			return Store.reply("1", "该用户不存在");
		}
		Store.Friend f;
		synchronized (store) {
			f = store.friendsOf(me.phone).get(ouid);
		}
		Map<String, Object> account = new LinkedHashMap<String, Object>();
		account.put("uid", u.phone);
		account.put("name", u.name);
		account.put("avatar", u.avatar);
		account.put("sex", u.sex);
		account.put("age", u.age);
		account.put("remark", f == null ? "" : f.remark);
		Map<String, Object> reply = Store.ok("");
		reply.put("account", account);
		return reply;
	}

	/** phones: "number#name|number#name..." as read off the phone's contacts. */
	private Map<String, Object> checkreg(Store.User me, Request r) {
		List<Object> data = new ArrayList<Object>();
		synchronized (store) {
			Map<String, Store.Friend> mine = store.friendsOf(me.phone);
			for (String entry : r.p("phones").split("\\|")) {
				int hash = entry.indexOf('#');
				String phone = (hash < 0 ? entry : entry.substring(0, hash)).replaceAll("[\\s-]", "");
				if (phone.isEmpty()) {
					continue;
				}
				Store.User u = store.users.get(phone);
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("uid", phone);
				m.put("contact", hash < 0 ? "" : entry.substring(hash + 1));
				m.put("name", u == null ? "" : u.name);
				m.put("avatar", u == null ? "" : u.avatar);
				m.put("registered", u == null ? "0" : "1");
				m.put("isfriend", mine.containsKey(phone) ? "1" : "0");
				data.add(m);
			}
		}
		Map<String, Object> reply = Store.ok("");
		reply.put("data", data);
		return reply;
	}

	private static String who(Store.User u) {
		return u.name.isEmpty() ? u.phone : u.name + "(" + u.phone + ")";
	}
}
