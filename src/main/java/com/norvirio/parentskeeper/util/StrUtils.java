/*
 * String helpers for file paths and URLs. They build cache and temp names, make a download URL
 * with the stored token, and classify files by extension.
 */
package com.norvirio.parentskeeper.util;

import android.net.Uri;

import com.norvirio.parentskeeper.http.Configs;

public class StrUtils {

    public static String encodedUrl(String e) {
        return Uri.encode(e);
    }

    public static String formatFilePath(String e) {
        // Example: "a/b/c.txt" gives "a-b-c.txt". The length stays the same, and
        // formatTempFileStyle depends on that.
        return e.replace("/", "-");
    }

    public static String getFileName(String e) {
        // The test is temp > 0, not >= 0. So "/x.jpg", whose only slash is at index 0, comes back
        // unchanged, while "dir/x.jpg" gives "x.jpg".
        int temp = e.lastIndexOf("/");
        if (temp > 0) {
            e = e.substring(temp + 1, e.length());
        }
        return e;
    }

    public static boolean isWebAddress(String e) {
        return e.contains("http:") || e.contains("HTTP:") ? true : false;
    }

    public static String getFileNameFromUri(String e) {
        // Decodes first, then cuts at the last "?token" and keeps the text after the last slash.
        // Example: "dir%2Fa.jpg?token=x" becomes "a.jpg". With no slash, lastIndexOf gives -1 and
        // the whole string remains.
        String decodeUri = Uri.decode(e);
        if (decodeUri.contains("?token")) {
            decodeUri = decodeUri.substring(0, decodeUri.lastIndexOf("?token"));
        }
        return decodeUri.substring(decodeUri.lastIndexOf("/") + 1,
                decodeUri.length());
    }

    public static String formatTempFileStyle(String e) {
        // The index taken from e also fits the replaced string, because the replacement keeps its
        // length. e needs a dot, or substring throws. Example: "a/b.mp4" gives "a-b" plus
        // POINT_NORVIRIO.
        return formatFilePath(e).substring(0, e.lastIndexOf("."))
                + Configs.POINT_NORVIRIO;
    }

    public static String getUrlFromRouterPath(String path) {
        // Uri.encode also encodes slashes, so the path becomes a single encoded segment. The token
        // is read again through FunctionUtil.readSPstr("token") on every call.
        return Configs.HTTP_ROOT_DISK_FILE + encodedUrl(path) + "?token="
                + FunctionUtil.readSPstr("token") + "&dl=1";
    }

    /**
     * 是否是一个媒体文件格式
     */
    public static boolean isMedia(String filetype) {
        boolean istrue = false;
        int t = filetype.lastIndexOf(".");
        // With no dot, t is -1 and the whole string is compared, so a bare extension such as "mp3"
        // passes. A leading dot gives t = 0, which also falls to the else branch, so ".mp3" is
        // false.
        String houzui = filetype.substring(t + 1, filetype.length());
        if (t > 0) {
            if ("mp4".equalsIgnoreCase(houzui)
                    || "avi".equalsIgnoreCase(houzui)
                    || "mp3".equalsIgnoreCase(houzui)
                    || "rm".equalsIgnoreCase(houzui)
                    || "rmvb".equalsIgnoreCase(houzui)) {
                istrue = true;
            }

        } else {
            houzui = filetype;
            if ("mp4".equalsIgnoreCase(houzui)
                    || "avi".equalsIgnoreCase(houzui)
                    || "mp3".equalsIgnoreCase(houzui)
                    || "rm".equalsIgnoreCase(houzui)
                    || "rmvb".equalsIgnoreCase(houzui)) {
                istrue = true;
            }
        }

        return istrue;
    }

    /**
     * 是否是一个视频文件格式
     */
    public static boolean isVideo(String filetype) {
        boolean istrue = false;
        int t = filetype.lastIndexOf(".");
        // Follows the same dot rules as isMedia. This list adds MOV and 3gp and leaves out mp3.
        // Example: "clip.mov" is true.
        String houzui = filetype.substring(t + 1, filetype.length());
        if (t > 0) {
            if ("mp4".equalsIgnoreCase(houzui)
                    || "avi".equalsIgnoreCase(houzui)
                    || "rm".equalsIgnoreCase(houzui)
                    || "rmvb".equalsIgnoreCase(houzui)
                    || "MOV".equalsIgnoreCase(houzui)
                    || "3gp".equalsIgnoreCase(houzui)) {
                istrue = true;
            }

        } else {
            houzui = filetype;
            if ("mp4".equalsIgnoreCase(houzui)
                    || "avi".equalsIgnoreCase(houzui)
                    || "rm".equalsIgnoreCase(houzui)
                    || "rmvb".equalsIgnoreCase(houzui)
                    || "MOV".equalsIgnoreCase(houzui)
                    || "3gp".equalsIgnoreCase(houzui)) {
                istrue = true;
            }
        }

        return istrue;
    }

    /**
     * 是否是一个mp3文件
     */
    public static boolean isMP3(String filetype) {
        boolean istrue = false;
        int t = filetype.lastIndexOf(".");
        // Follows the same dot rules as isMedia. Example: "song.MP3" and "mp3" are both true.
        String houzui = filetype.substring(t + 1, filetype.length());
        if (t > 0) {
            istrue = "mp3".equalsIgnoreCase(houzui);
        } else {
            houzui = filetype;
            istrue = "mp3".equalsIgnoreCase(houzui);
        }
        return istrue;
    }

    /**
     * 是否是一个文档格式
     */
    public static boolean isWord(String houzui) {
        boolean istrue = false;
        // Takes only a bare extension and does no dot parsing, so "report.doc" is false while
        // "doc" is true.
        if ("doc".equalsIgnoreCase(houzui) || "docx".equalsIgnoreCase(houzui)
                || "xls".equalsIgnoreCase(houzui)
                || "xlsx".equalsIgnoreCase(houzui)
                || "ppt".equalsIgnoreCase(houzui)
                || "txt".equalsIgnoreCase(houzui)
                || "pdf".equalsIgnoreCase(houzui)
                || "pptx".equalsIgnoreCase(houzui)) {
            istrue = true;
        }
        return istrue;
    }

    /**
     * 是否是一个图片格式
     */
    public static boolean isPhoto(String path) {
        boolean istrue = false;
        int t = path.lastIndexOf(".");
        // Follows the same dot rules as isMedia. Example: "photo.JPG" is true, ".png" is false and
        // "png" is true.
        if (t > 0) {
            if ("png".equalsIgnoreCase(path.substring(t + 1, path.length()))
                    || "jpg"
                    .equalsIgnoreCase(path.substring(t + 1, path.length()))
                    || "jpeg".equalsIgnoreCase(path.substring(t + 1,
                    path.length()))) {
                istrue = true;
            }

        } else {
            if ("png".equalsIgnoreCase(path) || "jpg".equalsIgnoreCase(path)
                    || "jpeg".equalsIgnoreCase(path)) {
                istrue = true;
            }
        }
        return istrue;
    }
}
