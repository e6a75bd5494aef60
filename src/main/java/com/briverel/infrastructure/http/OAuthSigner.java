package com.briverel.infrastructure.http;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import oauth.signpost.OAuth;
import oauth.signpost.OAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.http.HttpParameters;

import org.apache.http.Consts;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds the app's OAuth consumer and its access token; RestClient signs every request with it.
 */
public class OAuthSigner {

    private static final String TAG = OAuthSigner.class.getName();

    public static final OAuthConsumer consumer = new CommonsHttpOAuthConsumer("YOUR_OAUTH_CONSUMER_KEY",
            "YOUR_OAUTH_CONSUMER_SECRET");

    /**
     * True once a token is held, whether fetched at sign-in or restored from preferences.
     */
    public static boolean isAuthenticated() {
        return consumer.getToken() != null;
    }

    /**
     * Drops the token and its secret; the consumer key stays.
     */
    public static void reset() {
        consumer.setTokenWithSecret(null, null);
    }

    /**
     * Exchanges a username and password for an access token (xAuth). A refused exchange leaves
     * the consumer without a token, so the request that follows fails.
     */
    static void fetchToken(String username, String password) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("x_auth_username", username));
        params.add(new BasicNameValuePair("x_auth_password", password));
        params.add(new BasicNameValuePair("x_auth_mode", "client_auth"));

        HttpPost request = new HttpPost("https://account.modelhub.example/oauth/access_token");
        request.setEntity(new UrlEncodedFormEntity(params, Consts.UTF_8));

        RestClient client = new RestClient();
        // The answer is form encoded: oauth_token=...&oauth_token_secret=...
        String response = client.readBody(client.send(request));
        if (response != null) {
            HttpParameters token = OAuth.decodeForm(response);
            consumer.setTokenWithSecret(token.getFirst(OAuth.OAUTH_TOKEN), token.getFirst(OAuth.OAUTH_TOKEN_SECRET));
        } else {
            Log.e(TAG, "The access token was refused");
        }
    }
}
