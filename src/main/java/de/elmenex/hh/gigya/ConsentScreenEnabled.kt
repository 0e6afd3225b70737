/*
 * Gives true only while the current topic's key is in a fixed list, reading the current topic on
 * every call.
 */
package de.elmenex.hh.gigya

import app.res.TopicManager
import javax.inject.Inject

class ConsentScreenEnabled @Inject constructor(private val topicManager: TopicManager) {

    operator fun invoke(): Boolean {
        return topicManager.requireCurrent().key in listOf("testuga", "2023_anuga", "2024_foodtec", "2024_eisen", "2024_orgatec")
    }
}
