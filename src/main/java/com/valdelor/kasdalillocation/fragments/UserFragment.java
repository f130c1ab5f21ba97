/*
 * Shows and edits the signed-in user's profile. onCreateView inflates and binds the layout, fills
 * the fields from the current Parse user cast to AppUser, and sets listeners that save edits, log
 * out, open MyRequestFragment, share the app or start an avatar change. The avatar path runs
 * pickImage, then onActivityResult with pickRequestCode, then startCrop, and a crop result with
 * UCrop.REQUEST_CROP goes to handleCropResult. handleCropResult uploads a full-size JPEG and an
 * 80x80 thumbnail as ParseFiles and attaches each one to the user after its own upload succeeds.
 * currentUser is set only in onCreateView and is read by the save and upload callbacks, so those
 * paths need onCreateView to have run first.
 */
package com.valdelor.kasdalillocation.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.auth.FirebaseAuth;
import com.makeramen.roundedimageview.RoundedImageView;
import com.parse.LogOutCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.valdelor.kasdalillocation.R;
import com.valdelor.kasdalillocation.StartActivity;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import lib.kingja.switchbutton.SwitchMultiButton;

import app.model.AppUser;

import appsupport.StringDecoder;

import com.yalantis.ucrop.model.AspectRatio;

import dialogs.MessageDialog;

import utils.BannerAdLoader;
import utils.AddressResolver;
import geo.GeoPointStore;

public class UserFragment extends Fragment {
    View rootView;
    @BindView(R.id.user_img)
    RoundedImageView user_img;
    @BindView(R.id.btn_edit_image)
    ImageButton btn_edit_image;
    @BindView(R.id.btn_logout)
    MaterialButton btn_logout;
    @BindView(R.id.switchmultibutton)
    SwitchMultiButton switchmultibutton;
    @BindView(R.id.txt_u_name)
    EditText txt_u_name;
    //input status
    @BindView(R.id.txt_age)
    EditText txt_age;
    @BindView(R.id.txt_descr)
    EditText txt_descr;
    //end input status
    @BindView(R.id.btn_save)
    MaterialButton btn_save;
    @BindView(R.id.btn_rq)
    MaterialButton btn_rq;
    @BindView(R.id.mAdView)
    AdView mAdView;
    @BindView(R.id.ads_lay)
    LinearLayout ads_lay;
    /**
     * Assigned in onCreateView; the save listener and both upload callbacks modify and save this
     * same object.
     */
    AppUser currentUser;
    /**
     * Kept in fields because the upload callbacks read them when the save completes, so a callback
     * sees whichever file was assigned last.
     */
    ParseFile thumbnailFile;
    ParseFile fullImageFile;
    /**
     * Base name of the crop output file in the cache directory; startCrop appends a suffix to it.
     */
    private static final String cacheFileName = StringDecoder.decode("", "");

