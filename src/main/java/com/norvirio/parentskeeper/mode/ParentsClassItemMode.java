package com.norvirio.parentskeeper.mode;

/**
 * 家长课堂推荐课程一项（ParentsClassActivity 只声明了它的列表，没有读写成员）
 */
public class ParentsClassItemMode {
}
