package com.norvirio.parentskeeper;

/**
 * 孩子资料页（修改昵称、性别、年级、头像，删除孩子），即 ChildManageItemActivity：
 * 读 child_item，以结果码 3 和 is_add 返回
 */
public class ChildManageListItemActivity extends ChildManageItemActivity {
}
