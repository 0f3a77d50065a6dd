package com.renvozo.mobile.apst.ui.util;

import com.mediatek.apst.host.util.log.MyLogger;

import java.io.IOException;
import java.util.logging.Level;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Asks the update server for the latest version. The address comes from the system property
 * "apst.update.url" and defaults to an update server on this machine.
 */
public class HttpRequestCustom {

    public static final String UPDATE_URL_PROPERTY = "apst.update.url";

    public static final String DEFAULT_UPDATE_URL = "http://127.0.0.1:34880/version.json";

    private static final int TIMEOUT_MS = 5000;

    /**
     * Returns the update server's JSON text (the version sits in its "updatedata" object), or ""
     * when the server cannot be reached or answers anything but 200.
     */
    public String getTheLastVersionJSON() {
        String url = System.getProperty(UPDATE_URL_PROPERTY, DEFAULT_UPDATE_URL);
        HttpGet get = new HttpGet(url);
        get.setConfig(RequestConfig.custom().setConnectTimeout(TIMEOUT_MS)
                .setSocketTimeout(TIMEOUT_MS).build());
        CloseableHttpClient client = HttpClients.createDefault();
        try {
            HttpResponse response = client.execute(get);
            String body = EntityUtils.toString(response.getEntity(), "UTF-8");
            if (response.getStatusLine().getStatusCode() != 200) {
                MyLogger.log(Level.WARNING, "update server answered "
                        + response.getStatusLine());
                return "";
            }
            return body;
        } catch (IOException e) {
            MyLogger.log(Level.WARNING, "update server unreachable: " + e);
            return "";
        } finally {
            try {
                client.close();
            } catch (IOException e) {
                MyLogger.log(Level.WARNING, e.toString());
            }
        }
    }
}
