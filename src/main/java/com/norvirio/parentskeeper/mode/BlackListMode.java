/*
 * Mutable black-list entry pairing a Mac and Host string with two flags for selection and on/off
 * state. Values are set through the constructor or setters and read back through getters.
 */
package com.norvirio.parentskeeper.mode;

public class BlackListMode {
	private String Mac;
	private String Host;
	private boolean isChoose;// 是否去选择
	private boolean isOpen;// 是否开启

	public BlackListMode() {
		super();
	}

	/**
	 * Mac and Host are assigned without this. because the lowercase parameters do not shadow the
	 * capitalized fields.
	 */
	public BlackListMode(String mac, String host, boolean isChoose,
			boolean isOpen) {
		super();
		Mac = mac;
		Host = host;
		this.isChoose = isChoose;
		this.isOpen = isOpen;
	}

	public String getMac() {
		return Mac;
	}

	public void setMac(String mac) {
		Mac = mac;
	}

	public String getHost() {
		return Host;
	}

	public void setHost(String host) {
		Host = host;
	}

	/**
	 * Named isChoose, so the getter and field share one name.
	 */
	public boolean isChoose() {
		return isChoose;
	}

	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	@Override
	public String toString() {
		return "BlackListMode [Mac=" + Mac + ", Host=" + Host + ", isChoose="
				+ isChoose + ", isOpen=" + isOpen + "]";
	}

}
