/*
 * Runnable that, when run, calls onPaused on the object returned by zzd.ˊ for the stored overlay,
 * and skips the call when that object is null.
 */
package app.core;

import com.google.android.gms.ads.internal.overlay.zzd;

public final class OverlayPauseTask2 implements Runnable
{
	private zzd overlay;

	public OverlayPauseTask2(zzd overlay)
	{
		super();
		this.overlay = overlay;
	}

	@Override
	public final void run()
	{
		if (zzd.ˊ(this.overlay) != null)
		{
			zzd.ˊ(this.overlay).onPaused();
		}
	}
}
