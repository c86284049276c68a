// Part of the backend stand-in: share.ashx (rehabilitation shares).
package stubs.backend;

public class ShareApi extends Api {

	public ShareApi(Store store) {
		super(store);
	}

	@Override
	public Object handle(String ashx, String action, Request r) {
		return null;
	}
}
