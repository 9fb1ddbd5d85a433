/*
 * Rotates a set of app promotion cards through a FrameLayout, one text line at a time, and reports
 * which app's download button was tapped. The lists, the inflated view and the settings are
 * static, so every instance shares them. Only the first constructor call, made while allAds is
 * empty, builds allAds from one built-in entry plus AppRepository.appInfos. That call also runs
 * refreshAds, which filters allAds into activeAds. Each instance keeps its own cursor
 * (currentIndex, rotationCount). showNext advances that cursor, fills the shared adView from the
 * current HelpPage and attaches the view to its container when needed.
 */
package app.core;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvira.midiloopsfree.R;

import java.util.ArrayList;
import java.util.Iterator;

public class AdBanner {
    /**
     * Full unfiltered list; loadAds replaces it with a new list.
     */
    private static ArrayList<HelpPage> allAds = new ArrayList();
    /**
     * Filtered list that showNext cycles through; refreshAds rebuilds it as a new list on every
     * call.
     */
    private static ArrayList<HelpPage> activeAds = new ArrayList();
    private static View adContainer = null;
    private static String storeName = null;
    private static Activity activity = null;
    private static String ownPackage = null;
    /**
     * One inflated view shared by all instances; each constructor call inflates it again through
     * setupView, so the view and click handler of the most recently constructed banner are the
     * ones in use.
     */
    private static View adView = null;
    /**
     * Set by refreshAds when any active ad that is neither a notification nor an http: link is for
     * an app that is not installed.
     */
    public static boolean needsDownload = false;
    public static boolean adsEnabled = false;
    public static boolean showBanner = false;
    public static int adCount = 0;
    private static int[] colors = new int[]{Color.parseColor("#4863A0"), Color.parseColor("#35317E"), Color.parseColor("#3090C7")};
    public int slotIndex;
    /**
     * -1 means nothing has been shown yet; the first showNext moves it to 0.
     */
    private int currentIndex = -1;
    private FrameLayout container = null;
    public Callback2 clickListener;
    private int rotationCount;

