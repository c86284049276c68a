// Part of the backend stand-in: login.ashx, logout.ashx and register.ashx (SMS codes are printed).
package stubs.backend;

import java.util.Map;

public class LoginApi extends Api {

	public LoginApi(Store store) {
		super(store);
	}

	@Override
	public Object handle(String ashx, String action, Request r) {
		String uid = r.p("uid");
		Store.User u = store.users.get(uid);
		if (ashx.equals("login")) {
			if (u == null) {
				return Store.reply("1", "该手机号还没有注册");
			}
			if (!u.pwd.equals(r.p("pwd"))) {
				return Store.reply("1", "密码错误");
			}
			return session(Store.ok("登录成功"), uid);
		}
		if (ashx.equals("logout")) {
			store.user(r);
			store.sessions.remove(uid);
			return Store.ok("已退出登录");
		}
		if (action.equals("verify")) {
			if (u != null) {
				return Store.reply("1", "该手机号已注册");
			}
			store.newCode(uid);
			return Store.ok("验证码已发送");
		}
		if (action.equals("retrieve")) {
			if (u == null) {
				return Store.reply("1", "该手机号还没有注册");
			}
			store.newCode(uid);
			return Store.ok("验证码已发送");
		}
		if (action.equals("register") || action.equals("resetpwd")) {
			String code = store.codes.get(uid);
			if (code == null || !code.equals(r.p("code"))) {
				return Store.reply("1", "验证码错误");
			}
			if (action.equals("resetpwd")) {
				if (u == null) {
					return Store.reply("1", "该手机号还没有注册");
				}
				store.codes.remove(uid);
				u.pwd = r.p("pwd");
				store.sessions.remove(uid);
				return Store.ok("密码已重置");
			}
			if (u != null) {
				return Store.reply("1", "该手机号已注册");
			}
			store.codes.remove(uid);
			u = new Store.User();
			u.phone = uid;
			u.pwd = r.p("pwd");
			u.invitecode = Integer.toString(100000 + store.ids.incrementAndGet());
			store.users.put(uid, u);
			Map<String, Object> m = session(Store.ok("注册成功"), uid);
			m.put("invitecode", u.invitecode);
			return m;
		}
		return null;
	}

	private Map<String, Object> session(Map<String, Object> m, String uid) {
		m.put("sid", store.newSession(uid));
		m.put("ticks", Long.toString(System.currentTimeMillis()));
		return m;
	}
}
