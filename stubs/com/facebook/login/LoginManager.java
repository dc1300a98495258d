// Stand-in for the Facebook SDK's LoginManager (com.facebook.login). There is no Facebook app or
// web login here: logInWithReadPermissions signs in the test account at once. The result is
// posted to the main thread and delivered, as an activity result with the login request code,
// through the CallbackManager given to registerCallback, to its FacebookCallback: the token
// "test-facebook-token" for user "test-facebook-user", which the server replacement accepts.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class LoginManager {

    static final String TEST_TOKEN = "test-facebook-token";
    static final String TEST_USER_ID = "test-facebook-user";
    private static final String TEST_APP_ID = "test-facebook-app";

    private static final String EXTRA_TOKEN = "com.facebook.login.token";
    private static final String EXTRA_USER_ID = "com.facebook.login.userId";
    private static final String EXTRA_PERMISSIONS = "com.facebook.login.permissions";
    private static final String EXTRA_ERROR = "com.facebook.login.error";

    private static final LoginManager INSTANCE = new LoginManager();

    private CallbackManager callbackManager;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (activity == null) {
            throw new FacebookException("Cannot log in without an activity");
        }
        ArrayList<String> granted = permissions == null ? new ArrayList<>() : new ArrayList<>(permissions);
        Intent result = new Intent()
                .putExtra(EXTRA_TOKEN, TEST_TOKEN)
                .putExtra(EXTRA_USER_ID, TEST_USER_ID)
                .putStringArrayListExtra(EXTRA_PERMISSIONS, granted);
        new Handler(Looper.getMainLooper()).post(() -> {
            CallbackManager manager = callbackManager;
            if (manager != null && !activity.isFinishing()) {
                manager.onActivityResult(CallbackManagerImpl.LOGIN_REQUEST_CODE, Activity.RESULT_OK, result);
            }
        });
    }

    /** The callback gets the result of the next login that reaches this CallbackManager. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        this.callbackManager = callbackManager;
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE,
                (resultCode, data) -> onLoginResult(resultCode, data, callback));
    }

    private boolean onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (callback == null) return true;
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.onCancel();
            return true;
        }
        String error = data.getStringExtra(EXTRA_ERROR);
        String token = data.getStringExtra(EXTRA_TOKEN);
        String userId = data.getStringExtra(EXTRA_USER_ID);
        if (error != null || token == null || userId == null) {
            callback.onError(new FacebookException(error != null ? error : "Login result without a token"));
            return true;
        }
        List<String> granted = data.getStringArrayListExtra(EXTRA_PERMISSIONS);
        AccessToken accessToken = new AccessToken(token, TEST_APP_ID, userId, granted);
        AccessToken.setCurrentAccessToken(accessToken);
        callback.onSuccess(new LoginResult(accessToken,
                granted == null ? new HashSet<>() : new HashSet<>(granted)));
        return true;
    }
}
