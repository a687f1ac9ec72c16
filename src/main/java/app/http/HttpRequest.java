/*
 * Builds one OkHttp call from a URL, method, header map and optional text body, and runs it
 * through Firebase Performance's wrapper. The status code, the headers (values joined per name)
 * and the body text are stored on the object. The caller's headers are applied on top of fixed
 * User-Agent and Accept values, both for the first request and for a single authentication retry.
 * A 307 or 308 response with a Location header makes execute call itself against the resolved URL,
 * overwriting url and the response fields.
 */
package app.http;

import android.text.TextUtils;


import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Authenticator;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.internal.http.HttpMethod;

/**
 * Class to execute http request.
 *
 * <p>This class will follow redirects for 307 and 308 response codes.
 */
public class HttpRequest {

  public static final MediaType PLAIN_TEXT = MediaType.parse("text/plain");

  public URL url;
  public final String httpMethod;
  public final String contentType;
  public final String requestBody;
  public final Map headers;
  public final OkHttpClient client;

  public String responseBody;
  public Map responseHeaders;
  public int responseCode;

  public HttpRequest(
      String urlString, String httpMethod, Map headers, String requestBody, String contentType, OkHttpClient client)
      throws MalformedURLException {
    this.url = new URL(urlString);
    // Uppercased so the switch below matches in any case; for example, "post" becomes POST.
    this.httpMethod = httpMethod.toUpperCase();
    this.headers = headers;
    this.requestBody = requestBody;
    this.contentType = contentType;
    this.client = client;
  }

  public boolean execute() throws IOException {
    // A per-call copy of the given client, so the authenticator added below leaves the caller's
    // client unchanged.
    OkHttpClient.Builder b = client.newBuilder();

    Request.Builder builder = new Request.Builder();
    builder.url(url);
    addDefaultHeaders(builder);

    RequestBody body = null;
    // A body is sent only when both content type and text are given. Otherwise, methods that
    // HttpMethod says need a body get an empty PLAIN_TEXT one.
    if (contentType != null && requestBody != null) {
      MediaType mediaType = MediaType.parse(contentType);
      // The text is sent as UTF-8 bytes, whatever charset the content type names.
      body = RequestBody.create(mediaType, requestBody.getBytes("UTF-8"));
    } else if (HttpMethod.requiresRequestBody(httpMethod)) {
      body = RequestBody.create(PLAIN_TEXT, "".getBytes());
    }

    // Methods other than these six make no method call on the builder.
    switch (httpMethod) {
      case "GET":
        builder.get();
        break;

      case "POST":
        builder.post(body);
        break;

      case "PUT":
        builder.put(body);
        break;

      case "DELETE":
        builder.delete(body);
        break;

      case "PATCH":
        builder.patch(body);
        break;

      case "HEAD":
        builder.head();
        break;
    }

    // Created anew on each execute call, so each redirected attempt gets its own single retry.
    final AtomicBoolean authenticated = new AtomicBoolean(Boolean.valueOf(false));

    // Retries the request once with the same headers when authentication is requested.
    b.authenticator(
        new Authenticator() {
          public Request authenticate(Route route, Response response) {
            Request.Builder authenticationRequest;

            // A second challenge returns null, which makes OkHttp stop and hand back the challenge
            // response.
            if (Boolean.valueOf(authenticated.get()).booleanValue()) {
              return null;
            }
            // The retry only re-adds the same headers, so it carries credentials only if the
            // caller's map already has them.
            authenticationRequest = response.request().newBuilder();
            addDefaultHeaders(authenticationRequest);
            authenticated.set(Boolean.valueOf(true));
            return authenticationRequest.build();
          }
        });

    Response response = FirebasePerfOkHttpClient.execute(b.build().newCall(builder.build()));

    responseCode = response.code();

    // A Location such as /v2/items resolves against the current URL, keeping its scheme and host.
    // A 307 or 308 without a Location falls through and is read as a normal response.
    if (responseCode == 307 || responseCode == 308) {
      final String location = response.header("Location");
      if (!TextUtils.isEmpty(location)) {
        // Closed before recursing, because this response's body is never read.
        response.close();
        url = new URL(url, location);
        execute();
        return true;
      }
    }

    // Headers are read first; string() consumes and closes the body, so it can be read only once.
    responseHeaders = parseHeaders(response.headers().toMultimap());
    responseBody = response.body().string();

    return true;
  }

  public String getResponseBody() {
    return responseBody;
  }

  public Map getResponseHeaders() {
    return responseHeaders;
  }

  public int getResponseCode() {
    return responseCode;
  }

  /**
   * The fixed headers go first and header() replaces by name, so a caller entry for User-Agent or
   * Accept overrides them. Keys and values must be Strings, or the casts throw.
   */
  public final void addDefaultHeaders(Request.Builder builder) {
    builder.header("User-Agent", "Mozilla/5.0 ( compatible ) ");
    builder.header("Accept", "*/*");

    Iterator h = this.headers.entrySet().iterator();

    while (h.hasNext()) {
      Map.Entry pair = (Map.Entry) h.next();
      builder.header((String) pair.getKey(), (String) pair.getValue());
    }
  }

  public final Map parseHeaders(Map headerMap) {
    if (headerMap == null) return null;

    Map result = new HashMap();

    for (Map.Entry headerPair : (Set<Map.Entry>) headerMap.entrySet()) {

      StringBuilder sb = new StringBuilder();
      for (String s : (List<String>) headerPair.getValue()) {
        // Several values for one name are joined with commas, so ["a=1", "b=2"] becomes "a=1,b=2";
        // a name with no values maps to an empty string.
        if (sb.length() > 0) sb.append(",");
        sb.append(s);
      }

      result.put(headerPair.getKey(), sb.toString());
    }

    return result;
  }
}
