// Part of the backend stand-in: one group of .ashx actions (and, where it has them, pages).
package stubs.backend;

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

	/** Forgets what this part keeps beyond the shared store: each test starts clean. */
	public void clear() {
	}

	/** A page or file outside /ws/, or null when the path is not this part's. */
	public Backend.Response page(Request r) throws Exception {
		return null;
	}
}
