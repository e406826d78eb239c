/*
 * Relays one Google Play Services screen and turns its result into an event string for the game
 * side. The launching intent carries a request code and a bundle holding the target intent;
 * onCreate starts that target for a result, and onActivityResult passes the outcome to
 * doHandlerResult, then finishes with the same result code. doHandlerResult picks a branch by
 * request code and builds a payload from the result code and whatever extras the returned intent
 * holds. The sign-in branch stores the account on the shared GoogleServiceAPI instance and reports
 * through it; every other branch reports through GoogleGameAPI.
 */
package com.google.service;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleProxyActivity extends Activity {
    /**
     * Looks up the singleton on each call instead of keeping a field.
     */
    private GoogleGameAPI getGameAPI() {
        return GoogleGameAPI.getInstance();
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Defaults to -1 when the launching intent has no code; the value is passed to
        // startActivityForResult unchanged.
        int requestCode = intent.getIntExtra("REQUEST_CODE_KEY", -1);
        // GoogleServiceAPI.startActivityForResult writes this bundle, with the target intent
        // stored under the key "intent".
        Bundle bundle = intent.getBundleExtra("REQUEST_CODE_BUNDLE");
        Intent in = bundle.getParcelable("intent");
        // A recreated proxy waits for the result of the screen that it already started.
        if (savedInstanceState == null) {
            startActivityForResult(in, requestCode);
        }
    }

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A JSON error is only printed, so the proxy still sets its result and finishes below
        // rather than staying open.
        try {
            doHandlerResult(requestCode, resultCode, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Passes the inner screen's result code back to the caller, which launched the proxy with
        // the same request code.
        setResult(resultCode);
        finish();
    }

    protected void doHandlerResult(int requestCode, int resultCode, Intent data) throws JSONException {
        // Sign-in branch: on success it stores the account and sends its JSON as onSignInSuccess.
        // Otherwise it launches any offered resolution and then sends onSignInFail.
        if (requestCode == 5003) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null && result.isSuccess()) {
                GoogleSignInAccount googleSignInAccount = result.getSignInAccount();
                GoogleServiceAPI.getInstance().setGoogleSignInAccount(googleSignInAccount);
                GoogleServiceAPI.getInstance().sendEventToUnity("onSignInSuccess", googleSignInAccount.toJson());
                return;
            }
            // The resolution PendingIntent is fired without waiting for its outcome, so the
            // failure event below is still sent in this same call.
            if (result != null && result.getStatus() != null && result.getStatus().hasResolution()) {
                try {
                    result.getStatus().getResolution().send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
            Log.i("unityapi", "second try sigin fail " + result);
            // Uses a fixed text when either the result or its status is null, and the status's
            // string form otherwise.
            String message = result == null ? "login fail with unknown error" : result.getStatus() == null ? "login fail with unknown error" : result.getStatus().toString();
            GoogleServiceAPI.getInstance().sendEventToUnity("onSignInFail", message);
            return;
        }
        // Each remaining branch builds {"status": resultCode} and adds "data" only when the
        // returned intent has the expected extra. A null data intent yields only the status, for
        // example {"status":0} when the user backs out with RESULT_CANCELED.
        if (requestCode == 5008) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", resultCode);
            if (data != null && data.hasExtra("com.google.android.gms.games.SNAPSHOT_METADATA")) {
                SnapshotMetadata snapshotMetadata = data.getParcelableExtra("com.google.android.gms.games.SNAPSHOT_METADATA");
                jsonObject.put("data", JSONUtil.toJSON(snapshotMetadata));
            } else if (data != null && data.hasExtra("com.google.android.gms.games.SNAPSHOT_NEW")) {
                // When both extras are present, the snapshot metadata wins; the new-snapshot flag
                // only produces a marker string.
                jsonObject.put("data", "clickNewButton");
            }
            getGameAPI().sendEventToUnity("onShowSnapshotsResult", jsonObject.toString());
            return;
        }
        if (requestCode == 5009) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", resultCode);
            if (data != null && data.hasExtra("players")) {
                ArrayList<String> players = data.getStringArrayListExtra("players");
                // new JSONArray(Collection) turns the list of player id strings into a JSON array.
                jsonObject.put("data", new JSONArray(players));
            }
            getGameAPI().sendEventToUnity("onSelectRTOpponentsBoxResult", jsonObject.toString());
            return;
        }
        if (requestCode == 5011) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", resultCode);
            // This branch reads no extras, so "data" repeats the result code.
            jsonObject.put("data", resultCode);
            getGameAPI().sendEventToUnity("onRTRoomWaitingResult", jsonObject.toString());
            return;
        }
        if (requestCode == 5010) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", resultCode);
            if (data != null && data.hasExtra("invitation")) {
                Bundle extras = data.getExtras();
                // Reads the invitation through getExtras, under the same key that the check above
                // tested.
                Invitation inv = extras.getParcelable("invitation");
                jsonObject.put("data", JSONUtil.toJSON(inv));
            }
            getGameAPI().sendEventToUnity("onShowInvitationBoxResult", jsonObject.toString());
            return;
        }
        if (requestCode == 5012) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", resultCode);
            if (data != null && data.hasExtra("players")) {
                ArrayList<String> players = data.getStringArrayListExtra("players");
                jsonObject.put("data", new JSONArray(players));
                // Both automatch bounds default to 0 when their extras are missing, and they are
                // added only together with the player list.
                jsonObject.put("minAutoPlayers", data.getIntExtra("min_automatch_players", 0));
                jsonObject.put("maxAutoPlayers", data.getIntExtra("max_automatch_players", 0));
            }
            getGameAPI().sendEventToUnity("onInviteTurnbasedPlayerResult", jsonObject.toString());
            return;
        }
        if (requestCode == 5013) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", resultCode);
            // Match and invitation are separate keys, so the payload may hold either, both or
            // neither besides the status.
            if (data != null && data.hasExtra("turn_based_match")) {
                TurnBasedMatch match = data.getParcelableExtra("turn_based_match");
                jsonObject.put("match", JSONUtil.toJSON(match));
            }
            if (data != null && data.hasExtra("invitation")) {
                Invitation inv = data.getParcelableExtra("invitation");
                jsonObject.put("invitation", JSONUtil.toJSON(inv));
            }
            getGameAPI().sendEventToUnity("onShowTurnbasedInvitationInboxResult", jsonObject.toString());
        }
    }
}
