// Part of the backend stand-in: reminder.ashx — medicine reminders a user sets for himself or for a
// friend (addremind, editremind, delremind) and the two paged lists (getmyremind: reminders for the
// caller, with the creator as name/uid; getremindforothers: those the caller set for others, with the
// target as remindname/reminduid).
package stubs.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReminderApi extends Api {

	static final int PAGE_SIZE = 10;

	/** One reminder; remindperiod is "2" every day, "1" a single day, "-N" N consecutive days. */
	static class Remind {
		int id;
		String uid, reminduid, drugname, contents, usecount, remindtype, remindperiod, warntime, begin, end;
	}

	private final List<Remind> reminds = new ArrayList<Remind>();

	public ReminderApi(Store store) {
		super(store);
	}

	@Override
	public synchronized void clear() {
		reminds.clear();
	}

	@Override
	public synchronized Object handle(String ashx, String action, Request r) throws Exception {
		if (action.equals("getmyremind") || action.equals("getremindforothers")) {
			store.user(r);
			return list(r.p("uid"), action.equals("getmyremind"), r.p("page"));
		}
		if (action.equals("addremind")) {
			store.user(r);
			String uid = r.p("uid"), to = r.p("reminduid");
			if (to.isEmpty()) {
				to = uid;
			}
			if (!to.equals(uid) && !store.friendsOf(uid).containsKey(to)) {
				return Store.reply("1", "只能给好友设置提醒");
			}
			Remind m = new Remind();
			String bad = fill(m, r);
			if (bad != null) {
				return Store.reply("1", bad);
			}
			m.id = store.ids.incrementAndGet();
			m.uid = uid;
			m.reminduid = to;
			reminds.add(m);
			return Store.ok("添加提醒成功");
		}
		if (action.equals("editremind") || action.equals("delremind")) {
			store.user(r);
			Remind m = find(r.p("remindid"), r.p("uid"));
			if (m == null) {
				return Store.reply("1", "该提醒不存在");
			}
			if (action.equals("delremind")) {
				reminds.remove(m);
				return Store.ok("删除成功");
			}
			Remind n = new Remind();
			String bad = fill(n, r);
			if (bad != null) {
				return Store.reply("1", bad);
			}
			n.id = m.id;
			n.uid = m.uid;
			n.reminduid = m.reminduid;
			reminds.set(reminds.indexOf(m), n);
			return Store.ok("修改提醒成功");
		}
		return null;
	}

	/** The reminder with that id that the caller made or receives. */
	private Remind find(String id, String uid) {
		for (Remind m : reminds) {
			if (String.valueOf(m.id).equals(id) && (m.uid.equals(uid) || m.reminduid.equals(uid))) {
				return m;
			}
		}
		return null;
	}

	/** Checks and copies the form fields; returns the refusal, or null. */
	private static String fill(Remind m, Request r) {
		m.drugname = r.p("drugname").trim();
		m.contents = r.p("contents").trim();
		m.usecount = r.p("usecount").trim();
		m.warntime = r.p("warntime").trim();
		m.remindtype = r.p("remindtype").trim();
		m.remindperiod = r.p("remindperiod").trim();
		if (m.drugname.isEmpty() || m.contents.isEmpty() || m.warntime.isEmpty()) {
			return "请填写完整";
		}
		if (!m.usecount.matches("\\d+")) {
			return "用量须为数字";
		}
		String[] times = m.warntime.split("\\|");
		if (!m.remindtype.equals(String.valueOf(times.length))) {
			return "提醒次数与提醒时间不符";
		}
		for (String t : times) {
			String[] hm = t.split(":");
			if (hm.length != 2 || !hm[0].matches("\\d{1,2}") || !hm[1].matches("\\d{1,2}")
					|| Integer.parseInt(hm[0]) > 23 || Integer.parseInt(hm[1]) > 59) {
				return "提醒时间有误";
			}
		}
		int days;
		if (m.remindperiod.equals("2")) {
			days = 0;
		} else if (m.remindperiod.equals("1")) {
			days = 1;
		} else if (m.remindperiod.matches("-\\d+") && Integer.parseInt(m.remindperiod.substring(1)) > 0) {
			days = Integer.parseInt(m.remindperiod.substring(1));
		} else {
			return "提醒周期有误";
		}
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			f.setLenient(false);
			Calendar c = Calendar.getInstance();
			c.setTime(f.parse(r.p("begintime").trim()));
			m.begin = Store.day(f.format(c.getTime()));
			if (days > 0) {
				c.add(Calendar.DAY_OF_MONTH, days - 1);
				m.end = Store.day(f.format(c.getTime()));
			} else {
				m.end = Store.day("");
			}
		} catch (Exception e) {
			return "开始日期有误";
		}
		return null;
	}

	private Map<String, Object> list(String uid, boolean mine, String pageParam) {
		List<Remind> found = new ArrayList<Remind>();
		for (int i = reminds.size() - 1; i >= 0; i--) {
			Remind m = reminds.get(i);
			if (mine ? m.reminduid.equals(uid) : m.uid.equals(uid) && !m.reminduid.equals(uid)) {
				found.add(m);
			}
		}
		Map<String, Object> reply = Store.ok("");
		List<Object> items = new ArrayList<Object>();
		for (Remind m : page(reply, found, pageParam, PAGE_SIZE)) {
			Map<String, Object> o = new LinkedHashMap<String, Object>();
			o.put("id", m.id);
			o.put("begintime", m.begin);
			o.put("endtime", m.end);
			o.put("warntime", m.warntime);
			o.put("remindperiod", m.remindperiod);
			o.put("remindtype", m.remindtype);
			o.put("contents", m.contents);
			o.put("drugname", m.drugname);
			o.put("usecount", m.usecount);
			o.put("usetimes", m.remindtype);
			String other = mine ? m.uid : m.reminduid;
			o.put(mine ? "name" : "remindname", nameOf(uid, other));
			o.put(mine ? "uid" : "reminduid", other);
			items.add(o);
		}
		reply.put("recordCount", found.size());
		reply.put("reminds", items);
		return reply;
	}

	/** How the caller sees another user: the caller's remark for that friend, else the user's name. */
	private String nameOf(String me, String other) {
		Store.Friend f = store.friendsOf(me).get(other);
		if (f != null && f.remark != null && !f.remark.isEmpty()) {
			return f.remark;
		}
		Store.User u = store.users.get(other);
		return u == null ? "" : u.name;
	}
}
