/*
 * Shows an email sign-in form whose shape depends on the onboarding login mode: verification mode
 * asks only for an email, while the other modes also ask for a password and offer a reset link.
 * The submit view, titleText, is enabled only when the email is valid and the mode's password and
 * terms rules hold; field listeners and the terms checkbox re-check this on each change. On resume
 * the data privacy document is fetched if isCreated is true, and the inputs stay locked until it
 * arrives. Submitting registers the profile, then hands the result to setState, which either
 * advances, reloads the document or re-opens the form.
 */
package de.elmenex.messeapp.core.fragments.user

import de.elmenex.messeapp.core.fragments.BasePageFragment
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.widget.addTextChangedListener
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import match.backend.BackendHelper
import match.backend.LoginResult
import app.binding.ContactFormBinding
import de.elmenex.messeapp.core.activities.AccountActivationActivity
import de.elmenex.messeapp.core.activities.HomeAsUpActivity_
import de.elmenex.messeapp.core.match.data.MatchDataPrivacyDoc
import de.elmenex.messeapp.core.tools.AppUtils
import app.extensions.hide
import app.extensions.setClickablePlaceholders
import app.extensions.show
import app.res.AppGlobals
import app.res.ColorIds
import app.res.OnboardingConfig
import app.res.StringIds
import strings.toTitle

class AccountEmailActivationFragment : BasePageFragment() {
	/**
	 * accountEmail may be null; when present it fills the email field and can send the user
	 * straight to token entry.
	 */
	val args: AccountEmailActivationFragmentArgs by navArgs()
	lateinit var binding: ContactFormBinding
	/**
	 * Assigned only in loadDataPrivacyDoc's callback; the link click set in updateDataPrivacyUi
	 * reads it, so the document must be loaded before that click.
	 */
	protected lateinit var dataPrivacyDoc: MatchDataPrivacyDoc

	/**
	 * Reads the live field and checkbox values; runs from the text listeners, the checkbox click
	 * and after the document loads.
	 */
	private fun updateSubmitButton() {
		setSubmitEnabled(binding.inputEmail.text.toString(), binding.inputPassword.text.toString(), binding.checkboxTermsConditions.isChecked)
	}

	private fun setSubmitEnabled(email: String?, password: String?, termsChecked: Boolean) {
		// Terms must be accepted while onboarding is shown; a password is only required outside the verification flow
		binding.titleText.isEnabled = (termsChecked || !AppGlobals.cache.onboardingConfig.isShowOnboarding) &&
			(AppGlobals.cache.onboardingConfig.loginMode == OnboardingConfig.LoginMode.EMAIL_WITH_VERIFICATION || (password?.isNotEmpty() == true)) &&
			AppUtils.isValidEmail(email)
		// Example: onboarding shown, password mode, valid email, non-empty password, box unchecked
		// gives a disabled button at 40% alpha.
		binding.titleText.alpha = if (binding.titleText.isEnabled) 1.0f else .4f
	}

	private fun resetPending() {}

	/**
	 * Shows the overlay and locks both inputs until the callback arrives; a null document finishes
	 * the host activity instead.
	 */
	private fun loadDataPrivacyDoc() {
		binding.actionBar.progressOverlay.show()
		setSubmitEnabled(null, null, false)
		binding.inputEmail.isEnabled = false
		binding.inputPassword.isEnabled = false
		BackendHelper.fetchDataPrivacyDocAsync { dataPrivacyDoc ->
			if (dataPrivacyDoc == null) {
				activity.finish()
				return@fetchDataPrivacyDocAsync
			}
			this.dataPrivacyDoc = dataPrivacyDoc
			binding.actionBar.progressOverlay.hide()
			// Clearing the box means the terms must be accepted again for the fresh document,
			// which matters when this runs after DATA_PRIVACY_DOCS_OUTDATED.
			binding.checkboxTermsConditions.isChecked = false
			updateSubmitButton()
			binding.inputEmail.isEnabled = true
			binding.inputPassword.isEnabled = true
			updateDataPrivacyUi()
		}
	}

	protected open fun updateDataPrivacyUi() {
		binding.groupDataPrivacyAccept.show()
		if (AppGlobals.cache.onboardingConfig.isShowOnboarding) {
			binding.checkboxTermsConditions.show()
			binding.checkboxTermsConditions.setOnClickListener { updateSubmitButton() }
			binding.textDataPrivacyAccept.setText(StringIds.dataPrivacyAcceptWithCheckbox)
		} else {
			binding.checkboxTermsConditions.hide()
			// 4dp start padding in place of the hidden checkbox
			val padding = 4 * resources.displayMetrics.density + 0.5f
			binding.textDataPrivacyAccept.setPadding(padding.toInt(), 0, 0, 0)
			binding.textDataPrivacyAccept.setText(StringIds.dataPrivacyAcceptNotice)
		}
		binding.groupDataPrivacyAccept.requestLayout()

		// The "dataPrivacyLink" placeholder in the text becomes a link that opens the document's
		// URL.
		binding.textDataPrivacyAccept.setClickablePlaceholders("dataPrivacyLink") { openLink(it, dataPrivacyDoc.url) }
	}

	override fun getToolbarTitleResId(): Int {
		return StringIds.accountActivationTitle
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		super.onCreateView(inflater, container, savedInstanceState)
		binding = ContactFormBinding.inflate(inflater, container, false)
		return binding.root
	}

