package com.garmin.android.lib.networking.oauth

import oauth.signpost.OAuth
import oauth.signpost.basic.HttpURLConnectionRequestAdapter
import oauth.signpost.exception.OAuthMessageSignerException
import oauth.signpost.http.HttpParameters
import oauth.signpost.signature.HmacSha1MessageSigner
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URLEncoder
import java.util.Random

/**
 * Creates an OAuth1 Authorization header value for this connection and the optional POST body.
 */
@Throws(UnsupportedEncodingException::class, OAuthMessageSignerException::class)
fun HttpURLConnection.buildOAuth1Header(
    userToken: String,
    userSecret: String,
    consumerKey: String,
    consumerSecret: String,
    oAuthTime: Long,
    oAuthNonce: Long,
    wwwFormUrlEncodedPostBody: String? = null
): String {
    // HMAC-SHA1 keys on both the token secret and the consumer secret, so both must be set before
    // sign is called.
    val signer = HmacSha1MessageSigner()
    signer.setTokenSecret(userSecret)
    signer.setConsumerSecret(consumerSecret)
    val parameters = HttpParameters()

    // Pull key-values out of the query string, it needs to be added to the parameters as well.
    this.url.query?.let { query ->
        val urlParamMap = OAuth.decodeForm(query)
        // Query values arrive decoded here, so the true flag has them percent-encoded again for
        // the signature base string.
        parameters.putAll(urlParamMap, true)
    }

    // Add the POST body's key-values to the parameters before signing
    wwwFormUrlEncodedPostBody?.split("&")?.forEach { element ->
        val pair = element.split('=').toTypedArray()
        // Body pairs stay as sent, since the body is already form-encoded.
        parameters.put(pair[0], pair[1], false) // Do not percent-encode, the body is already form-encoded
    }

    // Add the standard key-values.
    parameters.put("oauth_consumer_key", consumerKey, true)
    // Each oauth_ value signed here must match the one written into the header below, or the
    // server's signature check fails.
    parameters.put("oauth_signature_method", signer.signatureMethod, true)
    parameters.put("oauth_timestamp", oAuthTime.toString(), true)
    parameters.put("oauth_nonce", oAuthNonce.toString(), true)
    parameters.put("oauth_version", "1.0", true)
    parameters.put("oauth_token", userToken, true)

    // Sign the request
    val signature = signer.sign(HttpURLConnectionRequestAdapter(this), parameters)
    // The Base64 signature can contain '+', '/' and '=', so it is percent-encoded before being
    // quoted into the header.
    val encodedSignature = URLEncoder.encode(signature, "UTF-8")
    val userTokenToAdd = "oauth_token=\"" + userToken + "\","
    val consumerKeyToAdd = "oauth_consumer_key=\"" + consumerKey + "\","
    val oauthSignatureMethodToAdd = "oauth_signature_method=\"" + signer.signatureMethod + "\","
    val timestampToAdd = "oauth_timestamp=\"" + oAuthTime + "\","
    val nonceToAdd = "oauth_nonce=\"" + oAuthNonce + "\","
    val oauthVersion = "oauth_version=\"1.0\","
    val oauthSignature = "oauth_signature=\"" + encodedSignature + "\""
    // Example: OAuth
    // oauth_token="t",oauth_consumer_key="k",oauth_version="1.0",oauth_signature_method="HMAC-SHA1",oauth_timestamp="1700000000",oauth_nonce="42",oauth_signature="...".
    return "OAuth $userTokenToAdd$consumerKeyToAdd$oauthVersion$oauthSignatureMethodToAdd$timestampToAdd$nonceToAdd$oauthSignature"
}

/**
 * Signs a [HttpURLConnection] with [OAuth1Credential].
 */
@Throws(UnsupportedEncodingException::class, OAuthMessageSignerException::class)
@JvmOverloads
fun HttpURLConnection.signWithOAuth1(
    credential: OAuth1Credential,
    wwwFormUrlEncodedPostBody: String? = null
): HttpURLConnection = this.signWithOAuth1(
    credential.userToken,
    credential.userSecret,
    credential.consumerKey,
    credential.consumerSecret,
    wwwFormUrlEncodedPostBody
)

/**
 * Signs a [HttpURLConnection] with the OAuth1 credentials supplied in this function.
 */
@Throws(UnsupportedEncodingException::class, OAuthMessageSignerException::class)
fun HttpURLConnection.signWithOAuth1(
    userToken: String,
    userSecret: String,
    consumerKey: String,
    consumerSecret: String,
    wwwFormUrlEncodedPostBody: String? = null
): HttpURLConnection {
    // Must run before the connection is opened, since request properties cannot be added
    // afterwards. The timestamp is in seconds, and a fresh nonce makes every header different.
    this.addRequestProperty(
        "Authorization",
        this.buildOAuth1Header(
            userToken,
            userSecret,
            consumerKey,
            consumerSecret,
            System.currentTimeMillis() / 1000,
            Random().nextLong(),
            wwwFormUrlEncodedPostBody
        )
    )
    return this
}
