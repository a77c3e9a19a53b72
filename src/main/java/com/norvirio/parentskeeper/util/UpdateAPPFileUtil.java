/*
 * Prepares an empty file for an update package and publishes the result through two static fields
 * that callers read after createFile.
 */
package com.norvirio.parentskeeper.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 升级包的保存位置：SD 卡上的 parentskeeper 目录
 */
public class UpdateAPPFileUtil {
	public static boolean isCreateFileSucess;// 文件是否创建成功
	public static File updateFile;// 升级包文件

	/**
	 * 在 SD 卡上创建升级包文件 name.apk；没有 SD 卡或创建失败时 isCreateFileSucess 为 false
	 */
	public static void createFile(String name) {
		// The flag is reset first, so a failed call or a call without storage never keeps an
		// earlier success; without storage, updateFile keeps its old value.
		isCreateFileSucess = false;
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			return;
		}
		File updateDir = new File(Environment.getExternalStorageDirectory(),
				"parentskeeper");
		updateFile = new File(updateDir, name + ".apk");
		try {
			if (!updateDir.exists()) {
				updateDir.mkdirs();
			}
			if (!updateFile.exists()) {
				updateFile.createNewFile();
			}
			isCreateFileSucess = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
