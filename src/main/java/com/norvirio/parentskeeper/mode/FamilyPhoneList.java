/*
 * Holds one family phone entry as three strings, each with a getter and a setter. Nothing is
 * checked, so a number or a name may be null or empty.
 */
package com.norvirio.parentskeeper.mode;

/**
 * 亲情号码一项（business/family/getphonelist）
 */
public class FamilyPhoneList {

	private String id;// 号码id
	private String familyphone;// 号码
	private String phone_name;// 称呼

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFamilyphone() {
		return familyphone;
	}

	public void setFamilyphone(String familyphone) {
		this.familyphone = familyphone;
	}

	public String getPhone_name() {
		return phone_name;
	}

	public void setPhone_name(String phone_name) {
		this.phone_name = phone_name;
	}
}
