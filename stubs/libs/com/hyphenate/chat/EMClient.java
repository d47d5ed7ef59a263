/*
 * Stand-in for the chat service SDK (not available to this build): a plain in-memory replacement
 * written from the app's callers only. No server is contacted: signing in only records the user,
 * and each user's contacts and groups live in memory for the life of the process.
 */
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class EMClient {

    /** Error code given to EMCallBack.onError when the name or the password is empty. */
    public static final int ERROR_EMPTY_CREDENTIALS = 1;

    private static final EMClient instance = new EMClient();

    private String currentUser;
    private final Map<String, UserData> users = new HashMap<String, UserData>();
    private int groupSeq;

    private final EMContactManager contactManager = new EMContactManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);
    private final EMChatManager chatManager = new EMChatManager(this);

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    /** Nothing to set up: the stand-in keeps everything in memory. */
    public void init(Context context) {
    }

    /**
     * Signs the user in (in memory). Any non-empty name and password are accepted; the callback
     * runs on the calling thread before this returns.
     */
    public void login(String username, String password, EMCallBack callback) {
        boolean ok;
        synchronized (this) {
            ok = username != null && username.length() > 0 && password != null && password.length() > 0;
            if (ok) {
                currentUser = username;
                if (!users.containsKey(username)) {
                    users.put(username, new UserData());
                }
            }
        }
        if (callback != null) {
            if (ok) {
                callback.onSuccess();
            } else {
                callback.onError(ERROR_EMPTY_CREDENTIALS, "user name or password is empty");
            }
        }
    }

    /** Signs the current user out; the user's contacts and groups stay for the next sign-in. */
    public synchronized void logout(boolean unbindToken) {
        currentUser = null;
    }

    /** The signed-in user, or null. */
    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    /** The signed-in user's data, or null when nobody is signed in. Callers hold the lock. */
    UserData currentData() {
        return currentUser == null ? null : users.get(currentUser);
    }

    /** Like currentData, but a missing sign-in is an error. Callers hold the lock. */
    UserData requireCurrentData() throws HyphenateException {
        UserData data = currentData();
        if (data == null) {
            throw new HyphenateException("no user is signed in");
        }
        return data;
    }

    /** A new group id, unique in this process. Callers hold the lock. */
    String nextGroupId() {
        groupSeq++;
        return "group_" + groupSeq;
    }

    /** One user's chat data. */
    static class UserData {
        final Set<String> contacts = new LinkedHashSet<String>();
        final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
    }
}
