/*
 * Builds an EditUserProfilePageItem fluently: the two setters record a display mode and an
 * interests-only flag on the builder, and getValue copies both onto the item returned by the base
 * builder's getValue, so the setters must be called before getValue.
 */
package de.elmenex.messeapp.core.presentation.profile

import actions.PageItemBuilder
import javax.inject.Inject
import javax.inject.Provider

class EditUserProfilePageItemBuilder @Inject constructor(pageItemProvider: Provider<EditUserProfilePageItem>) :
    PageItemBuilder<EditUserProfilePageItemBuilder, EditUserProfilePageItem>(pageItemProvider) {

    /**
     * Stays null until setDisplayMode is called, and getValue then passes null to the item.
     */
    private var displayMode: EditUserProfilePageItem.DisplayMode? = null
    private var showOnlyInterestsAndUserQuestions: Boolean = false

    override fun getValue() = super.getValue().apply {
        displayMode = this@EditUserProfilePageItemBuilder.displayMode
        showOnlyInterestsAndUserQuestions = this@EditUserProfilePageItemBuilder.showOnlyInterestsAndUserQuestions
    }

    fun setDisplayMode(displayMode: EditUserProfilePageItem.DisplayMode) = apply { this.displayMode = displayMode }

    fun setShowOnlyInterestsAndUserQuestions(showOnlyInterestsAndUserQuestions: Boolean) =
        apply { this.showOnlyInterestsAndUserQuestions = showOnlyInterestsAndUserQuestions }
}
