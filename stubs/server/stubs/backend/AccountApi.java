// Part of the backend stand-in: account.ashx and feedback.ashx (the account screens). Keeps each user's
// points (完善资料 +20, 上传头像 +10, 每位新家人 +5, 意见反馈 +5 once) and the feedback it receives.
package stubs.backend;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccountApi extends Api {

	/** uid → that user's points, oldest first: {id, reason, number}. */
	private final Map<String, List<Map<String, Object>>> points = new ConcurrentHashMap<String, List<Map<String, Object>>>();
	/** What the feedback screen sent: {uid, title, txt, createtime}. */
	private final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();

	public AccountApi(Store store) {
		super(store);
	}

	@Override
	public void clear() {
		points.clear();
		synchronized (feedback) {
			feedback.clear();
		}
	}

	@Override
	public Object handle(String ashx, String action, Request r) {
		if (ashx.equals("feedback")) {
			return action.equals("add") ? feedback(r) : null;
		}
		switch (action) {
		case "getpcenter":
			return pcenter(store.user(r));
		case "getselfinfo":
			return selfinfo(store.user(r));
		case "updatepersonal":
		case "updateinfo":
			return update(store.user(r), r, action.equals("updatepersonal"));
		case "editpwd":
			return editpwd(store.user(r), r);
		case "accountintegral":
			return integral(store.user(r));
		case "getattentions":
			return attentions(store.user(r));
		case "cancelattention":
			store.user(r);
			if (!store.attentionsOf(r.p("uid")).remove(r.p("auid"))) {
				return Store.reply("1", "没有关注该好友");
			}
			return Store.ok("已取消特别关注");
		case "getnoticelist":
			return notices(store.user(r));
		case "delnoticeitem":
			return delnotice(store.user(r), r);
		case "friendrequest":
		case "viewmedicalrequest":
		case "checkrequest":
			return deal(store.user(r), action, r);
		case "getmsglist":
			return messages(store.user(r));
		default:
			return null;
		}
	}

	private Object pcenter(Store.User u) {
		int notices = 0, msgs = 0;
		synchronized (store) {
			for (Store.Notice n : store.notices) {
				notices += n.uid.equals(u.phone) && n.dealflag.equals("0") ? 1 : 0;
			}
			for (Store.Message m : store.messages) {
				msgs += m.uid.equals(u.phone) && !m.read ? 1 : 0;
			}
		}
		Map<String, Object> m = Store.ok("");
		m.put("name", u.name);
		m.put("uid", u.phone);
		m.put("unreadnotice", notices);
		m.put("unreadmsg", msgs);
		m.put("avatar", u.avatar);
		return m;
	}

	private Object selfinfo(Store.User u) {
		Map<String, Object> a = new LinkedHashMap<String, Object>();
		a.put("uid", u.phone);
		a.put("name", u.name);
		a.put("sex", u.sex);
		a.put("age", u.age);
		a.put("address", u.address);
		a.put("fulladdress", u.fulladdress);
		a.put("avatar", u.avatar);
		a.put("invitecode", u.invitecode);
		Map<String, Object> m = Store.ok("");
		m.put("account", a);
		return m;
	}

	/** updatepersonal (profile screen, with address detail and avatar) and updateinfo (complete profile). */
	private Object update(Store.User u, Request r, boolean personal) {
		String sex = r.p("sex"), age = r.p("age").trim(), name = r.p("name").trim();
		if (!sex.matches("[012]")) {
			return Store.reply("1", "性别不正确");
		}
		if (!age.isEmpty() && (!age.matches("\\d{1,3}") || Integer.parseInt(age) > 100)) {
			return Store.reply("1", "请正确填写年龄");
		}
		if (name.length() > 10) {
			return Store.reply("1", "昵称不能超过10个字");
		}
		u.sex = sex;
		u.age = age.isEmpty() ? "0" : Integer.toString(Integer.parseInt(age));
		u.name = name;
		u.address = r.p("address").trim();
		if (personal) {
			u.fulladdress = r.p("fulladdress").trim();
			String path = store.saveFile("avatar", r.p("fname"), r.p("favatar"));
			if (!path.isEmpty()) {
				u.avatar = path;
				award(u.phone, "上传头像", 10, true);
			}
		}
		if (!u.name.isEmpty() && !u.sex.equals("0") && !u.age.equals("0") && !u.address.isEmpty()) {
			award(u.phone, "完善个人资料", 20, true);
		}
		return Store.ok("保存成功");
	}

	private Object editpwd(Store.User u, Request r) {
		String npwd = r.p("npwd");
		if (!u.pwd.equals(r.p("opwd"))) {
			return Store.reply("1", "原密码错误");
		}
		if (npwd.length() < 6 || npwd.length() > 20) {
			return Store.reply("1", "密码要求字符大于6小于20");
		}
		u.pwd = npwd;
		store.sessions.remove(u.phone);
		return Store.ok("密码修改成功，");
	}

	private Object integral(Store.User u) {
		List<Map<String, Object>> list = pointsOf(u.phone);
		int all = 0;
		synchronized (list) {
			for (Map<String, Object> p : list) {
				all += (Integer) p.get("number");
			}
			Map<String, Object> m = Store.ok("");
			m.put("allnumber", all);
			m.put("data", new ArrayList<Map<String, Object>>(list));
			return m;
		}
	}

	private List<Map<String, Object>> pointsOf(String uid) {
		List<Map<String, Object>> list = points.get(uid);
		if (list == null) {
			points.putIfAbsent(uid, new ArrayList<Map<String, Object>>());
			list = points.get(uid);
		}
		return list;
	}

	/** Gives a user points for a reason; once=true gives them only the first time. */
	private void award(String uid, String reason, int number, boolean once) {
		List<Map<String, Object>> list = pointsOf(uid);
		synchronized (list) {
			for (Map<String, Object> p : list) {
				if (once && p.get("reason").equals(reason)) {
					return;
				}
			}
			Map<String, Object> p = new LinkedHashMap<String, Object>();
			p.put("id", Integer.toString(store.ids.incrementAndGet()));
			p.put("reason", reason);
			p.put("number", number);
			list.add(p);
		}
	}

	private Object attentions(Store.User u) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (String auid : new ArrayList<String>(store.attentionsOf(u.phone))) {
			Store.User a = store.users.get(auid);
			if (a != null) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("auid", auid);
				m.put("name", a.name);
				m.put("avatar", a.avatar);
				list.add(m);
			}
		}
		Map<String, Object> m = Store.ok("");
		m.put("attentions", list);
		return m;
	}

	/** The user's notices, newest first. */
	private Object notices(Store.User u) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		synchronized (store) {
			for (Store.Notice n : store.notices) {
				if (n.uid.equals(u.phone)) {
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("id", Integer.toString(n.id));
					m.put("nuid", n.nuid);
					m.put("kind", n.kind);
					m.put("contents", n.contents);
					m.put("dealflag", n.dealflag);
					m.put("createtime", n.createtime);
					list.add(0, m);
				}
			}
		}
		Map<String, Object> m = Store.ok("");
		m.put("notices", list);
		return m;
	}

	private Store.Notice notice(Store.User u, Request r) {
		synchronized (store) {
			for (Store.Notice n : store.notices) {
				if (n.uid.equals(u.phone) && Integer.toString(n.id).equals(r.p("noticeid"))) {
					return n;
				}
			}
		}
		return null;
	}

	private Object delnotice(Store.User u, Request r) {
		Store.Notice n = notice(u, r);
		if (n == null) {
			return Store.reply("1", "通知不存在");
		}
		synchronized (store) {
			store.notices.remove(n);
		}
		return Store.ok("删除成功");
	}

	/** friendrequest (kind 1), viewmedicalrequest (kind 2), checkrequest (other kinds: marks it read). */
	private Object deal(Store.User u, String action, Request r) {
		Store.Notice n = notice(u, r);
		if (n == null) {
			return Store.reply("1", "通知不存在");
		}
		if (!n.dealflag.equals("0")) {
			return Store.reply("1", "该通知已处理");
		}
		String want = action.equals("friendrequest") ? "1" : action.equals("viewmedicalrequest") ? "2" : null;
		if (want == null ? n.kind.equals("1") || n.kind.equals("2") : !n.kind.equals(want)) {
			return Store.reply("1", "通知类别不符");
		}
		if (want == null) {
			n.dealflag = "1";
			return Store.ok("已处理");
		}
		String deal = r.p("deal"), kind = r.p("kind");
		if (!deal.equals("1") && !deal.equals("2")) {
			return Store.reply("1", "请选择同意或拒绝");
		}
		String me = u.name.isEmpty() ? u.phone : u.name;
		boolean agree = deal.equals("1");
		if (agree && want.equals("1")) {
			if (!kind.matches("[123]")) {
				return Store.reply("1", "请选择好友类别");
			}
			synchronized (store) {
				Store.Friend f = new Store.Friend();
				f.fuid = n.nuid;
				f.kind = kind;
				store.friendsOf(u.phone).put(n.nuid, f);
				Store.Friend g = new Store.Friend();
				g.fuid = u.phone;
				g.kind = n.extra;
				store.friendsOf(n.nuid).put(u.phone, g);
			}
			award(u.phone, "添加家人 " + n.nuid, 5, true);
			award(n.nuid, "添加家人 " + u.phone, 5, true);
		} else if (agree) {
			Store.Friend f;
			synchronized (store) {
				f = store.friendsOf(n.nuid).get(u.phone);
			}
			if (f == null) {
				return Store.reply("1", "你们还不是好友");
			}
			f.viewkit = "1";
		}
		n.dealflag = "1";
		String what = want.equals("1") ? "好友请求" : "查看药箱的请求";
		store.notice(n.nuid, u.phone, want.equals("1") ? "3" : "4", me + (agree ? "同意了" : "拒绝了") + "你的" + what);
		return Store.ok(agree ? "已同意" : "已拒绝");
	}

	/** Comments and replies on the user's shares, newest first; reading them marks them read. */
	private Object messages(Store.User u) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		synchronized (store) {
			for (Store.Message msg : store.messages) {
				if (msg.uid.equals(u.phone)) {
					Store.User from = store.users.get(msg.fromuid);
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("uid", msg.fromuid);
					m.put("name", from == null || from.name.isEmpty() ? msg.fromuid : from.name);
					m.put("avatar", from == null ? "" : from.avatar);
					m.put("contents", msg.contents);
					m.put("createtime", msg.createtime);
					m.put("shareid", msg.shareid);
					list.add(0, m);
					msg.read = true;
				}
			}
		}
		Map<String, Object> m = Store.ok("");
		m.put("msgs", list);
		return m;
	}

	private Object feedback(Request r) {
		Store.User u = store.user(r);
		String title = r.p("title").trim(), txt = r.p("txt").trim();
		if (title.isEmpty() || txt.isEmpty()) {
			return Store.reply("1", "填写内容不能为空");
		}
		Map<String, Object> f = new LinkedHashMap<String, Object>();
		f.put("uid", u.phone);
		f.put("title", title);
		f.put("txt", txt);
		f.put("createtime", Store.date(new Date()));
		synchronized (feedback) {
			feedback.add(f);
		}
		award(u.phone, "意见反馈", 5, true);
		return Store.ok("感谢您的反馈");
	}
}
