/*
 * Property delegate that stores an enum by its constant name. It writes initValue at construction
 * and falls back to it when the stored name is missing or matches no constant.
 */
package app.delegate

import kotlin.reflect.KProperty

class EnumDelegate<R, E : Enum<E>>(
    private val initValue: E,
    private val getter: () -> String?,
    private val setter: (String) -> Unit
) {

    init {
        setter(initValue.name)
    }

    operator fun getValue(
        thisRef: R,
        property: KProperty<*>
    ): E =
        getter()?.let { name ->
            initValue.declaringJavaClass.enumConstants.firstOrNull { it.name == name }
        } ?: initValue

    operator fun setValue(
        thisRef: R,
        property: KProperty<*>,
        value: E
    ) =
        setter(value.name)
}
