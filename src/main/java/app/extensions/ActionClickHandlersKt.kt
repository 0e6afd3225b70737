/*
 * Turns a StandLink's action into a click listener that does nothing when the action is null. Page
 * links open the page that the action params name. Stand links look up the Stand whose realmId
 * equals the params and open its hall detail. Any other action goes to the shared action factory.
 */
package app.extensions

import android.view.View
import event.StandLink
import app.res.AppGlobals
import de.elmenex.messeapp.core.tools.ActionType
import bradaro.Stand

fun StandLink.createActionClickListener(): (View) -> Unit {
    return {
        val action = this.action
        if (action != null) {
            val pages = AppGlobals.cache.appComponent
            when (action) {
                ActionType.PAGE_LINK -> {
                    // The link's action params name the page to open.
                    pages.findPageItem(actionParams)?.show()
                }
                ActionType.STAND_LINK -> {
                    // If no Stand matches the params, findFirst gives null and nothing opens.
                    // Phone layouts build the page from the marked stand only, through getValue().
                    // Other layouts also pass the stand's hall id and call build().
                    realm.where(Stand::class.java).equalTo("realmId", actionParams).findFirst()?.let {
                        val page = if (AppGlobals.cache.settings.isPhoneLayout) {
                            pages.hallDetailBuilder().setMarkedStandId(it.realmId).getValue()
                        } else {
                            pages.hallDetailBuilder().setHallId(it.hall.id).setMarkedStandId(it.realmId).build()
                        }
                        page.show()
                    }
                }
                else -> AppGlobals.cache.actionFactory.buildAction(null, "event", action, actionParams)
            }
        }
    }
}

/**
 * On the JVM the extension above compiles to a static createActionClickListener(StandLink), so
 * this overload needs a different JVM name to avoid a signature clash.
 */
@JvmName("createActionClickListenerFor")
fun createActionClickListener(link: StandLink): (View) -> Unit = link.createActionClickListener()
