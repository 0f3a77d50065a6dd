package com.renvozo.mobile.cloud.util;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Plain HTTP calls of the cloud service, made with the served httpclient.
 */
public class NetworkUtils {

    private static final String TAG = "NetworkUtils";

    /**
     * Appends the pairs, URL-encoded, as the query of the URL.
     */
    public static String appendUrl(String url, List<NameValuePair> pairs) {
        if (pairs == null || pairs.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(pairs, "UTF-8");
    }

    /**
     * GETs the URL and returns the body; a status other than 200 throws an IOException.
     */
    public static String commonHttpGet(String url) throws IOException {
        return execute(new HttpGet(url), null);
    }

    /**
     * POSTs the entity and returns the body decoded as UTF-8 text. The cookies may be null.
     * security is the account secret that goes with the token of the request; this version
     * sends nothing of it.
     */
    public static String httpPostRequestWithDecodeData(String url, HttpEntity entity,
            Map<String, String> cookies, String security) throws IOException {
        HttpPost post = new HttpPost(url);
        post.setEntity(entity);
        return execute(post, cookies);
    }

    private static String execute(HttpUriRequest request, Map<String, String> cookies) throws IOException {
        setCookies(request, cookies);
        CloseableHttpClient client = HttpClients.createDefault();
        try {
            HttpResponse response = client.execute(request);
            int status = response.getStatusLine().getStatusCode();
            String body = response.getEntity() == null ? null
                    : EntityUtils.toString(response.getEntity(), "UTF-8");
            if (status != 200) {
                Log.w(TAG, request.getURI() + " answered " + status);
                throw new IOException("HTTP status " + status);
            }
            return body;
        } finally {
            client.close();
        }
    }

    /** Sends the pairs of the map, if any, as the Cookie header of the request. */
    static void setCookies(HttpUriRequest request, Map<String, String> cookies) {
        if (cookies == null || cookies.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> cookie : cookies.entrySet()) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(cookie.getKey()).append('=').append(cookie.getValue());
        }
        request.setHeader("Cookie", sb.toString());
    }
}
