/*
 * A fluent base builder that collects the title, custom title, subtitle, icon, page id and parent,
 * then copies them onto a page taken from the injected Provider. The self type B lets each setter
 * return the concrete builder for chaining. getValue asks the provider for a page on every call,
 * and build and create both go through it.
 */
package actions

import androidx.annotation.CallSuper
import de.elmenex.messeapp.core.tools.AppUtils
import javax.inject.Provider

abstract class PageItemBuilder<B : PageItemBuilder<B, P>, P : PageItem> protected constructor(private val pageProvider: Provider<P>?) {

    private var autoTitled = false
    private var defaultTitle: String? = null

    protected var title: String? = null
    protected var customTitle: String? = null
    protected var subtitle: String? = null
    private var icon: String? = null

    protected var pageId: String? = null
    private var parent: PageItem? = null

    @CallSuper
    open fun getValue(): P {
        return pageProvider!!.get()!!.apply {
            // An unset title falls back to defaultPageTitle.
            title = this@PageItemBuilder.title ?: defaultPageTitle
            customTitle = this@PageItemBuilder.customTitle
            subtitle = this@PageItemBuilder.subtitle
            icon = this@PageItemBuilder.icon
            pageId = this@PageItemBuilder.pageId
            parent = this@PageItemBuilder.parent
        }
    }

    open fun create(): P = build()

    open fun build(): P = getValue()

    protected open val defaultPageTitle: String?
        protected get() = defaultTitle

    fun enableAutoTitle(): B {
        autoTitled = true
        return this as B
    }

    fun withCustomTitle(customTitle: String?): B {
        this.customTitle = customTitle
        return this as B
    }

    fun withPageId(pageId: String?): B {
        this.pageId = pageId
        return this as B
    }

    fun withParent(parent: PageItem?): B {
        this.parent = parent
        return this as B
    }

    fun setIcon(icon: String?): B {
        this.icon = icon
        return this as B
    }

    fun withSubtitle(subtitle: String?): B {
        this.subtitle = subtitle
        return this as B
    }

    fun withTitleRes(resId: Int): B {
        title = AppUtils.getResourceString(resId)
        return this as B
    }

    /**
     * Parts from AppUtils.filterNonNullArray are joined with ": ", so "Hall" and "B2" give "Hall:
     * B2"; an empty first part leaves the builder empty, so "" and "B2" give "B2".
     */
    fun withTitle(vararg titleParts: String?): B {
        val title = AppUtils.filterNonNullArray(String::class.java, titleParts)
        // A null result leaves the title set earlier in place.
        if (title == null) {
            return this as B
        }
        val sb = StringBuilder()
        for (part in title) {
            if (sb.isEmpty()) {
                sb.append(part)
            } else {
                sb.append(": ").append(part)
            }
        }
        this.title = sb.toString()
        return this as B
    }
}
