package com.briverel.api;

import android.util.Log;

import com.briverel.infrastructure.http.RestClient;
import com.briverel.infrastructure.http.parser.CommentParser;
import com.briverel.models.User;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthService {

    private static final String TAG = AuthService.class.getName();

    /**
     * The user is put in the session before the request is made. On a parsed response, the id,
     * name and url are copied onto that same object, which is then set again so its avatar URL
     * takes the id.
     */
    public boolean signIn(String email, String password) {
        boolean success = false;
        User user = createUser(email, password);

        RestClient client = new RestClient();
        String response = client.get("https://api.modelhub.example/api/v3/private/members/me", null);

        // A null response clears the session user. A JSON failure instead leaves the unfilled user
        // in the session and returns false.
        if (response != null) {
            try {
                User parsedUser = CommentParser.parseUser(new JSONObject(response));
                copyUserFields(user, parsedUser);
                SessionStore.setUser(user);
                success = true;
            } catch (JSONException e) {
                Log.e(TAG, "Failed parsing the JSON response during signin");
                e.printStackTrace();
            }
        } else {
            SessionStore.clearUser();
        }

        return success;
    }

    /**
     * True when the invalidate request returns any body. Local session data is not cleared here.
     */
    public boolean signOut() {
        RestClient client = new RestClient();
        String response = client.get("https://account.modelhub.example/oauth/invalidate", null);

        return response != null;
    }

    private void copyUserFields(User user, User otherUser) {
        user.setId(otherUser.getId());
        user.setName(otherUser.getName());
        user.setUrl(otherUser.getUrl());
    }

    /**
     * As a side effect, the new user becomes the session user.
     */
    private User createUser(String email, String password) {
        User user = new User();
        user.setUsername(email);
        user.setPassword(password);
        SessionStore.setUser(user);

        return user;
    }
}
