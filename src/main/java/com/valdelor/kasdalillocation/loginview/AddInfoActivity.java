/*
 * Collects profile details for the signed-in Parse user, saves them, then opens the main screen.
 * onCreate turns the device location into a ParseGeoPoint and stores it in GeoPointStore. Two
 * boolean intent extras decide whether the type switch and its label, and the name_text_p layout,
 * are hidden. The next button checks the name and selected type, writes name, level, status and
 * count to the user, and saves in the background, opening MainActivity with the geo point on
 * success. A picked image goes through the uCrop screen, and the cropped result is shown and
 * uploaded as a full JPEG and an 80x80 copy.
 */
package com.valdelor.kasdalillocation.loginview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.model.AppUser;

import appsupport.StringDecoder;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.valdelor.kasdalillocation.BaseActivity;
import com.valdelor.kasdalillocation.MainActivity;
import com.valdelor.kasdalillocation.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import dialogs.MessageDialog;

import geo.GeoPointStore;
import geo.LocationProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import lib.kingja.switchbutton.SwitchMultiButton;

public class AddInfoActivity extends BaseActivity {
    /**
     * Compared in onActivityResult to recognize a result from the image picker; results with any
     * other code besides UCrop.REQUEST_CROP are ignored there.
     */
    private int pickImageRequestCode = 1;
    private static final String cropFilePrefix = StringDecoder.decode("", "");
    /**
     * Filled only by handleCroppedImage: the full cropped JPEG and its 80x80 copy, each saved in
     * the background.
     */
    ParseFile photoFile, thumbnailFile;
    AppUser currentUser;
    String placeholderText = StringDecoder.decode("", "");
    /**
     * Starts at 1, becomes the switch position on each switch, or 101 when the switch is hidden;
     * read only by the next button's check.
     */
    int selectedType = 1;
    Location currentLocation;
    /**
     * Built from currentLocation in onCreate and handed to MainActivity as an extra after a
     * successful save.
     */
    ParseGeoPoint geoPoint;
    Boolean showTypeOptions,nameHidden;

    @BindView(2131297140)
    RoundedImageView user_photo;

    @BindView(2131297091)
    Toolbar mToolbar;

    @BindView(2131297118)
    EditText txt_name;

    @BindView(2131297114)
    EditText txt_age;

    @BindView(2131297009)
    SwitchMultiButton switchmultibutton;

    @BindView(2131296469)
    MaterialButton btn_next;

    @BindView(2131297113)
    EditText txt_about;

    @BindView(2131297115)
    TextView txt_bl;

    @BindView(2131297119)
    EditText txt_phone;

    @BindView(2131296791)
    TextInputLayout name_text_p;

