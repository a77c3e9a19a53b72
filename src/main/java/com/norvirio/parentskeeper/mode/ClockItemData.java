/*
 * Declares no fields, so instances carry no data beyond their own identity.
 */
package com.norvirio.parentskeeper.mode;

public class ClockItemData {
	public ClockItemData() {
		super();
	}
}
