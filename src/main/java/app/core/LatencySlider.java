/*
 * Drives a numeric picker view. Increment and decrement buttons change the value by a fixed step,
 * and an optional label list opens a dialog for picking a value directly. Every change goes
 * through setValue, which clamps to mMin..mMax, refreshes the label and hides it when the value
 * equals mHiddenValue. Single clicks also store the clamped value in the mOnChange task's code
 * field before running it.
 */
package app.core;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvira.midiloopsfree.R;

import java.util.ArrayList;

public class LatencySlider {
    public int mMin = 0;
    public View mRoot;
    public int mMax = 100;
    private TextView mPostfixView;
    private ArrayList<String> mLabels;
    /**
     * Value at which the number label is hidden; with the default range of 0 to 100 the clamped
     * value can never reach this one.
     */
    public int mHiddenValue = Integer.MAX_VALUE;
    private TextView mLabelView;
    private int mValue;
    private Task mOnChange;
    private int mStep;
    private Activity mActivity;

    public LatencySlider(final Activity activity, int id, boolean auto, final int step) {
        mActivity = activity;
        mRoot = activity.findViewById(id);
        mStep = step;

        ImageButton incr = (ImageButton) mRoot.findViewById(R.id.incr_butt);
        ImageButton decr = (ImageButton) mRoot.findViewById(R.id.decr_butt);

        incr.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // mValue is changed first and then passed to setValue, so the clamp applies
                // afterwards; e.g. at 98 with step 5 it becomes 103, then 100.
                mValue += step;
                setValue(mValue);
                if (mOnChange != null) {
                    mOnChange.code = getValue();
                    mOnChange.run();
                }
            }
        });
        // When auto is set, holding either button repeats the step through RepeatTouchListener;
        // these repeated steps update the display but do not run mOnChange.
        if (auto) {
            incr.setOnTouchListener(new RepeatTouchListener(400, 100,
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            mValue += step;
                            setValue(mValue);
                        }
                    }));
            decr.setOnTouchListener(new RepeatTouchListener(400, 100,
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            mValue -= step;
                            setValue(mValue);
                        }
                    }));
        }

        decr.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mValue -= step;
                setValue(mValue);
                if (mOnChange != null) {
                    mOnChange.code = getValue();
                    mOnChange.run();
                }
            }
        });
        mRoot.findViewById(R.id.linlayNumButtSelectValue).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (mLabels != null) {
                    MessageUtil.showListDialog(activity, mLabels, "", new PendingTask() {

                        public void run() {
                            // A negative priority is treated as no selection and leaves the value
                            // as it is; otherwise the digits of the chosen label become the new
                            // value.
                            if (priority < 0) {
                                return;
                            }
                            setValue(StringUtils.parseDigits(mLabels.get(priority)));
                        }
                    }, true);
                }
            }
        });
        mLabelView = (TextView) mRoot.findViewById(R.id.numeric_label);
        mPostfixView = (TextView) mRoot.findViewById(R.id.numeric_label_postfix);
    }

    public void setLabels(ArrayList<String> labels) {
        mLabels = labels;
        if (mLabels != null) {
            mRoot.findViewById(R.id.linlayNumButtSelectValue).setBackgroundResource(R.drawable.black_bg);
        }
    }

    public void setPostfix(String label) {
        mPostfixView.setText(label);
    }

    private void clampValue() {
        mValue = Math.max(mMin, Math.min(mMax, mValue));
    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        mValue = value;
        clampValue();
        mLabelView.setText(mValue + "");
        if (mHiddenValue == mValue) {
            mLabelView.setVisibility(View.INVISIBLE);
        } else {
            mLabelView.setVisibility(View.VISIBLE);
        }
    }
}
