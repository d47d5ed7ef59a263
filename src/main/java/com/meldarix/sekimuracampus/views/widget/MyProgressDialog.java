package com.meldarix.sekimuracampus.views.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.meldarix.sekimuracampus.R;

/**
 * 通用的加载框：一个转圈的进度条和一行提示文字
 */
public class MyProgressDialog extends Dialog {

    public MyProgressDialog(Context context, String message) {
        super(context, R.style.Theme_Light_Dialog);
        setContentView(R.layout.view_my_progress_dialog);
        TextView tvMessage = (TextView) findViewById(R.id.tv_progress_message);
        tvMessage.setText(message);
        // Only dismiss() closes it; a touch outside leaves the loading box up.
        setCanceledOnTouchOutside(false);
    }
}
