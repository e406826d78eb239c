// Stand-in for Play services sign-in: silent sign-in, the sign-in screen's intent, sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.PlayGamesServer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

public class GoogleSignInClient {
    /** The action of the host's sign-in screen; its extra "scopes" lists what is asked for. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        PlayGamesServer server = PlayGamesServer.get();
        GoogleSignInAccount account = server.getSignedInAccount();
        if (account == null) {
            // Without a signed-in account this stub fails with an IllegalStateException, unlike
            // Play services, which fails with an ApiException.
            return Tasks.forException(new IllegalStateException("sign in required"));
        }
        account = account.withScopes(options.getScopes());
        server.signIn(account);
        return Tasks.forResult(account);
    }

    public Intent getSignInIntent() {
        PlayGamesServer.get().setPendingScopes(options.getScopes());
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : options.getScopes()) {
            scopes.add(scope.getScopeUri());
        }
        return new Intent(ACTION_SIGN_IN).putStringArrayListExtra("scopes", scopes);
    }

    public Task<Void> signOut() {
        PlayGamesServer.get().signOut();
        return Tasks.forResult(null);
    }
}
