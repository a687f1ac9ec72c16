package query

import java.net.URLDecoder

/**
 * The parameters of a query string ("a=1&b=2") by name, their values URL-decoded; a name without
 * "=" maps to "", and a repeated name keeps its last value.
 */
val String.queryStringToMap: Map<String, String>
    get() = split("&").filter { it.isNotEmpty() }.associate { pair ->
        val name = pair.substringBefore("=")
        val value = pair.substringAfter("=", "")
        URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(value, "UTF-8")
    }
