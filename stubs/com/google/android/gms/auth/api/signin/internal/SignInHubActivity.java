// Stand-in for play-services-auth's sign-in screen (SignInHubActivity). There is no Google account
// here: it signs in the test account at once and finishes with RESULT_OK and the account in the
// result: id "test-google-user" and, when the options asked for one, the ID token
// "test-google-token", which the server replacement accepts.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {

    public static final String EXTRA_ID_TOKEN_REQUESTED = "com.google.android.gms.auth.idTokenRequested";
    public static final String EXTRA_SERVER_CLIENT_ID = "com.google.android.gms.auth.serverClientId";
    public static final String EXTRA_STATUS_CODE = "com.google.android.gms.auth.statusCode";
    public static final String EXTRA_ACCOUNT_ID = "com.google.android.gms.auth.accountId";
    public static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.idToken";
    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.email";

    static final String TEST_USER_ID = "test-google-user";
    static final String TEST_ID_TOKEN = "test-google-token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Intent result = new Intent().putExtra(EXTRA_ACCOUNT_ID, TEST_USER_ID);
        if (request.getBooleanExtra(EXTRA_ID_TOKEN_REQUESTED, false)) {
            result.putExtra(EXTRA_ID_TOKEN, TEST_ID_TOKEN);
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
