/*
 * Lists the root interest categories from a view model as checkable cards and keeps the title
 * view, which acts as the forward button, enabled only while at least one root is selected. Each
 * card click flips its checkbox and recolors its title. It then reports the new state through a
 * callback, which adds or removes the root in the view model and re-evaluates the title view.
 * Subclasses supply the view model and finish the layout in bindContent, and may replace the
 * forward destination by overriding navigateNext.
 */
package de.elmenex.messeapp.core.fragments.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.elmenex.messeapp.core.fragments.BackNavigationFragment
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.viewmodels.InterestsViewModel
import app.extensions.getLayoutInflater
import app.binding.RecyclerPanelBinding
import app.binding.CardCheckBinding
import model.InterestCategory
import app.res.ResourceIds2
import app.res.StringIds

/**
 * A view displaying categories in a list with a checkbox.
 */
abstract class CategoryListFragment : BackNavigationFragment() {

    abstract fun getViewModel(): InterestsViewModel
    abstract fun bindContent(binding: RecyclerPanelBinding)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        // The result of the superclass call is discarded; the view returned is always the root of
        // the binding inflated below.
        super.onCreateView(inflater, container, savedInstanceState)

        val binding = RecyclerPanelBinding.inflate(inflater, container, false)

        // Tapping the title view moves forward, so its enabled state decides whether the user can
        // leave this screen.
        binding.titleView.setOnClickListener {
            navigateNext()
        }

        // disable until we selected any category
        binding.titleView.isEnabled = getViewModel().getRootInterestIds().isNotEmpty()

        val categories = getViewModel().fetchRootInterests(false)

        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        // After each toggle the enabled state is recomputed from the view model. For example,
        // checking the first root takes the id list from empty to one entry and enables the title
        // view, and unchecking it again disables it.
        binding.recyclerView.adapter = CategoryAdapter(categories, onCategoryCheckedChange = { category, checked ->
            if (checked) {
                getViewModel().addRootInterest(category)
            } else {
                getViewModel().removeRootInterest(category)
            }
            binding.titleView.isEnabled = getViewModel().getRootInterestIds().isNotEmpty()
        }
        )

        // Apply the status bar height as top margin when it is known
        AppUtils.getStatusBarHeight().takeIf { it > 0 }?.let {
            (binding.trailingImage.layoutParams as ConstraintLayout.LayoutParams).topMargin = it
        }

        // Runs last, so subclasses get a fully configured binding, and any listener they set on
        // the same views replaces the one set above.
        bindContent(binding)

        return binding.root
    }

    /**
     * Declared inner so that binding can query the fragment's view model directly.
     */
    inner class CategoryAdapter(
        private val rootCategories: List<InterestCategory>,
        private val onCategoryCheckedChange: (category: InterestCategory, checked: Boolean) -> Unit
    ): RecyclerView.Adapter<CategoryViewHolder>() {

        /**
         * Both colors are resolved once per adapter instead of on every bind.
         */
        private val selectedColor = AppUtils.getResourceColor(StringIds.categorySelectedText)
        private val unselectedColor = AppUtils.getResourceColor(StringIds.categoryUnselectedText)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
            val binding = CardCheckBinding.inflate(parent.getLayoutInflater(), parent, false)
            return CategoryViewHolder(binding)
        }

        override fun onBindViewHolder(
            holder: CategoryViewHolder,
            position: Int
        ) {
            val category = rootCategories[position]
            val binding = holder.binding
            binding.titleView.text = category.name

            // The checked state comes from the view model, not from the recycled checkbox, so a
            // reused holder never shows another row's state.
            val selected = getViewModel().isRootSelected(category)
            binding.titleView.setTextColor(if (selected) selectedColor else unselectedColor)
            binding.checkBox.isChecked = selected

            // The listener is replaced on every bind, so a recycled card always toggles the
            // category currently bound to it.
            binding.root.setOnClickListener { view ->
                binding.checkBox.isChecked = !binding.checkBox.isChecked
                if (binding.checkBox.isChecked) {
                    binding.titleView.setTextColor(selectedColor)
                } else {
                    binding.titleView.setTextColor(unselectedColor)
                }
                // Called after the checkbox has flipped, so the callback receives the new state.
                onCategoryCheckedChange.invoke(category, binding.checkBox.isChecked)
            }
        }

        override fun getItemCount(): Int {
            return rootCategories.size
        }

    }

    class CategoryViewHolder(val binding: CardCheckBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The default forward destination; subclasses may override it to continue elsewhere.
     */
    open protected fun navigateNext() {
        findNavController().navigate(ResourceIds2.categoryListNext)
    }

}
