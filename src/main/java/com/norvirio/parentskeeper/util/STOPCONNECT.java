/*
 * Base64-decodes the input twice and drops the last three characters. It returns the input
 * unchanged if decoding fails or the result has three characters or fewer.
 */
package com.norvirio.parentskeeper.util;

import android.util.Base64;

public class STOPCONNECT {
    public static String stopConnect(String str) {
        String sss = "";
        String str_end = "";
        try {

            System.out.println("str : " + str);
            byte[] str1 = Base64.decode(str, 0);

            byte[] str2 = Base64.decode(new String(str1), 0);

            sss = new String(str2);
            str_end = sss;

        } catch (Exception e) {
            e.printStackTrace();

        } catch (Error error) {
            error.printStackTrace();

        }
        // A failed decode leaves str_end empty, so this branch falls back to str. Example: a
        // decoded "abcdef" returns "abc".
        if (!str_end.equals("") && str_end.length() > 3) {
            str_end = str_end.substring(0, str_end.length() - 3);
        } else {
            str_end = str;
        }
        return str_end;
    }
}
