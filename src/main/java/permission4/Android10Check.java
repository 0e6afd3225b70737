/*
 * Injectable check that reports whether the device runs Android 10 (API level Q) or later, so
 * callers can branch on it.
 */
package permission4;

import android.os.Build;

import androidx.compose.runtime.internal.StabilityInferred;

import javax.inject.Inject;

@StabilityInferred(parameters = 1)
public final class Android10Check
{

	@Inject
	public Android10Check() {
	}

	public final boolean isAndroid10OrLater()
	{
		return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
	}

}
