/*
 * Pins down the small helpers the app's features rest on, one test each under Robolectric: the MD5
 * token, the serialized file store, the double-click guard, the captcha generator,
 * reflection-based posting of request beans, and Alipay result parsing. Time is moved with
 * Robolectric's clock shadow, and files are written into the app's files directory. The body
 * helper copies a request's body parameters into a sorted map, so the expected strings do not
 * depend on insertion order.
 */
package com.meldarix.sekimuracampus;

import android.view.View;

import com.easemob.redpacketui.alipay.AuthResult;
import com.easemob.redpacketui.alipay.PayResult;
import com.meldarix.sekimuracampus.control.listener.NoDoubleClickListener;
import com.meldarix.sekimuracampus.model.bean.ForgetPasswdBean;
import com.meldarix.sekimuracampus.model.bean.RequestParamsBean;
import com.meldarix.sekimuracampus.model.bean.UserLoginRequestBean;
import com.meldarix.sekimuracampus.model.encryption.CodeHandler;
import com.meldarix.sekimuracampus.utils.CodeUtils;
import com.meldarix.sekimuracampus.utils.MD5Util;
import com.meldarix.sekimuracampus.utils.SerializeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.xutils.http.RequestParams;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/** The rules the jobs rest on (issue 5): token, file store, double click, captcha, beans, Alipay maps. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void tokenIsMd5OfNameTimeKeyThenTimeAndName() {
        // A fixed digest of "abc" checks that the hash comes out as lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.GetMD5Code("abc"));
        // The token is the MD5 of name, time and key joined in that order, followed by the time
        // and name in plain text: key, bob, 123 hashes "bob123key" and appends "123bob".
        assertEquals(MD5Util.GetMD5Code("bob123key") + "123bob",
                CodeHandler.getInstance().encryptionAlgorithm("key", "bob", 123));
        // An empty key gives an empty token rather than a hash.
        assertEquals("", CodeHandler.getInstance().encryptionAlgorithm("", "bob", 123));
    }

    @Test
    public void fileStoreWritesReadsDeletesAndGivesNullOnNothingOrCorruption() throws Exception {
        // Reading before anything is written gives null, not an exception.
        assertNull(SerializeUtils.readServiceListFromFile("rulesObj"));
        SerializeUtils.writeObjectToFile(new ArrayList<>(java.util.Arrays.asList("a", "b")), "rulesObj");
        assertEquals(java.util.Arrays.asList("a", "b"), SerializeUtils.readServiceListFromFile("rulesObj"));
        SerializeUtils.deleteFile("rulesObj");
        assertNull(SerializeUtils.readServiceListFromFile("rulesObj"));

        // Junk written straight into the files directory shows that the store reads from there and
        // returns null when deserialization fails.
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "rulesObj").toPath(), "junk".getBytes());
        assertNull(SerializeUtils.readServiceListFromFile("rulesObj"));
    }

    @Test
    public void secondClickWithinTheIntervalIsDropped() {
        final List<View> clicked = new ArrayList<>();
        NoDoubleClickListener listener = new NoDoubleClickListener() {
            protected void onNoDoubleClick(View v) {
                clicked.add(v);
            }
        };
        View view = new View(RuntimeEnvironment.getApplication());
        listener.onClick(view);
        // The first click is accepted at t0; a click at t0 plus the interval minus 1 ms is
        // dropped, and one at exactly t0 plus the interval passes. So a dropped click does not
        // restart the interval, and a click exactly one interval after the last accepted one gets
        // through.
        ShadowSystemClock.advanceBy(Duration.ofMillis(NoDoubleClickListener.MIN_CLICK_DELAY_TIME - 1));
        listener.onClick(view);
        assertEquals(1, clicked.size());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        listener.onClick(view);
        assertEquals(2, clicked.size());
        assertEquals(view, clicked.get(1));
    }

    @Test
    public void captchaCodeIsTheLatestBitmaps() {
        CodeUtils codes = CodeUtils.getInstance();
        codes.createBitmap();
        String first = codes.getCode();
        // Reading the code twice does not regenerate it; both reads return the same four
        // characters.
        assertEquals(first, codes.getCode());
        assertEquals(4, first.length());
        codes.createBitmap();
        // Each createBitmap draws a new code; this assumes two codes in a row differ.
        assertNotEquals(first, codes.getCode());
    }

    private static Map<String, Object> body(RequestParams params) {
        Map<String, Object> body = new TreeMap<>();
        for (Map.Entry<String, Object> e : params.getBodyParams()) {
            body.put(e.getKey(), e.getValue());
        }
        return body;
    }

    /** A bean with a non-String field between two String ones. */
    public static class MixedBean extends RequestParamsBean {
        private String first = "1";
        private Integer count = 2;
        private String last = "3";

        public RequestParams addParamsValue(RequestParams params, Object object) {
            return addParamsHandle(params, object);
        }

        public String getFirst() {
            return first;
        }

        public Integer getCount() {
            return count;
        }

        public String getLast() {
            return last;
        }
    }

    @Test
    public void beansPostTheirNonNullStringFieldsAsBody() {
        UserLoginRequestBean login = new UserLoginRequestBean();
        login.setName("alice");
        // Fields left null are not posted, so setting only the name yields a body with name alone.
        assertEquals("{name=alice}", body(login.addParamsValue(new RequestParams("u"), login)).toString());

        ForgetPasswdBean forget = new ForgetPasswdBean();
        forget.setShow_name("Alice");
        forget.setEmail("a@b.c");
        assertEquals("{email=a@b.c, show_name=Alice}", body(forget.addParamsValue(new RequestParams("u"), forget)).toString());

        // a non-String value is skipped, and the fields after it are still sent
        MixedBean mixed = new MixedBean();
        // The Integer count is skipped, but last is still sent after it.
        assertEquals("{first=1, last=3}", body(mixed.addParamsValue(new RequestParams("u"), mixed)).toString());
        // the getters are those of the object handed in
        assertEquals("{name=alice}", body(forget.addParamsHandle(new RequestParams("u"), login)).toString());
    }

    @Test
    public void alipayResultMapsAreRead() {
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", "9000");
        map.put("memo", "done");
        // The result string mixes a quoted value, a braced value, a piece without "=" and a piece
        // with an empty key.
        map.put("result", "result_code=\"200\"&auth_code={A1}&user_id=2088&bad&=x");
        PayResult pay = new PayResult(map);
        pay.parseResult();
        assertEquals("9000", pay.getResultStatus());
        assertEquals("done", pay.getMemo());

        AuthResult auth = new AuthResult(map, true);
        assertEquals("9000", auth.getResultStatus());
        // With the flag true, quotes and braces are removed: "200" becomes 200 and {A1} becomes
        // A1, and the malformed pieces do not stop the parse.
        assertEquals("200", auth.getResultCode());
        assertEquals("A1", auth.getAuthCode());
        assertEquals("2088", auth.getUserId());
        // With the flag false, the value keeps its quotes.
        assertEquals("\"200\"", new AuthResult(map, false).getResultCode());

        map.remove("result");
        // With no result entry the auth code is null, and a null map leaves the status null.
        assertNull(new AuthResult(map, true).getAuthCode());
        assertNull(new AuthResult(null, true).getResultStatus());
    }
}
