/*
 * Lets the user pick interest categories: IDs passed in under the SelectedCategoryIds extra
 * preselect a category list embedded into the fragment container, and on finishing the current
 * selection is returned under the same key with RESULT_OK.
 */
package de.elmenex.messeapp.core.activities

import android.app.Activity
import android.content.Intent
import app.res.StringIds
import app.res.ViewIds
import app.category.CategorySelectionMode
import app.category.SelectableCategoryList
import app.listutil.PageItemEmbedder
import org.androidannotations.annotations.EActivity

/**
 * Used for user profile interests.
 */
@EActivity(resName = "activity_match_user_profile")
open class MatchUserProfileActivity : InterestsScreenBase() {
    companion object {}

    /**
     * The title to display in the App Bar.
     */
    override fun getDefaultTitleResId(): Int {
        return StringIds.matchUserProfileTitle
    }

    override fun isRootScreen(): Boolean = true
    private lateinit var pagerAdapter: PageItemEmbedder

    private lateinit var interestsPageItem: SelectableCategoryList
    override fun onViewsReady() {
        super.onViewsReady()
        // Adapt the page to the input extras
        val extraCategories = intent
            .getStringArrayExtra("MatchInterestsActivity.SelectedCategoryIds")
        // Null when the extra is absent, and that null goes to the builder; the set also drops
        // duplicate IDs.
        val extraCatSet = extraCategories?.toHashSet()
        interestsPageItem = pageManager.categoryListBuilder()
            .selectionMode(CategorySelectionMode.SELECTION_PERSIST_NONE)
            .selectedCategoryIds(extraCatSet)
            .build()
        pagerAdapter = PageItemEmbedder(this, supportFragmentManager).apply {
            embedPage(interestsPageItem, ViewIds.fragmentContainer)
        }
    }

    /**
     * Reads interestsPageItem, which is lateinit and only set in onViewsReady, so this must not
     * run before that.
     */
    override fun onBeforeFinish() {
        // Deliver the selected IDs back to the caller
        val result = Intent()
        interestsPageItem.selectedIds.let {
            result.putExtra("MatchInterestsActivity.SelectedCategoryIds", it.toTypedArray())
            setResult(Activity.RESULT_OK, result)
        }
    }
}
