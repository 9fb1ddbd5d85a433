/*
 * Lets the user edit one chord type by changing a static working copy of a source ChordTypeStore
 * through step buttons, a rename prompt and a per-step accidental/optional dialog. Changes are
 * written back into the source only on save. setSourceStore must run before the activity is
 * created, because onCreate returns early when workingStore is null. Saving also resets
 * ChordLibrary and sets the static needsSave flag, which persistIfNeeded later turns into a file
 * write. The changed flag tracks edits not yet saved and drives both undo and the back-press
 * prompt.
 */
package app.core;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorvira.midiloopsfree.R;

import java.util.ArrayList;

public class ChordTypeEditActivity extends BaseActivity {
    /**
     * Static, so the store chosen by setSourceStore is there when the new activity instance
     * starts; saves write into this object itself.
     */
    private static ChordTypeStore sourceStore;
    /**
     * Receives every edit; undo replaces it with a fresh copy of sourceStore.
     */
    private static ChordTypeStore workingStore;
    /**
     * Filled in onCreate from the children of stepsContainer, in layout order.
     */
    ArrayList<Button> stepButtons;
    private boolean changed;
    /**
     * Set by saveChanges and cleared in onCreate and persistIfNeeded; being static, it can still
     * be read after the activity finishes.
     */
    public static boolean needsSave;

