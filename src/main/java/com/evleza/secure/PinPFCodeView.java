/*
 * Shows a row of check boxes that mirrors how many PIN digits have been typed, while holding the
 * digits themselves as a string. rebuildCodeBoxes creates one box per allowed digit and resets the
 * code. appendDigit and deleteLastDigit change the string and toggle the box at its edge. Both
 * return the new length for the caller.
 */
package com.evleza.secure;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.evleza.R;

import java.util.ArrayList;
import java.util.List;

public class PinPFCodeView extends LinearLayout {
    /**
     * Box i is checked exactly when the code has more than i characters, as long as every change
     * goes through the methods here.
     */
    public List<CheckBox> codeBoxes = new ArrayList<>();
    public String code = "";
    public int codeLength = 4;

    public interface CodeListener {
    }

    public PinPFCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public String getCode() {
        return this.code;
    }

    public void clearCode() {
        this.code = "";
        for (CheckBox checkBox : this.codeBoxes) {
            checkBox.setChecked(false);
        }
    }

    public int getInputCodeLength() {
        return this.code.length();
    }

    public void setListener(CodeListener listener) {
    }

    /**
     * An empty code returns 0 unchanged. Otherwise the box at the new length, the one for the
     * removed digit, is unchecked.
     */
    public int deleteLastDigit() {
        if (this.code.length() == 0) {
            return this.code.length();
        }
        this.code = this.code.substring(0, this.code.length() - 1);
        this.codeBoxes.get(this.code.length()).toggle();
        return this.code.length();
    }

    public final void initView() {
        inflate(getContext(), R.layout.view_code_pin_lockscreen, this);
        rebuildCodeBoxes();
    }

    /**
     * A full code returns its length without adding anything, so a fifth press on a four-box view
     * changes nothing.
     */
    public int appendDigit(String digit) {
        if (this.code.length() == this.codeLength) {
            return this.code.length();
        }
        this.codeBoxes.get(this.code.length()).toggle();
        this.code += digit;
        return this.code.length();
    }

    public void setCodeLength(int codeLength) {
        this.codeLength = codeLength;
        rebuildCodeBoxes();
    }

    /**
     * Removes all child views and resets the code before adding codeLength boxes, each with the
     * same margin on every side.
     */
    public final void rebuildCodeBoxes() {
        removeAllViews();
        this.codeBoxes.clear();
        this.code = "";
        int i = 0;
        while (i < this.codeLength) {
            CheckBox checkBox = (CheckBox) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_pin_code_checkbox, null);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int margins = getResources().getDimensionPixelSize(R.dimen.code_fp_margin);
            layoutParams.setMargins(margins, margins, margins, margins);
            checkBox.setLayoutParams(layoutParams);
            checkBox.setChecked(false);
            addView(checkBox);
            this.codeBoxes.add(checkBox);
            i++;
        }
    }
}
