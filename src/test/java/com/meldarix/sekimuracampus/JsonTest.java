/*
 * Exercises the JSON helper through its JSONManager interface, and the response checker, by
 * asserting on the exact strings and values they return. The first three tests give good and
 * malformed JSON to the writers, the remover and the readers, and pin down each fallback: null,
 * false, zero, or the input handed back unchanged. The last test runs under Robolectric so the
 * checker can show toasts, and it counts them to tell which failures produce a message.
 */
package com.meldarix.sekimuracampus;

import com.meldarix.sekimuracampus.model.gson.ResponseManager;
import com.meldarix.sekimuracampus.model.gson.ResponseType;
import com.meldarix.sekimuracampus.model.gson.bean.LoginInfoBean;
import com.meldarix.sekimuracampus.model.jsonanalysis.JSONAnalysis;
import com.meldarix.sekimuracampus.model.jsonanalysis.JSONManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 23: JSONAnalysis through JSONManager, and ResponseManager. */
@RunWith(RobolectricTestRunner.class)
public class JsonTest {

    /**
     * Typed as the interface, so only methods that JSONManager declares are reached.
     */
    private final JSONManager json = new JSONAnalysis();

    @Test
    public void writesArraysAndObjects() {
        // Two array strings are joined: ["a"] and ["b","c"] give ["a","b","c"]; a null first array
        // yields only the second; an object where an array belongs yields null.
        assertEquals("[\"a\",\"b\",\"c\"]", json.writeJsonATAData("[\"a\"]", "[\"b\",\"c\"]"));
        assertEquals("[\"b\"]", json.writeJsonATAData(null, "[\"b\"]"));
        assertNull(json.writeJsonATAData("[\"a\"]", "{\"b\":1}"));
        // The object is added as an escaped string element, not as a nested object, so {"a":1}
        // becomes ["{\"a\":1}"]; an empty first argument acts like no array.
        assertEquals("[\"{\\\"a\\\":1}\"]", json.writeJsonATOData("", "{\"a\":1}"));
        assertEquals("[\"x\",\"y\"]", json.writeJsonArrData(new String[]{"x", "y"}));
        assertEquals("[\"x\"]", json.writeJsonArrData(Arrays.asList("x")));
        // An empty array gives null, not "[]".
        assertNull(json.writeJsonArrData(new String[0]));
        assertEquals("{\"k\":\"v\"}", json.writeJsonObjectData(new String[]{"k"}, new String[]{"v"}));
        // Keys and values pair up by position; two keys with one value give null instead of a
        // partial object.
        assertNull(json.writeJsonObjectData(new String[]{"k", "l"}, new String[]{"v"}));
    }

    @Test
    public void removeDropsElementsMatchingAnyPair() {
        String list = null;
        for (String[] e : new String[][]{{"A", "001"}, {"B", "002"}, {"C", "003"}}) {
            // Starting from null, each pass appends one name/ID object as an escaped string
            // element, building a three-element array.
            list = json.writeJsonATOData(list, json.writeJsonObjectData(new String[]{"name", "ID"}, e));
        }
        // Each pair is checked on its own: name A matches the first element and ID 002 matches the
        // second, so both go and only C remains.
        String left = json.removeJsonObjectData(list, new String[]{"name", "ID"}, new String[]{"A", "002"});
        String[] items = json.getJsonArrData(left);
        assertEquals(1, items.length);
        assertEquals("C", json.getJsonObjectData(items[0], "name"));
        // an element without one of the keys leaves the data unchanged; so does bad input
        assertEquals(list, json.removeJsonObjectData(list, new String[]{"other"}, new String[]{"A"}));
        // Input that is not JSON comes back as it was.
        assertEquals("oops", json.removeJsonObjectData("oops", new String[]{"name"}, new String[]{"A"}));
    }

    @Test
    public void readsGiveNullFalseOrZeroOnBadInput() {
        String good = "{\"flag\":\"1\",\"msg\":\"hi\",\"n\":7,\"list\":[\"p\",\"q\"]}";
        assertEquals("1", json.getjsonStatus(good));
        assertEquals("hi", json.getMessage(good));
        assertEquals(7, json.getIntegerData(good, "n"));
        assertArrayEquals(new String[]{"p", "q"}, json.getJsonArrData(good, "list"));
        assertTrue(json.hasKey(good, new String[]{"flag", "n"}));
        // Every listed key must be present; one absent key gives false.
        assertFalse(json.hasKey(good, new String[]{"flag", "none"}));

        String bad = "<html>";
        assertNull(json.getJsonObjectData(bad, "msg"));
        assertNull(json.getJsonObjectData(good, "none"));
        assertNull(json.getJsonArrData(bad));
        // Asking for an array under a key that holds a string gives null.
        assertNull(json.getJsonArrData(good, "msg"));
        assertEquals(0, json.getIntegerData(bad, "n"));
        // Unparsable input gives false even for an empty key list.
        assertFalse(json.hasKey(bad, new String[0]));
    }

    @Test
    public void responseCorrectOnlyForErrnoZeroAndToastsFailures() {
        ResponseManager responses = new ResponseManager();
        // The expected text comes from the app's string resources, so it follows any change in
        // wording.
        String failure = RuntimeEnvironment.getApplication().getString(R.string.response_text_failure);
        assertFalse(responses.gainResponseCorrect(RuntimeEnvironment.getApplication(), null, true));
        assertEquals(failure, ShadowToast.getTextOfLatestToast());
        // Text that starts as HTML counts as a failure and shows a second toast.
        assertFalse(responses.gainResponseCorrect(RuntimeEnvironment.getApplication(), "<!DOCTYPE html><p>x", true));
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(responses.gainResponseCorrect(RuntimeEnvironment.getApplication(), "{\"errno\":0,\"errmsg\":\"\"}", true));
        assertFalse(responses.gainResponseCorrect(RuntimeEnvironment.getApplication(), "{\"errno\":-3,\"errmsg\":\"no\"}", true));
        // Only errno 0 succeeds; an error answer with errno -3 returns false without a toast, so
        // the count stays at 2.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(responses.gainResponseCorrect(RuntimeEnvironment.getApplication(), "", true));
        assertFalse(responses.gainResponseCorrect(RuntimeEnvironment.getApplication(), "Service Unavailable", true));
        // An empty string and plain text each add a toast, bringing the count to 4.
        assertEquals(4, ShadowToast.shownToastCount());

        // The bean class is chosen from the type constant; the fields not asserted, such as pass,
        // are parsed without being checked.
        LoginInfoBean login = (LoginInfoBean) responses.gainResponseResult(ResponseType.LOGIN_INFO_TYPE,
                "{\"errno\":0,\"name\":\"alice\",\"id_rsa\":\"k1\",\"pass\":\"p\"}");
        assertEquals("alice", login.getName());
        assertEquals("k1", login.getId_rsa());
    }
}
