/*
 * Holds one contact record: a friend id and name, phone, address, note, two money amounts, two int
 * flags, a contact person, fax and email. The record is filled either through one of the
 * constructors or field by field through the setters. Nothing here checks or converts a value, so
 * each getter returns exactly what the last constructor or setter stored.
 */
package com.norvirio.parentskeeper.mode;

public class Consumers {
	private String friendid; // 好友ID
	private String friendname; // 好友名称
	private String phone;
	private String address;
	private String note;
	/**
	 * Kept apart from money, and no code here links the two, so changing one through its setter
	 * leaves the other as it was.
	 */
	private int moneyinit;
	private int money;
	/**
	 * Stored as a plain int with no range check, so whatever value a caller passes is kept as
	 * given; the same holds for isclient.
	 */
	private int issupplier;
	private int isclient;
	private String contactor;
	private String fax;
	private String email;

	/**
	 * Parameters do not follow field order: note comes before the money values and address comes
	 * after isclient. Since both are String, a caller who follows field order would put the
	 * address text into note without any compile error.
	 */
	public Consumers(String friendid, String friendname, String phone,
			String note, int moneyinit, int money, int issupplier,
			int isclient, String address, String contactor, String fax,
			String email) {
		super();
		this.friendid = friendid;
		this.friendname = friendname;
		this.phone = phone;
		this.note = note;
		this.moneyinit = moneyinit;
		this.money = money;
		this.issupplier = issupplier;
		this.isclient = isclient;
		this.address = address;
		this.contactor = contactor;
		this.fax = fax;
		this.email = email;
	}

	/**
	 * Sets only the id, name, phone and address. Note, contactor, fax and email stay null, and all
	 * four int fields stay 0, which cannot be told apart from a real zero amount.
	 */
	public Consumers(String friendid, String friendname, String phone,
			String address) {
		super();
		this.friendid = friendid;
		this.friendname = friendname;
		this.phone = phone;
		this.address = address;
	}

	public Consumers() {
	}

	public String getFriendid() {
		return friendid;
	}

	public void setFriendid(String friendid) {
		this.friendid = friendid;
	}

	public String getFriendname() {
		return friendname;
	}

	public void setFriendname(String friendname) {
		this.friendname = friendname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getMoneyinit() {
		return moneyinit;
	}

	public void setMoneyinit(int moneyinit) {
		this.moneyinit = moneyinit;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public int getIssupplier() {
		return issupplier;
	}

	public void setIssupplier(int issupplier) {
		this.issupplier = issupplier;
	}

	public int getIsclient() {
		return isclient;
	}

	public void setIsclient(int isclient) {
		this.isclient = isclient;
	}

	public String getContactor() {
		return contactor;
	}

	public void setContactor(String contactor) {
		this.contactor = contactor;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Override
	public String toString() {
		// Lists fields in constructor order rather than declaration order, and prints any null
		// field as the text null.
		return "Consumers [friendid=" + friendid + ", friendname=" + friendname
				+ ", phone=" + phone + ", note=" + note + ", moneyinit="
				+ moneyinit + ", money=" + money + ", issupplier=" + issupplier
				+ ", isclient=" + isclient + ", address=" + address
				+ ", contactor=" + contactor + ", fax=" + fax + ", email="
				+ email + "]";
	}

}
