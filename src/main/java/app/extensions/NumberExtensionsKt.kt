/*
 * Conversions between dp and pixels, null-to-zero unboxing and hex formatting. Int versions widen
 * to Float and delegate to the Float ones, which call AppUtils.
 */
package app.extensions

import de.elmenex.messeapp.core.tools.AppUtils

inline fun Float.toIntPx(): Int = AppUtils.dpToPx(this)

inline fun Int.toIntPx(): Int = toFloat().toIntPx()

/**
 * Density-independent pixels as pixels, e.g. 50.dp.
 */
inline val Int.dp: Int get() = toIntPx()

inline fun Double?.unboxDoubleOrZero(): Double = this ?: 0.0

inline fun Int?.unboxIntOrZero(): Int = this ?: 0

inline fun Float.toIntDip(): Int = AppUtils.pxToDp(this)

inline fun Int.toIntDip(): Int = toFloat().toIntDip()

inline fun Float.toIntRounded(): Int = AppUtils.toRoundedInt(this)

/**
 * The float is truncated toward zero first, so 255.9f gives ff.
 */
inline fun Float.floatToHexString(): String = toInt().intToHexString()

inline fun Int.intToHexString(): String = Integer.toHexString(this)

@JvmName("floatToHex")
fun floatToHexString(value: Float): String = value.floatToHexString()
