/*
 * Stand-in for the chat service SDK (not available to this build): a plain in-memory replacement
 * written from the app's callers only. A conversation with one contact or in one group; no
 * messages are kept.
 */
package com.hyphenate.chat;

public class EMConversation {

    private final String conversationId;
    private final String name;
    private final boolean group;

    EMConversation(String conversationId, String name, boolean group) {
        this.conversationId = conversationId;
        this.name = name;
        this.group = group;
    }

    /** The contact's user name, or the group's id. */
    public String conversationId() {
        return conversationId;
    }

    /** What a list shows: the contact's user name, or the group's name. */
    public String getName() {
        return name;
    }

    public boolean isGroup() {
        return group;
    }
}
