/*
 * Plain stand-in for the Baidu player demo's control bar used by this app (a renderer part).
 * Declared in layouts; it keeps the player it controls, the buffered position and the last player
 * state it was told of, and draws nothing of its own.
 */
package com.baidu.cloud.videoplayer.demo.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.cloud.videoplayer.widget.BDCloudVideoView;

public class SimpleMediaController extends FrameLayout {

    private BDCloudVideoView player;
    private long totalCache;
    private BDCloudVideoView.PlayerState shownState;

    public SimpleMediaController(Context context) {
        super(context);
    }

    public SimpleMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaPlayerControl(BDCloudVideoView player) {
        this.player = player;
    }

    public void onTotalCacheUpdate(long position) {
        totalCache = position;
    }

    public void changeState() {
        shownState = player == null ? null : player.getCurrentPlayerState();
    }
}
