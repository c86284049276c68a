// Stand-in for ShareSDK's OnekeyShare (not served by any registry): shares the title, text and url
// through Android's ACTION_SEND chooser.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

public class OnekeyShare {

	private String title, titleUrl, imageUrl, text, url;

	/**
	 * The body is empty in this stub, whereas ShareSDK's OnekeyShare uses this call to turn off
	 * single sign-on during authorisation.
	 */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSilent(boolean silent) {
	}

	public void setNotification(int icon, String title) {
	}

	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		StringBuilder body = new StringBuilder();
		for (String s : new String[] { text, url != null ? url : titleUrl, imageUrl }) {
			if (s != null && s.length() > 0) {
				body.append(body.length() > 0 ? "\n" : "").append(s);
			}
		}
		send.putExtra(Intent.EXTRA_TEXT, body.toString());
		Intent chooser = Intent.createChooser(send, title);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
