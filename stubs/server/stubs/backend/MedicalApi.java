// Part of the backend stand-in: medical.ashx (drug search, details, medicine boxes).
package stubs.backend;

public class MedicalApi extends Api {

	public MedicalApi(Store store) {
		super(store);
	}

	@Override
	public Object handle(String ashx, String action, Request r) {
		return null;
	}
}
