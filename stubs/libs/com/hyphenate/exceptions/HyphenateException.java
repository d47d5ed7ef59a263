/*
 * Stand-in for the chat service SDK (not available to this build): a plain in-memory replacement
 * written from the app's callers only. Thrown when a chat call cannot be done (no user signed in,
 * a bad name).
 */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    public HyphenateException(String message) {
        super(message);
    }
}
