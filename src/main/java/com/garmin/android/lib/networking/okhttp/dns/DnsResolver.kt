package com.garmin.android.lib.networking.okhttp.dns

import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import okhttp3.Dns
import org.slf4j.LoggerFactory

/**
 * `Dns` implementation that will perform the lookup of domain names, using a per-domain DNS
 * lookup strategy.
 *
 * @property strategies the per-domain DNS lookup strategies to apply (default is
 *                      [DEFAULT_CHINA_DNS_RESOLVER]).
 */
class DnsResolver(var strategies: List<DnsStrategy> = listOf(DEFAULT_CHINA_DNS_RESOLVER)) : Dns {
    /**
     * @suppress
     */
    override fun lookup(hostname: String): List<InetAddress> {
        // Get all DNS lookup (default Dns.SYSTEM)
        val result = Dns.SYSTEM.lookup(hostname)

        // Filter result with registered strategies
        for (strategy in strategies) {
            // Domain match on the hostname: a filter "example.com" matches the domain itself or
            // any subdomain, and "*.example.com" (matcher ".example.com") only subdomains. Only the
            // first matching strategy applies, so the order of the list matters.
            val matcher = strategy.stringMatcher
            if (if (matcher.startsWith(".")) hostname.endsWith(matcher) else hostname == matcher || hostname.endsWith(".$matcher")) {
                val filteredResult = strategy.selector(result)

                // The logged addresses are the system lookup result, before the selector reorders
                // or drops any of them.
                logger.debug(
                    "DNS lookup with '${strategy.filter}' strategy: $hostname -> ${
                        result.joinToString {
                            it.hostAddress ?: ""
                        }
                    }"
                )

                return filteredResult
            }
        }

        // No strategy matched, so the system order is returned unchanged.
        return result
    }

    companion object {
        /**
         * IP address selector. Prefer IPV4 address to IPV6 ones.
         */
        val PREFER_IPV4_SELECTOR: (List<InetAddress>) -> List<InetAddress> = {
            it.filterIsInstance<Inet4Address>() + it.filterIsInstance<Inet6Address>()
        }

        /**
         * Selector example: [v6a, v4a, v6b] becomes [v4a, v6a, v6b], and each family keeps its own
         * order.
         */
        val DEFAULT_CHINA_DNS_RESOLVER = DnsStrategy("service.example", PREFER_IPV4_SELECTOR)

        private val logger = LoggerFactory.getLogger("DnsResolver")
    }
}
