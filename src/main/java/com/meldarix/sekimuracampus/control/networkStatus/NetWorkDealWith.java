/*
 * Checks connectivity through Utils and shows a toast asking the user to turn on the network when
 * there is none. One shared instance is kept, built from the first Context passed to getInstance;
 * the contexts passed in later calls are ignored.
 */
package com.meldarix.sekimuracampus.control.networkStatus;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.meldarix.sekimuracampus.utils.CustomToast;
import com.meldarix.sekimuracampus.utils.Utils;

public class NetWorkDealWith {
    private Context context;

    private static NetWorkDealWith netWork;
    private SharedPreferences sp;

    private final int INT_TAG_0 = 0;

    private final int INT_TAG_1 = 1;

    private final int INT_TAG_2 = 2;

    private NetWorkDealWith(Context context) {
        this.context = context;
    }

    public static NetWorkDealWith getInstance(Context context) {
        if (netWork == null) {
            netWork = new NetWorkDealWith(context);
        }
        return netWork;
    }

    /**
     * 判断有没有网络连接
     *
     * @return
     */
    public boolean isNetWork() {
        boolean isTag = true;
        // Returns true when connected; otherwise returns false after showing the toast with a 300
        // duration.
        if (!Utils.isNetworkAvailable(context)) {
            isTag = false;
            CustomToast.showToast(context, "请开启网络连接!", 300);
        }
        return isTag;
    }

    /**
     * 判断网络连接，没网时提示
     *
     * @return
     */
    public int isNetWorkGNet() {
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        int isTag = 0;
        // Maps the Utils state to a tag: 0 for no connection, with the toast, and 2 for any other
        // state; for example a state of 1 still returns 2.
        switch (Utils.checkNetWorkState(context)) {
            // 当前无网络连接
            case 0:
                isTag = INT_TAG_0;
                CustomToast.showToast(context, "请开启网络连接!", 300);
                break;
            default:
                isTag = INT_TAG_2;
                break;
        }
        return isTag;
    }

}
