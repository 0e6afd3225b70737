package app.geofence3

import javax.inject.Inject
import kotlin.random.Random

/**
 * The random part of a template's relevance, a value in [0, 1), so equally scored templates take
 * turns.
 */
class RandomComponentCalculator @Inject constructor() {
    fun calculate(): Double = Random.nextDouble()
}
