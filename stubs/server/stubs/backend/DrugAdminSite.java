// Part of the backend stand-in: the drug supervision-code site (sp.drugadmin.com). The query page sets
// a session cookie, showValidateCodeTwo draws a new random captcha for that session as a PNG, and
// ivr/code/codeQuery.jhtml checks the captcha and answers the result page for a code of the seed file
// stubs/drugcodes.tsv (a header line, then: code, name, form, spec, pack, company, made, batch,
// expires (yyyyMMdd), approval). Each captcha serves one query.
package stubs.backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

public class DrugAdminSite extends Api {

	private static final String HOST = "sp.drugadmin.com";
	private static final String COOKIE = "JSESSIONID";
	/** Segments a..g of each digit, as drawn by a seven-segment display. */
	private static final String[] SEGMENTS = { "abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc",
			"abcdefg", "abcdfg" };

	private static DrugAdminSite current;

	private final Map<String, String[]> codes = new LinkedHashMap<String, String[]>();
	/** session → its captcha ("" once used). */
	private final Map<String, String> captchas = new HashMap<String, String>();
	private final Map<String, Integer> queries = new HashMap<String, Integer>();
	private final Map<String, String> firstQuery = new HashMap<String, String>();
	private final Random random = new Random();
	private volatile String lastCaptcha;

	public DrugAdminSite(Store store) {
		super(store);
		System.setProperty("java.awt.headless", "true");
		try {
			List<String> lines = Files.readAllLines(new File("stubs/drugcodes.tsv").toPath(), StandardCharsets.UTF_8);
			for (String line : lines.subList(1, lines.size())) {
				String[] v = line.split("\t", -1);
				codes.put(v[0], v);
			}
		} catch (Exception e) {
			throw new IllegalStateException("stubs/drugcodes.tsv", e);
		}
		current = this;
	}

	/** The captcha most recently drawn (tests read it instead of the picture). */
	public static String lastCaptcha() {
		return current.lastCaptcha;
	}

	@Override
	public synchronized void clear() {
		captchas.clear();
		queries.clear();
		firstQuery.clear();
		lastCaptcha = null;
	}

	@Override
	public Object handle(String ashx, String action, Request r) {
		return null;
	}

	@Override
	public synchronized Backend.Response page(Request r) throws Exception {
		String host = r.header("Host");
		if (host == null || !host.split(":")[0].equals(HOST)) {
			return null;
		}
		if (r.path.equals("/drugWebQueryEmbed.jsp")) {
			String session = UUID.randomUUID().toString().replace("-", "");
			captchas.put(session, "");
			Backend.Response res = html("<html><body><form action=\"ivr/code/codeQuery.jhtml\" method=\"post\">"
					+ "<input name=\"code\"/><input name=\"captcha\"/><img src=\"showValidateCodeTwo\"/></form></body></html>");
			res.headers.put("Set-Cookie", COOKIE + "=" + session + "; Path=/");
			return res;
		}
		String session = session(r);
		if (r.path.equals("/showValidateCodeTwo")) {
			if (session == null) {
				return Backend.Response.text(403, "text/plain", "no session");
			}
			String captcha = String.format("%04d", random.nextInt(10000));
			captchas.put(session, captcha);
			lastCaptcha = captcha;
			Backend.Response res = new Backend.Response(200, png(captcha));
			res.headers.put("Content-Type", "image/png");
			return res;
		}
		if (r.path.equals("/ivr/code/codeQuery.jhtml")) {
			String captcha = session == null ? "" : captchas.put(session, "");
			if (captcha == null || captcha.isEmpty() || !captcha.equalsIgnoreCase(r.p("captcha").trim())) {
				return html("<html><body><div class=\"fb red\">验证码错误，请重新输入。</div></body></html>");
			}
			return html(result(r.p("code").trim()));
		}
		return null;
	}

	/** The session named by the request's cookie, when this site gave it out. */
	private String session(Request r) {
		String cookie = r.header("Cookie");
		if (cookie == null) {
			return null;
		}
		for (String part : cookie.split(";")) {
			String[] kv = part.trim().split("=", 2);
			if (kv.length == 2 && kv[0].equals(COOKIE) && captchas.containsKey(kv[1])) {
				return kv[1];
			}
		}
		return null;
	}

	private String result(String code) {
		String[] c = codes.get(code);
		if (c == null) {
			return "<html><body><p>您所查询的监管码是：" + code + "</p><div class=\"fb red\">查询结果</div>"
					+ "<div class=\"fb red\">没有查询到此监管码的信息，请核对后再查。</div></body></html>";
		}
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		int n = queries.containsKey(code) ? queries.get(code) + 1 : 1;
		queries.put(code, n);
		if (!firstQuery.containsKey(code)) {
			firstQuery.put(code, now);
		}
		StringBuilder sb = new StringBuilder("<html><body><ul>");
		String[] labels = { "药品通用名", "剂型", "制剂规格", "包装规格", "生产企业", "生产日期", "产品批号", "有效期至", "批准文号" };
		for (int i = 0; i < labels.length; i++) {
			sb.append("<li>【").append(labels[i]).append("】").append(c[i + 1]).append("</li>");
		}
		sb.append("</ul><p>您所查询的监管码是：").append(code).append("</p>");
		boolean expired = c[8].compareTo(new SimpleDateFormat("yyyyMMdd").format(new Date())) < 0;
		if (expired) {
			sb.append("<div class=\"fb red\">查询结果</div><div class=\"fb red\">该药品已超过有效期，请勿使用！</div>");
		} else {
			sb.append("<div class=\"blue\"><p>该监管码对应的药品信息真实有效</p><p>此码已被查询").append(n)
					.append("次</p></div>");
		}
		sb.append("<p class=\"blue\">首次查询时间：").append(firstQuery.get(code)).append("</p></body></html>");
		return sb.toString();
	}

	private static Backend.Response html(String body) {
		return Backend.Response.text(200, "text/html; charset=utf-8", body);
	}

	/** The captcha's digits drawn as seven-segment figures (no fonts needed), with a few noise lines. */
	private byte[] png(String captcha) throws Exception {
		BufferedImage img = new BufferedImage(20 * captcha.length() + 8, 32, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xEEF3FA));
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.setColor(new Color(0x9FB4D0));
		for (int i = 0; i < 4; i++) {
			g.drawLine(random.nextInt(img.getWidth()), random.nextInt(32), random.nextInt(img.getWidth()), random.nextInt(32));
		}
		g.setColor(new Color(0x1B3A8C));
		for (int i = 0; i < captcha.length(); i++) {
			int x = 6 + 20 * i, y = 4 + random.nextInt(3);
			for (char s : SEGMENTS[captcha.charAt(i) - '0'].toCharArray()) {
				switch (s) {
				case 'a': g.fillRect(x + 2, y, 10, 3); break;
				case 'b': g.fillRect(x + 11, y + 1, 3, 11); break;
				case 'c': g.fillRect(x + 11, y + 12, 3, 11); break;
				case 'd': g.fillRect(x + 2, y + 21, 10, 3); break;
				case 'e': g.fillRect(x, y + 12, 3, 11); break;
				case 'f': g.fillRect(x, y + 1, 3, 11); break;
				default: g.fillRect(x + 2, y + 10, 10, 3); break;
				}
			}
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