    @BindView(2131297151)
    View mViewNeedOffset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_info);
        ButterKnife.bind(this);
        // The cast requires the current Parse user to be an AppUser instance; any other class
        // throws ClassCastException here.
        currentUser = (AppUser) ParseUser.getCurrentUser();


        mToolbar = findViewById(R.id.toolbar);
        mViewNeedOffset = findViewById(R.id.toolbar_offset);

        LocationProvider locationProvider = new LocationProvider();
        currentLocation = locationProvider.getLocation(AddInfoActivity.this);
        // Coordinates are read straight from the returned Location, so getLocation must return a
        // non-null value for onCreate to finish.
        geoPoint = new ParseGeoPoint(currentLocation.getLatitude(), currentLocation.getLongitude());
        System.out.println(StringDecoder.decode("", "") + geoPoint);
        GeoPointStore.getInstance().save(geoPoint);

        Bundle extras = getIntent().getExtras();
         // getBoolean yields false for an absent key, so a missing flag hides the type switch and
         // leaves the name layout visible; the extras bundle itself must be non-null.
         showTypeOptions = extras.getBoolean(StringDecoder.decode("", ""));

        nameHidden = extras.getBoolean(StringDecoder.decode("", ""));

        if (!showTypeOptions) {
            switchmultibutton.setVisibility(View.GONE);
            txt_bl.setVisibility(View.GONE);
            // With the switch hidden the user cannot pick a type, so 101 is set to pass the next
            // button's check.
            selectedType = 101;
        }
        if(nameHidden){
            name_text_p.setVisibility(View.GONE);
        }

        switchmultibutton.setOnSwitchListener(new SwitchMultiButton.OnSwitchListener() {
            @Override
            public void onSwitch(int position, String tabText) {
                selectedType = position;
            }
        });


        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A type of 100 is not accepted; the user is shown a message instead
                if (!txt_name.getText().toString().isEmpty() && selectedType != 100) {
                    // The phone text is stored as the token only while the name_text_p layout is
                    // shown.
                    if (!nameHidden) {
                        currentUser.setToken(txt_phone.getText().toString());
                    }
                    currentUser.setDisplayName(txt_name.getText().toString());
                    currentUser.setLevel(1);
                    currentUser.setStatus(StringDecoder.decode("", ""));

                    currentUser.setCount(1);
                    // Nothing reaches the server until this background save completes; the
                    // callback then runs with e null on success.
                    currentUser.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e == null) {
                                Intent intent = new Intent(AddInfoActivity.this, MainActivity.class);
                                intent.putExtra(StringDecoder.decode("", ""), geoPoint);
                                startActivity(intent);
                                // finish() removes this screen from the back stack, so Back from
                                // MainActivity does not return here.
                                finish();
                            } else {
                                System.out.println(StringDecoder.decode("", "") + e.getLocalizedMessage());
                                Toast.makeText(AddInfoActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    // Shown when the name is empty or the type is 100; the dismiss view inside the
                    // dialog closes it.
                    final MessageDialog dialog = new MessageDialog(AddInfoActivity.this, StringDecoder.decode("", ""));
                    dialog.show();
                    dialog.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }

            }
        });
    }

    /**
     * On a press, compares the raw touch point with the focused field's visible rectangle; for a
     * field spanning (0,100)-(500,200), a touch at (250,300) falls outside, so focus is cleared
     * and the keyboard hidden.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hide the keyboard when touching outside the focused text field
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            final View v = getCurrentFocus();
            if (v instanceof EditText) {
                final Rect r = new Rect();
                v.getGlobalVisibleRect(r);
                if (!r.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    ((InputMethodManager) getSystemService(StringDecoder.decode("", ""))).hideSoftInputFromWindow(v.getWindowToken(), 0);

                }
            }
        }
        // The event is always passed on, so the touched view still receives it after the keyboard
        // is hidden.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Picker and crop results are handled only when resultCode is RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == pickImageRequestCode) {
                Uri imageUri = data.getData();
                if (imageUri != null) {
                    startCrop(imageUri);
                } else {
                    Toast.makeText(this, StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();

                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // Result of the crop screen
                handleCroppedImage(data);
            }
        }
        // Checked apart from RESULT_OK because uCrop reports a failed crop with its own
        // RESULT_ERROR code.
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }

    /**
     * The crop output is written to a file in the app cache directory; uCrop runs as an activity
     * whose result comes back through onActivityResult with UCrop.REQUEST_CROP.
     */
    private void startCrop(@NonNull Uri uri) {
        String destinationFileName = cropFilePrefix + StringDecoder.decode("", "");
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
        uCrop = applyCropOptions(passThroughOptions(uCrop));
        uCrop.start(AddInfoActivity.this);
    }
    /**
     * The 4 by 4 ratio as the first option, with free-style cropping off, keeps the crop square,
     * so the 80x80 thumbnail made later keeps its proportions.
     */
    private UCrop applyCropOptions(UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(100);

        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(false);
        options.setToolbarColor(ContextCompat.getColor(AddInfoActivity.this, R.color.color_white));
        options.setStatusBarColor(ContextCompat.getColor(AddInfoActivity.this, R.color.color_white));
        options.setToolbarWidgetColor(ContextCompat.getColor(AddInfoActivity.this, R.color.colorGrey1));
        options.setRootViewBackgroundColor(ContextCompat.getColor(AddInfoActivity.this, R.color.color_white));
        options.setActiveControlsWidgetColor(ContextCompat.getColor(AddInfoActivity.this, R.color.color_white));
        options.setAspectRatioOptions(0, new AspectRatio(StringDecoder.decode("", ""), 4f, 4f));
        return uCrop.withOptions(options);
    }
    /**
     * Returns the builder unchanged; startCrop applies the styling options to what it returns.
     */
    private UCrop passThroughOptions(@NonNull UCrop uCrop) {
        return uCrop;
    }

    /**
     * UCrop.getError reads the failure from the result intent; its message is shown when present,
     * otherwise a fixed text.
     */
    private void handleCropError(Intent data) {
        final Throwable cropError = UCrop.getError(data);

        if (cropError != null) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            Toast.makeText(AddInfoActivity.this, cropError.getMessage(), Toast.LENGTH_LONG).show();

        } else {
            Toast.makeText(AddInfoActivity.this, StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
        }
    }

    private void handleCroppedImage(Intent data) {
        final Uri resultUri = UCrop.getOutput(data);
        if (resultUri != null) {
            try {
                // Loads the cropped file at full size; a failed read throws IOException, caught
                // below and shown as a toast.
                Bitmap mBitmap = MediaStore.Images.Media.getBitmap(getContentResolver() , resultUri );
                 ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Quality 100 encodes at the highest JPEG quality; the same bitmap is then
                // displayed and its bytes uploaded.
                mBitmap.compress( Bitmap.CompressFormat.JPEG , 100, stream) ;
                byte[] byteArray = stream.toByteArray();
                user_photo.setImageBitmap(mBitmap);
                photoFile = new ParseFile(StringDecoder.decode("", ""), byteArray);
                photoFile.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {

                    }
                });
                // Small 80x80 copy used as a thumbnail
                Bitmap resized = Bitmap.createScaledBitmap(mBitmap, 80, 80, false);
                // The 80x80 size is set on both axes, so a 1000x1000 crop shrinks 12.5 times;
                // filter false scales without smoothing.
                ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
                resized.compress( Bitmap.CompressFormat.JPEG , 100, stream1) ;
                byte[] byteArray1= stream1.toByteArray();
                // Encoded the same way as the full image but uploaded as a separate file held in
                // thumbnailFile.
                thumbnailFile = new ParseFile(StringDecoder.decode("", ""), byteArray1);
                thumbnailFile.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {

                    }
                });
            } catch (IOException e){
                Toast.makeText(AddInfoActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Shown when the crop result carries no output Uri.
            Toast.makeText(AddInfoActivity.this, StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
        }
    }
}
