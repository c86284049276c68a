// Part of the backend stand-in: news.ashx and the news article pages.
package stubs.backend;

public class NewsApi extends Api {

	public NewsApi(Store store) {
		super(store);
	}

	@Override
	public Object handle(String ashx, String action, Request r) {
		return null;
	}
}
