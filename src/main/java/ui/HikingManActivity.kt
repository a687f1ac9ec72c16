/*
 * Inflates the hiking layout through view binding and sets its root as the content view, keeping
 * the binding in a nullable field.
 */
package ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.garmin.android.apps.explore.databinding.HikingManActivityBinding

class HikingManActivity : AppCompatActivity() {

    private var binding: HikingManActivityBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = HikingManActivityBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
    }
}
