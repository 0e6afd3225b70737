package app.syviria

import actions.PageItemBuilder
import javax.inject.Inject
import javax.inject.Provider

class SyviRiaPageBuilder @Inject constructor(itemProvider: Provider<SyviRiaPage>) :
    PageItemBuilder<SyviRiaPageBuilder, SyviRiaPage>(itemProvider) {


    private var syviRiaId: String? = null
    /**
     * Every page taken from the provider gets the id; without withSyviRiaId it gets null.
     */
    override fun getValue(): SyviRiaPage {
        val value = super.getValue()
        value.setSyviRiaId(syviRiaId)
        return value
    }

    fun withSyviRiaId(syviRiaId: String): SyviRiaPageBuilder {
        this.syviRiaId = syviRiaId
        return this
    }
}
