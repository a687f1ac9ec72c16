/*
 * Hosts the screen where controls are reordered. It reads a ControlsData list from the launching
 * intent, hands it to a ControlsMenuViewModel built through a factory, and shows it in a
 * drag-enabled RecyclerView. LiveData observers refresh the list, redraw a ring of up to ten
 * icons, and pick the watch face image from the attribute extra. onCreate must validate the extras
 * and create the view model before any view, adapter or observer uses it. On back, the controls to
 * save return to the caller under the same extra key they arrived in.
 */
package com.garmin.androiddynamicsettings.app.features.controlsmenu.unboundedcontrolsupport.presenter

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.garmin.androiddynamicsettings.app.constants.TransformType
import com.garmin.androiddynamicsettings.app.features.controlsmenu.common.ControlsMenuViewAttribute
import com.garmin.androiddynamicsettings.app.features.controlsmenu.unboundedcontrolsupport.model.ControlsData
import com.garmin.androiddynamicsettings.app.features.controlsmenu.unboundedcontrolsupport.viewmodel.ControlsMenuViewModel
import com.garmin.androiddynamicsettings.app.presentationlayer.SettingsBaseActivity

import app.transforms.StubTransform
import app.di.ZalbeNorInitializer
import app.dsl.helpers.SettingsLogger
import com.garmin.android.apps.explore.R.drawable as DrawableIds
import com.garmin.android.apps.explore.R.id as IdRes
import com.garmin.android.apps.explore.R.layout as LayoutRes
import com.garmin.android.apps.explore.R.menu as MenuIds
import com.garmin.android.apps.explore.R.string as StringIds
import app.controls.ControlsMenuViewModelFactory
import controlsmenu.ui.ControlsMenuDragDropAdapter
import controlsmenu.ui.DragDropCallback

class ControlsMenuActivity : SettingsBaseActivity() {
    private val logger = SettingsLogger("ControlsMenuActivity")
    lateinit var viewModel: ControlsMenuViewModel
    private lateinit var controlsData: ArrayList<ControlsData>
    private lateinit var adapter: ControlsMenuDragDropAdapter
    private lateinit var layoutManager: RecyclerView.LayoutManager
    lateinit var menuList: RecyclerView
    private lateinit var watchFaceLayout: RelativeLayout
    private lateinit var watchFaceImage: ImageView

    /**
     * Transform used to resolve the watch face image, using the overflow attributes
     * when there are more items and the regular ones otherwise.
     */
    private lateinit var watchFaceTransform: StubTransform

    /**
     * An empty message falls back to the generic controls_menu_error string. This method also
     * hides the progress overlay, which a reset from the options menu shows.
     */
    private fun showErrorAndFinish(message: String = "") {
        val toastMessage = if (message.isNotEmpty()) {
            message
        } else {
            getString(StringIds.controls_menu_error)
        }
        Toast.makeText(this, toastMessage, Toast.LENGTH_SHORT).show()
        hideProgressOverlay()
        finish()
    }

