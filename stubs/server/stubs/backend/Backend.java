// Stand-in for the app's backend (<host>/ws/<name>.ashx) and the outside sites it reads: a small
// working server on the JDK's com.sun.net.httpserver that keeps its own store. It listens on the
// address that the hosts file (-Djdk.net.hosts.file=stubs/hosts) gives the app's hosts, port 80 and,
// with TLS, 443 (key from -Djavax.net.ssl.trustStore, made by keytool at build time).
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend implements HttpHandler {

	private static Backend instance;

	public final Store store = new Store();
	private final Map<String, List<Api>> apis = new LinkedHashMap<String, List<Api>>();
	private final List<Api> all = new ArrayList<Api>();

	private Backend() {
		Api login = new LoginApi(store), account = new AccountApi(store), friends = new FriendsApi(store);
		mount("login", login);
		mount("logout", login);
		mount("register", login);
		mount("account", account);
		mount("feedback", account);
		mount("account", friends);
		mount("contacts", friends);
		mount("medical", new MedicalApi(store));
		mount("reminder", new ReminderApi(store));
		mount("record", new RecordApi(store));
		mount("share", new ShareApi(store));
		mount("news", new NewsApi(store));
		all.add(new DrugAdminSite(store));
	}

	private void mount(String name, Api api) {
		if (!apis.containsKey(name)) {
			apis.put(name, new ArrayList<Api>());
		}
		apis.get(name).add(api);
		if (!all.contains(api)) {
			all.add(api);
		}
	}

	/** The running backend, started once per JVM on the fixed ports; each call gives it a clean store. */
	public static synchronized Backend start() {
		try {
			if (instance == null) {
				Object old = System.getProperties().get("stubs.backend.stop");
				if (old instanceof AutoCloseable) {
					((AutoCloseable) old).close(); // a copy loaded by another class loader
				}
				final Backend b = new Backend();
				InetAddress addr = InetAddress.getByName("app.example");
				final HttpServer http = HttpServer.create(new InetSocketAddress(addr, 80), 50);
				final HttpsServer https = HttpsServer.create(new InetSocketAddress(addr, 443), 50);
				https.setHttpsConfigurator(new HttpsConfigurator(tls()));
				for (HttpServer s : new HttpServer[] { http, https }) {
					s.createContext("/", b);
					s.setExecutor(Executors.newCachedThreadPool());
					s.start();
				}
				System.getProperties().put("stubs.backend.stop", new AutoCloseable() {
					@Override
					public void close() {
						http.stop(0);
						https.stop(0);
					}
				});
				instance = b;
				return b;
			}
			instance.store.clear();
			for (Api api : instance.all) {
				api.clear();
			}
			return instance;
		} catch (Exception e) {
			throw new IllegalStateException("backend stand-in did not start", e);
		}
	}

	private static SSLContext tls() throws Exception {
		String path = System.getProperty("javax.net.ssl.trustStore", "target/stub.jks");
		char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
		KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
		InputStream in = new FileInputStream(path);
		try {
			ks.load(in, pass);
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Response res;
		try {
			res = route(new Request(ex));
		} catch (Exception e) {
			e.printStackTrace();
			res = Response.text(500, "text/plain", String.valueOf(e));
		}
		for (Map.Entry<String, String> h : res.headers.entrySet()) {
			ex.getResponseHeaders().add(h.getKey(), h.getValue());
		}
		ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
		OutputStream out = ex.getResponseBody();
		out.write(res.body);
		out.close();
	}

	private Response route(Request r) throws Exception {
		String path = r.path;
		if (path.startsWith("/ws/") && path.endsWith(".ashx")) {
			String name = path.substring(4, path.length() - 5);
			List<Api> list = apis.get(name);
			if (!(r.exchange instanceof HttpsExchange)) {
				store.plain.add(name + "." + r.p("action"));
			}
			Object reply = null;
			try {
				for (int i = 0; list != null && reply == null && i < list.size(); i++) {
					reply = list.get(i).handle(name, r.p("action"), r);
				}
			} catch (Store.SessionExpired e) {
				reply = Store.reply("-2", "登录已失效，请重新登录");
			}
			if (reply == null) {
				reply = Store.reply("1", "未知的请求");
			}
			Response res = Response.text(200, "application/json; charset=utf-8", Json.write(reply));
			if ("GET".equals(r.method)) {
				res.headers.put("Cache-Control", "max-age=0");
			}
			return res;
		}
		for (Api api : all) {
			Response res = api.page(r);
			if (res != null) {
				return res;
			}
		}
		byte[] file = store.files.get(path.substring(1));
		if (file != null) {
			Response res = new Response(200, file);
			res.headers.put("Content-Type", "image/jpeg");
			return res;
		}
		return Response.text(404, "text/plain", "not found");
	}

	/** Runs the backend alone, for a person: java ... stubs.backend.Backend */
	public static void main(String[] args) {
		start();
		System.out.println("backend stand-in listening on ports 80 and 443");
	}

	/** One reply body for JSON or pages. */
	public static class Response {
		public final int status;
		public final byte[] body;
		public final Map<String, String> headers = new LinkedHashMap<String, String>();

		public Response(int status, byte[] body) {
			this.status = status;
			this.body = body;
		}

		public static Response text(int status, String type, String text) {
			Response r = new Response(status, text.getBytes(StandardCharsets.UTF_8));
			r.headers.put("Content-Type", type);
			return r;
		}
	}
}
