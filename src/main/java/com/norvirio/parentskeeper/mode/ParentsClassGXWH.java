package com.norvirio.parentskeeper.mode;

/**
 * 家长课堂列表一项（ParentClassGXWHListViewAdapter 只持有它的列表，行里不绑定数据）
 */
public class ParentsClassGXWH {
}