    FragmentTransaction fragmentTransaction;
    MyRequestFragment requestFragment;
    CircularProgressDrawable loader;
    ParseGeoPoint location;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView =inflater.inflate(R.layout.fragment_user, container,false);
        // Fills every @BindView field through UserFragment_ViewBinding; all view field use below
        // depends on this running first.
        ButterKnife.bind(this, rootView);
        ImageView share_btn = (ImageView) rootView.findViewById(R.id.share_btn);
        share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });
        //get location

        location= GeoPointStore.getInstance().getGeoPoint();
        AddressResolver addressResolver = new AddressResolver();
        addressResolver.resolve(location.getLatitude(),location.getLongitude(),getActivity());

        BannerAdLoader mAdBannerLoader = new BannerAdLoader();
        // Loads a banner into mAdView, with ads_lay passed as its container layout.
        mAdBannerLoader.load(
                requireContext(),
                mAdView, ads_lay);



        //current user data
        currentUser = (AppUser) ParseUser.getCurrentUser();
        // Unverified users do not see the level switch at all.
        if(!currentUser.getVerified()){
            switchmultibutton.setVisibility(View.GONE);
        }
        int level = currentUser.getLevel();


        // The stored level is used as the tab index, so it is expected to fall within the switch's
        // tab count.
        switchmultibutton.setSelectedTab(level);

        txt_u_name.setText(currentUser.fetchDisplayName());
        // String concatenation turns the int into text, e.g. a count of 0 shows as "0".
        txt_age.setText(""+currentUser.getCount());
        txt_descr.setText(currentUser.getStatus());

        requestFragment = new MyRequestFragment();

        //loader
        loader = new CircularProgressDrawable(requireContext());
        loader.setStrokeWidth(5f);
        loader.setCenterRadius(30f);
        loader.start();

        btn_edit_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs whether or not e is null, so the preference reset, the
                // Firebase sign-out and the jump to StartActivity happen even if the Parse logout
                // failed.
                ParseUser.logOutInBackground(new LogOutCallback() {
                    @Override
                    public void done(ParseException e) {
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE).edit();
                        editor.putString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                        // commit() writes synchronously, so the stored value is on disk before
                        // StartActivity is launched.
                        editor.commit();
                        FirebaseAuth.getInstance().signOut();
                        Intent intent = new Intent(requireActivity(), StartActivity.class);
                        startActivity(intent);
                    }
                });

            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a zero-length name is rejected; a name of just spaces passes and is saved.
                if (txt_u_name.getText().toString().isEmpty()) {
                    MessageDialog dialog = new MessageDialog(requireActivity(),getActivity().getString(R.string.msg_username_empty));
                    dialog.show();
                    View btn_ok =dialog.findViewById(R.id.btnOk);

                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    currentUser.setStatus(txt_descr.getText().toString());
                    currentUser.setDisplayName(txt_u_name.getText().toString());
                    String age = txt_age.getText().toString();
                    // The whole text must be 1 to 9 digits, so parseInt cannot overflow: 999999999
                    // is below Integer.MAX_VALUE. For example "25" sets 25, while "", "-3" or
                    // "1234567890" keep the previous count.
                    currentUser.setCount(age.matches("\\d{1,9}") ? Integer.parseInt(age) : currentUser.getCount());
                    currentUser.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            // A failed save only shows a toast; the local AppUser keeps the edited
                            // values either way.
                            if (e != null) {
                                Toast.makeText(rootView.getContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                            }

                            txt_u_name.setText(txt_u_name.getText().toString());
                        }
                    });

                }
            }
        });
        btn_rq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new MyRequestFragment replaces the drawer_layout content on each click, and
                // the back stack entry lets Back return here.
                requestFragment = new MyRequestFragment();
                fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.drawer_layout, requestFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.setPrimaryNavigationFragment(requestFragment);
                fragmentTransaction.commit();
            }
        });


        return rootView;
    }

    /**
     * Configures uCrop to write JPEG at quality 100, with free-style cropping off, so the crop
     * frame keeps the one aspect ratio given below, and applies the app's primary colours to the
     * crop screen.
     */
    private UCrop applyCropOptions(UCrop uCrop){
        UCrop.Options options = new UCrop.Options();

        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(100);

        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(false);
        options.setToolbarColor(ContextCompat.getColor(requireActivity(), R.color.colorPrimary));
        options.setStatusBarColor(ContextCompat.getColor(requireActivity(), R.color.colorPrimary));
        options.setToolbarWidgetColor(ContextCompat.getColor(requireActivity(), R.color.colorPrimaryDark));
        options.setRootViewBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.colorPrimary));
        options.setActiveControlsWidgetColor( ContextCompat.getColor(requireActivity(), R.color.colorPrimary));
        // Index 0 selects the only ratio in the list, 4:4, which is the same as 1:1, so every crop
        // comes out square.
        options.setAspectRatioOptions(0,
                new AspectRatio(StringDecoder.decode("", "")
                , 4f, 4f));

        return uCrop.withOptions(options);
    }
    /**
     * Returns the same UCrop unchanged; startCrop passes its builder through this after
     * applyCropOptions.
     */
    private UCrop identityOptions(UCrop uCrop){
        return (uCrop);
    }

    private void handleCropError(Intent result) {
        // UCrop.getError reads the error stored in the result intent. Its message is shown when
        // present, and a fixed message is shown otherwise.
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            Toast.makeText(requireActivity(), cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(requireActivity(), StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
        }
    }

    private void handleCropResult(Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {

            try {
                // Decodes the cropped file at full size. An IOException here jumps to the catch
                // below, so neither upload starts.
                Bitmap bitmap =MediaStore.Images.Media.getBitmap(requireActivity().getContentResolver(), resultUri);
                user_img.setImageBitmap(bitmap);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Re-encodes at quality 100 to get the bytes for the full-size ParseFile.
                bitmap.compress(Bitmap.CompressFormat.JPEG,100,stream);
                byte[] byteArray = stream.toByteArray();
                //create a compressed file to save on parse server
                fullImageFile = new ParseFile(StringDecoder.decode("", ""), byteArray);
                //save to parse
                fullImageFile.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        if (e != null) {
                            Toast.makeText(rootView.getContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        currentUser.setAvatar(fullImageFile);
                        currentUser.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {

                            }
                        });

                    }
                });


                //create thumbnail
                Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap,80,80, false);
                ByteArrayOutputStream thumbnail_stream = new ByteArrayOutputStream();
                thumbnail.compress(Bitmap.CompressFormat.JPEG,100,thumbnail_stream);
                byte[] thumbnail_byteArray = thumbnail_stream.toByteArray();
                //create a thumbnail file to save on parse server for user recycleview
                thumbnailFile = new ParseFile(StringDecoder.decode("", ""), thumbnail_byteArray);
                //save to parse
                thumbnailFile.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        if (e != null) {
                            Toast.makeText(rootView.getContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        currentUser.setPhoto(thumbnailFile);
                        currentUser.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {

                            }
                        });

                    }
                });//end of thumbnail


            } catch (IOException e) {
            }
        } else {
            // Shown when the crop result intent carries no output Uri.
            Toast.makeText(requireActivity(), StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Must match the request code checked in onActivityResult so that picker results reach
     * startCrop.
     */
    private int pickRequestCode = 1;
    /**
     * Builds the picker intent from StringDecoder values (action, type, category and a MIME-type
     * array extra) and wraps it in a chooser whose result returns under pickRequestCode.
     */
    private void pickImage() {
        Intent intent = null;

        intent = new Intent(StringDecoder.decode("", ""));

        intent.setType(StringDecoder.decode("", ""));
        intent.addCategory(StringDecoder.decode("", ""));
        String[] mimeTypes = {StringDecoder.decode("", ""), StringDecoder.decode("", "")};
        intent.putExtra(StringDecoder.decode("", ""), mimeTypes);
        startActivityForResult(Intent.createChooser(intent, StringDecoder.decode("", "")), pickRequestCode);
    }

    private void startCrop(@NonNull Uri uri) {
        // The name is the same on every call, so each crop overwrites the previous output file in
        // the cache directory.
        String destinationFileName = cacheFileName;
        destinationFileName += StringDecoder.decode("", "");
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(requireActivity().getCacheDir(), destinationFileName)));
        uCrop = applyCropOptions(uCrop);
        uCrop = this.identityOptions(uCrop);
        // The crop is started from the host activity, which must be an AppCompatActivity for the
        // cast. Android delivers the result to that activity's onActivityResult.
        uCrop.start((AppCompatActivity) getActivity());
    }
     public void shareApp() {
         // The package name fills the app_description format string, so the shared text carries
         // this app's own id.
         final String appPackageName = getActivity().getPackageName();
         try {
                Intent sendIntent = new Intent(StringDecoder.decode("", ""));
                   sendIntent.setType(StringDecoder.decode("", ""));
                   sendIntent.putExtra(StringDecoder.decode("", ""), getString(R.string.app_about));
                    String downloadLink = getString(R.string.app_description, appPackageName);
                    sendIntent.putExtra(StringDecoder.decode("", ""), downloadLink);
                    // Any exception while building or starting the share chooser is caught and
                    // nothing is shown.
                    startActivity(Intent.createChooser(sendIntent, StringDecoder.decode("", "")));
            } catch (Exception e) {
             }
       }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read without a null check, so an OK result is expected to carry an intent. A
        // picked Uri goes on to cropping, and a crop result goes to upload.
        if (resultCode == Activity.RESULT_OK) { // Check resultCode first
            if (requestCode == pickRequestCode) { // Pass the requestCode too
                Uri uri = data.getData();
                if (uri != null) {
                    startCrop(uri);
                } else {
                    Toast.makeText(getActivity(), StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
                }

            } else if (requestCode == UCrop.REQUEST_CROP) {
                handleCropResult(data);
            }
        }
        // Checked separately from RESULT_OK and for any request code, so every result with
        // UCrop.RESULT_ERROR goes to handleCropError.
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }

    }

}
