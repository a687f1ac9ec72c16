package compression

import com.jcraft.jzlib.Deflater
import com.jcraft.jzlib.DeflaterOutputStream
import java.io.OutputStream

/**
 * Deflates what is written to it into [out] (zlib format), with the level and window of [params].
 * With `syncFlush` set, each flush emits all compressed output so far.
 */
class CompressOutputStream(out: OutputStream, params: DeflateParams) :
    DeflaterOutputStream(out, Deflater(params.level, params.windowBits))
