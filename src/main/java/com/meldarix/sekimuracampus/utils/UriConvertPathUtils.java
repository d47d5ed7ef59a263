/*
 * Instance wrapper that passes a Uri to GetPathFromUri4kitkat.getPath and returns that path, or
 * null when none is found.
 */
package com.meldarix.sekimuracampus.utils;

import android.content.Context;
import android.net.Uri;

/**
 * 将图片Uri转换成绝对路径
 */
public class UriConvertPathUtils {

    public UriConvertPathUtils() {

    }

    public String getImageAbsolutePath(Context context, Uri imageUri) {
        return GetPathFromUri4kitkat.getPath(context, imageUri);
    }
}
