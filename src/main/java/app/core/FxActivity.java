/*
 * Screen for editing reverb and chorus settings held in static EffectSettings fields. onCreate
 * binds each seek bar through addSlider to one field with its own range, and every change writes
 * the value into EffectSettings and then runs the static onChangeCallback through notifyChanged.
 * The caller must set onChangeCallback before this screen is used: every handler first calls
 * finishIfNull on it and returns when it reports true. The reset handlers restore defaults in
 * EffectSettings and move the matching sliders, which they find in the sliders map filled by
 * addSlider.
 */
package app.core;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.lorvira.midiloopsfree.R;

import java.util.HashMap;

public class FxActivity extends BaseActivity
{
	/**
	 * Filled only by addSlider, keyed by seek bar view id; the reset handlers call get on it
	 * directly, so a reset over a slider that was never added would dereference null.
	 */
	HashMap<Integer, SliderBinding> sliders =  new HashMap<Integer, SliderBinding>();
	/**
	 * Static, so it is shared by all instances; notifyChanged is its only caller here.
	 */
	public static Runnable onChangeCallback;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestNoTitleWindow();
		setContentView(R.layout.activity_fx);
		// When restartIfLauncherRoot returns true, no sliders or checkboxes are set up.
		if ( restartIfLauncherRoot())
		{
			return;
		}
		
		if ( ! finishIfNullResult(null, onChangeCallback))
		{
			// Each slider is given its current EffectSettings value, its view id, a Task that
			// copies the Task's code field into that setting, and a minimum and maximum; for
			// example reverb level spans 0 to 200 and reverb time 300 to 4000.
			this.addSlider(EffectSettings.reverbLevel, 
					R.id.sliderReverb, new Task() {
				public void run()
				{
					EffectSettings.reverbLevel = code;
				}				
			}, 0, 200);
			
			this.addSlider(EffectSettings.reverbTime, 
					R.id.sliderReverbTime, new Task() {
				public void run()
				{
					EffectSettings.reverbTime = code;
				}				
			}, 300, 4000);
					
			this.addSlider(EffectSettings.reverbDelay,
					R.id.sliderReverbDelay, new Task() {
				public void run()
				{
					EffectSettings.reverbDelay = code;
				}				
			}, 1, 1000);
			
			this.findCheckBox(R.id.chkReverb).setChecked(EffectSettings.reverbEnabled);
			
			this.addSlider(EffectSettings.chorusLevel, 
					R.id.sliderChorus, new Task() {
				public void run()
				{
					EffectSettings.chorusLevel = code;
				}				
			}, 0, 200);
			
			this.addSlider(EffectSettings.chorusDelay, 
					R.id.sliderChorusDelay, new Task() {
				public void run()
				{
					EffectSettings.chorusDelay = code;
				}				
			}, 0, 500);
					
			this.addSlider(EffectSettings.chorusDepth,
					R.id.sliderChorusDepth, new Task() {
				public void run()
				{
					EffectSettings.chorusDepth = code;
				}				
			}, 0, 2000);
					
			this.addSlider(EffectSettings.chorusRate,
					R.id.sliderChorusRate, new Task() {
				public void run()
				{
					EffectSettings.chorusRate = code;
				}				
			}, 10, 1000);
			
			this.addSlider(EffectSettings.chorusFeedback,
					R.id.sliderChorusFeedback, new Task() {
				public void run()
				{
					EffectSettings.chorusFeedback = code;
				}				
			}, 50, 150);

			// Set once setup is done so the redraw flag is raised even before any value changes.
			ButtonNavRules.needsRedraw = true;
			this.findCheckBox(R.id.chkChorus).setChecked(EffectSettings.chorusEnabled);
		}
	}
	
	public void chkChorusClick(View v) 
	{
		if ( finishIfNull( onChangeCallback))
			return;
		EffectSettings.chorusEnabled =  this.findCheckBox(R.id.chkChorus).isChecked();
		this.notifyChanged();
	}
	
	/**
	 * When the callback is null nothing happens, and needsRedraw is not set either.
	 */
	private void notifyChanged()
	{
		if ( onChangeCallback != null )
		{
			onChangeCallback.run();
			ButtonNavRules.needsRedraw = true;
		}
	}
	
	public void chkReverbClick(View v) 
	{
		if ( finishIfNull(onChangeCallback))
			return;
		EffectSettings.reverbEnabled = this.findCheckBox(R.id.chkReverb).isChecked();
		this.notifyChanged();
	}

	/**
	 * The wrapper listener is what SliderBinding calls: it forwards the slider value to task, then
	 * notifies through notifyChanged.
	 */
	void addSlider(int progress, int id, final Task task, int min, int max)
	{
		SliderBinding slider =  new SliderBinding((SeekBar) this.findViewById(id), 
				min, max, new Task()
				{
					public void run()
					{
						if ( finishIfNull(onChangeCallback))
							return;
						// The inner task reads its own code field, so the value is copied across
						// before it runs; notifyChanged comes last so the callback sees the
						// updated setting.
						task.code = this.code;
						task.run();
						notifyChanged();
					}
				}, null);
		// Positions the slider at the stored value after the binding is built; the map entry is
		// added only after this call.
		slider.setValue(progress);
		// kept by view id so the reset handlers can move the sliders
		sliders.put(id, slider);
	}
	
	public void resetChorus(View v)
	{
		if ( finishIfNull( onChangeCallback))
			return;
		// Defaults are restored before the sliders move so each setValue reads the new value, and
		// the callback runs once at the end rather than per slider.
		EffectSettings.resetChorusToDefaults();
		
		sliders.get(R.id.sliderChorusDelay).setValue(EffectSettings.chorusDelay);
		sliders.get(R.id.sliderChorusDepth).setValue(EffectSettings.chorusDepth);
		sliders.get(R.id.sliderChorusFeedback).setValue(EffectSettings.chorusFeedback);
		sliders.get(R.id.sliderChorusRate).setValue(EffectSettings.chorusRate);
		sliders.get(R.id.sliderChorus).setValue(EffectSettings.chorusLevel);

		this.notifyChanged();
	}
	
	public void resetReverb(View v)
	{
		if ( finishIfNull( onChangeCallback))
			return;
		EffectSettings.resetReverbToDefaults();
		
		sliders.get(R.id.sliderReverb).setValue(EffectSettings.reverbLevel);
		sliders.get(R.id.sliderReverbDelay).setValue(EffectSettings.reverbDelay);
		sliders.get(R.id.sliderReverbTime).setValue(EffectSettings.reverbTime);
		this.notifyChanged();
	}
	
	public void effectInfoClick(View v)
	{
		this.showInfoMessage("Info", 
				"The noticeable *effect* of audio effects strongly depends on " +
				"the source, ie. the (combination of) instrument(s) to which it gets applied:\n\n" +
				"Reverb, for example, works best for solo instruments - especially piano.\n\n" +
				"However with certain instruments/combinations, the effect will be " +
				"hardly noticeable, even with maximum effect levels !");
		
	}
	
	public void effectsWarningClick(View v)
	{
		this.showErrorText("Warning",
				"Effect processing costs additional cpu time " +
				"and may affect the fluid playback on slow devices!");
	}
}
