package util

import android.content.Intent
import android.net.Uri

/**
 * Content and file intents carry the URI in data. Otherwise only ACTION_SEND's EXTRA_STREAM is
 * read, and other actions give null.
 */
fun Intent.getShareUri() = if (!arrayOf("content", "file").contains(scheme)) {
	// Not a content or file URI, so try to read the shared stream
	val isSend = action == Intent.ACTION_SEND
	if (isSend) {
		extras?.get(Intent.EXTRA_STREAM) as Uri?
	} else {
		null
	}
} else {
	data
}

/**
 * Overwrites any existing action so that getShareUri reads EXTRA_STREAM back.
 */
fun Intent.setShareUri(uri: Uri?) {
	action = Intent.ACTION_SEND
	putExtra(Intent.EXTRA_STREAM, uri)
}
