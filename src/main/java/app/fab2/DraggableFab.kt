/*
 * Shows a floating action button that the user can drag within a full-screen box placed 56 dp
 * below the top, and keeps its position in a key-value store. The X and Y offsets are float states
 * that are read from the store when first composed and on each resume, applied as a graphics-layer
 * translation, and written back when a drag ends. On the first positioning pass with no stored
 * position, the button is placed near the bottom-right corner and that spot is saved.
 */
package app.fab2

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import de.elmenex.messeapp.core.tools.KeyValueStore
import de.elmenex.messeapp.core.tools.KeyValueStore.StoreKey.DRAGGABLE_FAB_X_OFFSET
import de.elmenex.messeapp.core.tools.KeyValueStore.StoreKey.DRAGGABLE_FAB_Y_OFFSET
import app.extensions.dp as dpPx
import kotlinx.coroutines.flow.Flow
import kotlin.math.sqrt

@Composable
fun DraggableFab(
    keyValueStorage: KeyValueStore,
    @DrawableRes drawableRes: Int,
    @ColorInt backgroundColor: Int,
    hide: Flow<Boolean>,
    onClick: () -> Unit,
) {
    // The flow starts as false, so the button shows until it emits true. While hidden, the
    // remembered states below leave composition, and they are read from the store again when the
    // button reappears.
    if (hide.collectAsStateWithLifecycle(false).value) return

    // 1. state
    val scaledSize = 68.dp
    val padding = 8.dp

    val containerSize = remember { mutableStateOf(Size.Zero) }
    // -1f lies outside the drag range, so as the default it marks "no stored position" further
    // down.
    val offsetX = remember { mutableFloatStateOf(keyValueStorage.getValue(DRAGGABLE_FAB_X_OFFSET, -1f)) }
    val offsetY = remember { mutableFloatStateOf(keyValueStorage.getValue(DRAGGABLE_FAB_Y_OFFSET, -1f)) }
    val fabSize = remember { mutableStateOf(Size.Zero) }
    val isPositioned = remember { mutableStateOf(false) } // captures fabPosition origin only when initialized
    // insets the icon into the square inscribed in the round FAB, plus extra padding
    val paddingDp = remember {
        // For 68 dp, 68/√2 is about 48.08, so (68 − 48.08)/2 + 8 gives about 17.96 dp of padding
        // on each side.
        mutableStateOf(
            (scaledSize - scaledSize / sqrt(2f)) / 2 + padding
        )
    }

    // This picks up a position saved while the screen was paused. If nothing is stored, the values
    // fall back to -1f, the sentinel checked below.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        offsetX.value = keyValueStorage.getValue(DRAGGABLE_FAB_X_OFFSET, -1f)
        offsetY.value = keyValueStorage.getValue(DRAGGABLE_FAB_Y_OFFSET, -1f)
    }

    // 2. component
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 56.dp)
            .onGloballyPositioned { containerSize.value = it.size.toSize() },
        contentAlignment = Alignment.TopStart
    ) {
        FloatingActionButton(
            onClick = onClick,
            modifier = Modifier
                .size(scaledSize)
                .graphicsLayer {
                    // Offsets are pixels from the container's top-left corner. Setting them in the
                    // layer block means a drag redraws the button without recomposing it.
                    translationX = offsetX.value
                    translationY = offsetY.value
                }
                .onGloballyPositioned { coordinates ->
                    if (!isPositioned.value) {
                        // The guard lets the size capture and the default placement run only once
                        // for this composition.
                        fabSize.value = coordinates.size.toSize()
                        // without a stored position, place the FAB near the bottom-right corner
                        if (offsetX.value == -1f && offsetY.value == -1f) {
                            // For example, with a 1080 px container, a 184 px button and 32.dpPx
                            // equal to 84, the offset is 1080 − 184 − 84 = 812.
                            offsetX.value =
                                containerSize.value.width - fabSize.value.width - 32.dpPx
                            offsetY.value =
                                containerSize.value.height - fabSize.value.height - 32.dpPx
                            keyValueStorage.setValue(DRAGGABLE_FAB_X_OFFSET, offsetX.value)
                            keyValueStorage.setValue(DRAGGABLE_FAB_Y_OFFSET, offsetY.value)
                        }
                        isPositioned.value = true
                    }
                }
                .pointerInput(Unit) {
                    // The position is persisted only when the drag ends. Offsets in the middle of
                    // a drag live only in state.
                    detectDragGestures(
                        onDragEnd = {
                            keyValueStorage.setValue(DRAGGABLE_FAB_X_OFFSET, offsetX.value)
                            keyValueStorage.setValue(DRAGGABLE_FAB_Y_OFFSET, offsetY.value)
                        }
                    ) { change, dragAmount ->
                        change.consume()
                        // The clamp keeps the whole button inside the container. With the numbers
                        // above, X stays within 0..896.
                        offsetX.value = (offsetX.value + dragAmount.x).coerceIn(
                            0f,
                            containerSize.value.width - fabSize.value.width
                        )
                        offsetY.value = (offsetY.value + dragAmount.y).coerceIn(
                            0f,
                            containerSize.value.height - fabSize.value.height
                        )
                    }
                },

            backgroundColor = Color(backgroundColor),
        ) {
            // The padding computed above keeps the image inside the round button's inscribed
            // square.
            Image(
                painter = painterResource(id = drawableRes),
                contentDescription = "FAB",
                modifier = Modifier
                    .padding(paddingDp.value)
                    .fillMaxSize()
            )
        }
    }
}
