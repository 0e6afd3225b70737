/*
 * Reads Parcelable and Serializable values from a Bundle or from an Intent's extras. From API 33
 * on it uses the class-typed getters, and before that the deprecated untyped ones. The Intent
 * forms return null when there are no extras and otherwise delegate to the Bundle forms.
 */
package app.extensions

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import java.util.ArrayList

/**
 * Android API 33 compatibility
 */
inline fun <T : Parcelable> Bundle.getParcelableArrayListCompat(name: String, clazz: Class<T>): ArrayList<T>? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        // Below API 33 the untyped getter is given no class, so the element type rests on the
        // caller.
        getParcelableArrayList(name, clazz)
    else
        @Suppress("DEPRECATION")
        getParcelableArrayList(name)
}

inline fun <T : Parcelable> Intent.getParcelableArrayListExtraCompat(name: String, clazz: Class<T>): ArrayList<T>? {
    return extras?.getParcelableArrayListCompat(name, clazz)
}

inline fun <T : Parcelable> Bundle.getParcelableCompat(name: String, clazz: Class<T>): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        getParcelable(name, clazz)
    else
        @Suppress("DEPRECATION")
        getParcelable(name)
}

inline fun <T : Parcelable> Intent.getParcelableExtraCompat(name: String, clazz: Class<T>): T? {
    return extras?.getParcelableCompat(name, clazz)
}

@Suppress("UNCHECKED_CAST")
inline fun <T : Serializable> Bundle.getSerializableCompat(name: String, clazz: Class<T>): T?{
    val serializable:Serializable? = if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.TIRAMISU){
        getSerializable(name, clazz)
    } else {
        @Suppress("DEPRECATION")
        getSerializable(name)
    }
    // A missing key gives null here. The cast to T is unchecked at runtime, so below API 33 a
    // value of another Serializable type is returned as it is.
    if (serializable !is Serializable){
        return null
    }else{
        return serializable as T
    }
}

inline fun <T : Serializable> Intent.getSerializableExtraCompat(name: String, clazz: Class<T>): T? {
    return extras?.getSerializableCompat(name, clazz)
}
