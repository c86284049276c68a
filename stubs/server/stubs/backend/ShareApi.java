// Part of the backend stand-in: share.ashx (rehabilitation shares): department lists, a user's shares,
// search, my and collected shares, publish, detail, comments and replies (each also a message for the
// share's author), collect, praise (toggles) and delete (author only).
package stubs.backend;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShareApi extends Api {

	private static final int PAGE_SIZE = 10;

	static class Share {
		String id, uid, department, sex, age, description, diagnosis, diseasetime, recovertime, drugs, createtime;
		final Set<String> praisers = new LinkedHashSet<String>();
		final Set<String> collectors = new LinkedHashSet<String>();
		final List<Comment> comments = new ArrayList<Comment>();
	}

	static class Comment {
		String id, uid, ruid, contents, createtime;
	}

	/** Newest first. */
	private final List<Share> shares = new ArrayList<Share>();

	public ShareApi(Store store) {
		super(store);
	}

	@Override
	public synchronized void clear() {
		shares.clear();
	}

	@Override
	public synchronized Object handle(String ashx, String action, Request r) {
		if (!ashx.equals("share")) {
			return null;
		}
		if (action.equals("getshare")) {
			Store.User me = store.maybeUser(r);
			List<Share> found = new ArrayList<Share>();
			for (Share s : shares) {
				if (s.department.equals(r.p("departmentid"))) {
					found.add(s);
				}
			}
			return list(Store.ok(""), "shares", found, me, r);
		}
		if (action.equals("getothershare")) {
			Store.User me = store.maybeUser(r);
			List<Share> found = new ArrayList<Share>();
			for (Share s : shares) {
				if (s.uid.equals(r.p("ouid"))) {
					found.add(s);
				}
			}
			return list(Store.ok(""), "shares", found, me, r);
		}
		if (action.equals("searchshare")) {
			Store.User me = store.maybeUser(r);
			String key = r.p("keyword").trim();
			if (key.isEmpty()) {
				return Store.reply("1", "请输入搜索内容");
			}
			List<Share> found = new ArrayList<Share>();
			for (Share s : shares) {
				boolean inDepartment = r.p("departmentid").isEmpty() || s.department.equals(r.p("departmentid"));
				if (inDepartment && (s.description.contains(key) || s.diagnosis.contains(key) || s.drugs.contains(key)
						|| name(s.uid).contains(key))) {
					found.add(s);
				}
			}
			if (found.isEmpty()) {
				return Store.reply("1", "没有找到相关的分享");
			}
			return list(Store.ok(""), "shares", found, me, r);
		}
		if (action.equals("getmineshare") || action.equals("getsharecollect")) {
			Store.User me = store.user(r);
			boolean mine = action.equals("getmineshare");
			List<Share> found = new ArrayList<Share>();
			for (Share s : shares) {
				if (mine ? s.uid.equals(me.phone) : s.collectors.contains(me.phone)) {
					found.add(s);
				}
			}
			return list(Store.ok(""), mine ? "shares" : "data", found, me, r);
		}
		if (action.equals("addshare")) {
			return add(store.user(r), r);
		}
		if (action.equals("getsharedetail")) {
			return detail(store.maybeUser(r), r);
		}
		// the rest need a logged-in user and a share
		Store.User me = store.user(r);
		if (action.equals("replycomment")) {
			for (Share s : shares) {
				for (Comment c : s.comments) {
					if (c.id.equals(r.p("commentid"))) {
						return comment(me, s, c.uid, r.p("contents"));
					}
				}
			}
			return Store.reply("1", "该评论不存在");
		}
		Share s = find(r.p("shareid"));
		if (s == null) {
			return Store.reply("1", "该分享不存在");
		}
		if (action.equals("addcomment")) {
			return comment(me, s, "0", r.p("contents"));
		}
		if (action.equals("sharecollect")) {
			return s.collectors.add(me.phone) ? Store.ok("收藏成功") : Store.reply("1", "已经收藏过了");
		}
		if (action.equals("cancelsharecollect")) {
			return s.collectors.remove(me.phone) ? Store.ok("已取消收藏") : Store.reply("1", "还没有收藏");
		}
		if (action.equals("addpraise")) {
			if (s.praisers.remove(me.phone)) {
				return Store.ok("已取消赞");
			}
			s.praisers.add(me.phone);
			return Store.ok("添加成功！");
		}
		if (action.equals("deleteshare")) {
			if (!s.uid.equals(me.phone)) {
				return Store.reply("1", "只能删除自己的分享");
			}
			shares.remove(s);
			return Store.ok("删除成功");
		}
		return null;
	}

	private Object add(Store.User me, Request r) {
		String age = r.p("age").trim();
		if (r.p("description").trim().isEmpty() || r.p("drugs").trim().isEmpty()) {
			return Store.reply("1", "请填写病情描述和用药情况");
		}
		Share s = new Share();
		try {
			if (!age.isEmpty() && (Integer.parseInt(age) < 0 || Integer.parseInt(age) > 120)) {
				return Store.reply("1", "请输入正确年龄");
			}
			s.diseasetime = Store.day(r.p("diseasetime"));
			s.recovertime = Store.day(r.p("recovertime"));
		} catch (RuntimeException e) {
			return Store.reply("1", "请输入正确的年龄和日期");
		}
		if (!r.p("diseasetime").trim().isEmpty() && !r.p("recovertime").trim().isEmpty()
				&& s.recovertime.compareTo(s.diseasetime) < 0) {
			return Store.reply("1", "痊愈日期不能早于患病日期");
		}
		s.id = Integer.toString(store.ids.incrementAndGet());
		s.uid = me.phone;
		s.department = r.p("department");
		s.sex = r.p("sex").equals("1") || r.p("sex").equals("2") ? r.p("sex") : "0";
		s.age = age.isEmpty() ? "0" : Integer.toString(Integer.parseInt(age));
		s.description = r.p("description").trim();
		s.diagnosis = r.p("diagnosis").trim();
		s.drugs = r.p("drugs").trim();
		s.createtime = Store.date(new Date());
		shares.add(0, s);
		return Store.ok("分享成功");
	}

	private Object detail(Store.User me, Request r) {
		Share s = find(r.p("shareid"));
		if (s == null) {
			return Store.reply("1", "该分享不存在");
		}
		Map<String, Object> item = row(s, me);
		item.put("sex", s.sex);
		item.put("age", s.age);
		item.put("diagnosis", s.diagnosis);
		item.put("drugs", s.drugs);
		item.put("diseasetime", s.diseasetime);
		item.put("recovertime", s.recovertime);
		List<Object> comments = new ArrayList<Object>();
		for (Comment c : s.comments) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", c.id);
			m.put("uid", c.uid);
			m.put("name", name(c.uid));
			m.put("avatar", avatar(c.uid));
			m.put("contents", c.contents);
			m.put("createtime", c.createtime);
			m.put("ruid", c.ruid);
			if (!c.ruid.equals("0")) {
				m.put("rname", name(c.ruid));
			}
			comments.add(m);
		}
		Map<String, Object> reply = Store.ok("");
		reply.put("item", item);
		reply.put("collected", me != null && s.collectors.contains(me.phone) ? "1" : "0");
		reply.put("comments", comments);
		return reply;
	}

	private Object comment(Store.User me, Share s, String ruid, String contents) {
		if (contents.trim().isEmpty()) {
			return Store.reply("1", "评论不能为空");
		}
		Comment c = new Comment();
		c.id = Integer.toString(store.ids.incrementAndGet());
		c.uid = me.phone;
		c.ruid = ruid;
		c.contents = contents;
		c.createtime = Store.date(new Date());
		s.comments.add(c);
		if (!s.uid.equals(me.phone)) {
			store.message(s.uid, me.phone, contents, s.id);
		}
		return Store.ok(ruid.equals("0") ? "评论成功" : "回复成功");
	}

	/** One page of shares under the given key, with pageCount. */
	private Map<String, Object> list(Map<String, Object> reply, String key, List<Share> found, Store.User me,
			Request r) {
		List<Object> rows = new ArrayList<Object>();
		for (Share s : page(reply, found, r.p("page"), PAGE_SIZE)) {
			rows.add(row(s, me));
		}
		reply.put(key, rows);
		return reply;
	}

	private Map<String, Object> row(Share s, Store.User me) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", s.id);
		m.put("uid", s.uid);
		m.put("name", name(s.uid));
		m.put("avatar", avatar(s.uid));
		m.put("createtime", s.createtime);
		m.put("description", s.description);
		m.put("commentcount", s.comments.size());
		m.put("praisecount", s.praisers.size());
		m.put("selfpraise", me != null && s.praisers.contains(me.phone) ? "1" : "0");
		return m;
	}

	private Share find(String id) {
		for (Share s : shares) {
			if (s.id.equals(id)) {
				return s;
			}
		}
		return null;
	}

	private String name(String uid) {
		Store.User u = store.users.get(uid);
		return u == null ? "" : u.name.isEmpty() ? uid : u.name;
	}

	private String avatar(String uid) {
		Store.User u = store.users.get(uid);
		return u == null ? "" : u.avatar;
	}
}
