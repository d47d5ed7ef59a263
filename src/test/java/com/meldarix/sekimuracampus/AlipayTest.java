/*
 * Robolectric tests that drive AlipayManager's pay and auth paths and record listener calls in
 * heard or look for the latest toast. The first two tests call pay and auth and must wait for
 * their asynchronous answers, so waitFor pumps the main looper until a listener or toast shows up.
 * The third posts answer maps straight to the manager's private handler by reflection, covering
 * the branches those calls do not reach.
 */
package com.meldarix.sekimuracampus;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.easemob.redpacketui.alipay.AlipayManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 21: the pay / auth result map reaches PayListener, AuthListener or the toast. */
@RunWith(RobolectricTestRunner.class)
public class AlipayTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<>();

    /**
     * listeners false leaves both unset, which the tests use to check the toast path.
     */
    private AlipayManager manager(boolean listeners) {
        AlipayManager manager = new AlipayManager(activity);
        if (listeners) {
            manager.setPayListener(new AlipayManager.PayListener() {
                public void onSuccess() {
                    heard.add("paid");
                }

                public void onFailure(int errCode, String errMsg) {
                    heard.add(errCode + " " + errMsg);
                }
            });
            manager.setAuthListener((authCode, userId) -> heard.add(authCode + " " + userId));
        }
        return manager;
    }

    /** Runs the main looper until the worker thread's answer has been handled. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls every 10 ms for up to 5 seconds, idling the main looper each turn so posted
        // messages run on the test thread.
        long end = System.currentTimeMillis() + 5000;
        while (!done.call()) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void unpaidOrderReachesOnFailureOrTheToast() throws Exception {
        manager(true).pay("order=1");
        waitFor(() -> !heard.isEmpty());
        // The test expects an unpaid order with listeners to give code 5 and the cancel-pay text.
        assertEquals("5 " + activity.getString(com.easemob.redpacketui.R.string.str_ali_cancel_pay_content), heard.get(0));

        manager(false).pay("order=2");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // Without listeners the toast must match the memo that a fresh PayTask returns for the
        // same order string.
        assertEquals(new PayTask(activity).payV2("order=2", true).get("memo"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedAuthOnlyToastsCancel() throws Exception {
        manager(true).auth("app_id=1");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // Even with an auth listener set, a refused auth only shows the toast and heard stays
        // empty.
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
        assertTrue(heard.isEmpty());
    }

    /** Other answers, sent straight to the manager's handler (the stand-in only answers unpaid). */
    @Test
    public void otherAnswersTakeTheirBranch() throws Exception {
        AlipayManager manager = manager(true);
        // The handler is read by reflection, so renaming that field breaks this test.
        Field field = AlipayManager.class.getDeclaredField("handler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(manager);
        // Each row is the message what, resultStatus and result; as the expected listener calls
        // show, what 1 rows are pay answers and what 2 rows auth answers.
        String[][] answers = {{"1", "9000", ""}, {"1", "8000", ""}, {"1", "4000", ""},
                {"2", "9000", "result_code=\"200\"&auth_code=\"A1\"&user_id=\"2088\""},
                {"2", "9000", "result_code=\"202\"&auth_code=\"A2\""}, {"2", "4000", ""}};
        for (String[] a : answers) {
            Map<String, String> map = new HashMap<>();
            map.put("resultStatus", a[1]);
            map.put("result", a[2]);
            // obtainMessage puts the map in obj, and sendToTarget queues it on the main looper,
            // which only runs it at idle() below.
            handler.obtainMessage(Integer.parseInt(a[0]), map).sendToTarget();
        }
        // One idle runs all six messages in the order they were sent.
        shadowOf(Looper.getMainLooper()).idle();
        // Expected: the first two pay rows reach onSuccess, the third reaches onFailure with code
        // 4, and the first auth row passes A1 and 2088; the other two auth rows add nothing to
        // heard.
        assertEquals("[paid, paid, 4 " + activity.getString(com.easemob.redpacketui.R.string.str_ali_pay_fail_content)
                + ", A1 2088]", heard.toString());
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        // Exactly two toasts appear in this test, and the last one carries the auth-failure text.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
