/*
 * Defines the course tutorial as three fixed slides, each with a title and description string
 * resource and a JSON animation path.
 */
package ui.lineedit.coursetutorial;

import com.garmin.android.apps.explore.R;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class CourseTutorialSteps {
    /**
     * List order is slide order; every slide passes null as its fourth argument.
     */
    public static final List<SlideContent> steps = CollectionsKt.listOf(new SlideContent[]{new SlideContent(R.string.label_creating_a_course, R.string.course_tutorial_create_course_instructions, "animations/creating_a_course.json", null), new SlideContent(R.string.course_tutorial_add_missing_trails_title, R.string.course_tutorial_add_missing_trails_description, "animations/calculated_vs_direct.json", null), new SlideContent(R.string.label_moving_a_course, R.string.course_tutorial_moving_course_instructions, "animations/moving_a_course.json", null)});

    /**
     * Hands back the same shared list on each call.
     */
    public static final List<SlideContent> getSteps() {
        return steps;
    }
}
