/*
 * Shows a Toast with the given text in one call, passing duration straight through to
 * Toast.makeText.
 */
package com.meldarix.sekimuracampus.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 统一的Toast提示
 */
public class CustomToast {

    public static void showToast(Context context, String content, int duration) {
        Toast.makeText(context, content, duration).show();
    }
}
