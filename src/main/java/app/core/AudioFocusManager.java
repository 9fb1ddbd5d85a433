/*
 * Lazily created singleton that tracks audio focus and reacts to callbacks from the
 * AudioFocusHelper it builds in init. init must run first. Until then, or if building the helper
 * threw, requestFocus fails unless the state is already Focused. On loss it runs the duck
 * controller and, if the controller asks to resume, the lost callback. A later gain runs the
 * gained callback only for such a pending resume.
 */
package app.core;

import android.content.Context;

// Singleton для управления аудио фокусом
public class AudioFocusManager implements AudioFocusListener {
    private static AudioFocusManager instance;

    private Context appContext;
    public AsyncTaskCallback duckController;
    private boolean pendingResume;
    AudioFocusHelper focusHelper = null;
    FocusState focusState = FocusState.NoFocusNoDuck;
    public Runnable onFocusLost;
    public Runnable onFocusGained;

    private AudioFocusManager() {
    }

    public static AudioFocusManager getInstance() {
        if (instance == null) {
            instance = new AudioFocusManager();
        }
        return instance;
    }

    public void init(Context context, Runnable onFocusLost, Runnable onFocusGained, AsyncTaskCallback duckController) {
        this.appContext = context;
        this.onFocusLost = onFocusLost;
        this.onFocusGained = onFocusGained;
        this.duckController = duckController;
        createFocusHelper();
    }

    private void createFocusHelper() {
        try {
            focusHelper = new AudioFocusHelper(appContext, this);
        } catch (Exception e) {
        }
    }

    public boolean requestFocus() {
        // When not focused, the helper is asked once, and success sets Focused. When already
        // focused it asks again: success keeps Focused, while refusal drops to NoFocusNoDuck and
        // returns false. With no helper it returns true.
        if (focusState == FocusState.Focused || focusHelper == null || !focusHelper.requestFocus()) {
            if (focusState != FocusState.Focused) {
                return false;
            }
            if (focusHelper != null) {
                if (focusHelper.requestFocus()) {
                    focusState = FocusState.Focused;
                } else {
                    focusState = FocusState.NoFocusNoDuck;
                    return false;
                }
            }
        } else {
            focusState = FocusState.Focused;
        }
        return true;
    }

    @Override
    public void onFocusGain() {
        requestFocus();
        // Set to Focused even when the request above returned false.
        focusState = FocusState.Focused;
        if (onFocusGained != null && AppSettings.audioFocusEnabled && pendingResume) {
            onFocusGained.run();
        }
        // Cleared after every gain, so a resume is offered at most once per loss.
        pendingResume = false;
    }

    @Override
    public void onFocusLoss(boolean shouldDuck) {
        focusState = shouldDuck ? FocusState.NoFocusCanDuck : FocusState.NoFocusNoDuck;
        if (onFocusLost != null && AppSettings.audioFocusEnabled) {
            duckController.run();
            // Read after run, so the controller decides during run whether playback should resume.
            pendingResume = duckController.shouldResume;
            if (pendingResume) {
                onFocusLost.run();
            }
        }
    }

    enum FocusState {
        NoFocusNoDuck,
        NoFocusCanDuck,
        Focused
    }
}
