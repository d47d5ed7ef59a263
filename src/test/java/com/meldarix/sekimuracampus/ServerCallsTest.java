/*
 * Runs real requests against the test server set up by the shared base class, through the request
 * manager and the plain HTTP helper. Answer stores the body and a finished flag from the
 * callbacks. Its "as" method waits on that flag, then parses the body into the bean for the given
 * type, so a test can start a call and then read a typed result. The tests cover the token built
 * from the stored login, a stored id_rsa the server rejects, two overlapping calls, a token sent
 * in the query, a GET built from request params, and a multipart head-image upload read back
 * through the account.
 */
package com.meldarix.sekimuracampus;

import com.meldarix.sekimuracampus.control.asyn.HttpManagers;
import com.meldarix.sekimuracampus.control.asyn.HttpRequest;
import com.meldarix.sekimuracampus.control.asyn.RequestCallBack;
import com.meldarix.sekimuracampus.control.asyn.RequestManager;
import com.meldarix.sekimuracampus.control.asyn.UtilsCallBack;
import com.meldarix.sekimuracampus.model.bean.UserLoginRequestBean;
import com.meldarix.sekimuracampus.model.constants.ParameterConstants;
import com.meldarix.sekimuracampus.model.constants.UrlConstants;
import com.meldarix.sekimuracampus.model.gson.ResponseManager;
import com.meldarix.sekimuracampus.model.gson.ResponseType;
import com.meldarix.sekimuracampus.model.gson.bean.AccountDataBean;
import com.meldarix.sekimuracampus.model.gson.bean.BuildDataBean;
import com.meldarix.sekimuracampus.model.gson.bean.HeadImgBean;
import com.meldarix.sekimuracampus.model.gson.bean.LoginInfoBean;
import com.meldarix.sekimuracampus.utils.SerializeUtils;

import org.junit.Test;
import org.xutils.common.Callback;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Job 22: RequestManager with CodeHandler's token (body and query), HttpRequest's GET, multipart. */
public class ServerCallsTest extends AppTestCase {

    /** Collects one answer; the same class serves as RequestCallBack and HttpRequest's UtilsCallBack. */
    private static class Answer extends UtilsCallBack implements RequestCallBack {
        /**
         * Volatile because the callbacks write these while the waiting test reads them.
         */
        volatile String body;
        volatile boolean finished;

        public void onSuccess(String result) {
            body = result;
        }

        /**
         * The UtilsCallBack form receives an Object, and a non-String result would throw
         * ClassCastException here.
         */
        public void onSuccess(Object result) {
            body = (String) result;
        }

        /**
         * Errors and cancellations record nothing, so after a failed call the body stays null.
         */
        public void onError(Throwable ex, boolean isOnCallback) {
        }

        public void onCancelled(Callback.CancelledException cex) {
        }

        public void onFinished() {
            finished = true;
        }

        Object as(int type) throws Exception {
            // Parses only after onFinished; the body is null if the call failed.
            waitFor(() -> finished);
            return new ResponseManager().gainResponseResult(type, body);
        }
    }

    @Test
    public void accountRequestTakesTheTokenAndRefusesAWrongIdRsa() throws Exception {
        signIn();
        Answer answer = new Answer();
        RequestManager.getInstance().requestGetAccount(answer);
        AccountDataBean account = (AccountDataBean) answer.as(ResponseType.GET_ACCOUNT_DATA_TYPE);
        assertEquals(0, account.getErrno());
        assertEquals(USER, account.getAccount().getName());

        LoginInfoBean wrong = new LoginInfoBean();
        wrong.setName(USER);
        wrong.setId_rsa("00000000000000000000000000000000");
        // Replaces the stored login with one whose id_rsa differs, so the next token no longer
        // matches and the server answers with a non-zero errno.
        SerializeUtils.writeObjectToFile(wrong, ParameterConstants.APP_USER_INFO_OBJ);
        answer = new Answer();
        RequestManager.getInstance().requestGetAccount(answer);
        assertNotEquals(0, ((AccountDataBean) answer.as(ResponseType.GET_ACCOUNT_DATA_TYPE)).getErrno());
    }

    @Test
    public void overlappingRequestsEachAnswerTheirOwnCaller() throws Exception {
        signIn();
        UserLoginRequestBean login = new UserLoginRequestBean();
        login.setName(USER);
        login.setPass(PASS);
        Answer loginAnswer = new Answer();
        Answer headAnswer = new Answer();
        // Both requests go out before either is awaited; each answer must reach its own callback,
        // the login one carrying the id_rsa and the head one a headimg field.
        RequestManager.getInstance().requestLogin(login, loginAnswer);
        RequestManager.getInstance().requestGetHeade(USER, headAnswer);
        assertEquals(ID_RSA, ((LoginInfoBean) loginAnswer.as(ResponseType.LOGIN_INFO_TYPE)).getId_rsa());
        waitFor(() -> headAnswer.finished);
        assertTrue(headAnswer.body, headAnswer.body.contains("\"headimg\""));
    }

    @Test
    public void bothDomainTypesGiveTheServersAddress() {
        // Both domain type constants must resolve to the same server address.
        assertEquals(UrlConstants.getUrl(UrlConstants.GET_DOMAIN_NAME), UrlConstants.getUrl(UrlConstants.GET_DOMAIN_NAME_M));
    }

    @Test
    public void tokenInTheQueryIsAccepted() throws Exception {
        signIn();
        Answer answer = new Answer();
        // The same token that normally goes in the body is sent here in the query, and it still
        // returns the signed-in account.
        RequestManager.getInstance().getrequstThird(RequestManager.getInstance().getToken(), answer);
        assertEquals(USER, ((AccountDataBean) answer.as(ResponseType.GET_ACCOUNT_DATA_TYPE)).getAccount().getName());
    }

    @Test
    public void getRequestFetchesTheBuildingDetail() throws Exception {
        Answer answer = new Answer();
        HttpRequest http = HttpRequest.getInstance();
        // Needs no sign-in; the answer must parse as a BuildDataBean with display type 3 and a
        // non-empty movie URL.
        http.requestGet(HttpManagers.REQUEST_TYPE_STRING, http.getRequstParams(275, "5"), answer);
        BuildDataBean building = (BuildDataBean) answer.as(ResponseType.BUILD_DATA_TYPE);
        assertEquals(3, building.getDisplayType());
        assertTrue(building.getMovie().getMovieUrl().length() > 0);
    }

    @Test
    public void multipartUploadSetsTheHeadImage() throws Exception {
        signIn();
        File image = new File(app().getCacheDir(), "head.png");
        // A small file whose first bytes match a PNG header is enough for the upload.
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        Answer answer = new Answer();
        RequestManager.getInstance().requestSetHeadImg(image, null, answer);
        HeadImgBean head = (HeadImgBean) answer.as(ResponseType.HEAD_IMG_TYPE);
        assertEquals(0, head.getErrno());

        answer = new Answer();
        RequestManager.getInstance().requestGetAccount(answer);
        // A later account request returns the same headimg value the upload reported, which shows
        // the upload was stored.
        assertEquals(head.getHeadimg(), ((AccountDataBean) answer.as(ResponseType.GET_ACCOUNT_DATA_TYPE)).getAccount().getHeadimg());
    }
}
