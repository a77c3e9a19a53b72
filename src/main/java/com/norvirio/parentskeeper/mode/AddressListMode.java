package com.norvirio.parentskeeper.mode;

/**
 * 安全区域地址列表一项（MapSafeEreaAddActivity 只声明了它的列表，没有读写成员）
 */
public class AddressListMode {
}
