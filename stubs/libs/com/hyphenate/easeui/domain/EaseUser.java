/*
 * Stand-in for the chat UI library (not available to this build): a plain replacement written
 * from the app's callers only. A chat user known by its user name.
 */
package com.hyphenate.easeui.domain;

public class EaseUser {

    private final String username;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
