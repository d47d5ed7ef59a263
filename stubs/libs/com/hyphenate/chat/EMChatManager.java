/*
 * Stand-in for the chat service SDK (not available to this build): a plain in-memory replacement
 * written from the app's callers only. Conversations follow the signed-in user's contacts and
 * groups: one each.
 */
package com.hyphenate.chat;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {

    private final EMClient client;

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /**
     * The signed-in user's conversations keyed by conversation id: the contacts first, then the
     * groups, each in the order added. Empty when nobody is signed in.
     */
    public Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();
        synchronized (client) {
            EMClient.UserData data = client.currentData();
            if (data != null) {
                for (String contact : data.contacts) {
                    conversations.put(contact, new EMConversation(contact, contact, false));
                }
                for (EMGroup group : data.groups.values()) {
                    conversations.put(group.getGroupId(), new EMConversation(group.getGroupId(), group.getGroupName(), true));
                }
            }
        }
        return conversations;
    }
}
