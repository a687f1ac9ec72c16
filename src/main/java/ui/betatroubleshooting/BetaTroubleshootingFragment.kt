/*
 * Shows a screen of three help cards for beta testing and turns each card button press into an
 * outside action. The fragment fills a list adapter with fixed card models and gives it onClick as
 * the listener. The adapter maps each press to a click value from the bound card and the view id
 * of the button. onClick then starts an activity for that click and logs when no activity can
 * handle it.
 */
package ui.betatroubleshooting

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.BetaTroubleshootingBinding
import com.garmin.android.apps.explore.databinding.BetaTroubleshootingItemBinding
import logging.Logger
import base.BaseFragment
import ui.createNavigationHelper
import ui.logUnresolvedUri
import ui.viewBindingDelegate

class BetaTroubleshootingFragment : BaseFragment(R.layout.beta_troubleshooting) {

    private val views: BetaTroubleshootingBinding by viewBindingDelegate(BetaTroubleshootingBinding::bind)

    override fun onDestroyView() {
        super.onDestroyView()

        // Detaching the adapter lets the list let go of its holders when the view is destroyed;
        // onViewCreated builds a new adapter for the next view.
        views.list.adapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        views.toolbar.setNavigationOnClickListener { createNavigationHelper().navigateUp() }

        val troubleshootingAdapter = TroubleshootingAdapter()
        views.list.adapter = troubleshootingAdapter
        // The cards appear in this order: OPT_IN, then GET_ON_THE_LIST, then NO_UPDATE. Because
        // the models are compared by identity, submitting the same list again changes nothing.
        troubleshootingAdapter.submitList(
            listOf(
                BetaTroubleshootingCardModel.OPT_IN,
                BetaTroubleshootingCardModel.GET_ON_THE_LIST,
                BetaTroubleshootingCardModel.NO_UPDATE
            )
        )
        // Until this listener is set, a press still resolves to a click value, but it is dropped
        // because clickListener is null.
        troubleshootingAdapter.setClickListener(::onClick)
    }

