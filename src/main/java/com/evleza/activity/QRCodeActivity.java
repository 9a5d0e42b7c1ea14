/*
 * Shows the signed-in user's name, user id and a QR code image, and lets the user create the code
 * once and then share it. The image is kept in the session as a Base64 JPEG string. onCreate
 * decodes and shows it when present, and makes only one of the generate and share buttons visible.
 * generateQrCode builds a JSON payload from session fields, passes it with the session's QR data
 * to QrEncoder, renders the result with encodeQrBitmap and saves it back through
 * encodeBitmapToBase64, so later visits skip generation. Storage permissions are requested on
 * start, and refusing either one closes the screen.
 */
package com.evleza.activity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AppCompatActivity;

import com.evleza.R;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;


import com.google.zxing.common.BitMatrix;

import androidx.core.app.ActivityCompat;

import qr.QrEncoder;

import androidx.core.content.ContextCompat;

import session.SessionManager;

import share.ShareHelper;

public class QRCodeActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = QRCodeActivity.class.getSimpleName();
    public Context context;
    public Toolbar toolbar;
    public ProgressDialog progressDialog;
    public Bitmap qrBitmap;
    public LinearLayout saveView;
    public TextView nameView, userIdView;
    public ImageView qrImageView;
    public SessionManager session;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_qrcode);
        context = QRCodeActivity.this;
        session = new SessionManager(getApplicationContext());
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(context.getResources().getString(R.string.title_nav_qrcode));

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        saveView = findViewById(R.id.idForSaveView);
        nameView = findViewById(R.id.name);
        nameView.setText(session.getFirstName() + " " + session.getLastName());
        qrImageView = findViewById(R.id.QRCODE_IMG);
        userIdView = findViewById(R.id.userid);
        userIdView.setText(session.getUserId());
        // A stored string longer than one character counts as an existing image. Shorter values
        // show nothing, including the empty string stored after a failed render.
        if (session.getQrImage().length() > 1) {
            byte[] imageAsBytes = Base64.decode(session.getQrImage(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
            qrImageView.setImageBitmap(bitmap);
        }

        findViewById(R.id.btn_QR).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);

        // The same length test picks the buttons: with an image only share is visible, and without
        // one only generate.
        if (session.getQrImage().length() > 1) {
            findViewById(R.id.btn_QR).setVisibility(View.GONE);
            findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_QR).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_share).setVisibility(View.GONE);
        }

        // Called for its side effect: if either storage permission is missing, it opens the system
        // request, which is answered in onRequestPermissionsResult.
        if (!checkStoragePermission()) {
            return;
        }
    }

    /**
     * Lint flags a switch on resource ids because they are not final constants in library modules.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {

                case R.id.btn_QR:
                    generateQrCode();
                    break;

                case R.id.btn_share:
                    shareQrCode();
                    break;

            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * Takes one of three paths. A stored image is simply redisplayed. Otherwise, if stored QR data
     * exists, it is combined with a JSON payload of first name, last name, user id and outlet name
     * through QrEncoder and rendered. With neither, a retry toast appears. On success the Base64
     * JPEG is saved and share appears. If rendering returns null, the stored image is cleared to
     * the empty string and generate shows again.
     */
    public void generateQrCode() {
        try {
            JSONObject qrData = new JSONObject();
            qrData.put("userfirst", session.getFirstName());
            qrData.put("userlast", session.getLastName());
            qrData.put("username", session.getUserId());
            qrData.put("outletname", session.getOutletName());
            String qr_input = qrData.toString();
            if (session.getQrImage().length() > 1) {
                byte[] imageAsBytes = Base64.decode(session.getQrImage(), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
                qrImageView.setImageBitmap(bitmap);
            } else if (session.getQrData().length() > 0) {

                // Generate is hidden first; each branch below then sets the final visibility of
                // both buttons.
                findViewById(R.id.btn_QR).setVisibility(View.GONE);
                String qr_data = QrEncoder.encode(session.getQrData(), qr_input);
                qrBitmap = encodeQrBitmap(qr_data);
                if (qrBitmap != null) {
                    qrImageView.setImageBitmap(qrBitmap);
                    String qr_encode = encodeBitmapToBase64(qrBitmap);
                    session.setQrImage(qr_encode);
                    findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.btn_QR).setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_share).setVisibility(View.GONE);
                    session.setQrImage("");
                }

            } else {
                Toast.makeText(context, context.getResources().getString(R.string.something_try), Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Returns true only when both write and read external storage are granted (0 is
     * PackageManager.PERMISSION_GRANTED). If write is missing, it requests both at once and
     * returns false without checking read, so read is tested only after write passes. Both
     * requests use request code 29, which onRequestPermissionsResult matches. An exception counts
     * as not granted.
     */
    private boolean checkStoragePermission() {
        try {
            boolean isHavePermission = true;

            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
                isHavePermission = false;
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, 29);
                return isHavePermission;
            }

            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != 0) {
                isHavePermission = false;
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, 29);
                return isHavePermission;
            }

            return isHavePermission;

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 29) {
            try {
                // Both permissions default to granted, and each returned pair then overwrites its
                // default. For example, an interrupted request arrives with empty arrays, leaves
                // both at 0 and keeps the activity open.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, 0);

                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }

                // A denial of either permission shows the permission toast and closes the screen.
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != 0

                        || perms.get(Manifest.permission.READ_EXTERNAL_STORAGE)
                        != 0) {

                    Toast.makeText(context, getString(R.string.permission), Toast.LENGTH_LONG).show();
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }


    /**
     * Asks ZXing for a 700 by 700 QR matrix and copies it pixel by pixel into an ARGB_4444 bitmap,
     * using the app's black color resource for set modules and white for the rest. An
     * IllegalArgumentException from the writer yields null, which generateQrCode treats as
     * failure. Any other exception returns whatever the qrBitmap field currently holds.
     */
    public final Bitmap encodeQrBitmap(String qr_image) {

        try {
            final int WIDTH = 700;
            BitMatrix result = null;
            try {
                result = new MultiFormatWriter().encode(qr_image, BarcodeFormat.QR_CODE, WIDTH, WIDTH, null);
            } catch (IllegalArgumentException iae) {
                // Unsupported format
                return null;
            }
            // The loops read width and height back from the returned matrix rather than assuming
            // the requested size.
            int bitmapWidth = result.getWidth();
            int bitmapHeight = result.getHeight();
            int[] pixels = new int[bitmapWidth * bitmapHeight];
            for (int y = 0; y < bitmapHeight; y++) {
                // Pixels are stored row by row, so (x, y) sits at y * width + x; with width 700,
                // point (3, 2) lands at index 1403.
                int offset = y * bitmapWidth;
                for (int x = 0; x < bitmapWidth; x++) {
                    // getColorCompat runs for every set module, which can be up to 490,000 lookups
                    // for a 700 by 700 matrix.
                    pixels[offset + x] = result.get(x, y) ? getColorCompat(context, R.color.black) : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
            bitmap.setPixels(pixels, 0, WIDTH, 0, 0, bitmapWidth, bitmapHeight);
            return bitmap;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return qrBitmap;
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 80 and Base64-encodes it without line breaks,
     * giving a single-line string for the session. Null input or any failure gives the empty
     * string, which the length checks elsewhere treat as no stored image.
     */
    public String encodeBitmapToBase64(Bitmap image) {
        String imageEncoded;
        if (image != null) {
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                byte[] byteArray = stream.toByteArray();
                imageEncoded = Base64.encodeToString(byteArray, Base64.NO_WRAP);

                return imageEncoded.toString();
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
     * Shares whatever the image view currently draws, read from its drawing cache, so it covers
     * both a freshly generated code and one decoded from the session. The first text argument
     * joins the current time in milliseconds and the app name with an underscore.
     */
    public final void shareQrCode() {
        try {

            qrImageView.buildDrawingCache();
            Bitmap bm = qrImageView.getDrawingCache();
            ShareHelper.shareImage(this, bm, System.currentTimeMillis() + "_" + context.getResources().getString(R.string.app_name), "Share QR Code", context.getResources().getString(R.string.accept_share), false);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Tries ContextCompat.getColor first, and if that throws, falls back to the older
     * Resources.getColor lookup, which does not take a theme.
     */
    public static final int getColorCompat(Context context, int id) {
        try {
            return ContextCompat.getColor(context, id);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return context.getResources().getColor(id);
        }
    }
}