    private void setupView() {
        adView = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.own_ad_view,
                null);
        adContainer = adView.findViewById(R.id.innerOwnAdLinLay);
        ((ImageButton) adView.findViewById(R.id.btnAdDownload)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the title set by showNext; underscores are stripped before it is
                // passed on as the listener's result.
                String pack = ((String) AdBanner.adView.getTag()).replace("_", "");
                if (AdBanner.this.clickListener != null) {
                    AdBanner.this.clickListener.result = pack;
                    AdBanner.this.clickListener.run();
                }
            }
        });
    }

    public void reset() {
        this.currentIndex = -1;
        this.rotationCount = 0;
    }

    public AdBanner(int containerId, String storeNameNew, Activity newActivity, String _ownPackage, boolean _showBanner) {
        activity = newActivity;
        showBanner = _showBanner;
        storeName = storeNameNew;
        this.container = (FrameLayout) newActivity.findViewById(containerId);
        ownPackage = _ownPackage;
        setupView();
        if (allAds.size() == 0) {
            loadAds();
            refreshAds();
        }
    }

    public static void refreshAds() {
        activeAds = new ArrayList();
        for (HelpPage hp : allAds) {
            if (!hp.title.equalsIgnoreCase(ownPackage)) {
                activeAds.add(hp);
            }
        }
        // Installed apps are dropped only when more than two ads are active, and dropping stops
        // once two would remain; http: entries are never checked. Example: four installed ads mark
        // the first (4-1=3), then the second (4-2=2), then stop, so two stay.
        if (activeAds.size() > 2) {
            ArrayList<HelpPage> toRemove = new ArrayList();
            Iterator it = activeAds.iterator();
            while (it.hasNext()) {
                HelpPage hp = (HelpPage) it.next();
                if (!hp.title.startsWith("http:")) {
                    if (isInstalled(hp)) {
                        toRemove.add(hp);
                    }
                    if (activeAds.size() - toRemove.size() == 2) {
                        break;
                    }
                }
            }
            // Removal happens after the loop because removing from activeAds while iterating it
            // would throw ConcurrentModificationException.
            it = toRemove.iterator();
            while (it.hasNext()) {
                activeAds.remove((HelpPage) it.next());
            }
        }
        needsDownload = false;
        for (HelpPage hp2 : activeAds) {
            if (isEligible(hp2) && !isInstalled(hp2)) {
                needsDownload = true;
                return;
            }
        }
    }

    public static boolean isInstalled(HelpPage hp) {
        return isInstalled(hp, activity);
    }

    public static boolean isInstalled(HelpPage hp, Activity context) {
        // The checked package name is the fixed prefix followed by the HelpPage title.
        return AppInstallChecker.isInstalled("com.lorvira." + hp.title, context);
    }

    private static boolean isEligible(HelpPage hp) {
        return !hp.isNotification() && !hp.title.startsWith("http:");
    }

    public boolean hasAdAttached() {
        // True only when the container's single child is the shared adView.
        return this.container.getChildCount() != 0 && this.container.getChildCount() == 1 && this.container.getChildAt(0) == adView;
    }

    public boolean isCurrentAdReady() {
        return currentAd().hasMore();
    }

    /**
     * Shows the next line of the current ad in the container; once all its lines are shown the
     * next ad follows. Returns false when there is no ad to show.
     */
    public boolean showNext() {
        if (activeAds.size() == 0) {
            return false;
        }
        // Moves to the next ad on the first call or once the current ad has no lines left;
        // currentAd wraps an index past the end back to 0.
        if (this.currentIndex == -1 || !currentAd().hasMore()) {
            this.currentIndex++;
        }
        HelpPage hp = currentAd();
        adView.setTag(hp.title);
        ImageView icon = (ImageView) adView.findViewById(R.id.imgOwnAd);
        // Uses a drawable loaded by loadDrawables when there is one, otherwise the resource id
        // held in kind.
        if (hp.icon != null) {
            icon.setImageDrawable(hp.icon);
        } else {
            icon.setImageResource(hp.kind);
        }
        ((TextView) adView.findViewById(R.id.txtOwnAd)).setText(hp.subtitle + "\n" + hp.nextLine());
        // Background cycles through the three colors: rotationCount 0, 1, 2, 3 gives colors 0, 1,
        // 2, 0.
        adContainer.setBackgroundColor(colors[this.rotationCount++ % colors.length]);
        // The container is cleared and the view added only when the shared view is not already its
        // sole child.
        if (!hasAdAttached()) {
            this.container.removeAllViews();
            this.container.addView(adView);
        }
        return true;
    }

    private HelpPage currentAd() {
        if (this.currentIndex >= activeAds.size()) {
            this.currentIndex = 0;
        }
        // isCurrentAdReady can reach here before any showNext, while currentIndex is -1; max maps
        // that to the first ad without changing the field.
        return (HelpPage) activeAds.get(Math.max(0, this.currentIndex));
    }

    private void loadAds() {
        allAds = new ArrayList();
        allAds.add(((HelpPage) new HelpPage("drumloopsfree", "Drum Grooves Arranger Free",
                R.drawable.drum_loops)).setLines("* Create high quality drum tracks",
                "* Over 1500 patterns included", "* Various drum kits included", "* Export a track to MIDI or wav",
                "* Import your own drum patterns", "Extract drum tracks from MIDI files", "** Select your beats **",
                "=>Download on " + storeName + " !"));
        // Repository entries follow the built-in one, and every entry gets the store name
        // substituted.
        allAds.addAll(AppRepository.appInfos);
        Iterator it = allAds.iterator();
        while (it.hasNext()) {
            ((HelpPage) it.next()).replaceStoreName(storeName);
        }
    }

    public static void loadDrawables(ArrayList<HelpPage> _allAds) {
        Iterator it = _allAds.iterator();
        while (it.hasNext()) {
            HelpPage hp = (HelpPage) it.next();
            if (hp.icon == null) {
                try {
                    // The icon is read from the file path held in footer; any exception leaves
                    // icon null, so showNext falls back to the kind resource.
                    hp.icon = Drawable.createFromPath(hp.footer);
                } catch (Exception e) {
                }
            }
        }
    }
}