    /**
     * Each branch builds its own intent. The OPT_IN branch checks resolveActivity first and logs
     * the URL if nothing resolves. The other branches call startActivity directly and catch
     * ActivityNotFoundException, so a missing handler is logged rather than crashing the app.
     */
    private fun onClick(click: BetaTroubleshootingButtonClick) {
        when (click) {
            BetaTroubleshootingButtonClick.OPT_IN -> requireActivity().run {
                val url = Uri.parse("https://play.google.com/apps/testing/com.garmin.android.apps.explore")
                val intent = Intent(Intent.ACTION_VIEW, url)
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                } else {
                    logUnresolvedUri(url)
                }
            }

            BetaTroubleshootingButtonClick.PLAY_APP_ACCOUNT -> {
                // The sync settings screen is where the device accounts are listed.
                val intent = Intent(Settings.ACTION_SYNC_SETTINGS)
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Logger.d(e)
                }
            }
            BetaTroubleshootingButtonClick.EMAIL_ACCOUNT_INFO -> {
                val intent = Intent(Intent.ACTION_SEND).apply {
                    // With the message/rfc822 type, only apps that handle email-style messages are
                    // offered; the subject and body come from string resources.
                    type = "message/rfc822"
                    putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.title_beta_my_account_name_is))
                    putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.message_beta_my_account_name_is))
                }

                try {
                    startActivity(intent)
                } catch (exception: ActivityNotFoundException) {
                    Logger.e(exception, "No email client")
                }
            }
            BetaTroubleshootingButtonClick.SETTINGS_APP_PLAY_STORE_APP_PAGE -> {
                // The package scheme URI picks which app's details screen opens. Here it is the
                // com.android.vending package.
                val uri = Uri.fromParts("package", "com.android.vending", null)
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(uri)
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Logger.d(e)
                }
            }
            BetaTroubleshootingButtonClick.PLAY_APP_MY_APPS_AND_GAMES -> {
                // setPackage sends this custom action only to com.android.vending. If that package
                // cannot handle the action, the catch below runs.
                val intent = Intent("com.google.android.finsky.VIEW_MY_DOWNLOADS")
                intent.setPackage("com.android.vending")
                try {
                    startActivity(intent)
                } catch (exception: ActivityNotFoundException) {
                    Logger.e(exception, "No email client")
                }
            }
        }
    }

    /**
     * Caches the four views that onBindViewHolder and the click listeners use, so the binding is
     * not read again on each bind.
     */
    private class CardViewHolder(binding: BetaTroubleshootingItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val title: TextView = binding.title
        val message: TextView = binding.message
        val button0: Button = binding.button0
        val button1: Button = binding.button1
    }

    private class CardDiffCallback : DiffUtil.ItemCallback<BetaTroubleshootingCardModel>() {

        /**
         * Items match when their ordinals match, so each enum constant is its own item. For enums,
         * the contents check then gives the same answer.
         */
        override fun areItemsTheSame(oldItem: BetaTroubleshootingCardModel, newItem: BetaTroubleshootingCardModel) =
            oldItem.ordinal == newItem.ordinal

        override fun areContentsTheSame(oldItem: BetaTroubleshootingCardModel, newItem: BetaTroubleshootingCardModel) =
            oldItem == newItem
    }

    private class TroubleshootingAdapter : ListAdapter<BetaTroubleshootingCardModel, CardViewHolder>(CardDiffCallback()) {

        /**
         * Stays null until setClickListener is called.
         */
        private var clickListener: ((BetaTroubleshootingButtonClick) -> Unit)? = null

        fun setClickListener(listener: (BetaTroubleshootingButtonClick) -> Unit) {
            clickListener = listener
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder =
            CardViewHolder(BetaTroubleshootingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)).apply {
                // The listeners are set once per holder, not on every bind. The card is looked up
                // when the button is pressed, so a recycled holder reports the card it currently
                // shows.
                button0.setOnClickListener { dispatchClick(this, it) }
                button1.setOnClickListener { dispatchClick(this, it) }
            }

        /**
         * Both buttons share this path. The click is the pair of the holder's current item and the
         * pressed button's id. For example, button1 on the GET_ON_THE_LIST card gives
         * EMAIL_ACCOUNT_INFO. When there is no position, or no mapping for the pair, nothing is
         * sent.
         */
        private fun dispatchClick(holder: CardViewHolder, v: View) {
            val viewId = v.id
            // The holder may no longer be bound to an item (e.g. during removal)
            val position = holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION }
            val click = resolveClick(position?.let { getItem(it) }, viewId) ?: return
            clickListener?.invoke(click)
        }

        /**
         * Returns null for an unbound holder or an unmapped button. For example, button1 on OPT_IN
         * gives null, since that card hides button1.
         */
        private fun resolveClick(cardType: BetaTroubleshootingCardModel?, @IdRes viewId: Int): BetaTroubleshootingButtonClick? =
            when (cardType) {

                null -> null

                BetaTroubleshootingCardModel.OPT_IN ->
                    when (viewId) {
                        R.id.button0 -> BetaTroubleshootingButtonClick.OPT_IN
                        else -> null
                    }

                BetaTroubleshootingCardModel.GET_ON_THE_LIST ->
                    when (viewId) {
                        R.id.button0 -> BetaTroubleshootingButtonClick.PLAY_APP_ACCOUNT
                        R.id.button1 -> BetaTroubleshootingButtonClick.EMAIL_ACCOUNT_INFO
                        else -> null
                    }

                BetaTroubleshootingCardModel.NO_UPDATE ->
                    when (viewId) {
                        R.id.button0 -> BetaTroubleshootingButtonClick.SETTINGS_APP_PLAY_STORE_APP_PAGE
                        R.id.button1 -> BetaTroubleshootingButtonClick.PLAY_APP_MY_APPS_AND_GAMES
                        else -> null
                    }

            }


        /**
         * Each bind sets the text for every view the card uses. Holders are reused across cards,
         * so leftover state must be overwritten.
         */
        override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
            when (getItem(position)) {
                BetaTroubleshootingCardModel.OPT_IN -> {
                    holder.title.setText(R.string.title_beta_opt_in)
                    holder.message.setText(R.string.message_beta_opt_in)
                    holder.button0.setText(R.string.label_beta_opt_in)

                    // The OPT_IN card has a single action, so button1 is hidden.
                    holder.button1.visibility = View.GONE
                }

                BetaTroubleshootingCardModel.GET_ON_THE_LIST -> {
                    holder.title.setText(R.string.title_beta_email_list)
                    holder.message.setText(R.string.message_beta_email_list)
                    holder.button0.setText(R.string.label_beta_play_account)
                    holder.button1.setText(R.string.label_beta_email)

                    // Setting button1 back to visible is needed here. Without it, a holder that
                    // last showed OPT_IN would keep button1 hidden on this card.
                    holder.button1.visibility = View.VISIBLE
                }

                BetaTroubleshootingCardModel.NO_UPDATE -> {
                    holder.title.setText(R.string.title_beta_update_not_appearing)
                    holder.message.setText(R.string.message_beta_update_not_appearing)
                    holder.button0.setText(R.string.label_beta_play_store_app_settings)
                    holder.button1.setText(R.string.label_beta_play_store_my_apps_and_games)

                    holder.button1.visibility = View.VISIBLE
                }

                else -> {}
            }
        }
    }

}
