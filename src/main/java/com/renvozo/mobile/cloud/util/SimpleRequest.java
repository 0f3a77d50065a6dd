package com.renvozo.mobile.cloud.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Sends form parameters and cookies to a URL and hands back the reply as text with its headers.
 */
public final class SimpleRequest {

    private static final String TAG = "SimpleRequest";

    /**
     * The reply of a request: its headers and, when asked for, its body.
     */
    public static class StringContent {

        private final String mBody;

        private final Map<String, String> mHeaders = new HashMap<String, String>();

        public StringContent(String body) {
            mBody = body;
        }

        public String getBody() {
            return mBody;
        }

        /** The value of the named header (names compare without case), or null. */
        public String getHeader(String name) {
            return name == null ? null : mHeaders.get(name.toLowerCase());
        }

        void putHeader(String name, String value) {
            mHeaders.put(name.toLowerCase(), value);
        }
    }

    /**
     * GETs the URL with the parameters as its query. Returns null when the server answers
     * anything but 200.
     */
    public static StringContent getAsString(String url, Map<String, String> params,
            Map<String, String> cookies, boolean readBody) throws IOException {
        HttpGet get = new HttpGet(NetworkUtils.appendUrl(url, toPairs(params)));
        return request(get, cookies, readBody);
    }

    /**
     * POSTs the parameters as a form. Returns null when the server answers anything but 200.
     */
    public static StringContent postAsString(String url, Map<String, String> params,
            Map<String, String> cookies, boolean readBody) throws IOException {
        HttpPost post = new HttpPost(url);
        post.setEntity(new UrlEncodedFormEntity(toPairs(params), "UTF-8"));
        return request(post, cookies, readBody);
    }

    private static List<NameValuePair> toPairs(Map<String, String> params) {
        return params == null ? new ArrayList<NameValuePair>() : ObjectUtils.mapToPairs(params);
    }

    private static StringContent request(HttpUriRequest request, Map<String, String> cookies,
            boolean readBody) throws IOException {
        NetworkUtils.setCookies(request, cookies);
        CloseableHttpClient client = HttpClients.createDefault();
        try {
            HttpResponse response = client.execute(request);
            int status = response.getStatusLine().getStatusCode();
            if (status != 200) {
                Log.w(TAG, request.getURI() + " answered " + status);
                EntityUtils.consume(response.getEntity());
                return null;
            }
            StringContent content = new StringContent(readBody && response.getEntity() != null
                    ? EntityUtils.toString(response.getEntity(), "UTF-8") : null);
            for (Header header : response.getAllHeaders()) {
                content.putHeader(header.getName(), header.getValue());
            }
            return content;
        } finally {
            client.close();
        }
    }
}
