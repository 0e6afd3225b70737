package app.theme

import de.elmenex.di.R
import android.content.Context
import androidx.compose.material.Colors
import androidx.compose.material.Typography
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color
import app.themeutils.getColor
import app.themeutils.getFontResource

/**
 * Derives Material theme parameters from the styles of the AppCompat-derived theme of this [Context].
 *
 * The host's [Context] theme is expected to inherit from the [Theme.AppCompat] base theme.
 *
 * @param withColors If set to `true`, this function will try to derive a color palette
 *                   matching the host's theme's colors. If set to `false`, the returned [Colors] object will be `null`
 * @param withTypography If set to `true`, this function will try to derive a [Typography] matching the
 *                       host's theme's typography. If set to `false`, the returned [Typography] object will be `null`
 *
 * @throws IllegalArgumentException if the host's [Context] theme does not extend from the [Theme.AppCompat] base theme
 */
fun Context.createAppCompatTheme(withColors : Boolean, withTypography : Boolean) : ThemeParameters {

    // very crude dynamic type-checking in the code below.
    val typedArray = obtainStyledAttributes(R.styleable.AppCompatTheme )

    // Presence of windowActionBar is the check for a Theme.AppCompat descendant; otherwise this
    // throws before any color or font is read.
    if (!typedArray.hasValue(R.styleable.AppCompatTheme_windowActionBar)) {
        typedArray.recycle()
        throw IllegalArgumentException("createAppCompatTheme requires the host context's theme to extend Theme.AppCompat")
    }

    val themeColors = if (withColors) {
        // Without isLightTheme the light palette is used; that palette supplies the surface color
        // and other unread defaults.
        val isLightTheme = typedArray.getBoolean(R.styleable.AppCompatTheme_isLightTheme,true)
        val colors = if (isLightTheme) lightColors() else darkColors()

        val primary = typedArray.getColor(R.styleable.AppCompatTheme_colorPrimary)
        val primaryVariant = typedArray.getColor(R.styleable.AppCompatTheme_colorPrimaryDark)

        val onPrimary = primary.onColorOf()

        val secondary = typedArray.getColor(R.styleable.AppCompatTheme_colorAccent)

        val onSecondary = secondary.onColorOf()

        // foreground color at full opacity, blended into the "on" colors of surface and background
        val foreground = typedArray.getColor(R.styleable.AppCompatTheme_android_colorForeground)
            .let { if (it != Color.Unspecified) it.copy(alpha = 1f) else it }

        // Surface is never read from the theme, so onSurface blends the foreground into Material's
        // default surface.
        val onSurface = colors.surface.blendWith(foreground)

        val background = typedArray.getColor(R.styleable.AppCompatTheme_android_colorBackground ) // semantically, "background" equals 'window background' in material's color sheme
        val error = typedArray.getColor(R.styleable.AppCompatTheme_colorError)

        val onBackground = background.blendWith(foreground)

        val onError = error.onColorOf()

        colors.copy(
            primary = primary,
            primaryVariant = primaryVariant,
            secondary = secondary,
            secondaryVariant = secondary, // copy secondary color as fallback
            background = background,
            surface = colors.surface, // keep material's surface color as fallback
            error = error,
            onPrimary = onPrimary,
            onSecondary = onSecondary,
            onBackground = onBackground,
            onSurface = onSurface,
            onError= onError
        )
    } else {
        null
    }

    val themeTypography = if (withTypography) {
        // The AppCompat fontFamily attribute takes precedence over android:fontFamily.
        val font = typedArray.getFontResource(R.styleable.AppCompatTheme_fontFamily) // => we got the complete font family, e.g. Roboto
            ?: typedArray.getFontResource(R.styleable.AppCompatTheme_android_fontFamily) // => we may have a font for a family, e.g. Roboto-MediumItalic
        // If neither attribute resolves to a font, typography is null even when it was requested.
        font?.let {
            Typography(
                defaultFontFamily = it.fontFamily
            )
        }
    } else {
        null
    }

    // The result is built before recycle(), because a TypedArray must not be read after it is
    // recycled.
    val result = ThemeParameters(colors = themeColors, typography = themeTypography)

    typedArray.recycle()

    return result

}
