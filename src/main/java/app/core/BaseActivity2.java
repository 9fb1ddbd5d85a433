/*
 * Base for settings pages that are shown as tabs. Each goto method first saves the current page
 * through saveSettings. Only if that succeeds does it record the clicked button id and start the
 * chosen page as a new task, finishing this one with no transition animation. onResume stores the
 * page class and its own tab button id in static fields shared by all pages, then repaints the
 * three tab rows so that only the current tab's button is blue. Subclasses supply the tab button
 * id and the save logic.
 */
package app.core;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorvira.midiloopsfree.MainActivity;
import com.lorvira.midiloopsfree.R;

public abstract class BaseActivity2 extends BaseActivity {
    /**
     * Shared by all page instances; until a page resumes, getCurrentPageClass falls back to
     * SoundfontActivity.
     */
    private static Class currentPageClass;
    /**
     * Tab button id to highlight. A value of 0 means unset, and updateTabHighlights replaces it
     * with the SF page button.
     */
    protected static int currentPageId;
    public static MapPresetListener prefs;
    public static int pageRequestCode = 78349879;

    protected abstract int getPageButtonId();

    protected abstract boolean saveSettings();

    /**
     * Back on a page: saves and closes it if the save succeeds.
     */
    protected void saveAndExit() {
        if (!saveSettings()) {
            return;
        }
        finish();
    }

    /**
     * Returns the class of the last resumed page, or SoundfontActivity if no page has resumed yet.
     */
    public static Class getCurrentPageClass() {
        if (currentPageClass == null) {
            currentPageClass = SoundfontActivity.class;
        }
        return currentPageClass;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replaces the id the goto method stored with this page's own button id, so the highlight
        // matches the page actually shown.
        currentPageClass = getClass();
        currentPageId = getPageButtonId();
        updateTabHighlights();
    }

    private void openPage(Class pageClass) {
        // The new page starts before this one is closed through finishWithCancel; the zero
        // transitions then suppress the switch animation.
        startNewTaskActivity(pageClass);
        finishWithCancel();
        overridePendingTransition(0, 0);
    }

    public void gotoSFPage(View view) {
        if (!saveSettings()) {
            return;
        }
        currentPageId = view.getId();
        openPage(SoundfontActivity.class);
    }

    /**
     * If saveSettings returns false the page stays put; otherwise the clicked view's id becomes the
     * highlighted tab.
     */
    public void gotoPianoPage(View view) {
        if (!saveSettings()) {
            return;
        }
        currentPageId = view.getId();
        openPage(PianoSettingsActivity.class);
    }

    public void gotoVisuPage(View view) {
        if (!saveSettings()) {
            return;
        }
        currentPageId = view.getId();
        openPage(VisualSettingsActivity.class);
    }

    public void gotoPlaybackPage(View view) {
        if (!saveSettings()) {
            return;
        }
        currentPageId = view.getId();
        openPage(PlaybackSettingsActivity.class);
    }

    public void gotoKaraPage(View view) {
        if (!saveSettings()) {
            return;
        }
        currentPageId = view.getId();
        openPage(KaraokeSettingsActivity.class);
    }

    public void gotoUSBPage(View view) {
        if (!saveSettings()) {
            return;
        }
        currentPageId = view.getId();
        openPage(UsbSettingsActivity.class);
    }

    public void gotoMiscPage(View view) {
        if (!saveSettings()) {
            return;
        }
        currentPageId = view.getId();
        openPage(SettingsMiscActivity.class);
    }

    public void gotoChordsPage(View view) {
        if (!saveSettings()) {
            return;
        }
        currentPageId = view.getId();
        openPage(ChordSettingsActivity.class);
    }

    public void gotoMidiExportPage(View view) {
        if (!saveSettings()) {
            return;
        }
        currentPageId = view.getId();
        openPage(MidiSettingsActivity.class);
    }

    public void gotoSlicePlayPage(View view) {
        if (!saveSettings()) {
            return;
        }
        currentPageId = view.getId();
        openPage(SlicePlaySettingsActivity.class);
    }

    protected void updateTabHighlights() {
        if (currentPageId == 0) {
            currentPageId = R.id.btnSFPage;
        }
        highlightTabRow(currentPageId, R.id.tabRow1);
        highlightTabRow(currentPageId, R.id.tabRow2);
        highlightTabRow(currentPageId, R.id.tabRow3);
    }

    /**
     * Precondition: every child of the row must be a Button, because each one is cast.
     */
    private void highlightTabRow(int currentTabId, int tabRowId) {
        LinearLayout tabRow = (LinearLayout) findViewById(tabRowId);
        for (int index = 0; index < tabRow.getChildCount(); index++) {
            View tabItem = tabRow.getChildAt(index);
            Button tabButton = (Button) tabItem;
            if (currentTabId == tabItem.getId()) {
                tabButton.setBackgroundResource(R.drawable.blue_bg);
            } else {
                tabButton.setBackgroundResource(R.drawable.black_bg);
            }
            // The MIDI export and chord analysis buttons always get translucent grey text
            // (#99777777, alpha 0x99) whether or not they are selected. All other buttons get
            // white, since -1 is 0xFFFFFFFF.
            switch (tabButton.getId()) {
                case R.id.btnMidiExportPage:
                case R.id.btnChordAnalysisPage:
                    tabButton.setTextColor(Color.parseColor("#99777777"));
                    break;
                default:
                    tabButton.setTextColor(-1);
                    break;
            }
        }
    }

    @Override
    protected void handleBackPress() {
        // Back press applies the same save check as the tab buttons; if saving fails, the page
        // stays open.
        saveAndExit();
        new Intent(this, MainActivity.class).setFlags(805306368);
    }
}
