/*
 * Checks the course tutorial's step list and its slide indicator under Robolectric with the app
 * theme applied. The first test resolves each step's main text and loads its Lottie animation
 * synchronously from assets. The second lays out a horizontal RecyclerView with
 * SlideIndicatorAdapter and reads back the colour of each dot.
 */
package ui.lineedit.coursetutorial

import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieCompositionFactory
import com.garmin.android.apps.explore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.lineedit.SlideIndicatorAdapter

@RunWith(RobolectricTestRunner::class)
class CourseTutorialStepsTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    @Test
    fun everyStepHasItsTextsAndAnAnimationThatLoads() {
        // Exactly three steps; adding or removing a step means changing this count.
        assertEquals(3, CourseTutorialSteps.steps.size)
        CourseTutorialSteps.steps.forEach { step ->
            assertTrue(context.getString(step.mainTextRes).isNotBlank())
            // The loaded result's value is null when the asset fails to load; the file path serves
            // as the failure message.
            assertNotNull(step.animationFilePath, LottieCompositionFactory.fromAssetSync(context, step.animationFilePath).value)
        }
    }

    @Test
    fun theIndicatorShowsADotPerStepAndMarksTheCurrentOne() {
        val adapter = SlideIndicatorAdapter()
        val recyclerView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = adapter
        }
        // Marks index 1 as current among three dots, so the expected colours are unselected,
        // selected, unselected.
        adapter.update(1, CourseTutorialSteps.steps.size)
        // A fixed 1080x200 measure and layout binds the view holders, so
        // findViewHolderForAdapterPosition can return them.
        recyclerView.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY)
        )
        recyclerView.layout(0, 0, 1080, 200)

        // Each dot's image holds a ColorDrawable; its colour is read for every adapter position in
        // order.
        val colors = (0 until adapter.itemCount).map { position ->
            val holder = recyclerView.findViewHolderForAdapterPosition(position) as SlideIndicatorAdapter.ViewHolder
            (holder.binding.image.drawable as ColorDrawable).color
        }
        val selected = context.getColor(R.drawable.slide_indicator_selected)
        val unselected = context.getColor(R.drawable.slide_indicator_unselected)
        assertEquals(listOf(unselected, selected, unselected), colors)
    }
}
