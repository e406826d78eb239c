/*
 * Checks GoogleServiceAPI: which activity it works on, the Play services check, login through the
 * sign-in screen or with an account already signed in, backing out of the screen, and sign-out.
 * Login answers arrive as onSignInSuccess or onSignInFail events, carrying the account JSON or an
 * error message.
 */
package com.google.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SignInTest extends PluginTestBase {
    private final GoogleServiceAPI service() {
        return GoogleServiceAPI.getInstance();
    }

    @Test
    public void startTakesUnitysActivity() {
        assertSame(activity, service().getContextActivity());
        Activity other = new Activity();
        // The game API is expected to see the activity that was set on the service.
        service().setContextActivity(other);
        assertSame(other, game().getContextActivity());
    }

    @Test
    public void checkServiceAvailable() {
        assertTrue(service().checkServiceAvailable());
        shadowOf(activity.getPackageManager()).deletePackage("com.google.android.gms");
        assertFalse(service().checkServiceAvailable());
        // A missing package makes the check fail and show a resolution dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.cancel();
        // Idling the main looper lets the cancel handling run before the event is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("User canceled resolve google service", last("onResolveCanceled"));
    }

    @Test
    public void loginThroughTheSignInScreenAsksOnlyForGoogleScopes() throws Exception {
        service().login(new String[]{"https://www.googleapis.com/auth/userinfo.profile", "email"});
        Intent screen = answerScreen(5003, Activity.RESULT_OK, new Intent().putExtra(GoogleSignInAccount.EXTRA_ACCOUNT,
                new GoogleSignInAccount("p1", "ann@example.com", "Ann")));
        // The screen asks for three scopes, not just the two passed in.
        assertEquals(3, screen.getStringArrayListExtra("scopes").size());
        JSONObject account = lastJson("onSignInSuccess");
        assertEquals("p1", account.getString("id"));
        // join writes each scope as a quoted JSON string, in which slashes may be escaped, so they
        // are unescaped before matching.
        String scopes = account.getJSONArray("grantedScopes").join(" ").replace("\\/", "/");
        assertTrue(scopes.contains("\"https://www.googleapis.com/auth/userinfo.profile\""));
        // drive.appdata was never passed in but is expected among the granted scopes, while
        // "email" is left out.
        assertTrue(scopes.contains("\"https://www.googleapis.com/auth/drive.appdata\""));
        assertFalse(scopes.contains("\"email\""));
        assertTrue(service().isSignedIn());
        assertEquals("p1", service().getGoogleSignInAccount().getId());
    }

    @Test
    public void loginWithAnAccountSignedInSucceedsAtOnce() throws Exception {
        signIn("p1", "Ann");
        events.clear();
        // Dropping the singleton and setting the listener again acts like a fresh start with the
        // account still signed in, so login must succeed without starting a screen.
        GoogleServiceAPI.instance = null;
        service().setListener((event, data) -> events.add(new String[]{event, data}));
        service().login(null);
        assertEquals("p1", lastJson("onSignInSuccess").getString("id"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void backingOutOfTheSignInScreenFails() {
        service().login(null);
        answerScreen(5003, Activity.RESULT_CANCELED, null);
        // Cancelling the screen fails with a message that holds 12501.
        assertTrue(last("onSignInFail").contains("12501"));
        assertFalse(service().isSignedIn());
    }

    @Test
    public void signOut() throws Exception {
        signIn("p1", "Ann");
        service().signOut();
        assertEquals(-1, lastJson("onSignOutComplete").getInt("status"));
        assertFalse(service().isSignedIn());
    }
}