    public static void setSourceStore(ChordTypeStore source) {
        sourceStore = source;
        workingStore = sourceStore.copy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chordtype_edit);
        // Each visit starts with nothing pending to write.
        needsSave = false;
        setTitle("Edit chord type");
        if (finishIfNull(workingStore))
            return;
        LinearLayout stepsContainer = (LinearLayout) findViewById(R.id.stepsContainer);
        stepButtons = new ArrayList<Button>();
        // Every child must be a Button; any other view type throws ClassCastException on the cast.
        for (int i = 0; i < stepsContainer.getChildCount(); i++) {
            View stepView = stepsContainer.getChildAt(i);
            stepButtons.add((Button) stepView);
        }
        refreshSteps();
    }

    // Redraws the name button and marks the selected steps of the working chord type.
    private void refreshSteps() {
        setButtonText(R.id.btnName, workingStore.label);
        for (Button stepButton : stepButtons) {
            stepButton.setBackgroundResource(R.drawable.black_bg);
            // The button tag holds the step number; the text defaults to that bare number.
            int step = StringUtils.parseDigits(stepButton.getTag().toString());
            String txt = "" + step;
            for (int tone : workingStore.degreeValues) {
                if (step == tone) {
                    stepButton.setBackgroundResource(R.drawable.blue_bg);
                    String prefix = "", postfix = "";
                    String accidental = workingStore.getAccidental(step);
                    if(workingStore.isOptionalDegree(step)){
                        prefix = "[";
                        postfix ="]";
                    }
                    // For example, an optional step 9 with a flat reads "[" + flat + "9]", and a
                    // plain required step 5 reads "5".
                    txt = prefix + accidental + step + postfix;
                    break;
                }
            }
            stepButton.setText(txt);
        }
    }

    public void editName(View view) {
        // The first callback applies the new name and redraws; the second checks ChordLibrary and,
        // when the name is already taken, shows an error and sets result to null.
        promptForText("Rename chord type:", workingStore.label,
                new Callback2(){
                    @Override
                    public void run() {
                        workingStore.setName(result);
                        changed = true;
                        refreshSteps();
                    }
                },
                new Callback2() {
                    @Override
                    public void run() {
                        if(ChordLibrary.getInstance().hasChordType(result)){
                            MessageUtil.showError(context, "A chord type with this name already exists.\nEnter another name!");
                            result = null;
                        }
                    }
                }
        );

    }

    public void stepClick(View view) {
        // The step comes from the button text, which refreshSteps may have decorated with brackets
        // or an accidental.
        int step = StringUtils.parseDigits(getButtonText(view));
        // Step 1 is never added or removed; a click on it only shows a toast.
        if(step == 1){
            showShortToast("Step #1 is a fixed part of every chord type!");
            return;
        }
        // A click toggles membership: a present degree is removed, a missing one is added.
        if(workingStore.indexOfDegree(step)>=0){
            workingStore.removeDegree(step);
            changed = true;
            refreshSteps();
        }
        else{
            workingStore.addDegree(step);
            changed = true;
            refreshSteps();
        }
    }

    public void undoChanges(View view) {
        if (!changed) {
            showShortToast("Nothing to undo! ");
            return;
        }
        // Copies from sourceStore, so undo returns to the last save made in this visit rather than
        // to the state at opening.
        workingStore = sourceStore.copy();
        refreshSteps();
        changed = false;
        showShortToast("Restored!");
        // Undo leaves needsSave as it is, so a save earlier in this visit is still written to file
        // by persistIfNeeded.
    }

    public void saveChanges(View view) {
        // A chord type needs at least three degrees; below that nothing is saved and changed stays
        // true.
        if(workingStore.degreeValues.size() < 3){
            showErrorText("Too few intervals","A chord type must be defined by at least 3 intervals!");
            return;
        }
        // Cleared before writing back so that handleBackPress can tell a successful save from a
        // rejected one.
        changed = false;
        sourceStore.setName(workingStore.label);
        sourceStore.setDegrees(workingStore.getDegrees());
        // The library is reset only after the source store holds the new name and degrees.
        ChordLibrary.getInstance().resetAll();
        needsSave = true;
        showShortToast("Saved !");
    }

    public void stepOptionClick(View view) {
        // Concatenating with "" turns a null tag into the string "null".
        final int step = StringUtils.parseDigits(view.getTag()+"");
        if(workingStore.indexOfDegree(step)<0){
            showShortToast("First select interval #"+step + "!");
            return;
        }
        // A one-element array lets the dialog callback flip the value. It starts as whether the
        // step is currently optional, and a true value adds the "?" suffix.
        final boolean[] required = new boolean[]{workingStore.isOptionalDegree(step)};
        String label = required[0]?"mark as required step":"mark as optional [ ] step";
        ArrayList<String> actions = new ArrayList<>();
        // Only accidentals the step lacks are offered, and "no accidental" appears only when it
        // has one, so the dialog row index matches the index in actions.
        if(!workingStore.isSharp(step))
            actions.add(MusicSymbols.sharpSymbol);
        if(!workingStore.isFlat(step))
            actions.add(MusicSymbols.flatSymbol);
        if(!StringUtils.isNullOrEmpty(workingStore.getAccidental(step)))
            actions.add("no accidental");

        actions.add(label);
        showListDialog(actions, "Edit step:", new PendingTask(){
            @Override
            public void run() {
                // A negative priority leaves the step unchanged.
                if(priority<0)
                    return;
                String replacement = step + "";
                String actionLowerCase = actions.get(priority).toLowerCase();
                // The checks run in this order, and the toggle entry is recognised by " as ". For
                // example, picking sharp for an optional step 7 gives sharp + "7", and then "?" is
                // appended.
                if (actionLowerCase.contains(MusicSymbols.sharpSymbol))
                    replacement = MusicSymbols.sharpSymbol + step;
                else if(actionLowerCase.contains(MusicSymbols.flatSymbol))
                    replacement = MusicSymbols.flatSymbol + step;
                else if(actionLowerCase.contains("no "))
                    replacement = step + "";
                else if(actionLowerCase.contains(" as ")) {
                    required[0] = !required[0];
                }
                if(required[0]) replacement += "?";
                // On false, changed is not set and an error is shown.
                if(workingStore.replaceDegree(step, replacement))
                {
                    changed = true;
                    refreshSteps();
                }
                else{
                    showErrorMessage("Can't replace step!");
                }
            }
        }, true);
    }

    public void helpClick(View view) {
        HelpActivity.pendingFragment = "ChordTypes";
        startActivityOf(HelpActivity.class);
    }

    @Override
    protected void handleBackPress() {
        // With no unsaved edits the activity closes without asking.
        if (!changed) {
            finish();
            return;
        }
        showMessageDialog("Save changes?", "Save changes made to this chord type ?"
                , new Runnable() {
                    @Override
                    public void run() {
                        saveChanges(null);
                        // saveChanges leaves changed true when it rejects the store for having
                        // fewer than three degrees, so the activity stays open with the error
                        // shown.
                        if (changed) return;
                        finish();
                    }
                }
                , new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },true);
    }

    public static void persistIfNeeded(BaseActivity activity) {
        // Nothing is written unless a save happened since needsSave was last cleared.
        if (needsSave)
            try {
                // Writes the lines from ChordLibrary's chordTypeNames to ChordTypesFile.file.
                FileUtils.writeLines(ChordTypesFile.file
                        , ArrayUtils.toArrayList(ChordLibrary.getInstance().chordTypeNames()));
            } catch (Exception e) {
                activity.showErrorDialog("Error while writing chord types to file: " +
                        ChordTypesFile.file.getAbsolutePath(), e);
            }
        // Cleared even after a failed write, so the same save is not retried on a later call.
        needsSave = false;
    }
}
