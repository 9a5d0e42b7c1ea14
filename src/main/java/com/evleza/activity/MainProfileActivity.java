/*
 * Lets a signed-in user view and edit their profile. The form is filled from the session, each
 * field is checked as it is edited, and a picked, cropped photo is kept as a bitmap. Saving posts
 * the form to the profile update endpoint. Every reply, from that post or from the later login
 * request, comes back through onResult, because this activity is passed as the ResponseListener.
 * An "UPDATE" reply starts the login request, and a "SUCCESS" reply refills the form from the
 * session and notifies the listener. One non-cancellable progress dialog is shared: submitProfile
 * shows it and onResult hides it.
 */
package com.evleza.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.evleza.R;

import app.net.LoginClient;
import app.net.StatusCodeRequest;

import listener.SessionListener;
import listener.ResponseListener;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.github.dhaval2404.imagepicker.constant.ImageProvider;
import com.github.dhaval2404.imagepicker.listener.DismissListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import com.shashank.sony.fancydialoglib.FancyAlertDialogListener;
import com.shashank.sony.fancydialoglib.Icon;

import kotlin.jvm.functions.Function1;

import image.ImageLoader;

import image.ImageUtils;

import common.ApiHelper;
import common.AppConstants;
import common.NetworkUtils;

import session.SessionManager;

import kotlin.Unit;

/**
 * Acts as its own click listener for the photo and save buttons, and as the network callback for
 * both requests it sends.
 */
public class MainProfileActivity extends AppCompatActivity implements View.OnClickListener,ResponseListener {

    /**
     * Holds the simple class name. It is used as the Crashlytics log text and as the tag for the
     * debug error log.
     */
    public static final String TAG = MainProfileActivity.class.getSimpleName();

