/*
 * Gives every test a new plug-in bound to a Robolectric activity, with listeners that record each
 * event as a name and data pair in one list, in arrival order. Tests then drive the API and look
 * events up with last or lastJson. Screens that the plug-in starts are answered by answerScreen,
 * and signIn builds on it to sign in a chosen player.
 */
package com.google.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.PlayGamesServer;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Plays Unity: one activity, the three listeners that record every event, and the host's screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {
    /**
     * Shared by all three listeners. Real-time events are stored with an "rt:" prefix to keep them
     * apart from game events of the same name.
     */
    protected final List<String[]> events = new ArrayList<>();
    protected Activity activity;
    protected SnapshotContents snapshotContents;

    @Before
    public void startAsUnity() {
        // The server and both singletons are reset so that no player, room or listener carries
        // over from the previous test.
        PlayGamesServer.reset();
        GoogleServiceAPI.instance = null;
        GoogleGameAPI.gameAPI = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo playServices = new PackageInfo();
        // Installing a package with this name makes Play services look present; SignInTest deletes
        // it to check the other case.
        playServices.packageName = "com.google.android.gms";
        shadowOf(activity.getPackageManager()).installPackage(playServices);
        // Set before either singleton is created below.
        UnityPlayer.currentActivity = activity;
        GoogleServiceAPI.getInstance().setListener((event, data) -> events.add(new String[]{event, data}));
        GoogleGameAPI.getInstance().setListener(new IGoogleGameListener() {
            @Override
            public void onGameEvent(String event, String data) {
                events.add(new String[]{event, data});
            }

            @Override
            public void onGetSnapshotData(String metadata, SnapshotContents contents) {
                events.add(new String[]{"onGetSnapshotData", metadata});
                // Kept so that tests can read the snapshot bytes, which do not travel in the JSON.
                snapshotContents = contents;
            }
        });
        GoogleGameAPI.getInstance().setRTListener((event, data) -> events.add(new String[]{"rt:" + event, data}));
    }

    protected GoogleGameAPI game() {
        return GoogleGameAPI.getInstance();
    }

    /** The data of the last event of that name. */
    protected String last(String event) {
        // Searches from the newest event back, so a repeated name yields its latest data.
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i)[0].equals(event)) {
                return events.get(i)[1];
            }
        }
        throw new AssertionError("no " + event + " in " + names());
    }

    protected JSONObject lastJson(String event) throws JSONException {
        return new JSONObject(last(event));
    }

    protected List<String> names() {
        List<String> names = new ArrayList<>();
        for (String[] event : events) {
            names.add(event[0]);
        }
        return names;
    }

    /**
     * Plays the host's screen behind the proxy that the plug-in started on the activity: the proxy
     * starts the screen, and the screen answers. Returns the screen's intent.
     */
    protected Intent answerScreen(int requestCode, int resultCode, Intent answer) {
        ShadowActivity.IntentForResult toProxy = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no screen was started", toProxy);
        assertEquals(requestCode, toProxy.requestCode);
        // Both request codes are checked, so the proxy must reuse the code the plug-in used.
        // Robolectric does not really run the screen, so receiveResult plays its answer to the
        // proxy.
        GoogleProxyActivity proxy = Robolectric.buildActivity(GoogleProxyActivity.class, toProxy.intent).create().get();
        ShadowActivity.IntentForResult screen = shadowOf(proxy).getNextStartedActivityForResult();
        assertEquals(requestCode, screen.requestCode);
        shadowOf(proxy).receiveResult(screen.intent, resultCode, answer);
        return screen.intent;
    }

    /** Signs the player in as Unity does: login, and the sign-in screen chooses the account. */
    protected void signIn(String id, String name) {
        // Signing out first makes login show the sign-in screen even when someone is already
        // signed in.
        GoogleServiceAPI.getInstance().signOut();
        GoogleServiceAPI.getInstance().login(null);
        answerScreen(5003, Activity.RESULT_OK, new Intent().putExtra(GoogleSignInAccount.EXTRA_ACCOUNT,
                new GoogleSignInAccount(id, id + "@example.com", name)));
    }
}
