package ui.messages;

/**
 * The four providers are passed through unresolved. get() never calls get() on any of them, so
 * building the worker data looks up no dependency.
 */
public final class WebV1SyncWorkerFactory implements kf.e_2 {

    public final jg.a_2 firstProvider;
    public final jg.a_2 secondProvider;
    public final jg.a_2 thirdProvider;
    public final jg.a_2 fourthProvider;

    public WebV1SyncWorkerFactory(jg.a_2 provider, jg.a_2 provider2, jg.a_2 provider3, jg.a_2 provider4) {
        this.firstProvider = provider;
        this.secondProvider = provider2;
        this.thirdProvider = provider3;
        this.fourthProvider = provider4;
    }

    public static WebV1SyncWorkerFactory create(jg.a_2 provider, jg.a_2 provider2, jg.a_2 provider3, jg.a_2 provider4) {
        return new WebV1SyncWorkerFactory(provider, provider2, provider3, provider4);
    }

    /**
     * Arguments are positional and all four share one type, so swapping two still compiles. Keep
     * the order matched to WebV1SyncWorkerData's constructor.
     */
    public static WebV1SyncServiceWorker.WebV1SyncWorkerData newWorker(jg.a_2 provider, jg.a_2 provider2, jg.a_2 provider3, jg.a_2 provider4) {
        return new WebV1SyncServiceWorker.WebV1SyncWorkerData(provider, provider2, provider3, provider4);
    }

    @Override
    public WebV1SyncServiceWorker.WebV1SyncWorkerData get() {
        return newWorker(this.firstProvider, this.secondProvider, this.thirdProvider, this.fourthProvider);
    }
}
