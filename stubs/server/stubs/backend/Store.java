// Part of the backend stand-in: what the parts share — users, sessions, SMS codes, friends, special
// attention, notices, messages and uploaded files — with the date format the app parses.
package stubs.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {

	/** Thrown where a call's uid/sid pair is not a live session: the reply is msg "-2". */
	public static class SessionExpired extends RuntimeException {
		private static final long serialVersionUID = 1L;
	}

	public static class User {
		public String phone, pwd, name = "", sex = "0", age = "0", address = "", fulladdress = "", avatar = "",
				invitecode = "";
	}

	public static class Friend {
		public String fuid, kind, remark = "", viewkit = "0";
	}

	public static class Notice {
		public int id;
		/** uid: whom it is for; nuid: who caused it. kind "1" friend request, "2" request to view medicines. */
		public String uid, nuid, kind, contents, dealflag = "0", createtime, extra = "";
	}

	public static class Message {
		public String uid, fromuid, contents, createtime, shareid;
		public boolean read;
	}

	public final Map<String, User> users = new ConcurrentHashMap<String, User>();
	public final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	public final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	/** uid → that user's friends, by fuid. */
	public final Map<String, Map<String, Friend>> friends = new ConcurrentHashMap<String, Map<String, Friend>>();
	/** uid → the uids that user gives special attention. */
	public final Map<String, Set<String>> attentions = new ConcurrentHashMap<String, Set<String>>();
	public final List<Notice> notices = new ArrayList<Notice>();
	public final List<Message> messages = new ArrayList<Message>();
	/** Uploaded and seeded files, by the relative path that the replies name. */
	public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	public final AtomicInteger ids = new AtomicInteger(1);
	/** "name.action" of each /ws/ call that came over plain http, not TLS. */
	public final List<String> plain = java.util.Collections.synchronizedList(new ArrayList<String>());
	private final Random random = new Random();

	public synchronized void clear() {
		users.clear();
		sessions.clear();
		codes.clear();
		friends.clear();
		attentions.clear();
		notices.clear();
		messages.clear();
		files.clear();
		plain.clear();
	}

	/** The user of a call that sends uid and sid; SessionExpired when they don't match a live session. */
	public User user(Request r) {
		String sid = sessions.get(r.p("uid"));
		if (sid == null || !sid.equals(r.p("sid"))) {
			throw new SessionExpired();
		}
		return users.get(r.p("uid"));
	}

	/** The caller when uid/sid are a live session, else null (calls that logged-out users may make). */
	public User maybeUser(Request r) {
		String sid = sessions.get(r.p("uid"));
		return sid != null && sid.equals(r.p("sid")) ? users.get(r.p("uid")) : null;
	}

	public String newSession(String uid) {
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(uid, sid);
		return sid;
	}

	public String newCode(String uid) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(uid, code);
		System.out.println("[backend stand-in] SMS code for " + uid + ": " + code);
		return code;
	}

	/** Stores a base64 upload under a new relative path and gives that path back; "" for no upload. */
	public String saveFile(String folder, String fname, String base64) {
		if (base64 == null || base64.isEmpty()) {
			return "";
		}
		String name = fname == null || fname.isEmpty() ? "f" + ids.incrementAndGet() + ".jpg" : fname;
		String path = "upload/" + folder + "/" + ids.incrementAndGet() + "_" + name;
		files.put(path, Base64.getMimeDecoder().decode(base64));
		return path;
	}

	public synchronized Notice notice(String uid, String nuid, String kind, String contents) {
		Notice n = new Notice();
		n.id = ids.incrementAndGet();
		n.uid = uid;
		n.nuid = nuid;
		n.kind = kind;
		n.contents = contents;
		n.createtime = date(new Date());
		notices.add(n);
		return n;
	}

	public synchronized Message message(String uid, String fromuid, String contents, String shareid) {
		Message m = new Message();
		m.uid = uid;
		m.fromuid = fromuid;
		m.contents = contents;
		m.shareid = shareid;
		m.createtime = date(new Date());
		messages.add(m);
		return m;
	}

	public Map<String, Friend> friendsOf(String uid) {
		Map<String, Friend> m = friends.get(uid);
		if (m == null) {
			m = new LinkedHashMap<String, Friend>();
			friends.put(uid, m);
		}
		return m;
	}

	public Set<String> attentionsOf(String uid) {
		Set<String> s = attentions.get(uid);
		if (s == null) {
			s = new LinkedHashSet<String>();
			attentions.put(uid, s);
		}
		return s;
	}

	/** A date as the app parses it: yyyy-MM-ddTHH:mm:ss.SSS; null → the unset date. */
	public static String date(Date d) {
		return d == null ? "0001-01-01T00:00:00" : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(d);
	}

	/** A yyyy-MM-dd (or yyyy-M-d) day as the app parses it; blank → the unset date. */
	public static String day(String ymd) {
		if (ymd == null || ymd.trim().isEmpty()) {
			return "0001-01-01T00:00:00";
		}
		String[] p = ymd.trim().split("-");
		return String.format("%04d-%02d-%02dT00:00:00", Integer.parseInt(p[0]), Integer.parseInt(p[1]),
				Integer.parseInt(p[2]));
	}

	public static Map<String, Object> reply(String msg, String txt) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("msg", msg);
		m.put("txt", txt);
		return m;
	}

	public static Map<String, Object> ok(String txt) {
		return reply("0", txt);
	}
}
