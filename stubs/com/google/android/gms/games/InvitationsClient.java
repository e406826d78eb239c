// Stand-in for Play Games: the signed-in player's invitations, to rooms and to matches.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.InvitationCallback;
import com.google.android.gms.tasks.Task;

public class InvitationsClient extends MultiplayerClient {
    public static final String ACTION_SHOW_INVITATIONS = "com.google.android.gms.games.SHOW_INVITATIONS";

    InvitationsClient(Activity activity, GoogleSignInAccount account) {
        super(activity, account);
    }

    public void registerInvitationCallback(InvitationCallback callback) {
        send(() -> me().invitationCallbacks.add(callback));
    }

    public Task<AnnotatedData<InvitationBuffer>> loadInvitations() {
        return call(() -> new AnnotatedData<>(new InvitationBuffer(myInvitations(-1))));
    }

    public Task<Intent> getInvitationInboxIntent() {
        return screen(ACTION_SHOW_INVITATIONS, null);
    }
}
