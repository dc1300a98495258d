// Stand-in for play-services-auth's GoogleSignIn (com.google.android.gms.auth.api.signin).
// getSignedInAccountFromIntent reads the account that SignInHubActivity returned, or fails
// with the ApiException status that the result carries.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    @NonNull
    public static GoogleSignInClient getClient(@NonNull Activity activity, @NonNull GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    @NonNull
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(@Nullable Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.INTERNAL_ERROR)));
        }
        int statusCode = data.getIntExtra(SignInHubActivity.EXTRA_STATUS_CODE, CommonStatusCodes.SUCCESS);
        String id = data.getStringExtra(SignInHubActivity.EXTRA_ACCOUNT_ID);
        if (statusCode != CommonStatusCodes.SUCCESS || id == null || id.isEmpty()) {
            int code = statusCode != CommonStatusCodes.SUCCESS ? statusCode : CommonStatusCodes.INTERNAL_ERROR;
            return Tasks.forException(new ApiException(new Status(code)));
        }
        // zab is play-services-base 17.6.0's factory: (id, idToken, email, displayName, givenName,
        // familyName, photoUrl, expirationTimeSecs, obfuscatedIdentifier, grantedScopes).
        GoogleSignInAccount account = GoogleSignInAccount.zab(id,
                data.getStringExtra(SignInHubActivity.EXTRA_ID_TOKEN),
                data.getStringExtra(SignInHubActivity.EXTRA_EMAIL),
                null, null, null, (Uri) null,
                System.currentTimeMillis() / 1000 + 3600, id, new HashSet<Scope>());
        return Tasks.forResult(account);
    }
}
