package com.norvirio.parentskeeper;

/**
 * 添加孩子第一步：扫描孩子设备二维码的页面，即 AddChildOneActivityOld
 */
public class AddChildOneActivity extends AddChildOneActivityOld {
}
