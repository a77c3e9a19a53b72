/*
 * Plain data holder whose string form is exactly its data field.
 */
package com.norvirio.parentskeeper.spiner;

/**
 * 自定义Object
 */
public class CustemObject {

	public String data = "";

	@Override
	public String toString() {
		return data;
	}
}
