// Part of the backend stand-in: account.ashx and feedback.ashx (the account screens).
package stubs.backend;

public class AccountApi extends Api {

	public AccountApi(Store store) {
		super(store);
	}

	@Override
	public Object handle(String ashx, String action, Request r) {
		return null;
	}
}
