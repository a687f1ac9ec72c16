/*
 * Routes a shared GPX file to an import screen that lives in an on-demand Play feature module,
 * installing that module first if needed. onCreate either checks the login status through an
 * injected retriever (module present) or requests the install and follows its progress through a
 * coroutine flow (module absent). Either path ends in launchGpxImport plus finish, a hand-off to
 * the login screen, or reportInstallFailure, which keeps the activity open with an error.
 * attachBaseContext must call SplitCompat.install before the module's classes are loaded.
 */
package ui.gpx

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import com.garmin.account.AccountManager
import com.garmin.account.LoggedInStatus
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.ActivityGpxImportWrapperBinding
import com.garmin.util.EnvironmentCheck
import com.google.android.play.core.ktx.requestInstall
import com.google.android.play.core.ktx.requestProgressFlow
import com.google.android.play.core.splitcompat.SplitCompat
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.launch
import logging.Logger
import ui.SplashScreenActivity
import util.GooglePlayUtils
import util.getShareUri
import util.setShareUri

class GpxImportTrampolineActivity : BaseActivity() {
    companion object {
        /**
         * The import activity is referenced by class name because it ships in the feature module.
         * Class.forName throws ClassNotFoundException until that module is installed and
         * SplitCompat has run. Only the incoming intent's share URI is forwarded, as EXTRA_STREAM.
         */
        fun launchGpxImport(context: Context, intent: Intent) {
            val shareUri = intent.getShareUri()
            context.startActivity(
                    Intent(context, Class.forName("com.garmin.explore.gpx.GpxImportActivity"))
                            .putExtra(Intent.EXTRA_STREAM, shareUri)
            )
        }
    }

    private lateinit var binding: ActivityGpxImportWrapperBinding
    private lateinit var disposables: CompositeDisposable
    /**
     * Holds the id returned by requestInstall. It is zero until that call returns and is used to
     * ignore progress updates from other install sessions.
     */
    private var sessionId: Int = 0

    @Inject
    lateinit var accessTokenRetriever: AccountManager.ExploreAccessTokenRetriever

    init {
        // Created at construction, so onPause always has a composite to dispose, even when
        // onCreate returns early.
        disposables = CompositeDisposable()
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        // Make code and resources of installed feature modules available to this activity
        SplitCompat.install(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Finishes without inflating any UI when status bit 2 is set, the environment is
        // unsupported, or isReady returns true; any one of the three is enough.
        if (EnvironmentCheck.getStatus(this) and 2 != 0 || !EnvironmentCheck.isSupported(this) || EnvironmentCheck.isReady(this)) {
            Logger.log("Robot detected")
            finish()
            return
        }

        binding = ActivityGpxImportWrapperBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        val gms = GooglePlayUtils.connectionResultFor(applicationContext)
        val splitInstallManager = SplitInstallManagerFactory.create(application)

        // Find out if language module is already installed
        if (splitInstallManager.installedModules.contains(getString(R.string.title_explore_gpx))) {
            // The module is already present, so no install is needed and the login status alone
            // picks the next screen.
            disposables.add(
              accessTokenRetriever.loggedInStatus
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(
                    {
                        // Any status other than NotLoggedIn goes straight to the import screen.
                        when (it) {
                            LoggedInStatus.NotLoggedIn -> {
                                val loginScreenIntent = Intent(this, SplashScreenActivity::class.java)
                                loginScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                // The share URI is copied onto the login intent so the shared file
                                // is not lost while the user signs in.
                                loginScreenIntent.setShareUri(intent.getShareUri())
                                startActivity(loginScreenIntent)
                                finish()
                            }
                            else -> {
                                launchGpxImport(this, intent)
                                finish()
                            }
                        }
                    },
                    {
                        // A failed status lookup reuses the install-failure text, so the user sees
                        // the same error screen as for a failed install.
                        Logger.logError(it)
                        reportInstallFailure(getString(R.string.message_dynamic_feature_installation_failed))
                    }
                  )
            )

            return
        }
        // Without a successful Play services connection result, no install is attempted and the
        // Play-specific error message is shown instead.
        if (gms.isSuccess) {
            // Request installation of the GPX module and follow its progress
            lifecycleScope.launch {
                // requestInstall suspends until the session exists, so sessionId is set before the
                // first update below is compared against it.
                sessionId = splitInstallManager.requestInstall(listOf(
                        getString(R.string.title_explore_gpx)
                ), emptyList())
                // The collection runs until lifecycleScope is cancelled, which happens when the
                // activity is destroyed after finish.
                splitInstallManager.requestProgressFlow().collect { state ->
                    if (state.sessionId() == sessionId) {
                        // Intermediate states such as pending, downloading and installing leave
                        // the progress view unchanged. Only CANCELED, FAILED and UNKNOWN report an
                        // error, and only INSTALLED moves on.
                        when (state.status()) {
                            SplitInstallSessionStatus.INSTALLING -> {
                            }
                            SplitInstallSessionStatus.PENDING -> {
                            }
                            SplitInstallSessionStatus.CANCELING -> {
                            }
                            SplitInstallSessionStatus.CANCELED -> {
                                reportInstallFailure(getString(R.string.message_dynamic_feature_installation_failed))
                            }
                            SplitInstallSessionStatus.FAILED -> {
                                reportInstallFailure(getString(R.string.message_dynamic_feature_installation_failed))
                            }
                            SplitInstallSessionStatus.INSTALLED -> {
                                launchGpxImport(this@GpxImportTrampolineActivity, intent)
                                finish()
                            }
                            SplitInstallSessionStatus.DOWNLOADED -> {
                            }
                            SplitInstallSessionStatus.DOWNLOADING -> {
                            }
                            SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION -> {
                            }
                            SplitInstallSessionStatus.UNKNOWN -> {
                                reportInstallFailure(getString(R.string.message_dynamic_feature_installation_failed))
                            }
                        }
                    }
                }
            }
        } else {
            reportInstallFailure(GooglePlayUtils.getErrorMessage(gms))
        }
    }

    /**
     * Replaces the progress view with the message and switches the toolbar to a failure title and
     * close icon. The activity stays open until the user navigates back.
     */
    private fun reportInstallFailure(message: String) {
        // Remove installation progress
        binding.dynamicFeatureInstallProgress.visibility = View.GONE
        binding.dynamicFeatureInstallFailedMessage.visibility = View.VISIBLE
        binding.dynamicFeatureInstallFailedMessage.text = message
        binding.toolbar.title = getString(R.string.label_dynamic_feature_installation_failed)
        binding.toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_close_white_24dp)
    }

    override fun onPause() {
        super.onPause()
        // Cancels a login-status lookup that has not completed yet. After dispose, the composite
        // disposes anything added to it at once, so it cannot be reused.
        disposables.dispose()
    }
}
