/*
 * Small working replacement of the xUtils3 API used by this app: the request methods.
 */
package org.xutils.http;

public enum HttpMethod {
    GET,
    POST
}
