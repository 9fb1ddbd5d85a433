/*
 * Broadcast receiver that sets its owner's streamInfo flag to true when the user unlocks the
 * device and to false when the screen turns off; any other action leaves the flag as it was.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenStateReceiver extends BroadcastReceiver
{
	private ScreenStateTracker owner;

	ScreenStateReceiver(ScreenStateTracker tracker)
	{
		super();
		this.owner = tracker;
	}

	public final void onReceive(Context context, Intent intent)
	{
		if (Intent.ACTION_USER_PRESENT.equals(intent.getAction()))
		{
			this.owner.streamInfo = true;
		}
		else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
		{
			this.owner.streamInfo = false;
		}
	}
}
