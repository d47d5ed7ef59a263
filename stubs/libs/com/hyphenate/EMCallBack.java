/*
 * Stand-in for the chat service SDK (not available to this build): a plain in-memory replacement
 * written from the app's callers only. Result of an asynchronous chat call.
 */
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);
}
