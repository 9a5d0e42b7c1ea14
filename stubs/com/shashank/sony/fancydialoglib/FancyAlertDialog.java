package com.shashank.sony.fancydialoglib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/*
 * Stand-in for FancyAlertDialog (Shashank02051997): a plain AlertDialog with the title,
 * message, icon, coloured buttons and their listeners the builder is given (the header colour
 * is not drawn). build() builds and shows it.
 */
public class FancyAlertDialog {
    public static class Builder {
        final Context context;
        String title, message, positive, negative;
        int background, positiveColor, negativeColor;
        boolean cancelable = true;
        Drawable icon;
        FancyAlertDialogListener onPositive, onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setBackgroundColor(int color) { background = color; return this; }
        public Builder setTitle(String text) { title = text; return this; }
        public Builder setMessage(String text) { message = text; return this; }
        public Builder setNegativeBtnText(String text) { negative = text; return this; }
        public Builder setNegativeBtnBackground(int color) { negativeColor = color; return this; }
        public Builder setPositiveBtnText(String text) { positive = text; return this; }
        public Builder setPositiveBtnBackground(int color) { positiveColor = color; return this; }
        /**
         * The chosen animation is ignored in this stub, whereas the library plays the matching
         * entrance animation (pop, side or slide) when the dialog is shown.
         */
        public Builder setAnimation(Animation animation) { return this; }
        public Builder isCancellable(boolean value) { cancelable = value; return this; }
        public Builder setIcon(Drawable drawable, Icon visibility) { icon = visibility == Icon.Visible ? drawable : null; return this; }
        public Builder OnPositiveClicked(FancyAlertDialogListener listener) { onPositive = listener; return this; }
        public Builder OnNegativeClicked(FancyAlertDialogListener listener) { onNegative = listener; return this; }

        public AlertDialog build() {
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(title).setMessage(message).setIcon(icon).setCancelable(cancelable)
                    .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface d, int which) { if (onPositive != null) onPositive.OnClick(); }
                    })
                    .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface d, int which) { if (onNegative != null) onNegative.OnClick(); }
                    })
                    .show();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(positiveColor);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundColor(negativeColor);
            return dialog;
        }
    }
}
