/*
 * Stand-in for the chat service SDK (not available to this build): a plain in-memory replacement
 * written from the app's callers only. The signed-in user's groups, kept in memory.
 */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {

    private final EMClient client;

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    /** The signed-in user's groups in the order they were made; empty when nobody is signed in. */
    public List<EMGroup> getAllGroups() {
        synchronized (client) {
            EMClient.UserData data = client.currentData();
            return data == null ? new ArrayList<EMGroup>() : new ArrayList<EMGroup>(data.groups.values());
        }
    }

    /** Makes a group owned by the signed-in user; it is in getAllGroups at once. */
    public EMGroup createGroup(String groupName) throws HyphenateException {
        synchronized (client) {
            EMClient.UserData data = client.requireCurrentData();
            if (groupName == null || groupName.length() == 0) {
                throw new HyphenateException("group name is empty");
            }
            EMGroup group = new EMGroup(client.nextGroupId(), groupName);
            data.groups.put(group.getGroupId(), group);
            return group;
        }
    }
}
