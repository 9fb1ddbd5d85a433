/*
 * Overrides ApiLevelHelper for platform level 9: fixed levels 6 and 7 from final methods, and a
 * download request that shows its running notification.
 */
package app.core;

import android.annotation.TargetApi;
import android.app.DownloadManager;

@TargetApi(9)
public class GingerbreadApiHelper extends ApiLevelHelper
{
	@Override
	public final int getBaseApiLevel()
	{
		return 6;
	}

	@Override
	public final int getNextApiLevel()
	{
		return 7;
	}

	@Override
	public boolean showRunningNotification(DownloadManager.Request request)
	{
		request.setShowRunningNotification(true);
		// True tells the caller the notification setting was applied, where the base version
		// returns false without touching the request.
		return true;
	}
}
