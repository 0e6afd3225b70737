/*
 * Shows the profile's persona options as a list of selectable cards and keeps their check marks,
 * icons and highlight colors matched to the user's profile in the shared edit-profile view model.
 * Two observers share local state. The profile observer stores the latest page state and recolors
 * the title and card strokes. The personas observer inflates one card per option and wires up its
 * clicks. A click clears every card, sends a PersonaClicked event, then checks the clicked card
 * again only if the stored profile names that persona.
 */
package profile.attributes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import app.binding.CardCheckBinding
import app.binding.ScrollTextBinding
import app.editprofile.EditUserProfilePersona
import app.editprofile.EditUserProfilePageState
import app.editprofile.ProfileEditEvent
import app.editprofile.ProfilePageType
import app.extensions.show
import app.res.DrawableIds
import app.res.ResourceIds
import app.res.StringIds
import de.elmenex.messeapp.core.presentation.profile.EditUserProfileViewModel
import de.elmenex.messeapp.core.tools.AppUtils

class PersonaFragment : PersonaFragmentBase() {

    /**
     * activityViewModels scopes the view model to the host activity, so other fragments of that
     * activity read and change the same profile and persona data.
     */
    private val viewModel: EditUserProfileViewModel by activityViewModels()

    companion object {
        fun newInstance() = PersonaFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ScrollTextBinding.inflate(inflater, container, false).also { binding ->

            var personas: List<Pair<CardCheckBinding, EditUserProfilePersona>> = emptyList()

            // Holds the latest profile emission for the persona observer and click handlers; while
            // it is null, no card matches and every card stays unchecked.
            var profile: EditUserProfilePageState? = null

            viewModel.profile.observe(viewLifecycleOwner) {
                profile = it
                // The persona section is highlighted while its field status is flagged active
                val active = it?.fieldStatus?.filterKeys { key -> key is ProfilePageType.Persona }?.values?.flatten()?.firstOrNull()?.isSelected ?: false
                val color = AppUtils.getResourceColor(if (active) StringIds.activeColor else StringIds.inactiveColor)
                binding.bodyText.setTextColor(color)

                // Only cards already inflated are recolored; if personas have not arrived yet the
                // list is empty and nothing is changed here.
                personas.forEach { (cv, _) ->
                    cv.cardView.strokeColor = AppUtils.getResourceColor(if (active) StringIds.activeColor else android.R.color.transparent)
                }
            }

            viewModel.personas.observe(viewLifecycleOwner) {
                binding.bodyText.text = AppUtils.resString(ResourceIds.personaTitle).uppercase()
                // A null persona list leaves only the title set and inflates no cards.
                it ?: return@observe
                // Each card is attached to the container as it is inflated, then zip pairs
                // bindings with options by position, so card order follows list order.
                personas = it.mapIndexedTo(ArrayList()) { index, opt ->
                    CardCheckBinding.inflate(inflater, binding.container, true).apply {
                        val profileIsSelected = opt.id == profile?.userProfile?.persona
                        trailingImage.setImageDrawable(if (profileIsSelected) opt.icon else opt.iconInactive)
                        subtitleView.text = opt.title
                        textDescriptionPersona.text = opt.description
                        // Only the first card starts expanded with the collapse icon; the others
                        // keep their layout's default state.
                        if (index == 0) {
                            textDescriptionPersona.show()
                            leadingImage.setImageResource(DrawableIds.collapseIcon)
                        }
                        leadingImage.setOnClickListener {
                            togglePersonaDetails(this)
                        }
                    }
                } zip it
                // Inside a click, the check state comes from profile as stored at that moment,
                // which changes only when the profile observer runs again.
                personas.forEach { (card, persona) ->
                    val onClick = { _: View ->
                        personas.forEach { (card, opt) ->
                            card.checkBox.isChecked = false
                            card.trailingImage.setImageDrawable(opt.iconInactive)
                        }
                        viewModel.onEvent(ProfileEditEvent.PersonaClicked(persona.id))
                        val profileIsSelected = persona.id == profile?.userProfile?.persona
                        card.checkBox.isChecked = profileIsSelected
                        card.trailingImage.setImageDrawable(if (profileIsSelected) persona.icon else persona.iconInactive)
                    }
                    card.checkBox.isChecked = persona.id == profile?.userProfile?.persona
                    // Card and checkbox share one handler, so tapping either one has the same
                    // effect.
                    card.cardView.setOnClickListener(onClick)
                    card.checkBox.setOnClickListener(onClick)
                }
            }

        }.root
    }

    /**
     * Uses the current visibility of the description: a visible one collapses and shows the expand
     * icon, and a hidden one expands and shows the collapse icon.
     */
    private fun togglePersonaDetails(card: CardCheckBinding) {
        if (card.textDescriptionPersona.isVisible) {
            AppUtils.collapse(card.textDescriptionPersona)
            card.leadingImage.setImageResource(DrawableIds.expandIcon)
        } else {
            AppUtils.expand(card.textDescriptionPersona)
            card.leadingImage.setImageResource(DrawableIds.collapseIcon)
        }
    }
}
