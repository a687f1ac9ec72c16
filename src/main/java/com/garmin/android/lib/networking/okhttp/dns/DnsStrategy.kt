package com.garmin.android.lib.networking.okhttp.dns

import java.net.InetAddress

/**
 * Domain name associated to a DNS strategy.
 *
 * @property filter domain names to apply the [selector] to. Any '*' characters are removed
 * from the filter before matching.
 * @property selector the IP address selector to apply for [filter] matches.
 */
data class DnsStrategy(val filter: String, val selector: (List<InetAddress>) -> List<InetAddress>) {
    /**
     * Only '*' is removed, so "*.service.example" becomes ".service.example" and matches hostnames
     * ending with it.
     */
    internal val stringMatcher = filter.replace("*", "")
}
