package byteconverter

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Hands a response body over as its raw bytes.
 */
class ByteArrayConverter : Converter<ResponseBody, ByteArray> {
    override fun convert(value: ResponseBody): ByteArray = value.use { it.bytes() }

    /**
     * Serves [ByteArrayConverter] for calls whose body type is ByteArray.
     */
    class ByteArrayConverterFactory : Converter.Factory() {
        override fun responseBodyConverter(
            type: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<ResponseBody, *>? = if (type == ByteArray::class.java) ByteArrayConverter() else null
    }
}
