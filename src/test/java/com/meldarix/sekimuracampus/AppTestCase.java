package com.meldarix.sekimuracampus;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.hyphenate.chat.EMClient;
import com.meldarix.sekimuracampus.model.constants.ParameterConstants;
import com.meldarix.sekimuracampus.model.gson.bean.LoginInfoBean;
import com.meldarix.sekimuracampus.utils.SerializeUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import campusserver.CampusServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the campus server replacement runs for each test class with the proxy
 * setting pointing at it; each test starts signed out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** Accounts of the server replacement's data (stubs/server/data/campusserver/campus.json). */
    protected static final String USER = "alice";
    protected static final String PASS = "alice123";
    protected static final String ID_RSA = "f96d3751b0034d9efa69536ea300cf2d";

    private static CampusServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = CampusServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signedOut() {
        SerializeUtils.deleteFile(ParameterConstants.APP_USER_INFO_OBJ);
        EMClient.getInstance().logout(true);
    }

    /** Saves the user the way the login screen does and signs the chat client in. */
    protected static void signIn() {
        LoginInfoBean bean = new LoginInfoBean();
        bean.setName(USER);
        bean.setPass(PASS);
        bean.setId_rsa(ID_RSA);
        SerializeUtils.writeObjectToFile(bean, ParameterConstants.APP_USER_INFO_OBJ);
        EMClient.getInstance().login(USER, PASS, null);
    }

    /** Runs the main looper until the condition holds (requests answer on worker threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Waits for the next screen the activity starts and returns its intent. */
    protected static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Waits for a toast and returns its text; the next call waits for a newer one. */
    protected static String toast() throws Exception {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    protected static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
