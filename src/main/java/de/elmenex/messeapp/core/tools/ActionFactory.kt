/*
 * Declares how actions are built from a label, a URL, a type and string parameters, and what
 * result comes back. Two abstract builders do the work: buildActionWithTarget takes a typed
 * ActionType, and buildUrlActionWithParams takes a free action kind string. Every default method
 * narrows its arguments and forwards along a chain to one of these two, with no navigation target
 * unless one is passed. A single optional value or dialog header becomes a one-element list, or an
 * empty list when null.
 */
package de.elmenex.messeapp.core.tools

import de.elmenex.messeapp.core.activities.BaseActivity

public interface ActionFactory {

    /**
     * The three outcomes a builder can report through ActionResult.
     */
    enum class ActionStatus {
        HANDLED_SUCCESS,
        HANDLED_ERROR,
        NOT_HANDLED,
    }

    /**
     * The status is fixed at construction, while message and url stay mutable and are null until a
     * builder sets them.
     */
    public class ActionResult(public val status: ActionStatus) {
        public var message: String? = null
        public var url: String? = null
    }

    /**
     * The value passes through listOfNotNull, so a null value yields an empty params list rather
     * than a list holding null.
     */
    public fun buildAction(label: String?, url: String?, actionType: ActionType, value: String?): ActionResult =
        buildActionWithParams(label, url, actionType, listOfNotNull(value))

    public fun buildActionWithParams(
        label: String?,
        url: String?,
        actionType: ActionType,
        params: List<String>
    ): ActionResult = buildActionWithTarget(label, url, actionType, params, null)

    public fun buildUrlActionWithParams(
        label: String?,
        url: String?,
        actionKind: String,
        params: List<String>,
        navigationActivityType: Class<out BaseActivity>?
    ): ActionResult

    /**
     * Passes no label, so a deep link relies only on the URL, the kind and the optional header.
     */
    public fun buildDeepLink(url: String?, actionKind: String, dialogHeader: String?): ActionResult =
        buildUrlAction(null, url, actionKind, dialogHeader)

    public fun buildUrlAction(label: String?, url: String?, actionKind: String, dialogHeader: String?): ActionResult =
        buildKindAction(label, url, actionKind, listOfNotNull(dialogHeader))

    public fun buildKindAction(label: String?, url: String?, actionKind: String, params: List<String>): ActionResult =
        buildUrlActionWithParams(label, url, actionKind, params, null)

    /**
     * Unlike the other builders, this one accepts nullable entries in params.
     */
    public fun buildActionWithTarget(
        label: String?,
        url: String?,
        actionType: ActionType,
        params: List<String?>,
        navigationActivityClass: Class<out BaseActivity>?
    ): ActionResult

    public fun buildUrlActionWithTarget(
        label: String?,
        url: String?,
        actionKind: String,
        dialogHeader: String?,
        navigationActivityClass: Class<out BaseActivity>?
    ): ActionResult =
        buildUrlActionWithParams(label, url, actionKind, listOfNotNull(dialogHeader), navigationActivityClass)

    public fun parseActionType(actionType: String?): ActionType

}
