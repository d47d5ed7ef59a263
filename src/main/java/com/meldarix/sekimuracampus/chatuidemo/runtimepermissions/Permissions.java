/*
 * Package-private enum of three constants, visible only inside its package.
 */
package com.meldarix.sekimuracampus.chatuidemo.runtimepermissions;

enum Permissions {
    GRANTED, DENIED, NOT_FOUND
}
