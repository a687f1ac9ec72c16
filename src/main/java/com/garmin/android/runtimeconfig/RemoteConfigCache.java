package com.garmin.android.runtimeconfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;

import org.apache.commons.codec.binary.Hex;
import com.google.common.io.CharStreams;

/**
 * Process-wide file cache of HTTP responses keyed by URL; install() must run before get().
 */
class RemoteConfigCache {
    private static final Logger logger = RemoteConfigUtil.createLogger(RemoteConfigCache.class.getSimpleName());

    private static final String MD5_DIGEST = "MD5";

    private static final RemoteConfigCache sInstance = new RemoteConfigCache();

    private File mCacheDir;

    private RemoteConfigCache() {}

    private void ensureCacheDirExist() {
        if (!mCacheDir.exists()) {
            // A failed mkdirs is only logged.
            if (!mCacheDir.mkdirs()) {
                logger.error("Failed to create cache directory: " + mCacheDir.getAbsolutePath());
            }
        }
    }

    /**
     * Files are named after the MD5 digest of the URL, hex-encoded, so the URL's
     * own characters never reach the file system. Every Java platform must provide MD5, so the
     * wrapped exception is not expected.
     */
    private String getCacheKey(final String url) {
        try {
            byte[] bytes = url.getBytes(StandardCharsets.UTF_8);
            MessageDigest md5 = MessageDigest.getInstance(MD5_DIGEST);
            return new String(Hex.encodeHex(md5.digest(bytes)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static RemoteConfigCache getInstance() {
        return sInstance;
    }

    /**
     * Sets the directory on the shared instance; until then get() throws IllegalStateException.
     */
    public static void install(File cacheDir) {
        sInstance.mCacheDir = cacheDir;
        sInstance.ensureCacheDirExist();
    }

    /**
     * Retrieve a cached response from the given key.
     *
     * @param key The cache key (url)
     * @return {@link RemoteConfigResponse} if a response corresponding to
     * the key exists in the cache, otherwise `null`.
     */
    public synchronized RemoteConfigResponse get(String key) {
        if (mCacheDir == null) {
            throw new IllegalStateException("Cache directory is null. Call install() to initialize the cache.");
        }
        RemoteConfigResponse resp = null;
        final File file = new File(mCacheDir, getCacheKey(key));
        if (!file.exists()) {
            return resp;
        }
        // File layout, one item per line: url, status code, message, header count, headers as
        // "Name: v1, v2", a blank line, then the body.
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            String line;
            resp = new RemoteConfigResponse();
            resp.url = br.readLine();
            resp.code = Integer.parseInt(br.readLine());
            resp.message = br.readLine();
            int headers = Integer.parseInt(br.readLine());
            // Case-insensitive, so a lookup of "ETag" matches however the server spelled the
            // header.
            resp.headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            String[] pair;
            String[] values;
            boolean separatorRead = false;
            for (int i = 0; i < headers; i++) {
                line = br.readLine();
                if (line.isEmpty()) {
                    separatorRead = true;
                }
                pair = line.split(": ");
                // Lines that do not split into exactly one name and one value are skipped but
                // still count toward the header total.
                if (pair.length != 2) {
                    continue;
                }
                values = pair[1].split(", ");
                resp.headers.put(pair[0], Arrays.asList(values));
            }
            StringBuilder sb = new StringBuilder();
            // The blank separator line may already have been counted as a header line when a
            // null-key entry was skipped on write; otherwise skip it here. The body is read as-is,
            // so its line breaks are kept.
            if (!separatorRead) {
                br.readLine();
            }
            sb.append(CharStreams.toString(br));
            resp.body = sb.toString();
            br.close();
        } catch (Exception e) {
            logger.error("reading cache from file, deleting cache file to avoid further exception", e);
            if (!file.delete()) {
                logger.warn("failed to delete cache file");
            }
            // Any read or parse failure counts as a miss, so the next request goes out without
            // If-None-Match.
            return null;
        }
        return resp;
    }

    /**
     * Cache a response.
     *
     * @param response the response to cache
     */
    public synchronized void put(RemoteConfigResponse response) {
        ensureCacheDirExist();
        final File file = new File(mCacheDir, getCacheKey(response.url));
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(file))) {

            bw.write(response.url);
            bw.newLine();
            bw.write(String.valueOf(response.code));
            bw.newLine();
            bw.write(response.message);
            bw.newLine();
            bw.write(String.valueOf(response.headers.size()));
            bw.newLine();

            for (Map.Entry<String, List<String>> e : response.headers.entrySet()) {
                // HttpURLConnection reports the status line under a null key; it is not written as
                // a header.
                if (e.getKey() == null) {
                    continue;
                }

                bw.write(e.getKey() + ": ");
                boolean seen = false;
                for (String value : e.getValue()) {
                    if (seen) {
                        bw.write(", " + value);
                    } else {
                        bw.write(value);
                        seen = true;
                    }
                }
                bw.newLine();
            }
            bw.newLine();
            bw.write(response.body);
            bw.flush();
            bw.close();
        } catch (Exception e) {
            logger.error("writing cache to file", e);
        }
    }
}
