package events

import android.content.Intent
import request.RequestCode

/**
 * Posted by BaseActivity for results of the request codes that page items wait for.
 */
class ActivityResultEvent(val requestCode: RequestCode, val resultCode: Int, val data: Intent?)