	/**
	 * When isCreated is true the document is fetched; otherwise the button and privacy text are
	 * rebuilt from the document already held.
	 */
	override fun onResume() {
		super.onResume()
		resetPending()

		if (isCreated) {
			loadDataPrivacyDoc()
		} else {
			updateSubmitButton()
			updateDataPrivacyUi()
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val accountEmail = args.accountEmail
		// Jumps to token entry when the login state already expects a token; the setup below still
		// runs.
		if (BackendHelper.loginState == AccountActivationActivity.ActivationState.ENTER_TOKEN && accountEmail != null) {
			findNavController().navigate(AccountEmailActivationFragmentDirections.toAccountTokenFragment(accountEmail))
		}
		// Local adapters match the listener signatures so they can be passed as function
		// references.
		fun textChanged(s: CharSequence?, start: Int, before: Int, count: Int) = updateSubmitButton()
		// IME Done acts as a submit click only while submit is enabled; returning false leaves the
		// key to default handling.
		fun onEnter(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
			if (actionId == EditorInfo.IME_ACTION_DONE && binding.titleText.isEnabled) {
				binding.titleText.performClick()
				return true
			}
			return false
		}

		// The watcher is added before setText, so filling in accountEmail also refreshes the
		// button.
		binding.inputEmail.addTextChangedListener(onTextChanged = ::textChanged)
		binding.inputEmail.setText(accountEmail)
		binding.titleText.setOnClickListener { submitEmail() }
		binding.resetPasswordText.setOnClickListener {
			pageManager.externalLinkBuilder()
				.setUrl(AppUtils.getResourceString(StringIds.resetPasswordLink))
				.build()
				.displayPage()
		}
		// Verification mode hides the password and reset link, and Done on the email submits;
		// other modes move to the password with Next, where Done submits and changes are watched.
		when (AppGlobals.cache.onboardingConfig.loginMode) {
			OnboardingConfig.LoginMode.EMAIL_WITH_VERIFICATION -> {
				binding.subtitleText.setText(AppUtils.getResourceString(StringIds.emailVerificationHeader))
				binding.inputEmail.hint = AppUtils.getResourceString(StringIds.emailVerificationHint)
				binding.inputEmail.imeOptions = EditorInfo.IME_ACTION_DONE
				binding.inputEmail.setOnEditorActionListener(::onEnter)
				binding.passwordLabel.hide()
				binding.inputLayoutPassword.hide()
				binding.resetPasswordText.hide()
			}
			else -> {
				binding.subtitleText.setText(AppUtils.getResourceString(StringIds.emailLoginHeader))
				binding.inputEmail.hint = AppUtils.getResourceString(StringIds.emailLoginHint)
				binding.inputEmail.imeOptions = EditorInfo.IME_ACTION_NEXT
				binding.inputPassword.setOnEditorActionListener(::onEnter)
				binding.inputPassword.addTextChangedListener(onTextChanged = ::textChanged)
				binding.passwordLabel.show()
				binding.inputLayoutPassword.show()
				binding.resetPasswordText.show()
			}
		}

		// Four evenly spaced colours run bottom to top: the tint at 20% alpha fades to white one
		// third of the way up.
		val containerLayoutBackgroundDrawable = GradientDrawable(
			GradientDrawable.Orientation.BOTTOM_TOP,
			intArrayOf(AppUtils.withAlpha(AppUtils.getResourceColor(ColorIds.gradientColor), 0.2f), Color.WHITE, Color.WHITE, Color.WHITE)
		)
		binding.containerLayout.background = containerLayoutBackgroundDrawable
		val dividerBackgroundDrawable = GradientDrawable(
			GradientDrawable.Orientation.BOTTOM_TOP,
			intArrayOf(Color.TRANSPARENT, Color.WHITE)
		)
		binding.divider.background = dividerBackgroundDrawable
		binding.headerLayout.setBackgroundColor(Color.WHITE)
	}

	protected fun submitEmail() {
		binding.actionBar.progressOverlay.apply { show() }
		val email = binding.inputEmail.text.toString()
		// An empty password is sent as null.
		val password = binding.inputPassword.text?.toString()?.takeIf { it.isNotEmpty() }
		BackendHelper.registerMatchProfile(email, password) { connectionData ->
			if (connectionData.state == LoginResult.OK) {
				// Profile data is refreshed only on OK, before setState handles the result.
				BackendHelper.refreshProfileData()
			}
			BackendHelper.setState(connectionData.state) { result ->
				when (result) {
					LoginResult.OK -> {
						if (AppGlobals.cache.onboardingConfig.loginMode == OnboardingConfig.LoginMode.EMAIL_WITH_VERIFICATION) {
							// Verification mode continues to token entry with the same email;
							// other modes finish with RESULT_OK.
							findNavController().navigate(AccountEmailActivationFragmentDirections.toAccountTokenFragment(email))
						} else {
							activity.setResult(Activity.RESULT_OK)
							activity.finish()
						}
					}
					// Reloading keeps the overlay up and clears the checkbox until the new
					// document arrives; any other result just hides the overlay so the user can
					// retry.
					LoginResult.DATA_PRIVACY_DOCS_OUTDATED -> loadDataPrivacyDoc()
					else -> binding.actionBar.progressOverlay.hide()
				}
			}
		}
	}

	/**
	 * Opens the link as a non-root page on HomeAsUpActivity_, with a title made from linkName by
	 * toTitle.
	 */
	protected open fun openLink(linkName: String, link: String) {
		pageManager.externalLinkBuilder()
			.setUrl(link)
			.withTitle(linkName.toTitle())
			.build()
			.displayNonRootOn(HomeAsUpActivity_::class.java)
	}
}
