/*
 * Builder that creates a TopicConfigPage through the base builder and passes it the id given to
 * setTopicConfigId.
 */
package app.topic

import actions.PageItemBuilder
import javax.inject.Inject
import javax.inject.Provider

class TopicConfigPageBuilder @Inject constructor(provider: Provider<TopicConfigPage>?) : PageItemBuilder<TopicConfigPageBuilder, TopicConfigPage>(provider) {
    /**
     * As a lateinit property, getValue throws UninitializedPropertyAccessException if
     * setTopicConfigId was not called first.
     */
    private lateinit var topicConfigId: String

    override fun getValue(): TopicConfigPage {
        val page = super.getValue()
        page.setTopicConfigId(topicConfigId)
        return page
    }

    fun setTopicConfigId(topicConfigId: String) = apply {
        this.topicConfigId = topicConfigId
    }
}
