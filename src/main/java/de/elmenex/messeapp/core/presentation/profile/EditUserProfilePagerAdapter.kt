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
     * Each position maps to one entry in pageTypes, so tabs follow the list order. The when has no
     * else branch, so it compiles only while it covers every ProfilePageType.
     */
    override fun createFragment(position: Int): Fragment = when (pageTypes[position]) {
        is ProfilePageType.BasicProfile -> EditUserProfileBasicInfoFragment.newInstance()
        is ProfilePageType.ContactInformation -> EditUserProfileContactFragment.newInstance()
        is ProfilePageType.Attributes -> EditUserProfileAttributesFragment.newInstance()
        is ProfilePageType.Socials -> EditUserProfileSocialsFragment.newInstance()
        is ProfilePageType.Persona -> PersonaFragment.newInstance()
        is ProfilePageType.InterestsExhibitors -> EditUserProfileInterestsFragment.newInstance()
        is ProfilePageType.Interests -> InterestGridFragment.newInstance()
    }

    /**
     * Positions from 0 to size − 1 are the only ones requested, so the index in createFragment
     * stays in range.
     */
    override fun getItemCount() = pageTypes.size
}
