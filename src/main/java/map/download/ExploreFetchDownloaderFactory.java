package map.download;

import jg.a_2;

import kf.d_2;
import kf.e_2;
import kf.h_2;

public final class ExploreFetchDownloaderFactory implements e_2 {
    public final a_2 httpClientProvider;

    public ExploreFetchDownloaderFactory(a_2 httpClientProvider) {
        this.httpClientProvider = httpClientProvider;
    }

    public static ExploreFetchDownloaderFactory create(
            a_2 httpClientProvider) {
        return new ExploreFetchDownloaderFactory(httpClientProvider);
    }

    /**
     * Takes a gf.a_2 rather than the jg.a_2 held in the field, which is why get() passes the field
     * through d_2.a first.
     */
    public static ExploreFetchDownloader provideExploreFetchDownloader(
            gf.a_2 httpClientProvider) {
        return (ExploreFetchDownloader) h_2.f(ExploreFetchModule.Companion.provideExploreFetchDownloader(httpClientProvider));
    }

    @Override
    public ExploreFetchDownloader get() {
        return provideExploreFetchDownloader(d_2.a(httpClientProvider));
    }
}
