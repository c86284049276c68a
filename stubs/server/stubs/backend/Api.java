// Part of the backend stand-in: one group of .ashx actions (and, where it has them, pages).
package stubs.backend;

import java.util.List;
import java.util.Map;

public abstract class Api {

	protected final Store store;

	protected Api(Store store) {
		this.store = store;
	}

	/**
	 * Answers one action of the named .ashx file: a Map/List tree written out as JSON, or null when the
	 * action is not this part's.
	 */
	public abstract Object handle(String ashx, String action, Request r) throws Exception;

	/**
	 * One page of a list: the page the app asks for (from 1; 1 when absent or not a number), size items each;
	 * puts the list's pageCount into the reply.
	 */
	protected static <T> List<T> page(Map<String, Object> reply, List<T> all, String page, int size) {
		int n;
		try {
			n = Math.max(1, Integer.parseInt(page.trim()));
		} catch (NumberFormatException e) {
			n = 1;
		}
		reply.put("pageCount", (all.size() + size - 1) / size);
		int from = Math.min((n - 1) * size, all.size());
		return all.subList(from, Math.min(from + size, all.size()));
	}

	/** Forgets what this part keeps beyond the shared store: each test starts clean. */
	public void clear() {
	}

	/** A page or file outside /ws/, or null when the path is not this part's. */
	public Backend.Response page(Request r) throws Exception {
		return null;
	}
}
