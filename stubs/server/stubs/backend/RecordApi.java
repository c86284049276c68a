// Part of the backend stand-in: record.ashx (electronic medical records).
package stubs.backend;

public class RecordApi extends Api {

	public RecordApi(Store store) {
		super(store);
	}

	@Override
	public Object handle(String ashx, String action, Request r) {
		return null;
	}
}
