/*
 * A bottom sheet that asks for a username and password to sign in to a service, hands them to a
 * view model built for one parsed unit id, and closes once the sign-in succeeds. Edits in either
 * field send both current values to the view model, and the login button calls submit. The view
 * model's form-valid, submitting and result streams drive the button, the fields and the error
 * label. On success or cancel the sheet posts a true or false fragment result and dismisses
 * itself.
 */
package ui.devices

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.EnableTrackDeviceInEasyhuntBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.device.UnitId
import app.device.parseUnitId
import injection.FragmentInjector
import javax.inject.Inject

class EnableTrackDeviceInEasyhuntFragment : BottomSheetDialogFragment() {

    companion object

    @Inject
    lateinit var viewModelFactory: EnableTrackDeviceInEasyhuntFactory

    private var _binding: EnableTrackDeviceInEasyhuntBinding? = null
    /**
     * Throws if read before onCreateView sets _binding.
     */
    private val binding get() = _binding!!

    private val navArgs: EnableTrackDeviceInEasyhuntFragmentArgs by navArgs()

    private val viewModel: EnableTrackDeviceInEasyhuntViewModel by viewModels {
        // Runs lazily on first access; navArgs.unitId is parsed as a unit id.
        viewModelFactory.createViewModelFactory(UnitId.parseUnitId(navArgs.unitId))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = EnableTrackDeviceInEasyhuntBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before the first viewModel access, because the lazy factory reads the lateinit
        // viewModelFactory.
        FragmentInjector.inject(this)

        val toolbar = binding.mapSettingsToolbar
        val etUsername = binding.username
        val etPassword = binding.password
        val btnLogin = binding.login
        val loginCancel = binding.cancelLogin

        toolbar.title =
            requireContext().getString(R.string.title_sign_in_required, "Easyhunt")

        // The submitting observer also sets btnLogin.isEnabled, so whichever stream emits last
        // decides the button state.
        viewModel.formValid.observe(viewLifecycleOwner) { btnLogin.isEnabled = it }
        viewModel.submitting.observe(viewLifecycleOwner) { submitting ->
            etUsername.isEnabled = !submitting
            etPassword.isEnabled = !submitting
            btnLogin.isEnabled = !submitting
        }
        // Null results are ignored, so nothing happens until a submit has produced a result.
        viewModel.submitResult.observe(viewLifecycleOwner) { result: EnableTrackDeviceInEasyhuntResult? ->
            result ?: return@observe

            result.error?.let { errorCode ->
                val message = when (errorCode.toInt()) {
                    // A code of 401 means wrong credentials; any other code, such as 500, shows
                    // the generic message. The sheet stays open so the user can retry.
                    401 -> requireContext().getString(R.string.error_msg_invalid_username_password)
                    else -> requireContext().getString(R.string.title_something_went_wrong)
                }
                showError(message)
                return@observe
            }

            // A result without an error counts as success.
            dismissWithResult(true)
        }

        // One watcher serves both fields and sends both current values on every edit, so the view
        // model always checks the full pair. It also hides any stale error.
        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                clearErrorMessage()
                viewModel.updateCredentials(etUsername.text.toString(), etPassword.text.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        }


        etUsername.addTextChangedListener(textWatcher)
        etPassword.addTextChangedListener(textWatcher)

        btnLogin.setOnClickListener {
            // Hides the previous attempt's error before a new submit.
            clearErrorMessage()
            viewModel.submit()
        }
        loginCancel.setOnClickListener { dismissWithResult(false) }
    }


    private fun clearErrorMessage() = binding.errorMessage.run {
        text = ""
        visibility = View.GONE
    }

    private fun showError(message: String) = binding.errorMessage.run {
        text = message
        visibility = View.VISIBLE
    }

    private fun dismissWithResult(result: Boolean) {
        // The parent reads this key to tell success (true) from cancel (false), so it is set
        // before dismiss.
        setFragmentResult(
            "key_enable_track_in_easyhunt",
            bundleOf("key_enable_track_in_easyhunt_result" to result)
        )
        dismiss()
    }

}
