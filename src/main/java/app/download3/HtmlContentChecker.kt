/*
 * Decodes bytes with the default charset and returns true only when neither an uppercased HTML
 * doctype nor "<HTML" appears.
 */
package app.download3

import java.nio.charset.Charset
import java.util.Locale

fun ByteArray.isNotHtmlContent() =
    String(this, Charset.defaultCharset())
        .uppercase(Locale.getDefault()).let {
            !it.contains("<!DOCTYPE HTML") && !it.contains("<HTML")
        }
