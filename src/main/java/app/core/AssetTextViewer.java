/*
 * Displays a text asset, read as UTF-8 from the static assetPath that callers set before starting
 * it, in a single text view with no title bar.
 */
package app.core;

import android.os.Bundle;

import com.lorvira.midiloopsfree.R;

import java.io.IOException;
import java.io.InputStream;

public class AssetTextViewer extends BaseActivity {
    public static String assetPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestNoTitleWindow();
        setContentView(R.layout.activity_asset_textfile_viewer);
        try {
            InputStream input = FileUtils.openAsset(this, assetPath);
            String str = FileUtils.readStreamAsString(input, "UTF-8");
            setTextViewText(R.id.tvText, str);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
