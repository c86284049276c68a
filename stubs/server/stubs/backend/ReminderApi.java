// Part of the backend stand-in: reminder.ashx.
package stubs.backend;

public class ReminderApi extends Api {

	public ReminderApi(Store store) {
		super(store);
	}

	@Override
	public Object handle(String ashx, String action, Request r) {
		return null;
	}
}
