/*
 * Gives the course edit screen its map configuration provider: get casts the provider's value to
 * CourseEditFragment, and provideMap wraps it with CourseEditMapHostAdapter.asMapHost.
 */
package map;

import javax.inject.Provider;

import ui.lineedit.CourseEditFragment;
import ui.map.MapViewConfigurationProvider;

public final class CourseEditMapFactory implements dagger.internal.Factory<MapViewConfigurationProvider> {
    public final Provider provider;

    public CourseEditMapFactory(Provider provider) {
        this.provider = provider;
    }

    public static CourseEditMapFactory create(Provider provider) {
        return new CourseEditMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(CourseEditFragment courseEditFragment) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(CourseEditMapHostAdapter.asMapHost(courseEditFragment));
    }

    @Override
    public MapViewConfigurationProvider get() {
        // Nothing is cached here, so each get asks the provider again and calls asMapHost again.
        return provideMap((CourseEditFragment) provider.get());
    }
}
