/*
 * Supplies a ViewPager2 with one editor fragment per entry of pageTypes, using the same order. The
 * page count is the size of the list, so the list given at construction fully defines the tabs and
 * their positions. The adapter is tied to the lifecycle of the EditUserProfileFragment that owns
 * it.
 */
package de.elmenex.messeapp.core.presentation.profile

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.editprofile.ProfilePageType
import profile.attributes.EditUserProfileBasicInfoFragment
import profile.attributes.EditUserProfileAttributesFragment
import profile.attributes.EditUserProfileContactFragment
import profile.attributes.EditUserProfileInterestsFragment
import profile.attributes.EditUserProfileSocialsFragment
import profile.attributes.InterestGridFragment
import profile.attributes.PersonaFragment

class EditUserProfilePagerAdapter(
    fragment: EditUserProfileFragment,
    private val pageTypes: List<ProfilePageType>
) : FragmentStateAdapter(fragment) {

    /**
     * The when is used as a value and has no else branch, so it must cover every ProfilePageType
     * subtype; adding a subtype requires a new branch. Each call builds a fresh instance, and
     * FragmentStateAdapter restores saved state itself.
     */
    override fun createFragment(position: Int): Fragment = when (pageTypes[position]) {
        is ProfilePageType.BasicInfo -> EditUserProfileBasicInfoFragment.create()
        is ProfilePageType.Contact -> EditUserProfileContactFragment.create()
        is ProfilePageType.Attributes -> EditUserProfileAttributesFragment.create()
        is ProfilePageType.Socials -> EditUserProfileSocialsFragment.create()
        is ProfilePageType.Persona -> PersonaFragment.newInstance()
        is ProfilePageType.InterestsExhibitors -> InterestGridFragment.newInstance()
        is ProfilePageType.Interests -> EditUserProfileInterestsFragment.create()
    }

    /**
     * ViewPager2 only asks for positions below this count, so the list lookup above stays in
     * range.
     */
    override fun getItemCount() = pageTypes.size
}
