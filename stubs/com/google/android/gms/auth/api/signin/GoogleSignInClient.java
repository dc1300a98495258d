// Stand-in for play-services-auth's GoogleSignInClient (com.google.android.gms.auth.api.signin).
// (GoogleSignInOptions and GoogleSignInAccount are the real classes from play-services-base.)
// The sign-in Intent opens this stand-in's SignInHubActivity, which signs in the test account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(@NonNull Context context, @NonNull GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    /** An Intent for startActivityForResult; its result goes to getSignedInAccountFromIntent. */
    @NonNull
    public Intent getSignInIntent() {
        return new Intent(context, SignInHubActivity.class)
                .putExtra(SignInHubActivity.EXTRA_ID_TOKEN_REQUESTED, options.isIdTokenRequested())
                .putExtra(SignInHubActivity.EXTRA_SERVER_CLIENT_ID, options.getServerClientId());
    }

    /** Signs out; no account is kept between sign-ins here, so this completes at once. */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
