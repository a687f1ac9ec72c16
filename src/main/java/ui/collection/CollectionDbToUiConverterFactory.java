/*
 * Dagger factory that builds a new CollectionDbToUiConverter on each get call, with no inputs. One
 * shared factory instance lives in InstanceHolder.
 */
package ui.collection;

public final class CollectionDbToUiConverterFactory implements dagger.internal.Factory<CollectionDbToUiConverter> {
    @Override
    public CollectionDbToUiConverter get() {
        return createConverter();
    }

    public static CollectionDbToUiConverterFactory getInstance() {
        return InstanceHolder.getInstance();
    }

    public static CollectionDbToUiConverter createConverter() {
        return new CollectionDbToUiConverter();
    }

    /**
     * The holder's static field is created once, when the holder class is initialized, so
     * getInstance returns the same factory every time.
     */
    public static abstract class InstanceHolder {
        public static final CollectionDbToUiConverterFactory instance = new CollectionDbToUiConverterFactory();

        public static CollectionDbToUiConverterFactory getInstance() {
            return instance;
        }
    }
}
