/*
 * Shows a help page as a list with dividers, choosing the page by an ordinal passed in the intent
 * extras. createIntent writes that ordinal, and onCreate reads it back, falling back to NONE when
 * it is out of range. onCreate then sets the toolbar title and filters the page's items before
 * submitting them to the adapter.
 */
package ui.help

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.navigation.navArgs
import androidx.recyclerview.widget.DividerItemDecoration

import com.garmin.android.apps.explore.databinding.HelpActivityBinding

import logging.Logger

import base.BaseActivity

import javax.inject.Inject

import play.AppStoreIntents

class HelpActivity : BaseActivity() {
    lateinit var binding : HelpActivityBinding

    lateinit var adapter : HelpListAdapter

    @Inject
    lateinit var appStoreIntents: AppStoreIntents

    /**
     * The args are read from the intent extras when first accessed, so this is only valid once the
     * activity has its intent.
     */
    val navArgs: HelpActivityArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = HelpListAdapter(applicationContext)
        binding = HelpActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // values()[index] throws when the index is out of range (for example 7 with five entries),
        // and runCatching turns that into a failure instead of a crash.
        val helpPageType = runCatching { HelpPageType.values()[navArgs.HelpPageType] }
        helpPageType.exceptionOrNull()?.let { Logger.d(it) }
        val chosenPageType = if (helpPageType.isFailure) HelpPageType.NONE else helpPageType.getOrThrow()
        binding.helpToolbar.setNavigationOnClickListener(this::navigateBack)
        binding.helpToolbar.setTitle(chosenPageType.titleRes)
        binding.helpList.apply {
            adapter = this@HelpActivity.adapter
            addItemDecoration(
                DividerItemDecoration(this@HelpActivity, DividerItemDecoration.VERTICAL),
            )
        }
        // Remove items that we do not want to show
        adapter.submitList(chosenPageType.items.filter { item ->
            when (item) {
                // The Earthmate item stays only if installing that app can launch through an app
                // store app. Every other item is kept.
                HelpPageItem.EARTHMATE_SUPPORTS_DEVICES -> appStoreIntents.canLaunch(
                    AppStoreIntents.App.EARTHMATE,
                    AppStoreIntents.Action.INSTALL,
                    AppStoreIntents.FallbackAllowance.REQUIRE_APP_STORE_APP
                )

                else -> true
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the adapter so the list no longer holds it after destruction.
        binding.helpList.adapter = null
    }

    private fun navigateBack(v: View) = onBackPressed()

    companion object {
        fun createIntent(context: Context, helpPageType: HelpPageType): Intent {
            return Intent(context, HelpActivity::class.java).apply {
                // The page is sent as its ordinal, matching the index lookup in onCreate, so
                // reordering HelpPageType entries changes which page an intent opens.
                putExtras(HelpActivityArgs(helpPageType.ordinal).toBundle())
            }
        }
    }
}
