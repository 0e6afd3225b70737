package app.consent.optin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import app.binding.ConsentBinding
import app.consent.OptInConsentStore
import app.consent.OptInConsentWriter
import app.extensions.setClickablePlaceholders
import app.res.ResourceIds
import events.UpdateFinishedEvent
import de.elmenex.messeapp.core.activities.TopicSwitcherActivity
import de.elmenex.messeapp.core.tools.AppUtils
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OptInConsentFragment : HiltComponentFragment() {
    /**
     * @property readOptInConsentGiven Reads the flag whether the user has given consent.
     */
    @Inject
    lateinit var readOptInConsentGiven: OptInConsentStore

    /**
     * @property writeOptInConsentGiven Persists the flag whether the user has given consent.
     */
    @Inject
    lateinit var writeOptInConsentGiven: OptInConsentWriter

    /**
     * @property isOptInConsentGiven True if the user has given consent; false if not.
     */
    private val isOptInConsentGiven get() = readOptInConsentGiven.isOptInConsentGiven()

    private val hostActivity get() = activity as? TopicSwitcherActivity

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Registered before the early return, so the unregister in onDestroyView always has a
        // matching registration, even when no view is created.
        EventBus.getDefault().register(this)

        // if we already have an opt in, we don't show the opt in view
        if (isOptInConsentGiven) {
            // No view is shown; onResume then hands straight over to the host activity.
            return null
        }

        val binding = ConsentBinding.inflate(inflater, container, false)

        binding.switchConsent.setOnCheckedChangeListener { button, checked ->
            updateSwitchState(binding, button, checked)
        }

        val termsUrl = AppUtils.getResourceString(ResourceIds.termsUrl)
        binding.textTermsConditions.setClickablePlaceholders("agbLink") {
            AppUtils.openUrlTracked(termsUrl)
        }

        val privacyUrl = AppUtils.getResourceString(ResourceIds.privacyUrl)
        binding.textPrivacyPolicy.setClickablePlaceholders("privacyLink") {
            AppUtils.openUrlTracked(privacyUrl)
        }

        binding.buttonAccept.setOnClickListener {
            onAcceptClicked(it)
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()

        // Covers consent stored earlier, when onAcceptClicked never runs on this screen.
        if (isOptInConsentGiven) notifyHostActivity()
    }

    private fun updateSwitchState(
        binding: ConsentBinding,
        button: CompoundButton,
        checked: Boolean
    ) {
        // Accept is enabled only while the consent switch is checked.
        binding.buttonAccept.isEnabled = checked
    }

    /**
     * Stores the given consent and notifies the host activity.
     * @param view The button view.
     */
    private fun onAcceptClicked(view: View) {
        // Stored before handing over, so the flag is already set when the main flow starts.
        setConsent(true)
        notifyHostActivity()
    }

    private fun setConsent(consent: Boolean) {
        writeOptInConsentGiven.setOptInConsentGiven(consent)
    }

    private fun notifyHostActivity() {
        // Does nothing when the fragment is hosted by any other activity type.
        hostActivity?.startMainFlow()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateFinishedEvent(event: UpdateFinishedEvent) {
        // A successful update also starts the main flow once consent is stored; a failed
        // update leaves this screen in place.
        if (event.result.isSuccessful && isOptInConsentGiven) {
            notifyHostActivity()
        }
    }

    companion object
}
