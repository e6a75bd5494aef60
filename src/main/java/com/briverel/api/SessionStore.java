/*
 * Holds the signed-in user in a static field, and persists the OAuth token, the user fields and
 * other session strings in one private SharedPreferences file. When the in-memory user is null,
 * getUser and isLoggedIn call restoreToken. That call loads the stored token into OAuthSigner and
 * rebuilds the user from preferences, so saveToken must have run after sign-in for a session to
 * survive a restart. clearSession wipes both the stored keys and the in-memory state.
 */
package com.briverel.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.briverel.infrastructure.http.OAuthSigner;
import com.briverel.models.User;

import java.util.Map;

public class SessionStore {

    private final static String TAG = SessionStore.class.getSimpleName();

    /**
     * Shared by every caller in the process. It is null after clearUser or clearSession, and
     * before any set or restore.
     */
    private static User currentUser;

    public static void clearUser() {
        currentUser = null;
    }

    public static void setUser(User user) {
        currentUser = user;
        // The avatar URL is rebuilt from whatever id the user holds at this moment, so calling
        // setUser again after the id changes updates it; the user must be non-null.
        currentUser.setAvatarUrl("https://api.modelhub.example/api/v3/private/members/" + currentUser.getId() + "/avatar");
    }

    public static User getUser(Context context) {
        if (null == currentUser) {
            // May still return null when no valid token is stored, since restoreToken builds a
            // user only on success.
            restoreToken(context);
        }
        return currentUser;
    }

    public static boolean isLoggedIn(Context context) {
        // Short-circuits: restoreToken, which sets the OAuth token and reloads the user, runs only
        // when OAuthSigner is not already authenticated.
        return OAuthSigner.isAuthenticated() || restoreToken(context);
    }

    public static boolean saveParams(Context context, Map<String, String> params) {
        Log.d(TAG, "Storing string params in the session preferences");
        SharedPreferences.Editor editor = getPreferences(context).edit();
        for (String key : params.keySet()) {
            editor.putString(key, params.get(key));
        }
        // commit writes synchronously and returns whether the write succeeded; that result is
        // passed back to the caller.
        return editor.commit();
    }

    public static String getSessionString(Context context, String name, String defValue) {
        SharedPreferences prefs = getPreferences(context);
        return prefs.getString(name, defValue);
    }

    public static void saveToken(Context context) {
        Log.d(TAG, "Storing token in preferences");
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // Needs both OAuthSigner.consumer and currentUser to be set, because their getters are
        // called directly.
        editor.putString("oauth_token_param", OAuthSigner.consumer.getToken());
        editor.putString("oauth_token_secret_param", OAuthSigner.consumer.getTokenSecret());

        editor.putString("session_user_avatar_param", currentUser.getAvatarUrl());
        editor.putInt("session_user_id_param", currentUser.getId());
        editor.putString("session_user_name_param", currentUser.getName());
        editor.putString("session_user_url_param", currentUser.getUrl());
        editor.putString("session_user_username_param", currentUser.getUsername());

        editor.commit();
    }

    public static void clearSession(Context context) {
        Log.d(TAG, "Clearing session");
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.remove("oauth_token_param");
        editor.remove("oauth_token_secret_param");

        editor.remove("session_user_avatar_param");
        editor.remove("session_user_id_param");
        editor.remove("session_user_name_param");
        editor.remove("session_user_url_param");
        editor.remove("session_user_username_param");
        // The GCM registration id is removed too, so GcmRegistrar reports not registered after a
        // clear.
        editor.remove("session_gcm_registration_id");
        editor.commit();

        currentUser = null;
        OAuthSigner.reset();
    }

    private static boolean restoreToken(Context context) {
        Log.d(TAG, "Loading token from preferences");
        boolean success = false;
        SharedPreferences prefs = getPreferences(context);
        String token = prefs.getString("oauth_token_param", null);
        String tokenSecret = prefs.getString("oauth_token_secret_param", null);

        // The token, the secret and isTokenValid must all pass. isTokenValid is evaluated last, so
        // the migration flag is written only when both strings exist.
        if (token != null && tokenSecret != null && isTokenValid(context, prefs)) {
            OAuthSigner.consumer.setTokenWithSecret(token, tokenSecret);
            loadUser(prefs);
            success = true;
        }

        return success;
    }

    // On version 1.1.0 a stored token is rejected once, until the cleared flag is set.
    private static boolean isTokenValid(Context context, SharedPreferences prefs) {
        boolean valid = false;
        if (isVersionMatch(context, "1.1.0")
                && !prefs.getBoolean("session_cleared_token_for_new_api_param", false)) {
            markTokenMigrated(context);
        } else {
            valid = true;
        }
        return valid;
    }

    private static boolean isVersionMatch(Context context, String version) {
        boolean versionMatch = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Compares against the exact versionName; a missing package is logged and counts as no
            // match.
            versionMatch = version.equals(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "It failed getting the app version name");
            e.printStackTrace();
        }
        return versionMatch;
    }

    private static void markTokenMigrated(Context context) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("session_cleared_token_for_new_api_param", true);
        editor.commit();
    }

    private static void loadUser(SharedPreferences prefs) {
        currentUser = new User();
        currentUser.setAvatarUrl(prefs.getString("session_user_avatar_param", null));
        // A missing stored id reads as -1, and missing strings read as null.
        currentUser.setId(prefs.getInt("session_user_id_param", -1));
        currentUser.setName(prefs.getString("session_user_name_param", null));
        currentUser.setUrl(prefs.getString("session_user_url_param", null));
        currentUser.setUsername(prefs.getString("session_user_username_param", null));
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("session_namespace", Context.MODE_PRIVATE);
    }
}
