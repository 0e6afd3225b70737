/*
 * Loads every interest as an attribute question when the view model is created and publishes the
 * result through questions. Each question is filled with its answer options from the interest's
 * own Realm, sorted by orderNumber.
 */
package de.elmenex.messeapp.core.presentation.profile.pages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import viewmodels.BaseViewModel
import app.editprofile.AttributeQuestion
import app.interests2.GetAllInterests
import kotlinx.coroutines.launch
import javax.inject.Inject
import model.QuestionOption

class EditUserProfileAttributesViewModel @Inject constructor(
    private val getUserQuestions: GetAllInterests
) : BaseViewModel<Nothing>() {

    /**
     * Starts as an empty list, so observers see no questions until the coroutine posts.
     */
    private val questionsLiveData = MutableLiveData<List<AttributeQuestion>>(emptyList())
    val questions: LiveData<List<AttributeQuestion>>
        get() = questionsLiveData

    init {
        viewModelScope.launch {
            val allInterests = getUserQuestions.getAllInterests()
            val mappedQuestions = allInterests.map { interest ->
                // The options link back to their question; user-defined options are left out,
                // since they are typed in as custom answers.
                val answerOptions = interest.realm?.where(QuestionOption::class.java)
                    ?.equalTo("question.realmId", interest.realmId)
                    ?.equalTo("userDefined", false)
                    ?.sort("orderNumber")
                    ?.findAll()
                    .orEmpty()
                AttributeQuestion(
                    id = interest.id,
                    title = interest.text,
                    options = answerOptions,
                    requiredAnswerCount = interest.minAnswerCount,
                    maxAnswerCount = interest.maxAnswerCount,
                    isCustom = interest.allowUserDefinedAnswerOption
                )
            }
            // postValue can be called from any thread, and only the latest posted value reaches
            // observers.
            questionsLiveData.postValue(mappedQuestions)
        }
    }

    companion object
}
