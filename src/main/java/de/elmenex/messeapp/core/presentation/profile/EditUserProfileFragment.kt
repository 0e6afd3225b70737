/*
 * Hosts the profile-editing pages in a ViewPager2, with the page list and behaviour driven by an
 * activity-scoped view model that is built from the navigation arguments. Page swipes, the bottom
 * buttons, back presses and a menu item are all turned into ProfileEditEvent values passed to
 * viewModel.handle. The view model answers through its events flow, which the fragment collects
 * while started, in order to move the pager, show the quit dialog or finish the activity. The
 * display mode chooses between a swipeable tab layout and a step-by-step layout with a bottom
 * sheet.
 */
package de.elmenex.messeapp.core.presentation.profile

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.MenuProvider
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import de.elmenex.messeapp.core.tools.AppUtils
import app.binding.TabPagerBinding
import app.editprofile.EditProfileEvent
import app.editprofile.ProfileEditEvent
import app.editprofile.ProfilePageType
import app.res.DrawableIds
import app.res.OnboardingConfig
import app.res.ResourceIds
import app.res.ResourceIds2
import app.res.ResourceIdsSecondary
import app.res.ViewIds
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class EditUserProfileFragment : InjectableEditUserProfileFragment() {

    /**
     * Read only inside the factoryProducer lambda, so it is first used when the view model is
     * accessed, after Hilt has injected it.
     */
    @Inject
    lateinit var viewModelFactory: EditUserProfileViewModel.AssistedFactory

    @Inject
    lateinit var settings: OnboardingConfig

    val navArgs: EditUserProfileFragmentArgs by navArgs()

    /**
     * Scoped to the host activity, so every fragment of that activity shares one instance, and the
     * navigation arguments take effect only when that instance is first created.
     */
    private val viewModel: EditUserProfileViewModel by activityViewModels(
        factoryProducer = {
            EditUserProfileViewModel.provideFactory(
                viewModelFactory,
                navArgs.showOnlyInterestsAndUserQuestions,
                navArgs.displayMode
            )
        }
    )

    /**
     * Set in onCreateView and cleared in onDestroyView; requireBinding throws outside that window.
     */
    private var binding: TabPagerBinding? = null

    private fun requireBinding(): TabPagerBinding = binding!!

    /**
     * Read once and then fixed, because the adapter, the tab titles and the button logic all index
     * into this same list.
     */
    private val pageItems: List<ProfilePageType> by lazy { viewModel.pages }

    override fun getToolbarTitle(): String {
        return ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Reports a cancelled result up front, so leaving the screen without a later setResult
        // counts as a cancel.
        activity.setResult(Activity.RESULT_CANCELED)

        binding = TabPagerBinding.inflate(inflater, container, false)
        // The shared layout's second pager belongs to the onboarding screens; here it would take half the page height.
        requireBinding().root.findViewById<View>(ResourceIds2.pager).visibility = View.GONE

        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupMenu()

        val binding = requireBinding()

        // Must come before configureDisplayMode, because TabLayoutMediator.attach throws when the
        // ViewPager2 has no adapter yet.
        binding.viewPager.adapter = pagerAdapter

        configureDisplayMode(binding)

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                Log.i("EditUserProfileFragment", "Page selected: $position")
                viewModel.handle(ProfileEditEvent.SelectPage(position))

                // With three pages (lastIndex 2), position 0 hides Prev, shows Next, hides Done
                // and shows Quit only if isShowSummary is set; position 2 shows Prev and Done and
                // hides Next and Quit.
                binding.btnPrev.visibility = if (position <= 0) View.INVISIBLE else View.VISIBLE
                binding.btnNext.visibility = if (position >= pageItems.lastIndex) View.INVISIBLE else View.VISIBLE
                binding.btnDone.visibility = if (position >= pageItems.lastIndex) View.VISIBLE else View.INVISIBLE
                binding.btnQuit.visibility = if (position <= 0) {
                    if (settings.isShowSummary) View.VISIBLE else View.INVISIBLE
                } else {
                    View.INVISIBLE
                }

                // In STREET mode the tab strip is hidden, so the toolbar title names the current
                // page instead.
                if (navArgs.displayMode == EditUserProfilePageItem.DisplayMode.STREET) {
                    updateToolbarTitle(AppUtils.getResourceString(pageItems[position].typeId))
                }
            }
        })

        // None of the buttons moves the pager; each one only forwards an event, and the page
        // changes only when the view model emits SelectPage.
        binding.btnNext.setOnClickListener {
            viewModel.handle(ProfileEditEvent.ResetRequested)
        }

        binding.btnPrev.setOnClickListener {
            viewModel.handle(ProfileEditEvent.ShowMoreRequested)
        }

        binding.btnQuit.setOnClickListener {
            viewModel.handle(ProfileEditEvent.ClosePageRequested())
        }

        binding.btnDone.setOnClickListener {
            viewModel.handle(ProfileEditEvent.ClearAllRequested)
        }

        // Bound to viewLifecycleOwner, so the observer is removed with the view and never touches
        // a cleared binding.
        viewModel.profile.observe(viewLifecycleOwner) { vs ->
            vs.displayStateMessage(requireContext())

            binding.includedHeader.progressOverlay.visibility = if (vs.isLoading) View.VISIBLE else View.GONE
        }

        observeViewEffect(binding)
    }

    override fun popOnBackPressed(): Boolean {
        // In every branch the method returns false after at most one event: TABS sends a
        // non-forced close request, STREET sends ShowMoreRequested, and other modes send nothing.
        when (navArgs.displayMode) {
            EditUserProfilePageItem.DisplayMode.TABS -> {
                viewModel.handle(ProfileEditEvent.ClosePageRequested())
            }

            EditUserProfilePageItem.DisplayMode.STREET -> {
                viewModel.handle(ProfileEditEvent.ShowMoreRequested)
            }

            else -> return false
        }

        return false
    }

    /**
     * Built once per fragment instance, and reused if the view is recreated.
     */
    private val pagerAdapter by lazy {
        return@lazy EditUserProfilePagerAdapter(this, pageItems)
    }

    private fun configureDisplayMode(binding: TabPagerBinding) {
        when (navArgs.displayMode) {
            EditUserProfilePageItem.DisplayMode.TABS -> {
                TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                    tab.text = AppUtils.getResourceString(pageItems[position].typeId)
                }.attach()

                // With a single page the tab strip is removed entirely.
                binding.tabLayout.visibility = if (pagerAdapter.itemCount > 1) View.VISIBLE else View.GONE
                binding.viewPager.isUserInputEnabled = true
                // Keeps up to three pages on each side of the current one alive, so their views
                // persist while switching tabs.
                binding.viewPager.offscreenPageLimit = 3
                binding.bottomSheet.visibility = View.GONE

                activity.findToolbar().setNavigationIcon(DrawableIds.navigationIcon)
            }

            EditUserProfilePageItem.DisplayMode.STREET -> {
                binding.tabLayout.visibility = View.GONE
                // Swiping is disabled, so pages change only through SelectPage effects.
                binding.viewPager.isUserInputEnabled = false
                binding.bottomSheet.visibility = View.VISIBLE

                activity.findToolbar().setNavigationIcon(null)
            }

            else -> {}
        }
    }

    /**
     * Collection starts each time the view lifecycle reaches STARTED and is cancelled when it
     * drops below it, so effects are handled only while the view is visible.
     */
    private fun observeViewEffect(binding: TabPagerBinding) = lifecycleScope.launch {
        viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.events.collect { event ->
                handleViewEffect(binding, event)
            }
        }
    }

    private fun handleViewEffect(binding: TabPagerBinding, event: EditProfileEvent) {
        when (event) {
            is EditProfileEvent.SelectPage -> {
                binding.viewPager.currentItem = event.position
            }

            is EditProfileEvent.Save -> showQuitDialog()

            is EditProfileEvent.Back -> activity.finish()
        }
    }

    /**
     * Returns silently when the fragment is not attached to a context.
     */
    private fun showQuitDialog() {
        val ctx = context ?: return
        AlertDialog.Builder(ctx).apply {
            setTitle(ResourceIds.quitDialogTitle)
            setMessage(AppUtils.getResourceString(ResourceIds.quitDialogMessage))
            // Re-sends the close request with forceClose = true, which lets the view model tell a
            // confirmed close from the plain requests sent by btnQuit and the back press.
            setPositiveButton(ResourceIds.quitDialogConfirm) { _, _ ->
                viewModel.handle(ProfileEditEvent.ClosePageRequested(forceClose = true))
            }
            setNegativeButton(ResourceIds.cancel) { _, _ ->
                // Cancel, do nothing
            }
        }.show()
    }

    private fun setupMenu() {
        // The menu exists only in TABS mode; tying the provider to viewLifecycleOwner removes it
        // with the view, so recreating the view does not add a duplicate.
        if (navArgs.displayMode != EditUserProfilePageItem.DisplayMode.TABS) return
        val activity = activity ?: return
        activity.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(ResourceIdsSecondary.editUserProfileMenu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Sends the same event as btnDone.
                if (menuItem.itemId == ViewIds.actionClearAll) {
                    viewModel.handle(ProfileEditEvent.ClearAllRequested)
                    return true
                }
                return false
            }
        }, viewLifecycleOwner)
    }

    companion object
}
