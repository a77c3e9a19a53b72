/*
 * Computes the byte size of a file, or recursively of everything inside a folder, and converts it
 * to the requested unit.
 */
package com.norvirio.parentskeeper.util;

import java.io.File;
import java.math.BigDecimal;

/**
 * 文件大小工具
 */
public class FileSizeUtil {

	/**
	 * 获取文件或文件夹（含子文件）的大小
	 * 
	 * @param filePath 文件路径
	 * @param sizeType 1：B 2：KB 3：MB 4：GB
	 * @return 按 sizeType 换算后的大小，保留两位小数；文件不存在时为 0
	 */
	public static double getFileOrFilesSize(String filePath, int sizeType) {
		long blockSize = getSize(new File(filePath));
		System.out.println("=====获取文件大小=====" + blockSize);
		double size = blockSize;
		// The size is divided by 1024 once per step past 1, e.g. 3145728 bytes with sizeType 3
		// gives 3.0; a sizeType of 1 or below keeps bytes.
		for (int i = 1; i < sizeType; i++) {
			size = size / 1024;
		}
		return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
	}

	private static long getSize(File file) {
		if (!file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getSize(f);
			}
		}
		return size;
	}
}
