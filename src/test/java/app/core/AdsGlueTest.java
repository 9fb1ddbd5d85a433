package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import com.lorvira.midiloopsfree.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class AdsGlueTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    public static class BannerActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout banner = new FrameLayout(this);
            banner.setId(R.id.bannerContainer);
            setContentView(banner);
        }
    }

    @Test
    public void appInfosFileGivesOneEntryPerCompleteRecord() throws Exception {
        File dir = tmp.newFolder();
        FileWriter out = new FileWriter(new File(dir, "appinfos.txt"));
        out.write("drumloopsfree;drums.png;Drum Grooves;* 1500 patterns;Export to MIDI|\nnotification;info;News;Version 2|\nbroken;x.png;no lines|");
        out.close();
        AppRepository.loadAppInfos(dir, false);
        assertEquals(2, AppRepository.appInfos.size());
        HelpPage app = AppRepository.appInfos.get(0);
        assertEquals("drumloopsfree", app.title);
        assertEquals("Drum Grooves", app.subtitle);
        assertEquals(new File(dir, "drums.png").getAbsolutePath(), app.footer);
        assertEquals(2, app.getLineCount());
        assertEquals(android.R.drawable.ic_dialog_info, AppRepository.appInfos.get(1).kind);
    }

    private FrameLayout bannerAfterFailedLoad(BaseActivity activity) {
        BannerAdHelper helper = new BannerAdHelper(activity, true, true, null);
        helper.setupBanner(false, R.id.bannerContainer, "test-unit");
        helper.visible = true;
        helper.loadAndShow(true);
        shadowOf(Looper.getMainLooper()).idle();
        return (FrameLayout) activity.findViewById(R.id.bannerContainer);
    }

    @Test
    public void houseAdTakesTheBannerPlaceAfterTheAdFailsToLoad() {
        BannerActivity activity = Robolectric.buildActivity(BannerActivity.class).setup().get();
        FrameLayout banner = bannerAfterFailedLoad(activity);
        assertEquals(1, banner.getChildCount());
        assertNotNull(banner.getChildAt(0).findViewById(R.id.btnAdDownload));
    }

    @Test
    public void tapOnHouseAdOpensTheStorePageOfTheAdvertisedApp() {
        BannerActivity activity = Robolectric.buildActivity(BannerActivity.class).setup().get();
        bannerAfterFailedLoad(activity).findViewById(R.id.btnAdDownload).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.lorvira.drumloopsfree", intent.getDataString());
    }
}
