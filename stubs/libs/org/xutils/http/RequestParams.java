/*
 * Small working replacement of the xUtils3 API used by this app: the URL, method and
 * parameters of one request, sent by x.http().get/post.
 * Query parameters go into the URL; body parameters (String or File values) go into the body of a
 * POST (url-encoded form, or multipart/form-data when setMultipart(true) or a File is present) and
 * into the URL of a GET.
 */
package org.xutils.http;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestParams {

    private final String uri;
    private HttpMethod method = HttpMethod.GET;
    private boolean multipart;
    private final List<Map.Entry<String, String>> queryParams = new ArrayList<>();
    private final List<Map.Entry<String, Object>> bodyParams = new ArrayList<>();

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    public boolean isMultipart() {
        return multipart;
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new AbstractMap.SimpleEntry<String, String>(name, value));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new AbstractMap.SimpleEntry<String, Object>(name, value));
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new AbstractMap.SimpleEntry<String, Object>(name, file));
    }

    public List<Map.Entry<String, String>> getQueryStringParams() {
        return queryParams;
    }

    /** Values are String or File. */
    public List<Map.Entry<String, Object>> getBodyParams() {
        return bodyParams;
    }

    @Override
    public String toString() {
        return method + " " + uri + " query=" + queryParams + " body=" + bodyParams;
    }
}
