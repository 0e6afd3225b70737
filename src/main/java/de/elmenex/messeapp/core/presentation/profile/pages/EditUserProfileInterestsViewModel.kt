/*
 * Loads the root interest categories once when the view model is created and publishes them as id
 * and name pairs through interests.
 */
package de.elmenex.messeapp.core.presentation.profile.pages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import viewmodels.BaseViewModel
import app.editprofile.Interest
import app.interests2.GetRootInterests
import javax.inject.Inject
import kotlinx.coroutines.launch

class EditUserProfileInterestsViewModel @Inject constructor(
    private val getRootInterests: GetRootInterests
) : BaseViewModel<Nothing>() {

    /**
     * Starts empty, so observers see no interests until the fetch finishes.
     */
    private val interestsLiveData = MutableLiveData<List<Interest>>(emptyList())
    val interests: LiveData<List<Interest>>
        get() = interestsLiveData
    init {
        viewModelScope.launch {
            val rootInterests = getRootInterests.fetchRootInterests()
            val mappedInterests = rootInterests.map { category ->
                Interest(
                    id = category.categoryId,
                    name = category.name
                )
            }
            // postValue hands the list to observers on the main thread, whichever thread the
            // coroutine is on.
            interestsLiveData.postValue(mappedInterests)
        }
    }

    companion object
}
