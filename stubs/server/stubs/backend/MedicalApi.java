// Part of the backend stand-in: medical.ashx (drug search, details, medicine boxes). The drug
// catalogue is the seed file stubs/drugs.tsv (a header line, then one drug a line: barcode and the
// 16 detail fields); the boxes are kept in memory.
package stubs.backend;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MedicalApi extends Api {

	private static final int PAGE_SIZE = 10;
	/** Days before the expiry date from which a drug counts as close to expiry. */
	private static final int NEAR_DAYS = 30;

	/** One drug in someone's medicine box. */
	static class Medical {
		int id, count, pcs;
		String uid, medicalname, company, validdate, instruction, barcodeno, addmode;
		Date createtime;
	}

	private final List<Map<String, String>> catalogue = new ArrayList<Map<String, String>>();
	private final List<Medical> medicals = new ArrayList<Medical>();

	public MedicalApi(Store store) {
		super(store);
		try {
			List<String> lines = Files.readAllLines(new File("stubs/drugs.tsv").toPath(), StandardCharsets.UTF_8);
			String[] keys = lines.get(0).split("\t");
			for (String line : lines.subList(1, lines.size())) {
				String[] v = line.split("\t", -1);
				Map<String, String> drug = new LinkedHashMap<String, String>();
				for (int i = 0; i < keys.length; i++) {
					drug.put(keys[i], v[i]);
				}
				catalogue.add(drug);
			}
		} catch (Exception e) {
			throw new IllegalStateException("stubs/drugs.tsv", e);
		}
	}

	@Override
	public synchronized void clear() {
		medicals.clear();
	}

	@Override
	public synchronized Object handle(String ashx, String action, Request r) {
		if (action.equals("search")) {
			return search(r.p("txt").trim(), r.p("page"));
		}
		if (action.equals("getmedicaldetail")) {
			for (Map<String, String> drug : catalogue) {
				if ((drug.get("commonName").equals(r.p("name")) || drug.get("productName").equals(r.p("name")))
						&& (r.p("company").isEmpty() || drug.get("companyName").equals(r.p("company")))) {
					Map<String, String> medicine = new LinkedHashMap<String, String>(drug);
					medicine.remove("barcode");
					Map<String, Object> m = Store.ok("");
					m.put("medicine", medicine);
					return m;
				}
			}
			return Store.reply("1", "暂未收录该药品");
		}
		Store.User me = store.user(r);
		String uid = r.p("uid");
		if (action.equals("getmedicals") || action.equals("findexpiredmedical") || action.equals("findlessmedical")
				|| action.equals("findmedical")) {
			String owner = uid;
			if (action.equals("getmedicals") && !r.p("auid").isEmpty()) {
				Store.Friend f = store.friendsOf(uid).get(r.p("auid"));
				if (f == null || !"1".equals(f.viewkit)) {
					return Store.reply("1", "对方还没有允许您查看药箱");
				}
				owner = r.p("auid");
			}
			List<Medical> found = new ArrayList<Medical>();
			int less = 0;
			for (Medical md : box(owner)) {
				long days = daysLeft(md);
				if (days >= 0 && days <= NEAR_DAYS) {
					less++;
				}
				if (action.equals("findexpiredmedical") ? days < 0
						: action.equals("findlessmedical") ? md.count <= 1
								: !action.equals("findmedical") || matches(md, r.p("keyword").trim())) {
					found.add(md);
				}
			}
			Store.User u = owner.equals(uid) ? me : store.users.get(owner);
			Map<String, Object> m = Store.ok("");
			if (!action.equals("findmedical")) {
				m.put("less", less);
			}
			m.put("name", u == null ? "" : shown(owner, u));
			m.put("avatar", u == null ? "" : u.avatar);
			page(m, "medicals", found, r.p("page"), false);
			return m;
		}
		if (action.equals("getmedicalsbykind")) {
			List<Medical> found = new ArrayList<Medical>();
			for (Map.Entry<String, Store.Friend> f : store.friendsOf(uid).entrySet()) {
				if (f.getValue().kind != null && f.getValue().kind.equals(r.p("kind")) && "1".equals(f.getValue().viewkit)) {
					found.addAll(box(f.getKey()));
				}
			}
			Map<String, Object> m = Store.ok("");
			page(m, "medicalkit", found, r.p("page"), true);
			return m;
		}
		if (action.equals("delmedical")) {
			Medical md = find(r.p("mid"));
			if (md == null || !md.uid.equals(uid)) {
				return Store.reply("1", "药品不存在");
			}
			medicals.remove(md);
			return Store.ok("删除成功");
		}
		if (action.equals("addmedical") || action.equals("editmedical")) {
			Medical md = new Medical();
			if (action.equals("editmedical")) {
				md = find(r.p("mid"));
				if (md == null || !md.uid.equals(uid) || !md.uid.equals(r.p("auid"))) {
					return Store.reply("1", "药品不存在");
				}
			}
			String error = check(r);
			if (error != null) {
				return Store.reply("1", error);
			}
			md.medicalname = r.p("medicalname").trim();
			md.company = r.p("company").trim();
			md.validdate = LocalDate.parse(Store.day(r.p("validdate")).substring(0, 10)).toString();
			md.instruction = r.p("instruction");
			md.count = Integer.parseInt(r.p("count").trim());
			md.pcs = Integer.parseInt(r.p("pcs").trim());
			if (action.equals("editmedical")) {
				return Store.ok("修改成功");
			}
			md.id = store.ids.incrementAndGet();
			md.uid = uid;
			md.barcodeno = r.p("barcodeno");
			md.addmode = md.barcodeno.isEmpty() ? "1" : "2";
			md.createtime = new Date();
			medicals.add(md);
			return Store.ok("添加成功");
		}
		return null;
	}

	private Map<String, Object> search(String txt, String page) {
		if (txt.isEmpty()) {
			return Store.reply("1", "请输入关键词");
		}
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> drug : catalogue) {
			if (drug.get("barcode").equals(txt) || drug.get("commonName").contains(txt)
					|| drug.get("productName").contains(txt) || drug.get("indications").contains(txt)) {
				found.add(drug);
			}
		}
		if (found.isEmpty()) {
			return Store.reply("1", "没有找到与“" + txt + "”相关的药品");
		}
		Map<String, Object> m = Store.ok("");
		m.put("medicals", page(m, found, page, PAGE_SIZE));
		return m;
	}

	private static String check(Request r) {
		if (r.p("medicalname").trim().isEmpty()) {
			return "药品名称不能为空";
		}
		if (r.p("validdate").trim().isEmpty()) {
			return "有效期不能为空";
		}
		try {
			LocalDate.parse(Store.day(r.p("validdate")).substring(0, 10));
		} catch (RuntimeException e) {
			return "有效期格式不正确";
		}
		try {
			if (Integer.parseInt(r.p("count").trim()) > 0 && Integer.parseInt(r.p("pcs").trim()) > 0) {
				return null;
			}
		} catch (NumberFormatException e) {
			// falls through
		}
		return "药品数量不正确";
	}

	/** A user's box, newest first. */
	private List<Medical> box(String uid) {
		List<Medical> list = new ArrayList<Medical>();
		for (Medical md : medicals) {
			if (md.uid.equals(uid)) {
				list.add(md);
			}
		}
		Collections.reverse(list);
		return list;
	}

	private Medical find(String mid) {
		for (Medical md : medicals) {
			if (String.valueOf(md.id).equals(mid)) {
				return md;
			}
		}
		return null;
	}

	private static boolean matches(Medical md, String keyword) {
		return !keyword.isEmpty()
				&& (md.medicalname.contains(keyword) || md.company.contains(keyword) || md.instruction.contains(keyword));
	}

	private static long daysLeft(Medical md) {
		return ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(md.validdate));
	}

	private static String shown(String uid, Store.User u) {
		return u.name.isEmpty() ? uid : u.name;
	}

	/** Puts pageCount and the page's items under the given array name; owners' name/avatar on each when asked. */
	private void page(Map<String, Object> m, String array, List<Medical> found, String page, boolean owners) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Medical md : page(m, found, page, PAGE_SIZE)) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("id", md.id);
			item.put("validdate", Store.day(md.validdate));
			item.put("createtime", Store.date(md.createtime));
			item.put("pcs", md.pcs);
			item.put("count", md.count);
			item.put("medicalname", md.medicalname);
			item.put("company", md.company);
			item.put("instruction", md.instruction);
			item.put("addmode", md.addmode);
			item.put("barcodeno", md.barcodeno);
			item.put("uid", md.uid);
			if (owners) {
				Store.User u = store.users.get(md.uid);
				item.put("name", u == null ? md.uid : shown(md.uid, u));
				item.put("avatar", u == null ? "" : u.avatar);
			}
			items.add(item);
		}
		m.put(array, items);
	}
}
