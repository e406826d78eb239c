// Stand-in for Play services sign-in: a Google account, as the host's sign-in screen returns it.
package com.google.android.gms.auth.api.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInAccount implements Parcelable {
    /** The extra of the sign-in screen's result Intent that carries the chosen account. */
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";

    private final String id;
    private final String email;
    private final String displayName;
    private final Set<Scope> grantedScopes = new LinkedHashSet<>();

    public GoogleSignInAccount(String id, String email, String displayName) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
    }

    public GoogleSignInAccount withScopes(List<Scope> scopes) {
        GoogleSignInAccount account = new GoogleSignInAccount(id, email, displayName);
        account.grantedScopes.addAll(scopes);
        return account;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("email", email);
            json.put("displayName", displayName);
            JSONArray scopes = new JSONArray();
            for (Scope scope : grantedScopes) {
                scopes.put(scope.getScopeUri());
            }
            json.put("grantedScopes", scopes);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(email);
        out.writeString(displayName);
        List<String> scopes = new ArrayList<>();
        for (Scope scope : grantedScopes) {
            scopes.add(scope.getScopeUri());
        }
        out.writeStringList(scopes);
    }

    public static final Creator<GoogleSignInAccount> CREATOR = new Creator<GoogleSignInAccount>() {
        @Override
        public GoogleSignInAccount createFromParcel(Parcel in) {
            GoogleSignInAccount account = new GoogleSignInAccount(in.readString(), in.readString(), in.readString());
            for (String scope : in.createStringArrayList()) {
                account.grantedScopes.add(new Scope(scope));
            }
            return account;
        }

        @Override
        public GoogleSignInAccount[] newArray(int size) {
            return new GoogleSignInAccount[size];
        }
    };
}
