// Part of the backend stand-in: the drug supervision-code site (sp.drugadmin.com).
package stubs.backend;

public class DrugAdminSite extends Api {

	public DrugAdminSite(Store store) {
		super(store);
	}

	@Override
	public Object handle(String ashx, String action, Request r) {
		return null;
	}
}
