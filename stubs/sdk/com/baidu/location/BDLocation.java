// Stand-in for the Baidu location SDK (not served by any registry): a location result.
package com.baidu.location;

public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	private final int locType;
	private final String addrStr;
	private final float direction;

	public BDLocation(int locType, String addrStr, float direction) {
		this.locType = locType;
		this.addrStr = addrStr;
		this.direction = direction;
	}

	public int getLocType() {
		return locType;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public float getDirection() {
		return direction;
	}
}
