package com.norvirio.parentskeeper.mode;

/**
 * 课程列表一项（PareantsClassChCultureAdapter 只持有它的列表，行里不绑定数据）
 */
public class OrderItemMode {
}
