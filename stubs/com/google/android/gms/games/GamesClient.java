// Stand-in for Play Games: the activation hint, which is the extras of the intent that started
// the activity, or null when that intent has none (the game was not launched from a notification).
package com.google.android.gms.games;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public class GamesClient extends StandInClient {
    GamesClient(Activity activity, GoogleSignInAccount account) {
        super(activity, account);
    }

    public Task<Bundle> getActivationHint() {
        return call(() -> activity.getIntent() == null ? null : activity.getIntent().getExtras());
    }
}
