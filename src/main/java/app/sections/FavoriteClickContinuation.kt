/*
 * Invoking it passes FeatureGate.Favorite to the listener; a null listener skips it.
 */
package app.sections

import app.sections4.ButtonsSection

class FavoriteClickContinuation(private val listener: ButtonsSection.OnClickListener?) {
    suspend operator fun invoke() {
        listener?.onClick(FeatureGate.Favorite)
    }
}