    static {
        // Runs once when the class is loaded, before any onCreate. It lets AppCompat inflate
        // vector drawables referenced from resources on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public EditText firstInput;
    public EditText lastInput;
    public EditText emailInput;
    public EditText usernameInput, outletInput;
    public EditText numberInput;
    public EditText dboInput;
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    public TextView errorFirstName;
    public TextView errorLastName;
    public TextView errorUsername;
    public TextView errorNumber;
    public TextView errorOutlet;
    public TextView errorEmail;
    public TextView errorDbo;
    public ProgressDialog progressDialog;
    /**
     * Set to the activity itself in onCreate. The dialogs and the connectivity check in
     * sendProfileUpdate use it, while submitProfile uses the application context instead.
     */
    public Context context;
    /**
     * Set to this in onCreate and handed to both network clients, so their replies reach onResult.
     */
    public ResponseListener callback;
    /**
     * Read from a shared constant in onCreate. It can be null, which onResult checks before
     * notifying it.
     */
    public SessionListener listener;
    public SessionManager session;
    /**
     * Only its isValidDate is called, as the last check in validateDob.
     */
    public ApiHelper dateValidator;
    public ImageView profileImage;
    public Uri imageUri;
    /**
     * Bitmap of the picked photo, taken in onActivityResult. It stays null until a photo is
     * picked, and in that case submitProfile sends an empty image string.
     */
    public Bitmap photo = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens. requestFocusWithKeyboard switches the
        // mode to always visible once a validator focuses a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_mainprofile);
        context = MainProfileActivity.this;
        callback = this;
        listener = AppConstants.BALANCE_LISTENER;
        session = new SessionManager(getApplicationContext());
        dateValidator = new ApiHelper(getApplicationContext());
        // Created once and reused. Because it cannot be cancelled, the user cannot dismiss it
        // while a request runs, and only hideProgress closes it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        coordinatorLayout = findViewById(R.id.coordinatorprofile);

        // Toolbar
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.profile));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back arrow behaves like the system back button.
                onBackPressed();
            }
        });

        errorUsername = findViewById(R.id.errorinputUsername);
        errorNumber = findViewById(R.id.errorinputNumber);
        errorOutlet = findViewById(R.id.errorinputOutletname);
        errorEmail = findViewById(R.id.errorinputEmail);
        errorFirstName = findViewById(R.id.errorinputFirst);
        errorLastName = findViewById(R.id.errorinputLast);
        errorDbo = findViewById(R.id.errorinputDBO);

        usernameInput = findViewById(R.id.input_username);
        // Username and number are read-only, both show the session user id, and neither is sent by
        // submitProfile.
        usernameInput.setEnabled(false);
        usernameInput.setCursorVisible(false);

        usernameInput.setText(session.getUserId());

        numberInput = findViewById(R.id.input_number);
        numberInput.setCursorVisible(false);
        numberInput.setEnabled(false);
        numberInput.setText(session.getUserId());

        profileImage = findViewById(R.id.imgProfile);


        // The editable fields are filled before their text watchers are attached below. That order
        // keeps the saved values from triggering validation, error text or focus changes when the
        // screen loads.
        outletInput = findViewById(R.id.input_outletname);
        outletInput.setText(session.getOutletName());

        emailInput = findViewById(R.id.input_email);
        emailInput.setText(session.getEmail());

        firstInput = findViewById(R.id.input_first);
        firstInput.setText(session.getFirstName());

        lastInput = findViewById(R.id.input_last);
        lastInput.setText(session.getLastName());

        dboInput = findViewById(R.id.input_dbo);
        dboInput.setText(session.getDob());

        // The outlet field gets a watcher too, but FieldTextWatcher has no case for its id. Typing
        // there runs no check, so the outlet is only validated on save.
        outletInput.addTextChangedListener(new FieldTextWatcher(outletInput));
        firstInput.addTextChangedListener(new FieldTextWatcher(firstInput));
        lastInput.addTextChangedListener(new FieldTextWatcher(lastInput));
        emailInput.addTextChangedListener(new FieldTextWatcher(emailInput));
        dboInput.addTextChangedListener(new FieldTextWatcher(dboInput));


        // A stored image path is appended to the image base URL and loaded. An empty path shows
        // the default person icon instead.
        if (session.getProfileImage().length() > 0) {
            ImageLoader.load(profileImage, AppConstants.IMAGE_BASE_URL + session.getProfileImage(), null);
        } else {
            ImageUtils.loadResource(profileImage, R.drawable.ic_person,true);

        }

        // Both buttons go to onClick, which tells them apart by view id.
        findViewById(R.id.fab_add_photo).setOnClickListener(this);
        findViewById(R.id.btn_reg).setOnClickListener(this);

    }

    /**
     * Rejects null or empty input first, then requires the whole string to match the platform
     * e-mail pattern. For example, "name.example.com" fails because it has no @.
     */
    private static boolean isValidEmail(String target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * The window switches to keeping the keyboard open only when the view actually takes focus. A
     * view that refuses focus leaves the soft input mode unchanged.
     */
    private void requestFocusWithKeyboard(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Compresses the bitmap as JPEG at quality 80 and Base64-encodes the bytes without line
     * breaks, so the result is one line for the request parameter. A null bitmap or any exception
     * gives an empty string, the same value submitProfile sends when no photo was picked.
     */
    public String bitmapToBase64(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                String encodedImage = Base64.encodeToString(byteArray, Base64.NO_WRAP).toString();
                return encodedImage;

            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                return "";
            }
        }
        return "";
    }

    /**
     * Display progress dialog
     */
    private void showProgress() {
        // Checking isShowing first makes repeated calls harmless.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Hide progress dialog
     */
    private void hideProgress() {
        // The same guard lets onResult call this for every reply, including replies to the login
        // request, which never shows the dialog.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Sends a login request with the stored credentials so the session can be repopulated after
     * the server accepts an edit. Its reply arrives at the same onResult through callback. When
     * offline it only shows a warning dialog, and the refresh is skipped.
     */
    private void sendProfileUpdate() {
        try {
            if (NetworkUtils.connectivityHelper.isOnline(context)) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.KEY_USERNAME, session.getUserId());
                params.put(AppConstants.KEY_PASSWORD, session.getPassword());
                params.put(AppConstants.KEY_DEVICE_ID, session.getDeviceId());
                params.put(AppConstants.KEY_DEVICE_NAME, session.getDeviceName());
                params.put(AppConstants.PARAM_DOMAIN, AppConstants.DOMAIN);
                // The session user id and password go both into the parameter map and as separate
                // arguments, along with the device details and domain taken from the session and
                // constants.
                LoginClient.getInstance(context).sendRequest(callback, session.getUserId(), session.getPassword(), true   , AppConstants.LOGIN_URL, params);
            } else {
                // Shown only when offline. Both button handlers are empty, so neither button
                // starts any further action.
                new FancyAlertDialog.Builder(context)
                        .setBackgroundColor(Color.parseColor(AppConstants.WARNING_COLOR))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_network))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConstants.NEGATIVE_BUTTON_COLOR))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConstants.WARNING_COLOR))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {

                            }
                        })
                        .build();

            }
        } catch (Exception e) {
            // Any exception is recorded to Crashlytics and otherwise swallowed, so no reply
            // reaches onResult and the form is not refreshed.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // On RESULT_OK the returned intent carries the URI of the picked, cropped image.
            Uri uri = data.getData();
            // 101 must match the request code passed to start(...) in openImagePicker.
            if (requestCode == 101) {
                imageUri = uri;
                profileImage.setImageURI(uri);
                // The URI is first set directly so the view's drawable can be read back as a
                // bitmap into photo. That bitmap, not the URI, is what submitProfile later
                // encodes, and loadUri then redraws the same image through ImageUtils.
                photo = ((BitmapDrawable) profileImage.getDrawable()).getBitmap();
                ImageUtils.loadUri(profileImage, uri, true);

            }
        } else if (resultCode == ImagePicker.RESULT_ERROR) {
            // The picker's error text is read from the returned intent.
            Toast.makeText(this, ImagePicker.getError(data), Toast.LENGTH_SHORT).show();
        } else {
            // Any result other than RESULT_OK or the picker's error code ends here, including a
            // user cancel.
            Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the picker with cropping and a maximum result size of 200 by 200, so photo is at most
     * 200 pixels on each side before JPEG encoding. The provider interceptor and dismiss listener
     * only write debug logs. An exception while starting is recorded and otherwise ignored.
     */
    public void openImagePicker() {
        try {
            ImagePicker.with(this).crop().setImageProviderInterceptor(new Function1<ImageProvider, Unit>() {
                @Override
                public Unit invoke(ImageProvider imageProvider) {
                    Log.d("ImagePicker", "Selected ImageProvider: " + imageProvider.toString());
                    return null;
                }
            }).setDismissListener(new DismissListener() {
                @Override
                public void onDismiss() {
                    Log.d("ImagePicker", "Dialog Dismiss");
                }
            }).maxResultSize(200, 200).start(101);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Silences the lint warning about switching on resource ids, which this switch does.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.fab_add_photo:
                    openImagePicker();
                    break;

                case R.id.btn_reg:


                    // The && chain stops at the first failing check, in the order outlet, first
                    // name, last name, email, date of birth. Only that field shows its error and
                    // takes focus. For example, with an empty outlet and a bad email, only the
                    // outlet error appears and validateEmail is never called.
                    if (validateOutlet() && validateFirstName() && validateLastName() && validateEmail() && validateDob()) {
                        // photo is still null if no image was picked, and submitProfile then sends
                        // an empty image.
                        submitProfile(photo);
                    }
                    break;


            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Trims before checking, so a field of only spaces counts as empty: "  " trims to length 0 and
     * fails. On failure the error text is shown and the field takes focus; on success the error is
     * hidden. Any exception counts as invalid.
     */
    private boolean validateFirstName() {
        try {
            String frstname = firstInput.getText().toString().trim();
            if (frstname.length() < 1) {
                errorFirstName.setText(getString(R.string.err_msg_firsttname));
                errorFirstName.setVisibility(View.VISIBLE);
                requestFocusWithKeyboard(firstInput);
                return false;
            } else {
                errorFirstName.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Applies the same empty-after-trim rule as validateFirstName to the last-name field and its
     * error view.
     */
    public final boolean validateLastName() {
        try {
            String lstname = lastInput.getText().toString().trim();
            if (lstname.length() < 1) {
                errorLastName.setText(getString(R.string.err_msg_lastname));
                errorLastName.setVisibility(View.VISIBLE);
                requestFocusWithKeyboard(lastInput);
                return false;
            } else {
                errorLastName.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Applies the same empty-after-trim rule to the outlet name. This is the first check run on
     * save.
     */
    public final boolean validateOutlet() {
        try {
            String errname = outletInput.getText().toString().trim();
            if (errname.length() < 1) {
                errorOutlet.setText(getString(R.string.error_outlet));
                errorOutlet.setVisibility(View.VISIBLE);
                requestFocusWithKeyboard(outletInput);
                return false;
            } else {
                errorOutlet.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Fails for empty input or input that does not match the pattern. If an exception is thrown it
     * is logged, and the method falls through to return false.
     */
    private boolean validateEmail() {
        try {
            String email = emailInput.getText().toString().trim();
            if (email.isEmpty() || !isValidEmail(email)) {
                errorEmail.setText(getString(R.string.err_v_msg_email));
                errorEmail.setVisibility(View.VISIBLE);
                requestFocusWithKeyboard(emailInput);
                return false;
            } else {
                errorEmail.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Runs three checks in order, and any failure shows an error and focuses the field: empty
     * after trimming, then 9 or fewer characters, then isValidDate. A 9-character entry stops at
     * the second check with the same message as an invalid date, while a 10-character entry goes
     * on to isValidDate. It has no try/catch, so exceptions reach the caller's catch.
     */
    public final boolean validateDob() {
        if (dboInput.getText().toString().trim().length() < 1) {
            errorDbo.setText(getString(R.string.err_msg_date));
            errorDbo.setVisibility(View.VISIBLE);
            requestFocusWithKeyboard(dboInput);
            return false;
        } else if (dboInput.getText().toString().trim().length() <= 9) {
            errorDbo.setText(getString(R.string.err_msg_datedob));
            errorDbo.setVisibility(View.VISIBLE);
            requestFocusWithKeyboard(dboInput);
            return false;
        } else if (!dateValidator.isValidDate(dboInput.getText().toString().trim())) {
            errorDbo.setText(getString(R.string.err_msg_datedob));
            errorDbo.setVisibility(View.VISIBLE);
            requestFocusWithKeyboard(dboInput);
            return false;
        } else {
            errorDbo.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * Posts the trimmed form values with the session id. The image is sent as Base64, or "" when
     * absent. The progress dialog is shown before the request and hidden in onResult. If an
     * exception occurs after showProgress, it is logged but the dialog stays open and cannot be
     * cancelled.
     */
    public final void submitProfile(Bitmap image) {
        try {
            // Connectivity is checked with the application context. When offline, the progress
            // dialog is not shown and only the warning below appears.
            if (NetworkUtils.connectivityHelper.isOnline(getApplicationContext())) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();
                String encodedImage = "";
                // With a null image encodedImage stays empty. bitmapToBase64 also returns an empty
                // string on failure, so both cases send the same value.
                if (image != null)
                    encodedImage = bitmapToBase64(image);
                Map<String, String> params = new HashMap<String, String>();
                // Sends eight entries: the session id, the five editable fields trimmed, the image
                // string and the domain. Username and number are not included.
                params.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
                params.put(AppConstants.PARAM_FIRST_NAME, firstInput.getText().toString().trim());
                params.put(AppConstants.PARAM_LAST_NAME, lastInput.getText().toString().trim());
                params.put(AppConstants.PARAM_OUTLET_NAME, outletInput.getText().toString().trim());
                params.put(AppConstants.KEY_EMAIL, emailInput.getText().toString().trim());
                params.put(AppConstants.PARAM_PROFILE_IMAGE, encodedImage);
                params.put(AppConstants.PARAM_DOB, dboInput.getText().toString().trim());
                params.put(AppConstants.PARAM_DOMAIN, AppConstants.DOMAIN);
                // The reply arrives at onResult, which hides the progress dialog and acts on the
                // status.
                StatusCodeRequest.getInstance(getApplicationContext()).sendRequest(callback, AppConstants.PROFILE_UPDATE_URL, params);

            } else {
                new FancyAlertDialog.Builder(context)
                        .setBackgroundColor(Color.parseColor(AppConstants.WARNING_COLOR))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_network))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConstants.NEGATIVE_BUTTON_COLOR))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConstants.WARNING_COLOR))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {

                            }
                        })
                        .build();

            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            // The exception text is written to the error log only when the DEBUG constant is true.
            if (AppConstants.DEBUG)
                Log.e(TAG, e.toString());

        }
    }





    /**
     * Checks one field after each edit, and the view passed in decides which validator runs. A
     * field that becomes empty has its error hidden rather than shown, so clearing a field is only
     * flagged on save. A non-empty field is checked on every keystroke, and a failure moves focus
     * there and opens the keyboard.
     */
    public class FieldTextWatcher implements TextWatcher {

        /**
         * The field this watcher was attached to. Its id selects the case in afterTextChanged.
         */
        public View view;

        public FieldTextWatcher(View view) {

            this.view = view;

        }


        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable editable) {
            try {
                // Also runs when onResult sets text on a "SUCCESS" reply, so refreshed values are
                // checked again. There is no case for the outlet id, so the outlet watcher falls
                // through doing nothing.
                switch (view.getId()) {

                    case R.id.input_first:
                        if (firstInput.getText().toString().trim().isEmpty()) {
                            errorFirstName.setVisibility(View.GONE);
                        } else {
                            validateFirstName();
                        }
                        break;
                    case R.id.input_last:
                        if (lastInput.getText().toString().trim().isEmpty()) {
                            errorLastName.setVisibility(View.GONE);
                        } else {
                            validateLastName();
                        }
                        break;
                    case R.id.input_dbo:
                        if (dboInput.getText().toString().trim().isEmpty()) {
                            errorDbo.setVisibility(View.GONE);
                        } else {
                            validateDob();
                        }
                        break;
                    case R.id.input_email:
                        if (emailInput.getText().toString().trim().isEmpty()) {
                            errorEmail.setVisibility(View.GONE);
                        } else {
                            validateEmail();
                        }
                        break;
                }
            } catch (Exception e) {
                // Exceptions from a validator, such as one thrown by validateDob, are recorded and
                // otherwise ignored, so typing continues.
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }


    /**
     * Handles replies to both requests. "UPDATE" starts sendProfileUpdate and shows a success
     * dialog, "SUCCESS" refreshes the form from the session, and "FAILED", "ERROR" and any other
     * status show the message in a dialog. Status matching uses equals, so it is case-sensitive.
     */
    @Override
    public void onResult(final String status, final String message) {

        try {
            // Hidden first for every status, including replies to requests that never showed it.
            hideProgress();
            if (status.equals("UPDATE")) {

                // The login request is started before the success dialog is built, so its reply
                // comes back separately through this same method.
                sendProfileUpdate();

                new FancyAlertDialog.Builder(context)
                        .setBackgroundColor(Color.parseColor(AppConstants.SUCCESS_COLOR))
                        .setTitle(getString(R.string.success))
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConstants.NEGATIVE_BUTTON_COLOR))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConstants.SUCCESS_COLOR))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_success), Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {


                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {

                            }
                        })
                        .build();


            } else if (status.equals("SUCCESS")) {

                // The form is reloaded from the session rather than from the reply. Setting the
                // text fires the field watchers, which revalidate each non-empty value.
                outletInput.setText(session.getOutletName());
                emailInput.setText(session.getEmail());
                firstInput.setText(session.getFirstName());
                lastInput.setText(session.getLastName());
                dboInput.setText(session.getDob());
                // Passes the session together with the fixed strings "1" and "2". It is skipped
                // when no listener was set.
                if (listener != null)
                    listener.onDataReceived(session, null, "1", "2");

            } else if (status.equals("FAILED")) {
                // Uses the status text itself as the title, while the other dialogs use a string
                // resource.
                new FancyAlertDialog.Builder(context)
                        .setBackgroundColor(Color.parseColor(AppConstants.FAILED_COLOR))
                        .setTitle(status)
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConstants.NEGATIVE_BUTTON_COLOR))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConstants.FAILED_COLOR))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_failed), Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {


                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {

                            }
                        })
                        .build();

            } else if (status.equals("ERROR")) {
                // Has the same look as the fallback branch below: warning colour, "oops" title and
                // the server message.
                new FancyAlertDialog.Builder(context)
                        .setBackgroundColor(Color.parseColor(AppConstants.WARNING_COLOR))
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConstants.NEGATIVE_BUTTON_COLOR))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConstants.WARNING_COLOR))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {


                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {

                            }
                        })
                        .build();

            } else {
                // Any status not matched above ends here, including a status that differs only in
                // letter case.
                new FancyAlertDialog.Builder(context)
                        .setBackgroundColor(Color.parseColor(AppConstants.WARNING_COLOR))
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConstants.NEGATIVE_BUTTON_COLOR))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConstants.WARNING_COLOR))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {


                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {

                            }
                        })
                        .build();

            }
        } catch (Exception e) {
            // A null status makes equals throw, and that exception ends here after the progress
            // dialog has already been hidden.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();

        }

    }

}
