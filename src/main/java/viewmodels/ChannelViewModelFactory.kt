/*
 * Creates a view model of any requested class by reflection, calling its public one-String
 * constructor with the channel id given to forChannel.
 */
package viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ChannelViewModelFactory private constructor(private val channelId: String) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Throws NoSuchMethodException when the class lacks such a constructor.
        return modelClass.getConstructor(String::class.java).newInstance(channelId)
    }

    companion object {
        fun forChannel(channelId: String) =
            ChannelViewModelFactory(channelId)
    }

}
