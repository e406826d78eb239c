// Stand-in for Play Games: what every stand-in client shares. A client made without an account
// fails each task; every call made with one counts as play for the player's stats.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;

abstract class StandInClient {
    final Activity activity;
    final GoogleSignInAccount account;
    final PlayGamesServer server = PlayGamesServer.get();

    StandInClient(Activity activity, GoogleSignInAccount account) {
        this.activity = activity;
        this.account = account;
        if (account != null) {
            server.recordPlay(account, activity);
        }
    }

    PlayGamesServer.PlayerRecord me() {
        return server.record(account);
    }

    Player mePlayer() {
        return server.player(account.getId());
    }

    /** Runs a call of the signed-in player; what it throws fails the task with its message. */
    <T> Task<T> call(Callable<T> work) {
        if (account == null) {
            return Tasks.forException(new IllegalStateException("not signed in: sign in to Google Play Games first"));
        }
        // The task is already complete when returned; Play Games tasks complete later, after its
        // server answers.
        try {
            return Tasks.forResult(work.call());
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /** A call whose outcome the real service reports to nobody. */
    void send(Runnable work) {
        call(() -> {
            work.run();
            return null;
        });
    }

    /** The intent of one of the host's screens. */
    Task<Intent> screen(String action, Callable<Intent> extras) {
        return call(() -> extras == null ? new Intent(action) : extras.call().setAction(action));
    }
}
