/*
 * Runs the plugin end to end as a Unity host would, with no device. A Robolectric activity that
 * reports the Play services package as installed becomes UnityPlayer.currentActivity, and every
 * listener event goes to print. The calls then run in order, sign-in first and sign-out last.
 * print logs each event and keeps its latest payload, which data reads back so that a later call
 * can use an id an earlier one produced. playSignInScreen acts as the player on the sign-in screen
 * that login opens behind the proxy activity.
 */
package com.google.service.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.service.GoogleGameAPI;
import com.google.service.GoogleProxyActivity;
import com.google.service.GoogleServiceAPI;
import com.google.service.IGoogleGameListener;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Plays the Unity side of a game on a device that Robolectric plays: sets the activity, hands in
 * the three listeners, signs in and makes one call per area, printing every event. Not a test: run
 * it with {@code mvn -B test -Dtest=UnityExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    /**
     * Holds the latest payload per event name; a repeated event overwrites the earlier one.
     */
    private final Map<String, String> lastEvent = new HashMap<>();

    private void print(String from, String event, String data) {
        lastEvent.put(event, data);
        System.out.println("[" + from + "] " + event + " " + data);
    }

    private String data(String event, String key) throws Exception {
        return new JSONObject(lastEvent.get(event)).getJSONObject("data").getString(key);
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The stub GoogleApiAvailability sees Play services only when a package of this name is
        // installed.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(activity.getPackageManager()).installPackage(playServices);
        UnityPlayer.currentActivity = activity;

        GoogleServiceAPI service = GoogleServiceAPI.getInstance();
        GoogleGameAPI game = GoogleGameAPI.getInstance();
        service.setListener((event, data) -> print("service", event, data));
        game.setRTListener((event, data) -> print("realtime", event, data));
        game.setListener(new IGoogleGameListener() {
            @Override
            public void onGameEvent(String event, String data) {
                print("game", event, data);
            }

            @Override
            public void onGetSnapshotData(String metadata, SnapshotContents contents) {
                try {
                    // Snapshot contents arrive as an object, so they are read out as UTF-8 text. A
                    // read failure is printed in place of the data, so the run goes on.
                    print("game", "onGetSnapshotData", metadata + " contents: " + new String(contents.readFully(), "UTF-8"));
                } catch (Exception e) {
                    print("game", "onGetSnapshotData", "unreadable: " + e.getMessage());
                }
            }
        });

        System.out.println("checkServiceAvailable: " + service.checkServiceAvailable());
        service.login(new String[]{"https://www.googleapis.com/auth/userinfo.profile"});
        // This must follow login, because playSignInScreen picks up the activity that login
        // started for a result.
        playSignInScreen(activity, new GoogleSignInAccount("player-1", "ada@example.com", "Ada"));
        System.out.println("isSignedIn: " + service.isSignedIn());

        game.loadPlayerInfo();
        game.unlockAchievement("achievement_first_dunk");
        game.loadAchievements(true);
        game.submitLeaderboardScore("leaderboard_helix_dunk__hall_of_fame", 4200);
        game.loadTopScores("leaderboard_helix_dunk__hall_of_fame", 2, 0, 10, true);
        ByteArrayOutputStream screenshot = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, screenshot);
        // The cover image is a blank 64 by 32 PNG, and the content is the text level=7.
        game.saveSnapshot("slot1", screenshot.toByteArray(), "level=7".getBytes("UTF-8"));
        game.getSnapshotContent("slot1");
        game.incrementEvent("event_ball_dunked", 3);
        game.loadEvent(true);
        game.loadGameStates(true);
        game.createTurnbasedMatch(1, 1, null);
        // The match id comes from the create result already recorded in lastEvent, and null is
        // passed as the pending participant.
        game.takeTurn(data("onInitiateTurnbasedMatchResult", "matchID"), "move=e4".getBytes("UTF-8"), null);
        game.createRTGameRoom(1, 1, 0);
        service.signOut();
        System.out.println("isSignedIn: " + service.isSignedIn());
    }

    /** The host's sign-in screen, behind the proxy that login started: the player picks an account. */
    private static void playSignInScreen(Activity activity, GoogleSignInAccount account) {
        ShadowActivity.IntentForResult toProxy = shadowOf(activity).getNextStartedActivityForResult();
        // create() runs only the proxy's onCreate, which is expected to start the sign-in screen
        // for a result that the next line reads.
        GoogleProxyActivity proxy = Robolectric.buildActivity(GoogleProxyActivity.class, toProxy.intent).create().get();
        ShadowActivity.IntentForResult screen = shadowOf(proxy).getNextStartedActivityForResult();
        // The account goes back in EXTRA_ACCOUNT, which the stub Auth reads to sign it in with the
        // scopes login asked for.
        shadowOf(proxy).receiveResult(screen.intent, Activity.RESULT_OK, new Intent().putExtra(GoogleSignInAccount.EXTRA_ACCOUNT, account));
    }
}
