package com.norvirio.parentskeeper.mode;

/**
 * 分享时选择孩子的一项（ClassItemDialog 只声明了它的列表，没有读写成员）
 */
public class ShareChooseChildItemMode {
}
