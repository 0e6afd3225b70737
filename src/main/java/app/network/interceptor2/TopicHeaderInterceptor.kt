package app.network.interceptor2

import al.d0_2
import al.w_2
import android.os.Build
import app.res.TopicManager
import de.elmenex.messeapp.core.tools.AppHelper
import java.io.IOException
import java.util.Locale
import javax.inject.Inject

class TopicHeaderInterceptor @Inject constructor(
    private val topicManager: TopicManager
) : w_2 {

    @Throws(IOException::class)
    override fun intercept(chain: w_2.a_2): d0_2 {
        // Every request through here is rebuilt with the same six keys.
        val request = chain.request()

        var urlBuilder = request.m().k()
        // The topic and locale are read on each call, so a switch applies from the next request
        // onward.
        urlBuilder = urlBuilder.e("topic", topicManager.requireCurrent().key)
        urlBuilder = urlBuilder.e("lang", Locale.getDefault().language)
        urlBuilder = urlBuilder.e("osversion", Build.VERSION.SDK_INT.toString())
        urlBuilder = urlBuilder.e("clientversion", AppHelper.getVersionName())
        urlBuilder = urlBuilder.e("size", AppHelper.getScreenSizeName())
        urlBuilder = urlBuilder.e("density", AppHelper.getDensityBucket())

        return chain.a(
            request
                .i()
                .A(urlBuilder.f())
                .b()
        )
    }
}
