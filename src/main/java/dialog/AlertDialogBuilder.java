package dialog;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The app's alert: a SweetAlertDialog (types 0 normal, 1 error, 2 success, 3 warning) that the
 * screens fill with the builder-style names they use.
 */
public class AlertDialogBuilder extends SweetAlertDialog {

    public interface DialogButtonListener {
        void onClick(AlertDialogBuilder dialog);
    }

    public AlertDialogBuilder(Context context, int alertType) {
        super(context, alertType);
    }

    public AlertDialogBuilder setTitle(String title) {
        return setTitleText(title);
    }

    public AlertDialogBuilder setMessage(String message) {
        return setContentText(message);
    }

    @Override
    public AlertDialogBuilder setTitleText(String title) {
        super.setTitleText(title);
        return this;
    }

    @Override
    public AlertDialogBuilder setContentText(String message) {
        super.setContentText(message);
        return this;
    }

    @Override
    public AlertDialogBuilder setConfirmText(String text) {
        super.setConfirmText(text);
        return this;
    }

    @Override
    public AlertDialogBuilder setCancelText(String text) {
        super.setCancelText(text);
        return this;
    }

    @Override
    public AlertDialogBuilder showCancelButton(boolean show) {
        super.showCancelButton(show);
        return this;
    }

    public AlertDialogBuilder setPositiveText(String text) {
        return setConfirmText(text);
    }

    public AlertDialogBuilder setPositiveButtonText(String text) {
        return setConfirmText(text);
    }

    public AlertDialogBuilder setNegativeText(String text) {
        return setCancelText(text);
    }

    public AlertDialogBuilder setNegativeButtonText(String text) {
        return setCancelText(text);
    }

    public AlertDialogBuilder setConfirmClickListener(final DialogButtonListener listener) {
        super.setConfirmClickListener(new OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                listener.onClick(AlertDialogBuilder.this);
            }
        });
        return this;
    }

    public AlertDialogBuilder setCancelClickListener(final DialogButtonListener listener) {
        super.setCancelClickListener(new OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                listener.onClick(AlertDialogBuilder.this);
            }
        });
        return this;
    }

    public AlertDialogBuilder setPositiveListener(DialogButtonListener listener) {
        return setConfirmClickListener(listener);
    }

    public AlertDialogBuilder setPositiveButton(DialogButtonListener listener) {
        return setConfirmClickListener(listener);
    }

    public AlertDialogBuilder setNegativeListener(DialogButtonListener listener) {
        return setCancelClickListener(listener);
    }

    public AlertDialogBuilder setNegativeButton(DialogButtonListener listener) {
        return setCancelClickListener(listener);
    }

    public void closeDialog() {
        dismissWithAnimation();
    }
}
