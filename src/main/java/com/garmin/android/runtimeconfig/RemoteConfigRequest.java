/*
 * Performs one OAuth1-signed GET of the remote config endpoint and wraps the result in a
 * RemoteConfigResponse. It first reads RemoteConfigCache so it can send the cached ETag as
 * If-None-Match. It then stores only 200 responses back into the cache, keyed by the endpoint URL.
 * RemoteConfigCache.install must therefore run before execute, because the cache's get throws when
 * it has no directory. Checked I/O and signing exceptions leave execute unchecked.
 */
package com.garmin.android.runtimeconfig;

import android.text.TextUtils;

import com.garmin.android.lib.networking.oauth.OAuth1Credential;
import com.garmin.android.lib.networking.oauth.OAuth1SignerKt;
import com.google.common.io.CharStreams;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.MessageFormat;
import java.util.List;

import oauth.signpost.exception.OAuthMessageSignerException;

import org.slf4j.Logger;

class RemoteConfigRequest {
    private static final Logger logger = RemoteConfigUtil.createLogger(RemoteConfigRequest.class.getSimpleName());

    private static final String ENDPOINT = "/system-service/remoteConfig/{0}";
    private final String endpointUrl;
    private final OAuth1Credential credentials;

    public RemoteConfigRequest(String baseUrl, String packageName, OAuth1Credential credentials) {
        // Strips one trailing slash, so "base/" with package "a.b" gives
        // "base/system-service/remoteConfig/a.b" without a double slash.
        this.endpointUrl = baseUrl.replaceAll("/$", "") + MessageFormat.format(ENDPOINT, packageName);
        this.credentials = credentials;
    }

    public RemoteConfigResponse execute() {
        HttpURLConnection conn = null;
        BufferedReader reader = null;

        try {
            URL url = new URL(endpointUrl);
            logger.debug("execute: " + url);
            // Wrapped for Firebase Performance monitoring; every setting below applies to the
            // wrapped connection.
            conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            conn.setDoInput(true);
            conn.setConnectTimeout(30_000);
            conn.setReadTimeout(30_000);
            conn.setRequestMethod("GET");

            // The cache lookup comes before signing and connect so that the If-None-Match header
            // is already on the request when it is signed and sent.
            final RemoteConfigResponse cached = RemoteConfigCache.getInstance().get(endpointUrl);
            if (cached != null) {
                List<String> etag = cached.headers.get("ETag");
                if (etag != null && etag.size() > 0) {
                    conn.setRequestProperty("If-None-Match", etag.get(0));
                }
            }

            // Signs after all request properties are set and before connect, while the request can
            // still be changed.
            OAuth1SignerKt.signWithOAuth1(conn, credentials);

            conn.connect();

            final int responseCode = conn.getResponseCode();
            logger.debug("execute: " + responseCode + " [GET] " + endpointUrl);

            final RemoteConfigResponse resp = new RemoteConfigResponse();
            resp.url = endpointUrl;
            resp.code = responseCode;
            resp.message = conn.getResponseMessage();
            // HttpURLConnection may report the status line under a null key; RemoteConfigCache.put
            // skips that entry.
            resp.headers = conn.getHeaderFields();

            final InputStream is;
            // 2xx and 3xx codes, including 304, read the normal stream; other codes read the error
            // stream.
            if (responseCode >= 200 && responseCode < 400) {
                is = conn.getInputStream();
            } else {
                is = conn.getErrorStream();
            }
            // getErrorStream can return null when there is no error body, so an empty stream is
            // used instead and the body becomes "".
            reader = new BufferedReader(new InputStreamReader(is != null ? is : new ByteArrayInputStream(new byte[0])));

            StringBuilder sb = new StringBuilder();
            sb.append(CharStreams.toString(reader));
            reader.close();

            resp.body = sb.toString();

            // Only 200 is cached, so a 304 leaves the earlier cached body and ETag in place.
            if (responseCode == 200) {
                RemoteConfigCache.getInstance().put(resp);
            }

            return resp;
        } catch (IOException | OAuthMessageSignerException e) {
            // rethrow the checked exception without declaring it
            throw RemoteConfigRequest.<RuntimeException>rethrow(e);
        } finally {
            // This also closes the reader on the exception path; on success it repeats the close
            // above, which is harmless.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }

            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * True only when a credential exists and all four of its fields are non-empty; execute itself
     * does not check this.
     */
    public boolean isOAuth1CredentialUsable() {
        boolean credentialUsable = false;
        final OAuth1Credential credential = this.credentials;
        if (credential != null && !TextUtils.isEmpty(credential.getUserToken()) &&
                !TextUtils.isEmpty(credential.getUserSecret()) &&
                !TextUtils.isEmpty(credential.getConsumerKey()) &&
                !TextUtils.isEmpty(credential.getConsumerSecret())) {
            credentialUsable = true;
        }
        return credentialUsable;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the checked exception is thrown as it is, without
        // wrapping; the return type only lets callers write throw.
        throw (T) thrown;
    }
}
