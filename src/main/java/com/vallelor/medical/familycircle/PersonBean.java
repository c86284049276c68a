package com.vallelor.medical.familycircle;

/**
 * 通讯录联系人
 */
public class PersonBean {

	private String name;
	private String miyunname;
	private String avatar;
	private String phone;
	private String isregistered;
	private String isfriend;
	private String pinYin;
	private String firstPinYin;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMiyunname() {
		return miyunname;
	}

	public void setMiyunname(String miyunname) {
		this.miyunname = miyunname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIsregistered() {
		return isregistered;
	}

	public void setIsregistered(String isregistered) {
		this.isregistered = isregistered;
	}

	public String getIsfriend() {
		return isfriend;
	}

	public void setIsfriend(String isfriend) {
		this.isfriend = isfriend;
	}

	public String getPinYin() {
		return pinYin;
	}

	public void setPinYin(String pinYin) {
		this.pinYin = pinYin;
	}

	public String getFirstPinYin() {
		return firstPinYin;
	}

	public void setFirstPinYin(String firstPinYin) {
		this.firstPinYin = firstPinYin;
	}
}
