package app.config

import android.content.Context
import androidx.appcompat.widget.Toolbar
import de.elmenex.messeapp.core.activities.BaseActivity
import de.elmenex.messeapp.core.fragments.BasePageFragment
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ScreenHost @Inject constructor() {

    lateinit var context: Context
    var fragment: BasePageFragment? = null
    var toolbar: Toolbar? = null

    /**
     * Null when the context is not a BaseActivity; reading before context is assigned throws.
     */
    val activity get() = context as? BaseActivity
}
