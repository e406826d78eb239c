// Stand-in for Play services sign-in: reads the sign-in screen's answer and, on success, makes its
// account the signed-in one.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.PlayGamesServer;

public final class Auth {
    public static final int SIGN_IN_CANCELLED = 12501;

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    private Auth() {
    }

    public static final class GoogleSignInApi {
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            GoogleSignInAccount account = data == null ? null : data.getParcelableExtra(GoogleSignInAccount.EXTRA_ACCOUNT);
            if (account == null) {
                return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED, "sign in cancelled by the player", null));
            }
            account = PlayGamesServer.get().signInWithPendingScopes(account);
            return new GoogleSignInResult(account, new Status(0, "success", null));
        }
    }
}
