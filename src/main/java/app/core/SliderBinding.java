package app.core;

import android.widget.SeekBar;

/**
 * Binds a SeekBar to a value range min..max. A user move puts the value into onChange.code and
 * runs it; onRelease, when set, runs after the user lets go.
 */
public class SliderBinding {
    private SeekBar seekBar;
    private int min;

    public SliderBinding(SeekBar seekBar, int min, int max, final Task onChange, final Runnable onRelease) {
        this.seekBar = seekBar;
        this.min = min;
        seekBar.setMax(max - min);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    onChange.code = progress + SliderBinding.this.min;
                    onChange.run();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (onRelease != null) onRelease.run();
            }
        });
    }

    public void setValue(int value) {
        seekBar.setProgress(value - min);
    }
}
