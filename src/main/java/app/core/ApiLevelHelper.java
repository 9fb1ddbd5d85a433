/*
 * Groups Android calls whose form varies by platform level, giving the base behaviour. Most
 * methods return fixed defaults such as 0, 1, 5, false, null or an empty string, while a few do
 * real work through older APIs such as setBackgroundDrawable and removeGlobalOnLayoutListener.
 * Subclasses such as GingerbreadApiHelper override single methods, so a caller holding an instance
 * gets the overriding version where one exists. The static pauseWebView and resumeWebView forward
 * to a WebViewHost, and getQueryParameterNames parses the raw query string by hand.
 */
package app.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import com.google.android.gms.ads.internal.zzbs;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

@ApiMarker
@TargetApi(8)
public class ApiLevelHelper
{
	ApiLevelHelper()
	{
	}

	public int getBaseApiLevel()
	{
		return 0;
	}

	public int getNextApiLevel()
	{
		return 1;
	}

	public int getPreviousApiLevel()
	{
		return 5;
	}

	public int getDefaultApiLevel()
	{
		return 0;
	}

	public boolean isViewLayerAllowed(View view)
	{
		return false;
	}

	public void setViewBackground(View view, Drawable drawable)
	{
		view.setBackgroundDrawable(drawable);
	}

	public Drawable createBitmapDrawable(Context context, Bitmap bitmap, boolean z, float f)
	{
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	public boolean applyWebSettingsExtras(Context context, WebSettings webSettings)
	{
		return false;
	}

	/**
	 * Returns false and does nothing for a null host; otherwise calls onPause and returns true, so
	 * the result tells the caller whether a pause was sent.
	 */
	public static boolean pauseWebView(WebViewHost webViewHost)
	{
		if (webViewHost == null)
		{
			return false;
		}
		webViewHost.onPause();
		return true;
	}

	public static boolean resumeWebView(WebViewHost webViewHost)
	{
		if (webViewHost == null)
		{
			return false;
		}
		webViewHost.onResume();
		return true;
	}

	public WebChromeClient createChromeClient(WebViewHost webViewHost)
	{
		return null;
	}

	/**
	 * CookieSyncManager.createInstance runs before CookieManager.getInstance. Any exception from
	 * either call is logged and reported under this method's label, and null is returned, so
	 * callers must handle a null manager.
	 */
	public CookieManager getCookieManager(Context context)
	{
		try
		{
			CookieSyncManager.createInstance(context);
			return CookieManager.getInstance();
		}
		catch (Exception e)
		{
			Logger.logError("Failed to obtain CookieManager.", e);
			zzbs.zzbD().ˊ(e, "ApiLevelUtil.getCookieManager");
			return null;
		}
	}

	public void syncAdsState(Context context)
	{
		zzbs.zzbD().ʹ();
	}

	public boolean isViewShown(View view)
	{
		// True when the view has a window token or its window visibility is anything other than 8,
		// the value of View.GONE.
		return view.getWindowToken() != null || view.getWindowVisibility() != 8;
	}

	public String getWebViewUserAgent(Context context)
	{
		return "";
	}

	public String getSslErrorMessage(SslError sslError)
	{
		return "";
	}

	/**
	 * Opaque URIs and URIs without a query give an immutable empty set. Names are decoded, kept in
	 * order of first appearance, and duplicates collapse into one entry.
	 */
	public Set<String> getQueryParameterNames(Uri uri)
	{
		if (uri.isOpaque())
		{
			return Collections.emptySet();
		}
		else
		{
			String encodedQuery = uri.getEncodedQuery();
			if (encodedQuery == null)
			{
				return Collections.emptySet();
			}
			Set linkedHashSet = new LinkedHashSet();
			int i = 0;
			do
			{
				// Trace for "a=1&b&a=2": i=0 finds '&' at 3 and '=' at 1 and adds "a"; i=4 finds
				// '&' at 5 and '=' at 7, which lies past the '&', so the whole "b" is taken; i=6
				// has no '&', so the end 9 is used and "a" is added again. The result is {a, b}.
				int indexOf = encodedQuery.indexOf('&', i);
				if (indexOf == -1)
				{
					indexOf = encodedQuery.length();
				}
				int indexOf2 = encodedQuery.indexOf('=', i);
				if (indexOf2 > indexOf || indexOf2 == -1)
				{
					indexOf2 = indexOf;
				}
				linkedHashSet.add(Uri.decode(encodedQuery.substring(i, indexOf2)));
				// Moving past the '&' ends the loop when that '&' is the last character, so "a&"
				// yields only "a".
				i = indexOf + 1;
			} while (i < encodedQuery.length());
			return Collections.unmodifiableSet(linkedHashSet);
		}
	}

	public boolean hasNativeVideoSurface(View view)
	{
		return false;
	}

	public void removeLayoutListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener)
	{
		viewTreeObserver.removeGlobalOnLayoutListener(onGlobalLayoutListener);
	}

	/**
	 * Silently does nothing when the window, its decor view or that view's tree observer is null.
	 */
	public void removeActivityLayoutListener(Activity activity, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener)
	{
		Window window = activity.getWindow();
		if (window != null && window.getDecorView() != null && window.getDecorView().getViewTreeObserver() != null)
		{
			removeLayoutListener(window.getDecorView().getViewTreeObserver(), onGlobalLayoutListener);
		}
	}

	public boolean requiresWindowLayoutFix(Window window)
	{
		return false;
	}

	public WebViewClientWrapper createWebViewWrapper(WebViewHost webViewHost, boolean z)
	{
		return new WebViewClientWrapper(webViewHost, z);
	}

	public boolean showRunningNotification(DownloadManager.Request request)
	{
		return false;
	}

	public ViewGroup.LayoutParams createWrapContentParams()
	{
		return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
