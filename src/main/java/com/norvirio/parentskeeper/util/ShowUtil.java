/*
 * Shows a short toast from either a String or a string resource id.
 */
package com.norvirio.parentskeeper.util;

import android.content.Context;
import android.widget.Toast;

public class ShowUtil {
    /**
     * Any non-String is cast to Integer and used as a resource id. Other types throw
     * ClassCastException, and null takes this same branch and throws NullPointerException.
     */
    public static void showToastShort(Context context, Object text) {
        if (text instanceof String) {
            Toast.makeText(context, text.toString(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, ((Integer) text).intValue(), Toast.LENGTH_SHORT).show();
        }
    }

}
