/*
 * Part of a small working replacement of the campus server for local runs and tests (see
 * CampusServer). The server's data: a fresh copy of /campusserver/campus.json per server (users,
 * articles, buildings), the files uploaded since the start (in memory), and the token check.
 */
package campusserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class CampusData {

    /** A file uploaded since the start. */
    static final class Stored {
        final byte[] bytes;
        final String contentType;

        Stored(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    final List<JsonObject> users = new ArrayList<>();
    final List<JsonObject> articles = new ArrayList<>();
    final List<JsonObject> buildings = new ArrayList<>();
    final Map<String, Stored> uploads = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int uploadCount;

    CampusData() throws IOException {
        try (InputStream in = CampusData.class.getResourceAsStream("/campusserver/campus.json")) {
            if (in == null) {
                throw new IOException("/campusserver/campus.json is not on the class path");
            }
            JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject();
            addAll(root.getAsJsonArray("users"), users);
            addAll(root.getAsJsonArray("articles"), articles);
            addAll(root.getAsJsonArray("buildings"), buildings);
        }
    }

    private static void addAll(JsonArray array, List<JsonObject> into) {
        for (JsonElement e : array) {
            into.add(e.getAsJsonObject());
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    JsonObject user(String name) {
        for (JsonObject u : users) {
            if (str(u, "name").equals(name)) {
                return u;
            }
        }
        return null;
    }

    /** The user when name and pass match one, else null. */
    JsonObject checkPassword(String name, String pass) {
        JsonObject u = name == null ? null : user(name);
        return u != null && pass != null && pass.equals(str(u, "pass")) ? u : null;
    }

    /**
     * The user a token belongs to, or null. The app builds a token as
     * md5hex(name + time + id_rsa) + time + name, time being decimal milliseconds: so the token is
     * 32 hex characters, then digits, then a user's name, and the digest must match that user's
     * id_rsa.
     */
    JsonObject tokenUser(String token) {
        if (token == null || token.length() <= 32) {
            return null;
        }
        String digest = token.substring(0, 32);
        String rest = token.substring(32);
        for (JsonObject u : users) {
            String name = str(u, "name");
            String idRsa = str(u, "id_rsa");
            if (idRsa == null || idRsa.isEmpty() || !rest.endsWith(name) || rest.length() == name.length()) {
                continue;
            }
            String time = rest.substring(0, rest.length() - name.length());
            if (time.chars().allMatch(Character::isDigit) && md5(name + time + idRsa).equals(digest)) {
                return u;
            }
        }
        return null;
    }

    /** 32 lower-case hex characters of the MD5 digest of the UTF-8 bytes. */
    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    String newIdRsa() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    /** Keeps an uploaded head image and returns its relative path. */
    String storeHeadImage(String userName, String fileName, String contentType, byte[] bytes) {
        String ext = null;
        if (fileName != null && fileName.lastIndexOf('.') >= 0) {
            ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        }
        if (ext == null || !ext.matches("[a-z0-9]{1,5}")) {
            ext = contentType != null && contentType.contains("png") ? "png" : "jpg";
        }
        String type = contentType != null && contentType.startsWith("image/") ? contentType
                : CampusServer.contentType("x." + ext);
        String path = "upload/headimg/" + userName.replaceAll("[^A-Za-z0-9_-]", "_") + "_" + (++uploadCount)
                + "." + ext;
        uploads.put(path, new Stored(bytes, type));
        return path;
    }
}
