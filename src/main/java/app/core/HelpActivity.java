/*
 * Shows the help page from assets in a WebView, using help_de.html instead of help.html when the
 * default locale's country is "de" and that asset exists. The text is loaded with an asset base
 * URL so relative links and images resolve there. Once a page finishes loading, a non-empty static
 * pendingFragment makes the view reload the same file at that anchor.
 */
package app.core;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvira.midiloopsfree.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class HelpActivity extends BaseActivity
{
    /**
     * Read on each finished page load and cleared after the first, so a value stored before this
     * screen loads picks the anchor.
     */
    public static String pendingFragment;
    private String file = "help.html";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestNoTitleWindow();
        setContentView(R.layout.activity_help);

        final WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // jump to the requested anchor once, then clear it
                if (!StringUtils.isNullOrEmpty(pendingFragment))
                    webView.loadUrl("file:///android_asset/" + file + "#" + pendingFragment);

                // Clearing is needed because the anchored reload also finishes, and without this
                // it would trigger yet another reload.
                pendingFragment = "";
            }
        });

        try
        {
            String country = Locale.getDefault().getCountry();
            if (country.equalsIgnoreCase("de") && FileUtils.assetExists("help_de.html", getResources()))
                file = "help_de.html";

            InputStream io = FileUtils.openAsset(this, file);
            String html = FileUtils.readStreamAsString(io, "UTF-8");
            webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
        }
        catch (IOException e)
        {
            // On a read failure only the stack trace is printed, and the view stays empty.
            e.printStackTrace();
        }
    }

    @Override
    protected void handleBackPress()
    {
        super.handleBackPress();
    }
}
