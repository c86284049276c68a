package com.vallelor.medical.sodrug;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import stubs.backend.Backend;

/** Test helpers for the drug screens: follow the Intent a screen started; put a drug in a box. */
public class DrugScreens {

	public static String text(Activity a, int id) {
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}

	public static void type(Activity a, int id, String text) {
		((android.widget.TextView) a.findViewById(id)).setText(text);
	}

	/** The JSON of a logged-in user's whole box (getmedicals), as the stand-in answers it. */
	public static String box(Backend backend, String uid) throws Exception {
		return read(new URL("http://app.medkit.example/ws/medical.ashx?action=getmedicals&page=1&uid=" + uid + "&sid="
				+ backend.store.sessions.get(uid)).openConnection());
	}

	private static String read(java.net.URLConnection c) throws Exception {
		InputStream in = c.getInputStream();
		try {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}

	/** Adds a drug to a logged-in user's box through medical.ashx, as HandAddDragActivity posts it. */
	public static void addDrug(Backend backend, String uid, String name, String company, String validdate,
			int count, int pcs) throws Exception {
		String body = "action=addmedical&uid=" + uid + "&sid=" + backend.store.sessions.get(uid) + "&medicalname="
				+ URLEncoder.encode(name, "UTF-8") + "&company=" + URLEncoder.encode(company, "UTF-8") + "&validdate="
				+ validdate + "&count=" + count + "&pcs=" + pcs + "&instruction=&barcodeno=";
		HttpURLConnection c = (HttpURLConnection) new URL("http://app.medkit.example/ws/medical.ashx").openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		assertEquals("{\"msg\":\"0\",\"txt\":\"添加成功\"}", read(c));
	}
}
