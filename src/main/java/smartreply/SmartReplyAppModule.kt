package smartreply

import logging.Logger2

/** AppModule provider for smart reply feature */
object SmartReplyAppModule {
    fun smartReplyFeatureProvider(): SmartReply {
        return try {
            // Instantiate the implementation reflectively, if it is present
            val providerClass =
                Class.forName("com.garmin.explore.smartreply.FirebaseSmartReplyImpl")
            // The constructor may be non-public, so access is forced before calling newInstance.
            providerClass.getDeclaredConstructor().apply { isAccessible = true }
                .newInstance() as SmartReply
        } catch (e: ClassNotFoundException) {
            Logger2.w(e, "Provider Class Not Found")
            // If the implementation isn't available, provide a fallback
            object : SmartReply {
                override fun suggestReplies(request: SmartReply.Request):
                        io.reactivex.Single<SmartReply.SuggestionsResult> {
                    return io.reactivex.Single.just(SmartReply.SuggestionsResult.Error(null))
                }
            }
        }
    }
}
