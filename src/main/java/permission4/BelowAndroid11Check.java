/*
 * Injectable check that reports whether the device runs a version older than Android 11 (API level
 * R), so callers can branch.
 */
package permission4;

import android.os.Build;

import androidx.compose.runtime.internal.StabilityInferred;

import javax.inject.Inject;

@StabilityInferred(parameters = 1)
public final class BelowAndroid11Check
{

	@Inject
	public BelowAndroid11Check() {
	}

	public final boolean isBeforeAndroid11()
	{
		return android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.R;
	}

}
