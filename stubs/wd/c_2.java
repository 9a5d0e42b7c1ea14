package wd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/*
 * Stand-in for FancyAlertDialog (Shashank02051997, under the names this code uses): a plain
 * AlertDialog with the title, message, icon, coloured buttons and their listeners the builder
 * is given (the header colour is not drawn). q() builds and shows it.
 */
public class c_2 {
    public static class a_2 {
        final Context context;
        String title, message, positive, negative;
        int background, positiveColor, negativeColor;
        boolean cancelable = true;
        Drawable icon;
        b_2 onPositive, onNegative;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 t(int color) { background = color; return this; }
        public a_2 A(String text) { title = text; return this; }
        public a_2 v(String text) { message = text; return this; }
        public a_2 x(String text) { negative = text; return this; }
        public a_2 w(int color) { negativeColor = color; return this; }
        public a_2 z(String text) { positive = text; return this; }
        public a_2 y(int color) { positiveColor = color; return this; }
        public a_2 s(wd.a_2 animation) { return this; }
        public a_2 r(boolean value) { cancelable = value; return this; }
        public a_2 u(Drawable drawable, e_2 visibility) { icon = visibility == e_2.Visible ? drawable : null; return this; }
        public a_2 p(b_2 listener) { onPositive = listener; return this; }
        public a_2 o(b_2 listener) { onNegative = listener; return this; }

        public AlertDialog q() {
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(title).setMessage(message).setIcon(icon).setCancelable(cancelable)
                    .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface d, int which) { if (onPositive != null) onPositive.a(); }
                    })
                    .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface d, int which) { if (onNegative != null) onNegative.a(); }
                    })
                    .show();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(positiveColor);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundColor(negativeColor);
            return dialog;
        }
    }
}
