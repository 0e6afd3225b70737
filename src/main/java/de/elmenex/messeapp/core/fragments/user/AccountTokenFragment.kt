/*
 * Shows a form for entering a token for the email passed in the navigation arguments. Non-empty
 * input enables the submit label, and the keyboard's Done key clicks it. A login hides the form
 * behind a progress bar. The callback then either finishes the activity with RESULT_OK or unlocks
 * the form again. The hint and error texts lead back to email activation, or re-register the email
 * with the backend.
 */
package de.elmenex.messeapp.core.fragments.user

import de.elmenex.messeapp.core.fragments.BasePageFragment
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.binding.FormDialogBinding
import app.res.AppGlobals
import app.res.ResourceIds
import app.res.StringIds
import de.elmenex.messeapp.core.tools.AppUtils
import match.backend.BackendHelper
import match.backend.LoginResult

open class AccountTokenFragment : BasePageFragment( ) {

	
	private val args: AccountTokenFragmentArgs by navArgs ( )
	lateinit var binding: FormDialogBinding

	
	override fun getToolbarTitleResId( ) = ResourceIds.accountTokenTitle


	override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ): View? {
		super.onCreateView( inflater, container, savedInstanceState )
		binding = FormDialogBinding.inflate( inflater, container, false )
		return binding.root
	}


	override fun onResume( ) {
		super.onResume( )
		// Syncs the submit label with whatever text the field holds when the screen comes back to
		// the foreground.
		updateSubmitState( binding.inputToken.text.toString( ) )
	}


	override fun onViewCreated( view: View, savedInstanceState: Bundle? ) {
		super.onViewCreated( view, savedInstanceState )

		binding.titleText.setText( args.accountEmail )

		binding.inputToken.addTextChangedListener( object: TextWatcher {
			override fun beforeTextChanged( s: CharSequence?, start: Int, count: Int, after: Int ) {
			}

			override fun onTextChanged( s: CharSequence?, start: Int, count: Int, after: Int ) {
				updateSubmitState( s?.toString( ) )
			}

			override fun afterTextChanged( s: Editable? ) {
			}
		} )
		// Done submits only while the label is enabled, so an empty token is never sent from the
		// keyboard. Returning false leaves other editor actions to the default handling.
		binding.inputToken.setOnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
			if ( actionId == EditorInfo.IME_ACTION_DONE && binding.actionLabel.isEnabled ) {
				binding.actionLabel.performClick( )
				true
			} else
				false
		}
		binding.actionLabel.setOnClickListener {
			login( )
		}
		binding.hintText.setOnClickListener {
			openEmailActivation( )
		}
		binding.errorText.setOnClickListener {
			checkConnection( )
		}

		// The gradient runs bottom to top. With four evenly spaced colors, the themed color at 20%
		// alpha fades to white over the lower third.
		binding.frame.setBackground( GradientDrawable( GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(
			AppUtils.withAlpha( AppUtils.getResourceColor( StringIds.gradientColor ), 0.2f ),
			Color.WHITE,
			Color.WHITE,
			Color.WHITE
		) ) )
		binding.buttonRow.setBackground( GradientDrawable( GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(
			Color.TRANSPARENT,
			Color.WHITE
		) ) )
		binding.contentLayout.setBackgroundColor( Color.WHITE )
	}


	/**
	 * Null or empty input, as judged by AppUtils.isEmpty, disables the label and dims it to 40%
	 * opacity.
	 */
	private fun updateSubmitState( inputField: String? ) {
		binding.actionLabel.isEnabled = !AppUtils.isEmpty( inputField )
		binding.actionLabel.alpha = if ( binding.actionLabel.isEnabled ) 1.0f else 0.4f
	}


	protected fun login( ) {
		binding.let { binding: FormDialogBinding ->
			BackendHelper.loginWithUserToken( token = binding.inputToken.text.toString( ) ) { connectionData ->
				if ( connectionData.state == LoginResult.OK ) {
					// On success the profile is refreshed and the hosting activity ends with
					// RESULT_OK, so its caller learns that the login worked.
					BackendHelper.refreshProfileData( )
					activity.setResult( Activity.RESULT_OK )
					activity.finish( )
				} else {
					// On failure the form is unlocked again from the current text, and the result
					// state is passed to BackendHelper.
					updateSubmitState( inputField = binding.inputToken.text.toString( ) )
					binding.progressBar.visibility = View.GONE
					BackendHelper.setState( connectionData.state )
				}
			}

			binding.actionLabel.isEnabled = false
			binding.actionLabel.alpha = 0.4f

			binding.progressBar.visibility = View.VISIBLE
		}
	}


	protected fun openEmailActivation( ) {
		// The stored profile is cleared before going back to email activation, which opens with no
		// email.
		AppGlobals.cache.userProfileStore.clearProfile( )
		findNavController( ).navigate( AccountTokenFragmentDirections.toAccountEmailActivationFragment( ) )
	}


	protected fun checkConnection( ) {
		// Registers the email with the backend again. Outdated privacy documents route to email
		// activation with the email prefilled. Success only shows a toast, and any other result
		// does nothing here.
		BackendHelper.registerMatchProfile( args.accountEmail ) { connectionData ->
			BackendHelper.setState( connectionData.state ) {
				when ( it ) {
					LoginResult.DATA_PRIVACY_DOCS_OUTDATED -> findNavController( ).navigate( AccountTokenFragmentDirections.toAccountEmailActivationFragment( args.accountEmail ) )
					LoginResult.OK -> Toast.makeText( activity, ResourceIds.tokenRequestedMessage, Toast.LENGTH_LONG ).show( )
					else -> {
					}
				}
			}
		}
	}
}
