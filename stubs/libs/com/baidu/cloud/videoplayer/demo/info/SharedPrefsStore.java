/*
 * Plain stand-in for the Baidu player demo's settings store used by this app. There is no player
 * settings screen, so the fit mode is always "fit" (not cropping).
 */
package com.baidu.cloud.videoplayer.demo.info;

import android.content.Context;

public final class SharedPrefsStore {

    private SharedPrefsStore() {
    }

    public static boolean isPlayerFitModeCrapping(Context context) {
        return false;
    }
}