    /**
     * Draws the watch face dial from at most the first 10 drawables of the view model's list,
     * placing each one on a rotated layout around the dial.
     */
    private fun drawWatchFaceDial() {
        logger.debug("drawWatchFaceDial:")
        // Reads the current value directly rather than the value handed to an observer, so the
        // same method serves the first draw in onCreate and every later redraw.
        var watchFaceDrawables: ArrayList<Drawable?>? =
            viewModel.getWatchFaceMutableLiveData().value as ArrayList<Drawable?>?
        if(watchFaceDrawables.isNullOrEmpty()) {
            return
        }
        // Caps the ring at 10 icons, and with 36 degree steps 10 slots cover the full circle.
        // Example: with 14 drawables only indices 0 to 9 are drawn, and index 9 sits at 60 + 324 =
        // 384 degrees, which is 24 degrees.
        val maxDialElements = Math.min(watchFaceDrawables!!.size, 10)
        val listOfWatchFaceDrawables = watchFaceDrawables.subList(0, maxDialElements)
        // Clearing first makes each redraw replace the ring instead of stacking new icons on top
        // of old ones.
        watchFaceLayout.removeAllViews()
        for ((index, drawable) in listOfWatchFaceDrawables.withIndex()) {
            // A null drawable is skipped but keeps its index. That leaves a gap at its angle
            // instead of shifting the later icons.
            if (drawable != null) {
                // Elements are placed 36 degrees apart, starting at 60 degrees
                val rotationAngle: Float = 60 + 36f * index
                val layout = LinearLayout(this)
                layout.setLayoutParams(
                    ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    )
                )
                layout.rotation = rotationAngle
                val padding = (5 * resources.displayMetrics.density).toInt()
                val imageView = ImageView(this)
                imageView.setImageDrawable(drawable)
                imageView.setPadding(padding, padding, padding, padding)
                val imageLayoutParam = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // The 80 dp bottom margin offsets the icon from its wrapper's centre. Rotating the
                // wrapper therefore swings the icon around the dial rather than spinning it in
                // place.
                imageLayoutParam.setMargins(
                    0,
                    0,
                    0,
                    (80 * resources.displayMetrics.density).toInt()
                )
                imageView.layoutParams = imageLayoutParam
                // Counter-rotating the image by the same angle keeps each icon upright.
                imageView.rotation = -rotationAngle
                layout.addView(imageView)
                watchFaceLayout.addView(layout)
            }
        }
    }

    override fun onBackPressed() {
        val callIntent = intent
        // Returns the view model's controls under the same key used for the input, with RESULT_OK,
        // before super finishes the activity.
        callIntent.putExtra(
            "SETTINGS_CONTROLS_MENU_BUNDLE",
            viewModel.getControlsToSave()
        )
        setResult(RESULT_OK, callIntent)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activity_controls_menu)
        setActionBar(getString(StringIds.controls_menu_title))

        // A missing extras bundle, a missing list and an empty list each end the activity with a
        // toast. Only the empty case uses the load_default_controls_error message.
        val callIntent = intent
        val extras = callIntent.extras
        if (extras != null) {
            val controls =
                extras.getParcelableArrayList<ControlsData>("SETTINGS_CONTROLS_MENU_BUNDLE")
            if (controls != null) {
                controlsData = controls
                if (controlsData.isEmpty()) {
                    logger.error("Controls data is empty")
                    showErrorAndFinish(getString(StringIds.load_default_controls_error))
                    return
                }
            } else {
                showErrorAndFinish()
                return
            }
        } else {
            showErrorAndFinish()
            return
        }

        // An IllegalStateException or IllegalArgumentException while building the view model ends
        // the activity. Any other exception propagates.
        try {
            viewModel = ViewModelProvider(
                this,
                ControlsMenuViewModelFactory(
                    this,
                    controlsData
                )
            ).get(ControlsMenuViewModel::class.java)
        } catch (exception: IllegalStateException) {
            logger.error("DataValue not initialized and used in ViewModel.." + exception.toString())
            showErrorAndFinish()
            return
        } catch (exception: IllegalArgumentException) {
            logger.error("DataValue not initialized and used in ViewModel.. " + exception.toString())
            showErrorAndFinish()
            return
        }

        // Uses the transform from appTunnel when one is present and is a StubTransform. Otherwise
        // it uses a local StubTransform.
        watchFaceTransform = ZalbeNorInitializer.appTunnel?.getTransforms(
            this,
            TransformType.CONTROLS_MENU_WATCH_FACE.value
        ) as? StubTransform
            ?: StubTransform(this)

        watchFaceLayout = findViewById(IdRes.watch_face_layout)
        watchFaceImage = findViewById(IdRes.watch_face)
        // Draws once with whatever the view model already holds; the observer registered below
        // redraws on later changes.
        drawWatchFaceDial()

        menuList = findViewById(IdRes.controls_menu_list)
        adapter = ControlsMenuDragDropAdapter(viewModel)

        val callback: ItemTouchHelper.Callback =
            DragDropCallback(this, adapter)
        val movement = ItemTouchHelper(callback)
        movement.attachToRecyclerView(menuList)
        layoutManager = LinearLayoutManager(this)
        menuList.setLayoutManager(layoutManager)
        menuList.setAdapter(adapter)

        viewModel.getControlsLiveData().observe(this) {
            adapter.notifyDataSetChanged()
        }
        viewModel.getWatchFaceListLiveData().observe(this) {
                drawWatchFaceDial()
        }
        // May be null, in which case every convertValue call below receives null attributes.
        val attributesBundle = extras.getParcelable<ControlsMenuViewAttribute>("VIEW_ATTR_BUNDLE")
        viewModel.getHasMoreItemsLiveData().observe(this) {
            // Reads the mutable LiveData instead of the emitted value. A null value counts as
            // false and selects the regular watch face attributes.
            val hasMoreItms : Boolean = viewModel.getHasMoreItemsMutableLiveData().value == true
            val transformedValue = if (hasMoreItms) {
                watchFaceTransform.convertValue(
                    attributesBundle?.watchFaceOverflow,
                    attributesBundle?.watchFaceOverflowFallback
                )
            } else {
                watchFaceTransform.convertValue(
                    attributesBundle?.watchFace,
                    attributesBundle?.watchFaceFallback)
            }
            // A null transform result falls back to the bundled default_watch_face drawable.
            // Otherwise Glide loads the value into watchFaceImage.
            if (transformedValue != null) {
                Glide.with(this@ControlsMenuActivity).load(transformedValue).into(watchFaceImage)
            } else {
                watchFaceImage.setImageResource(DrawableIds.default_watch_face)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuIds.controls_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Normalize acts immediately. Reset first shows the progress overlay and then passes
            // this activity to the view model.
            IdRes.normalize_controls -> viewModel.normalizeControlPositions()
            IdRes.reset_controls -> {
                showProgressOverlay()
                viewModel.resetControls(this)
            }
        }
        // Always delegates to super and returns its result, whether or not the item was handled
        // here.
        return super.onOptionsItemSelected(item)
    }

}
