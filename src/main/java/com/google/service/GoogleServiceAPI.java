/*
 * Holds Google sign-in state for a Unity host and reports outcomes as named events to a single
 * listener. The constructor tries to read UnityPlayer.currentActivity by reflection, and later
 * calls use that activity, or one passed to setContextActivity, as their context. login builds the
 * sign-in options, then reuses a cached account or tries a silent sign-in. If that fails, it sends
 * the interactive sign-in intent through GoogleProxyActivity under request code 5003, and the
 * proxy's result handler stores the account back here. signOut does nothing until login has
 * created the client, and events are dropped while no listener is set.
 */
package com.google.service;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class GoogleServiceAPI {
    protected static GoogleServiceAPI instance = null;
    protected IGoogleServiceListener listener;
    protected Activity contextActivity;
    protected GoogleSignInClient signInClient;
    protected GoogleSignInAccount googleSignInAccount;
    private FragmentActivity fragmentActivity;

    /**
     * Creates the instance on the first call; there is no synchronization around the null check.
     */
    public static GoogleServiceAPI getInstance() {
        if (instance == null) {
            instance = new GoogleServiceAPI();
        }
        return instance;
    }

    public GoogleServiceAPI() {
        try {
            // The class is looked up by name, so this compiles without Unity. If the lookup fails,
            // contextActivity stays null until setContextActivity is called.
            Class<?> unityPlayer = Class.forName("com.unity3d.player.UnityPlayer");
            Field field = unityPlayer.getField("currentActivity");
            this.contextActivity = (Activity) field.get(unityPlayer);
        } catch (Exception e) {
            System.out.println("you need set currentActivity ,init GoogleServiceAPI default currentActivity  fail with not found class " + e.getMessage());
        }
    }

    public Activity getContextActivity() {
        return this.contextActivity;
    }

    public void setContextActivity(Activity contextActivity) {
        this.contextActivity = contextActivity;
    }

    public GoogleSignInAccount getGoogleSignInAccount() {
        return this.googleSignInAccount;
    }

    /**
     * Protected, so GoogleProxyActivity in the same package can store the account after an
     * interactive sign-in.
     */
    protected void setGoogleSignInAccount(GoogleSignInAccount googleSignInAccount) {
        this.googleSignInAccount = googleSignInAccount;
    }

    public void setListener(IGoogleServiceListener listener) {
        this.listener = listener;
    }

    public boolean isSignedIn() {
        // Asks the library for its last signed-in account instead of reading the cached field, so
        // this can be true before login runs.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this.contextActivity);
        return account != null;
    }

    public GoogleSignInClient getSignInClient() {
        return this.signInClient;
    }

    public boolean checkServiceAvailable() {
        int RESOLVE_CODE = 9600;
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this.contextActivity);
        // 0 is ConnectionResult.SUCCESS. For any other code the method shows an error dialog with
        // request code 9600 and returns false at once, without waiting for the user.
        if (result == 0) {
            return true;
        }
        googleAPI.getErrorDialog(this.contextActivity, result, RESOLVE_CODE, new DialogInterface.OnCancelListener() {
            @Override // android.content.DialogInterface.OnCancelListener
            public void onCancel(DialogInterface dialog) {
                // Only cancelling the dialog sends an event; no other outcome of the dialog is
                // reported here.
                GoogleServiceAPI.this.sendEventToUnity("onResolveCanceled", "User canceled resolve google service");
            }
        }).show();
        return false;
    }

    public void login(String[] scopes) {
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        // The app-folder Drive scope is always requested on top of the default games sign-in.
        builder.requestScopes(Drive.SCOPE_APPFOLDER);
        if (scopes != null && scopes.length > 0) {
            for (String scope : scopes) {
                // Only entries with the Google OAuth scope prefix are requested; other entries are
                // skipped without notice. A null or empty array leaves only the default scopes.
                if (scope.startsWith("https://www.googleapis.com/auth/")) {
                    builder.requestScopes(new Scope(scope));
                }
            }
        }
        GoogleSignInOptions signInOption = builder.build();
        // Each login builds a new client, replacing the one that signOut will use.
        this.signInClient = GoogleSignIn.getClient(this.contextActivity, signInOption);
        this.googleSignInAccount = GoogleSignIn.getLastSignedInAccount(this.contextActivity);
        // A cached account ends sign-in at once; its granted scopes are not compared with the ones
        // just requested.
        if (this.googleSignInAccount != null) {
            sendEventToUnity("onSignInSuccess", this.googleSignInAccount.toJson());
        } else {
            // Binding the listener to contextActivity means it is removed if that activity stops
            // before the task completes.
            this.signInClient.silentSignIn().addOnCompleteListener(this.contextActivity, new OnCompleteListener<GoogleSignInAccount>() {
                @Override // com.google.android.gms.tasks.OnCompleteListener
                public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                    if (task.isSuccessful()) {
                        GoogleSignInAccount googleSignInAccount = task.getResult();
                        GoogleServiceAPI.this.setGoogleSignInAccount(googleSignInAccount);
                        GoogleServiceAPI.this.sendEventToUnity("onSignInSuccess", googleSignInAccount.toJson());
                        return;
                    }
                    Log.i("unityapi", "first try sigin fail " + task.getException().getMessage());
                    // Silent sign-in failed: fall back to the interactive sign-in screen via the proxy activity
                    Intent in = GoogleServiceAPI.this.signInClient.getSignInIntent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("intent", in);
                    // 5003 must match the sign-in branch of GoogleProxyActivity.doHandlerResult,
                    // which reads this result.
                    GoogleServiceAPI.this.startActivityForResult(5003, bundle);
                }
            });
        }
    }

    public void signOut() {
        // Without an earlier login there is no client, and no onSignOutComplete event is sent.
        if (this.signInClient != null) {
            this.signInClient.signOut().addOnCompleteListener(this.contextActivity, new OnCompleteListener<Void>() {
                @Override // com.google.android.gms.tasks.OnCompleteListener
                public void onComplete(@NonNull Task<Void> task) {
                    // Packs the success flag and any exception into JSON, which is then sent as a
                    // string.
                    JSONObject json = JSONUtil.toJSON(task.isSuccessful(), task.getException());
                    GoogleServiceAPI.this.sendEventToUnity("onSignOutComplete", json.toString());
                }
            });
        }
    }

    /**
     * Launches the proxy instead of the target intent, so the result reaches GoogleProxyActivity's
     * handler. The same request code is used for both the proxy launch and the proxy's inner
     * launch.
     */
    private void startActivityForResult(int requestCode, Bundle params) {
        Intent toActivity = new Intent();
        toActivity.setClass(this.contextActivity, GoogleProxyActivity.class);
        toActivity.putExtra("REQUEST_CODE_KEY", requestCode);
        if (params != null) {
            toActivity.putExtra("REQUEST_CODE_BUNDLE", params);
        }
        // The host activity also receives the proxy's setResult under this request code.
        this.contextActivity.startActivityForResult(toActivity, requestCode);
    }

    void sendEventToUnity(String event, String data) {
        // Events are lost, not queued, while no listener is set.
        if (this.listener != null) {
            this.listener.onServiceEvent(event, data);
        }
    }
}
