package base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import hf.InjectingApplication

/**
 * Base of the app's activities: injects the activity's @Inject fields from the application's
 * component before super.onCreate, so that restored fragments find them.
 */
open class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        InjectingApplication.inject(this, this)
        super.onCreate(savedInstanceState)
    }
}
