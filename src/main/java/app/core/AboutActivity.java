package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.TextView;

import com.lorvira.midiloopsfree.R;

public class AboutActivity extends Activity {

    /**
     * Optional: onCreate only overwrites the layout's text view when this is neither null nor
     * empty.
     */
    public static String otherCopyright;
    public static String caption, versionText;
    public static String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.aboutdialog);
        TextView tvcaption = (TextView) this.findViewById(R.id.txtCaption);
        tvcaption.setText(caption);
        TextView tvAppVersion = (TextView) findViewById(R.id.txtAppVersion);
        tvAppVersion.setText(versionText);
        TextView tvdevname = (TextView) findViewById(R.id.txtdevname);
        // The developer name is built by removing every underscore from this literal.
        tvdevname.setText("ex__ample_apps".replace("_", ""));
        if (!StringUtils.isNullOrEmpty(otherCopyright)) {
            TextView other = (TextView) findViewById(R.id.txtOtherCopyright);
            other.setText(otherCopyright);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any press or drag that reaches the activity itself dismisses it; other actions fall
        // through to the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
