// Part of the backend stand-in: the family circle's account.ashx actions and contacts.ashx.
package stubs.backend;

public class FriendsApi extends Api {

	public FriendsApi(Store store) {
		super(store);
	}

	@Override
	public Object handle(String ashx, String action, Request r) {
		return null;
	}
}
