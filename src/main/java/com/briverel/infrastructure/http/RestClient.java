package com.briverel.infrastructure.http;

import android.util.Log;

import com.briverel.BriverelApplication;
import com.briverel.api.SessionStore;
import com.briverel.errors.ApiException;
import com.briverel.models.User;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import oauth.signpost.exception.OAuthException;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Sends requests signed by OAuthSigner. A request answered outside 2xx gives a null body, while
 * the methods returning the response return it whatever its status; a server that cannot be
 * reached throws ApiException. The status of the last request is kept for isSuccessful and
 * getStatusCode.
 *
 * When the system property briverel.server is set (for example http://127.0.0.1:8089), it
 * replaces the scheme, host and port of every URL; path and query are kept.
 */
public class RestClient {

    private static final String TAG = RestClient.class.getName();

    private final HttpClient client = HttpClientBuilder.create().setSSLSocketFactory(new TlsSocketFactory()).build();
    private int statusCode;

    public String get(String url, List<NameValuePair> params) {
        return readBody(getResponse(url, params));
    }

    public HttpResponse getResponse(String url, List<NameValuePair> params) {
        return execute(new HttpGet(appendQuery(url, params)));
    }

    public InputStream openStream(String url, List<NameValuePair> params) {
        try {
            return getResponse(url, params).getEntity().getContent();
        } catch (IOException e) {
            throw connectivityError(url, e);
        }
    }

    public String postJson(String url, String json) {
        return readBody(execute(withEntity(new HttpPost(url), new StringEntity(json, ContentType.APPLICATION_JSON))));
    }

    public String putJson(String url, String json) {
        return readBody(execute(withEntity(new HttpPut(url), new StringEntity(json, ContentType.APPLICATION_JSON))));
    }

    public String postForm(String url, List<NameValuePair> params) {
        return readBody(postFormResponse(url, params));
    }

    public String putForm(String url, List<NameValuePair> params) {
        return readBody(execute(withEntity(new HttpPut(url), new UrlEncodedFormEntity(params, Consts.UTF_8))));
    }

    public HttpResponse postFormResponse(String url, List<NameValuePair> params) {
        return execute(withEntity(new HttpPost(url), new UrlEncodedFormEntity(params, Consts.UTF_8)));
    }

    public String postMultipart(String url, HttpEntity multipart) {
        return readBody(execute(withEntity(new HttpPost(url), multipart)));
    }

    public String delete(String url) {
        return readBody(execute(new HttpDelete(url)));
    }

    public boolean isSuccessful() {
        return statusCode >= 200 && statusCode < 300;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Without a token, the session user's username and password are first exchanged for one.
     */
    private HttpResponse execute(HttpRequestBase request) {
        if (!OAuthSigner.isAuthenticated()) {
            User user = SessionStore.getUser(BriverelApplication.getInstance());
            if (user != null && user.getUsername() != null && user.getPassword() != null) {
                OAuthSigner.fetchToken(user.getUsername(), user.getPassword());
            }
        }
        return send(request);
    }

    /**
     * Points the request at the server setting, signs it and sends it.
     */
    HttpResponse send(HttpRequestBase request) {
        String url = toServer(request.getURI().toString());
        HttpResponse response;
        try {
            request.setURI(URI.create(url));
            OAuthSigner.consumer.sign(request);
            response = client.execute(request);
        } catch (IOException e) {
            throw connectivityError(url, e);
        } catch (OAuthException e) {
            throw connectivityError(url, e);
        }
        statusCode = response.getStatusLine().getStatusCode();
        Log.d(TAG, request.getMethod() + " " + url + " -> " + statusCode);
        return response;
    }

    /**
     * The body of a 2xx response; null for any other status.
     */
    String readBody(HttpResponse response) {
        String body = null;
        try {
            if (isSuccessful() && response.getEntity() != null) {
                body = EntityUtils.toString(response.getEntity(), Consts.UTF_8);
            }
        } catch (IOException e) {
            throw connectivityError("the response body", e);
        }
        return body;
    }

    private static HttpRequestBase withEntity(HttpEntityEnclosingRequestBase request, HttpEntity entity) {
        request.setEntity(entity);
        return request;
    }

    /**
     * Adds the parameters as a query; with "&" when the URL already has one.
     */
    private static String appendQuery(String url, List<NameValuePair> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(params, Consts.UTF_8);
    }

    /**
     * "https://api.modelhub.example/api/v3/x?a=1" becomes "http://127.0.0.1:8089/api/v3/x?a=1"
     * when briverel.server is "http://127.0.0.1:8089"; without the setting the URL is kept.
     */
    private static String toServer(String url) {
        String server = System.getProperty("briverel.server");
        if (server == null) {
            return url;
        }
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return server + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    private static ApiException connectivityError(String url, Exception e) {
        Log.e(TAG, "Failed reaching " + url, e);
        return new ApiException();
    }

    /**
     * Opens TLS connections through the platform's SSLSocketFactory, checking the host name.
     * HttpClient's own SSLConnectionSocketFactory cannot be loaded: the platform's older
     * org.apache.http.conn.ssl classes stand in place of those it needs.
     */
    private static class TlsSocketFactory implements LayeredConnectionSocketFactory {

        @Override
        public Socket createSocket(HttpContext context) {
            return new Socket();
        }

        @Override
        public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
                InetSocketAddress localAddress, HttpContext context) throws IOException {
            socket.connect(remoteAddress, connectTimeout);
            return createLayeredSocket(socket, host.getHostName(), remoteAddress.getPort(), context);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
            SSLSocket sslSocket = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target,
                    port, true);
            SSLParameters parameters = sslSocket.getSSLParameters();
            parameters.setEndpointIdentificationAlgorithm("HTTPS");
            sslSocket.setSSLParameters(parameters);
            sslSocket.startHandshake();
            return sslSocket;
        }
    }
}
