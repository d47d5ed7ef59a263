/*
 * Builds a drop-down popup menu with friend, message and QR entries and sets it up through chained
 * calls: with creates it, the on...Click methods store optional listeners, and show wires each
 * entry and anchors the popup below a view. Each entry runs its listener, if one is set, and then
 * dismisses the popup.
 */
package com.meldarix.sekimuracampus.control.dialog;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.meldarix.sekimuracampus.R;

/**
 * 首页菜单弹窗
 */
public class MenuPop {

    /**
     * These are read when an entry is clicked, not when show runs, so a listener set after show
     * still takes effect; a null listener means the entry only closes the popup.
     */
    private View.OnClickListener friendListener, messageListener, qrListener;
    private PopupWindow pw ;

    public MenuPop(Activity activity) {
        // Converts 120 dp to pixels for this screen's density, e.g. 240 px at a density of 2.0.
        int widthPx =  (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, activity.getResources().getDisplayMetrics());
        pw = new PopupWindow(LayoutInflater.from(activity).inflate(R.layout.school_home_menu_layout, null), widthPx,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public static MenuPop with(Activity activity) {
        return new MenuPop(activity);
    }

    public void show(View v) {
        // Handlers are set again on every show call and replace the earlier ones, so repeated
        // shows do not stack handlers.
        pw.getContentView().findViewById(R.id.menu_pop_friend).setOnClickListener(view ->{
            if(friendListener!=null ) {
                friendListener.onClick(view);
            }
            pw.dismiss();
        });
        pw.getContentView().findViewById(R.id.menu_pop_message).setOnClickListener(view ->{
            if(messageListener!=null) {
                messageListener.onClick(view);
            }
            pw.dismiss();
        });
        pw.getContentView().findViewById(R.id.menu_pop_qr).setOnClickListener(view ->{
            if(qrListener!=null) {
                qrListener.onClick(view);
            }
            pw.dismiss();
        });
        pw.showAsDropDown(v);
    }

    public MenuPop onFriendClick(View.OnClickListener listener){
        this.friendListener = listener;
        return this;
    }

    public MenuPop onMessageClick(View.OnClickListener listener){
        this.messageListener = listener;
        return this;
    }

    public MenuPop onQrClick(View.OnClickListener listener){
        this.qrListener = listener;
        return this;
    }
}
