// Part of the backend stand-in: news.ashx (news list, article detail with comments, praise, comments and
// replies) and the news article pages with their pictures, from the seed file stubs/news/seed.txt.
package stubs.backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class NewsApi extends Api {

	static final int PAGE_SIZE = 5;
	private static final Pattern PAGE = Pattern.compile("/news/(\\d+)\\.html");
	private static final Pattern PIC = Pattern.compile("/news/pic/(\\d+)\\.png");

	static class Article {
		String id, title, createtime;
		String[] paragraphs;
		int reads;
		final Set<String> praises = new HashSet<String>();
	}

	static class Comment {
		String id, nid, uid, contents, createtime, ruid = "", rname = "";
	}

	/** Newest first. */
	private final List<Article> articles = new ArrayList<Article>();
	private final List<Comment> comments = new ArrayList<Comment>();

	public NewsApi(Store store) {
		super(store);
		clear();
	}

	@Override
	public synchronized void clear() {
		articles.clear();
		comments.clear();
		try {
			long now = System.currentTimeMillis();
			for (String line : Files.readAllLines(new File("stubs/news/seed.txt").toPath(), StandardCharsets.UTF_8)) {
				if (line.trim().isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split("\\|", -1);
				Article a = new Article();
				a.id = f[0];
				a.createtime = Store.date(new Date(now - Long.parseLong(f[1]) * 60000));
				a.title = f[2];
				a.paragraphs = f[3].isEmpty() ? new String[0] : f[3].split("¶");
				articles.add(a);
			}
		} catch (Exception e) {
			throw new IllegalStateException("news seed", e);
		}
	}

	@Override
	public synchronized Object handle(String ashx, String action, Request r) {
		if (action.equals("getnews")) {
			return news(r);
		}
		Article a = article(r.p("nid"));
		if (action.equals("getdetail")) {
			return a == null ? Store.reply("1", "该资讯不存在") : detail(a, store.maybeUser(r), r.p("uid"));
		}
		if (action.equals("addpraise")) {
			store.user(r);
			if (a == null) {
				return Store.reply("1", "该资讯不存在");
			}
			boolean liked = a.praises.add(r.p("uid"));
			if (!liked) {
				a.praises.remove(r.p("uid"));
			}
			Map<String, Object> m = Store.ok(liked ? "点赞成功" : "已取消点赞");
			m.put("like", liked ? 1 : 0);
			m.put("praisecount", a.praises.size());
			return m;
		}
		if (action.equals("addcomment") || action.equals("replycomment")) {
			store.user(r);
			if (a == null) {
				return Store.reply("1", "该资讯不存在");
			}
			if (r.p("contents").trim().isEmpty()) {
				return Store.reply("1", "评论内容不能为空");
			}
			Comment c = new Comment();
			if (action.equals("replycomment")) {
				Comment to = comment(r.p("commentid"));
				if (to == null || !to.nid.equals(a.id)) {
					return Store.reply("1", "该评论已被删除");
				}
				c.ruid = to.uid;
				c.rname = name(to.uid);
			}
			c.id = Integer.toString(store.ids.incrementAndGet());
			c.nid = a.id;
			c.uid = r.p("uid");
			c.contents = r.p("contents").trim();
			c.createtime = Store.date(new Date());
			comments.add(0, c);
			return Store.ok(action.equals("replycomment") ? "回复成功" : "评论成功");
		}
		if (action.equals("delcomment")) {
			store.user(r);
			Comment c = comment(r.p("cid"));
			if (c == null) {
				return Store.reply("1", "该评论已被删除");
			}
			if (!c.uid.equals(r.p("uid"))) {
				return Store.reply("1", "只能删除自己的评论");
			}
			comments.remove(c);
			return Store.ok("删除成功");
		}
		return null;
	}

	/** tops "0": all news, newest first, a page at a time (page from 1). */
	private Map<String, Object> news(Request r) {
		Map<String, Object> reply = Store.ok("");
		List<Object> items = new ArrayList<Object>();
		for (Article a : page(reply, articles, r.p("page"), PAGE_SIZE)) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", a.id);
			m.put("ntitle", a.title);
			m.put("npic", "news/pic/" + a.id + ".png");
			m.put("count", Integer.toString(count(a)));
			m.put("readcout", Integer.toString(a.reads));
			m.put("createtime", a.createtime);
			m.put("nurl", a.paragraphs.length == 0 ? "" : "news/" + a.id + ".html");
			items.add(m);
		}
		reply.put("news", items);
		return reply;
	}

	private Map<String, Object> detail(Article a, Store.User me, String uid) {
		List<Object> list = new ArrayList<Object>();
		for (Comment c : comments) {
			if (c.nid.equals(a.id)) {
				Store.User u = store.users.get(c.uid);
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("id", c.id);
				m.put("uid", c.uid);
				m.put("name", name(c.uid));
				m.put("avatar", u == null ? "" : u.avatar);
				m.put("contents", c.contents);
				m.put("createtime", c.createtime);
				m.put("ruid", c.ruid);
				m.put("rname", c.rname);
				list.add(m);
			}
		}
		Map<String, Object> m = Store.ok("");
		m.put("title", a.title);
		m.put("recordCount", list.size());
		m.put("like", me != null && a.praises.contains(uid) ? 1 : 0);
		m.put("comments", list);
		return m;
	}

	/** The article pages (WeChat-article markup: #js_article holding #js_content) and their pictures. */
	@Override
	public synchronized Backend.Response page(Request r) throws Exception {
		Matcher pic = PIC.matcher(r.path);
		if (pic.matches() && article(pic.group(1)) != null) {
			Backend.Response res = new Backend.Response(200, png(Integer.parseInt(pic.group(1))));
			res.headers.put("Content-Type", "image/png");
			return res;
		}
		Matcher page = PAGE.matcher(r.path);
		Article a = page.matches() ? article(page.group(1)) : null;
		if (a == null || a.paragraphs.length == 0) {
			return null;
		}
		a.reads++;
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(a.title)
				.append("</title></head><body><div id=\"js_article\"><h2>").append(a.title)
				.append("</h2><div id=\"js_content\">");
		for (String p : a.paragraphs) {
			html.append("<p>").append(p).append("</p>");
		}
		html.append("<img src=\"http://static.host.example/news/pic/").append(a.id)
				.append(".png\"></div></div></body></html>");
		return Backend.Response.text(200, "text/html; charset=utf-8", html.toString());
	}

	/** A plain placeholder picture: one colour per article. */
	private static byte[] png(int id) throws Exception {
		BufferedImage img = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
		int rgb = java.awt.Color.HSBtoRGB((id * 0.13f) % 1f, 0.35f, 0.85f);
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private Article article(String id) {
		for (Article a : articles) {
			if (a.id.equals(id)) {
				return a;
			}
		}
		return null;
	}

	private Comment comment(String id) {
		for (Comment c : comments) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		return null;
	}

	private int count(Article a) {
		int n = 0;
		for (Comment c : comments) {
			n += c.nid.equals(a.id) ? 1 : 0;
		}
		return n;
	}

	private String name(String uid) {
		Store.User u = store.users.get(uid);
		return u == null || u.name.isEmpty() ? uid : u.name;
	}
}
