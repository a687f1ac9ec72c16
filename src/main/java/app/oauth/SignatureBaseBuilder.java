/*
 * Builds the OAuth signature base string for a request. buildBaseString joins the HTTP method, the
 * normalized URL and the normalized parameter string with ampersands, percent-encoding the last
 * two. normalizedUrl lowercases the scheme and authority, drops default ports and keeps only the
 * path. normalizedParameters joins each parameter's query-string form and leaves out the signature
 * and realm entries.
 */
package app.oauth;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;

import oauth.signpost.OAuth;
import oauth.signpost.http.HttpRequest;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.http.HttpParameters;

public class SignatureBaseBuilder {
   public HttpRequest request;
   public HttpParameters parameters;

   public SignatureBaseBuilder(HttpRequest request, HttpParameters parameters) {
      this.request = request;
      this.parameters = parameters;
   }

   /**
    * Any failure, such as a malformed or relative URL, is rethrown as OAuthMessageSignerException,
    * so callers see only that one checked type.
    */
   public String buildBaseString() throws OAuthMessageSignerException {
      try {
         String url = this.normalizedUrl();
         String params = this.normalizedParameters();
         StringBuilder builder = new StringBuilder();
         builder.append(this.request.getMethod());
         builder.append("&");
         builder.append(OAuth.percentEncode(url));
         builder.append("&");
         builder.append(OAuth.percentEncode(params));
         return builder.toString();
      } catch (Exception e) {
         throw new OAuthMessageSignerException(e);
      }
   }

   public String normalizedParameters() {
      // With no parameters, the encoded parameter part of the base string is empty, and the result
      // ends with a trailing ampersand.
      if (this.parameters == null) {
         return "";
      } else {
         StringBuilder builder = new StringBuilder();
         Iterator iterator = this.parameters.keySet().iterator();

         for(int index = 0; iterator.hasNext(); ++index) {
            String key = (String)iterator.next();
            // The signature and the realm are excluded because they are not part of the signed
            // content.
            if (!"oauth_signature".equals(key) && !"realm".equals(key)) {
               if (index > 0) {
                  builder.append("&");
               }

               builder.append(this.parameters.getAsQueryString(key, false));
            }
         }

         return builder.toString();
      }
   }

   public String normalizedUrl() throws URISyntaxException {
      URI uri = new URI(this.request.getRequestUrl());
      // getScheme and getAuthority return null for a relative URL; the resulting
      // NullPointerException is caught in buildBaseString.
      String scheme = uri.getScheme().toLowerCase();
      String authority = uri.getAuthority().toLowerCase();
      // Default ports are left out of the authority.
      if (scheme.equals("http") && uri.getPort() == 80 || scheme.equals("https") && uri.getPort() == 443) {
         // Example: for https with port 443, the authority host:443 becomes host; a URL with no
         // explicit port reports -1, and a non-default port such as 8080 is kept.
         int portIndex = authority.lastIndexOf(":");
         if (portIndex >= 0) {
            authority = authority.substring(0, portIndex);
         }
      }

      String rawPath = uri.getRawPath();
      StringBuilder builder = new StringBuilder();
      builder.append(scheme);
      builder.append("://");
      builder.append(authority);
      String path;
      // An empty path becomes a single slash; the query and fragment are never appended to the
      // normalized URL.
      if (rawPath != null && rawPath.length() > 0) {
         path = rawPath;
      } else {
         path = "/";
      }

      builder.append(path);
      return builder.toString();
   }
}
