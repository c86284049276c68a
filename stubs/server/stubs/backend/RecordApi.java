// Part of the backend stand-in: record.ashx (electronic medical records). Each user's records, newest
// first, 10 to a page; a record's picture is an uploaded file that Backend serves at its relative path.
package stubs.backend;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RecordApi extends Api {

	static final int PAGE_SIZE = 10;

	static class Record {
		String id, uid, diseasetime, recovertime, description, drugrecord, diagnose, picture = "";
		Date createtime;
	}

	/** All records, oldest first. */
	private final List<Record> records = new ArrayList<Record>();

	public RecordApi(Store store) {
		super(store);
	}

	@Override
	public synchronized void clear() {
		records.clear();
	}

	@Override
	public synchronized Object handle(String ashx, String action, Request r) {
		if (action.equals("getrecords")) {
			store.user(r);
			List<Record> mine = mine(r);
			Map<String, Object> m = Store.ok("");
			m.put("recordCount", mine.size());
			m.put("records", json(page(m, mine, r.p("page"), PAGE_SIZE)));
			return m;
		}
		if (action.equals("searchrecords")) {
			List<Record> found = new ArrayList<Record>();
			String keyword = r.p("keyword").trim();
			store.user(r);
			String begin, end;
			try {
				begin = day(r.p("begin"));
				end = day(r.p("end"));
			} catch (RuntimeException e) {
				return Store.reply("1", "日期格式不正确");
			}
			for (Record rec : mine(r)) {
				String when = rec.diseasetime.isEmpty() ? Store.date(rec.createtime).substring(0, 10) : rec.diseasetime;
				boolean hit = rec.description.contains(keyword) || rec.drugrecord.contains(keyword)
						|| rec.diagnose.contains(keyword);
				if (hit && (begin.isEmpty() || when.compareTo(begin) >= 0) && (end.isEmpty() || when.compareTo(end) <= 0)) {
					found.add(rec);
				}
			}
			Map<String, Object> m = Store.ok("");
			m.put("records", json(found));
			return m;
		}
		if (action.equals("addrecord") || action.equals("updaterecord")) {
			store.user(r);
			Record rec;
			if (action.equals("addrecord")) {
				rec = new Record();
				rec.uid = r.p("uid");
			} else {
				rec = find(r);
				if (rec == null) {
					return Store.reply("1", "该病历不存在");
				}
			}
			if (r.p("description").trim().isEmpty() || r.p("drugrecord").trim().isEmpty()) {
				return Store.reply("1", "请填写病情描述和用药记录");
			}
			String disease, recover;
			try {
				disease = day(r.p("diseasetime"));
				recover = day(r.p("recovertime"));
			} catch (RuntimeException e) {
				return Store.reply("1", "日期格式不正确");
			}
			if (!disease.isEmpty() && !recover.isEmpty() && recover.compareTo(disease) < 0) {
				return Store.reply("1", "康复时间不能早于患病时间");
			}
			rec.diseasetime = disease;
			rec.recovertime = recover;
			rec.description = r.p("description").trim();
			rec.drugrecord = r.p("drugrecord").trim();
			rec.diagnose = r.p("diagnose").trim();
			String picture = store.saveFile("record", r.p("fname"), r.p("picture"));
			if (!picture.isEmpty()) {
				store.files.remove(rec.picture);
				rec.picture = picture; // an edit without a new picture keeps the old one
			}
			if (rec.id == null) {
				rec.id = Integer.toString(store.ids.incrementAndGet());
				rec.createtime = new Date();
				records.add(rec);
				return Store.ok("添加成功");
			}
			return Store.ok("修改成功");
		}
		if (action.equals("deleterecord")) {
			store.user(r);
			Record rec = find(r);
			if (rec == null) {
				return Store.reply("1", "该病历不存在");
			}
			records.remove(rec);
			store.files.remove(rec.picture);
			return Store.ok("删除成功");
		}
		return null;
	}

	/** The caller's record named by rid, or null. */
	private Record find(Request r) {
		for (Record rec : records) {
			if (rec.id.equals(r.p("rid")) && rec.uid.equals(r.p("uid"))) {
				return rec;
			}
		}
		return null;
	}

	/** The caller's records, newest first. */
	private List<Record> mine(Request r) {
		List<Record> mine = new ArrayList<Record>();
		for (Record rec : records) {
			if (rec.uid.equals(r.p("uid"))) {
				mine.add(0, rec);
			}
		}
		return mine;
	}

	private static List<Object> json(List<Record> list) {
		List<Object> out = new ArrayList<Object>();
		for (Record rec : list) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", rec.id);
			m.put("createtime", Store.date(rec.createtime));
			m.put("diseasetime", Store.day(rec.diseasetime));
			m.put("recovertime", Store.day(rec.recovertime));
			m.put("description", rec.description);
			m.put("drugrecord", rec.drugrecord);
			m.put("diagnose", rec.diagnose);
			m.put("picture", rec.picture);
			out.add(m);
		}
		return out;
	}

	/** A yyyy-MM-dd (or yyyy-M-d) day as yyyy-MM-dd; "" for blank; throws on anything else. */
	private static String day(String ymd) {
		return ymd.trim().isEmpty() ? "" : Store.day(ymd).substring(0, 10);
	}
}
