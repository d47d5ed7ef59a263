/*
 * Stand-in for the chat service SDK (not available to this build): a plain in-memory replacement
 * written from the app's callers only. A group made by createGroup.
 */
package com.hyphenate.chat;

public class EMGroup {

    private final String groupId;
    private final String groupName;

    EMGroup(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}
