/*
 * Part of a small working replacement of the campus server for local runs and tests (see
 * CampusServer). One parsed request: its path (doubled slashes collapsed), its parameters from the
 * query string and the body (form-urlencoded or multipart/form-data), and the files of a multipart
 * body.
 */
package campusserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class Request {

    /** One file part of a multipart body. */
    static final class FilePart {
        final String fileName;
        final String contentType;
        final byte[] bytes;

        FilePart(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final String method;
    final String path;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, FilePart> files = new LinkedHashMap<>();

    Request(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        URI uri = exchange.getRequestURI();
        // A proxy request carries an absolute URI ("http://host//getarticle"); a direct one only
        // the path, which java.net.URI would read as an authority when it starts with "//".
        String rawPath;
        String rawQuery;
        if (uri.getScheme() != null) {
            rawPath = uri.getRawPath();
            rawQuery = uri.getRawQuery();
        } else {
            String s = uri.toString();
            int q = s.indexOf('?');
            rawPath = q < 0 ? s : s.substring(0, q);
            rawQuery = q < 0 ? null : s.substring(q + 1);
        }
        String p = rawPath == null || rawPath.isEmpty() ? "/" : rawPath.replaceAll("/{2,}", "/");
        path = URLDecoder.decode(p.replace("+", "%2B"), StandardCharsets.UTF_8);
        parseForm(rawQuery);

        byte[] body = exchange.getRequestBody().readAllBytes();
        if (body.length > 0) {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String lower = type == null ? "" : type.toLowerCase(Locale.ROOT);
            if (lower.startsWith("multipart/form-data")) {
                parseMultipart(body, headerParam(type, "boundary"));
            } else if (lower.isEmpty() || lower.startsWith("application/x-www-form-urlencoded")
                    || lower.startsWith("text/plain")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }
    }

    /** The parameter's value, or null when it is absent. */
    String param(String name) {
        return params.get(name);
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Reads one parameter (such as boundary, name or filename) of a header value. */
    static String headerParam(String header, String name) {
        if (header == null) {
            return null;
        }
        for (String piece : header.split(";")) {
            String t = piece.trim();
            int eq = t.indexOf('=');
            if (eq > 0 && t.substring(0, eq).trim().equalsIgnoreCase(name)) {
                String v = t.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private void parseMultipart(byte[] body, String boundary) {
        if (boundary == null || boundary.isEmpty()) {
            return;
        }
        byte[] dash = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, dash, 0);
        if (pos < 0) {
            return;
        }
        pos += dash.length;
        while (pos + 1 < body.length) {
            if (body[pos] == '-' && body[pos + 1] == '-') {
                return;                                   // closing delimiter
            }
            int headersStart = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), pos) + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersStart < 2 || headersEnd < 0) {
                return;
            }
            int contentStart = headersEnd + 4;
            int contentEnd = indexOf(body, delimiter, contentStart);
            if (contentEnd < 0) {
                return;
            }
            String disposition = null;
            String partType = null;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            for (String line : headers.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                if (key.equalsIgnoreCase("Content-Disposition")) {
                    disposition = value;
                } else if (key.equalsIgnoreCase("Content-Type")) {
                    partType = value;
                }
            }
            String name = headerParam(disposition, "name");
            String fileName = headerParam(disposition, "filename");
            byte[] content = new byte[contentEnd - contentStart];
            System.arraycopy(body, contentStart, content, 0, content.length);
            if (name != null) {
                if (fileName != null) {
                    files.put(name, new FilePart(fileName, partType, content));
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = contentEnd + delimiter.length;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
