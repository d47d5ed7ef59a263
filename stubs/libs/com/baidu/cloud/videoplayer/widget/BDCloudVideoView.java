/*
 * Plain stand-in for the Baidu cloud video view used by this app (a video renderer).
 * It accepts the calls, keeps the path, scaling mode and listeners, and tracks the state the
 * commands imply (start: playing, enterBackground: paused, stopPlayback: idle), telling the
 * state listener of each change. No video is decoded or drawn; the duration is 0.
 */
package com.baidu.cloud.videoplayer.widget;

import android.content.Context;
import android.view.View;

import com.baidu.cloud.media.player.IMediaPlayer;

public class BDCloudVideoView extends View {

    public enum PlayerState {
        STATE_IDLE,
        STATE_PLAYING,
        STATE_PAUSED
    }

    public interface OnPlayerStateListener {
        void onPlayerStateChanged(PlayerState nowState);
    }

    private String videoPath;
    private int videoScalingMode;
    private PlayerState state = PlayerState.STATE_IDLE;
    /**
     * This stub stores these five listeners but never calls them, whereas a real player reports
     * preparation, completion, errors, info and buffering through them.
     */
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private OnPlayerStateListener onPlayerStateListener;

    public BDCloudVideoView(Context context) {
        super(context);
    }

    public void setVideoScalingMode(int mode) {
        videoScalingMode = mode;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnPlayerStateListener(OnPlayerStateListener listener) {
        onPlayerStateListener = listener;
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void start() {
        setState(PlayerState.STATE_PLAYING);
    }

    public void stopPlayback() {
        setState(PlayerState.STATE_IDLE);
    }

    public void enterBackground() {
        if (state == PlayerState.STATE_PLAYING) {
            setState(PlayerState.STATE_PAUSED);
        }
    }

    public int getDuration() {
        return 0;
    }

    public PlayerState getCurrentPlayerState() {
        return state;
    }

    private void setState(PlayerState newState) {
        if (state != newState) {
            state = newState;
            if (onPlayerStateListener != null) {
                onPlayerStateListener.onPlayerStateChanged(newState);
            }
        }
    }
}
