/*
 * Stand-in for the chat service SDK (not available to this build): a plain in-memory replacement
 * written from the app's callers only. The signed-in user's contacts, kept in memory.
 */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {

    private final EMClient client;

    EMContactManager(EMClient client) {
        this.client = client;
    }

    /** The signed-in user's contact names, in the order they were added. */
    public List<String> getAllContactsFromServer() throws HyphenateException {
        synchronized (client) {
            return new ArrayList<String>(client.requireCurrentData().contacts);
        }
    }

    /**
     * Adds username to the signed-in user's contacts at once (no request is sent, so reason is
     * not kept). Adding a contact twice keeps one entry.
     */
    public void addContact(String username, String reason) throws HyphenateException {
        synchronized (client) {
            EMClient.UserData data = client.requireCurrentData();
            if (username == null || username.length() == 0) {
                throw new HyphenateException("user name is empty");
            }
            if (username.equals(client.getCurrentUser())) {
                throw new HyphenateException("cannot add yourself");
            }
            data.contacts.add(username);
        }
    }
}
