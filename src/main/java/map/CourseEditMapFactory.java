package map;

import jg.a_2;

import ui.lineedit.CourseEditFragment;
import ui.map.MapViewConfigurationProvider;

/**
 * Supplies the map configuration provider for CourseEditFragment.
 */
public final class CourseEditMapFactory implements kf.e_2 {
    public final a_2 provider;

    public CourseEditMapFactory(a_2 provider) {
        this.provider = provider;
    }

    public static CourseEditMapFactory create(a_2 provider) {
        return new CourseEditMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(CourseEditFragment courseEditFragment) {
        return (MapViewConfigurationProvider) kf.h_2.f(CourseEditMapHostAdapter.asMapHost(courseEditFragment));
    }

    /**
     * The provider is read on each call and must yield a CourseEditFragment, or the cast fails.
     */
    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((CourseEditFragment) provider.get());
    }
}
