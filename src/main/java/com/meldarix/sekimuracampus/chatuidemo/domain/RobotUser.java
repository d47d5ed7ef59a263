/*
 * EaseUser whose username is lower-cased before reaching the superclass; a null username throws.
 */
package com.meldarix.sekimuracampus.chatuidemo.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {

    public RobotUser(String username) {
        super(username.toLowerCase());
    }

}
