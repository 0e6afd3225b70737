/*
 * Shows an account-activation info page with register, ticket and voucher buttons over a gradient
 * built from the configured header color. onCreateView inflates the binding, onViewCreated sets
 * button visibility, click handlers, the toolbar color and the gradient, and onResume hides the
 * register button when the navigation arguments ask for it. onDestroyView restores the toolbar
 * color and releases the binding. The binding exists only between onCreateView and onDestroyView.
 * The click handlers are open, so subclasses can override them.
 */
package de.elmenex.messeapp.core.fragments.user

import de.elmenex.messeapp.core.fragments.BasePageFragment
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import app.binding.DetailItemBinding
import app.extensions.hide
import app.res.OnboardingConfig
import app.res.ResourceIds
import app.res.ResourceIds2
import app.res.StringIds

import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.ViewUtils

import javax.inject.Inject

open class AccountActivationInfoFragment : BasePageFragment() {

    /** Variable that stores the binding for the view. */
    private var _binding: DetailItemBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!

    @Inject lateinit var settings: OnboardingConfig

    /** Arguments from the provided bundle. */
    val args by navArgs<AccountActivationInfoFragmentArgs>()

    override fun getToolbarTitleResId() = ResourceIds.accountActivationTitle

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        super.onCreateView(inflater, group, bundle)
        // attachToRoot is false because the fragment attaches the returned root view itself.
        _binding = DetailItemBinding.inflate(inflater, group, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Resets the toolbar to the header color, undoing the lightened color that onViewCreated
        // sets when the header is near black.
        activity.toolbar.setBackgroundColor(AppUtils.getResourceColor(StringIds.headerColor))

        _binding = null
    }

    // Handler for when the register button is clicked
    open fun onRegisterButtonClicked() {
        findNavController().navigate(ResourceIds2.registerAction)
    }

    override fun onResume() {
        super.onResume()

        // Hide the register button if the arguments ask for it
        if (args.hideRegisterButton) binding.btnRegister.hide()
    }

    /** Opens the ticket URL. */
    open fun onTicketButtonClicked() {
        // Runs only from a visible ticket button, so the URL is never blank here.
        AppUtils.openUrlTracked(AppUtils.getResourceString(ResourceIds.ticketUrl))
    }


    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        if (!settings.showSummary) {
            baseActivity.toolbar.navigationIcon = null
        }

        // Hide the ticket and voucher buttons if no URL is configured
        binding.btnTicket.isVisible = AppUtils.getResourceString(ResourceIds.ticketUrl).isNotBlank()

        // isNotBlank also treats a URL made only of whitespace as missing.
        binding.btnVoucher.isVisible = AppUtils.getResourceString(ResourceIds.voucherUrl).isNotBlank()

        with(binding) {
            btnRegister.setOnClickListener { onRegisterButtonClicked() }
            btnTicket.setOnClickListener { onTicketButtonClicked() }
            btnVoucher.setOnClickListener { onVoucherButtonClicked() }
            firstText.setOnClickListener {
                commitSuicide()
            }

            val lightHeaderColor = AppUtils.getResourceColor(StringIds.headerColor)
            // With a near-black header, the toolbar takes the shade that lighten gives at 0.2, and
            // the gradient runs header, header, shade from bottom to top, so the shade shows only
            // in the upper part. Otherwise there are two stops: lighten at -0.3 at the bottom,
            // then the header color at the top.
            val colors = if (ViewUtils.instance.isColorClose(lightHeaderColor, Color.BLACK)) {
                val darkHeaderColor = AppUtils.lighten(lightHeaderColor, 0.2F)

                activity.toolbar.setBackgroundColor(darkHeaderColor)

                intArrayOf(lightHeaderColor, lightHeaderColor, darkHeaderColor)
            } else {
                intArrayOf(AppUtils.lighten(lightHeaderColor, -0.3F), lightHeaderColor)
            }
            // BOTTOM_TOP places the first array entry at the bottom edge.
            val gradient = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors)

            contentLayout.background = gradient
        }
    }

    open fun onVoucherButtonClicked() {
        // Reached only when the voucher button is visible, which requires a non-blank voucher URL.
        AppUtils.openUrlTracked(AppUtils.getResourceString(ResourceIds.voucherUrl))
    }
}
