/*
 * Lets the signed-in user publish a request made of a cropped image and a text. Tapping the image
 * button opens a picker. Its result comes back through onActivityResult under pickImageRequestCode
 * and goes to startCrop; the crop result comes back under UCrop.REQUEST_CROP and goes to
 * handleCroppedImage. That method shows a preview and starts uploading the image into
 * uploadedImage. The publish button needs both uploadedImage and non-empty text, then saves a
 * Request owned by currentUser and opens MainActivity on success.
 */
package com.valdelor.kasdalillocation.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;
import com.makeramen.roundedimageview.RoundedImageView;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.valdelor.kasdalillocation.MainActivity;
import com.valdelor.kasdalillocation.R;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import appsupport.StringDecoder;
import com.yalantis.ucrop.model.AspectRatio;
import dialogs.MessageDialog;
import app.model.AppUser;
import app.model.Request;
import utils.AdLoader;

public class AddRequestFragment extends Fragment {
    /**
     * Kept so the background save callbacks have a context for their Toasts after onCreateView
     * returns.
     */
    View rootView;
    /**
     * Set in onCreateView by casting the Parse current user, so the Parse user subclass must be
     * AppUser. It becomes the owner of each published Request.
     */
    AppUser currentUser;

    @BindView(R.id.buton_publish)
    MaterialButton buton_publish;
    @BindView(R.id.img_add)
    RoundedImageView img_add;
    @BindView(R.id.image_btn_add)
    ImageButton image_add_btn;
    @BindView(R.id.text_request_add)
    EditText text_request;
    @BindView(R.id.adView)
    AdView mAdView;
    @BindView(R.id.ads_lay)
    LinearLayout ads_lay;

    /**
     * Assigned as soon as an upload starts, not when it finishes, and replaced by each new crop.
     * The publish button treats any non-null value as "image present".
     */
    ParseFile uploadedImage;
    private static final String cacheFilePrefix = StringDecoder.decode("", "");
    /**
     * Request code for the picker, 1, kept apart from UCrop.REQUEST_CROP so onActivityResult can
     * tell the two results apart.
     */
    private int pickImageRequestCode = 1;

    /**
     * Writes the cropped output to a file in the app cache directory. The name is cacheFilePrefix
     * plus a suffix, so each crop reuses the same file.
     */
    private void startCrop(Uri uri) {
        String destinationFileName = cacheFilePrefix;
        destinationFileName += StringDecoder.decode("", "");

        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(requireActivity().getCacheDir(), destinationFileName)));
        // identity returns the same instance, so this only applies the options from configureCrop.
        uCrop = configureCrop(identity(uCrop));
        // Launches the cropper from the host activity; the cast requires that activity to be an
        // AppCompatActivity.
        uCrop.start((AppCompatActivity) getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are routed, so a cancelled picker or cropper does nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == pickImageRequestCode) {
                // On a successful pick, data is read without a null check. A missing Uri shows a
                // Toast instead of cropping.
                Uri selectedImageUri = data.getData();
                if (null != selectedImageUri) {
                    startCrop(selectedImageUri);
                } else {
                    Toast.makeText(getActivity(), StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                handleCroppedImage(data);
            }
        }
        // Checked separately because UCrop.RESULT_ERROR is a different result code from RESULT_OK,
        // so it never reaches the branch above.
        if (resultCode == UCrop.RESULT_ERROR) {
            showCropError(data);
        }
    }

    /**
     * Shows the cropper's own error message when UCrop supplies one, else a fixed short message.
     */
    private void showCropError(Intent data) {
        final Throwable cropError = UCrop.getError(data);
        if (cropError != null) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            Toast.makeText(requireActivity(), cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(requireActivity(), StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Decodes the cropped file into a Bitmap, shows it in img_add, and re-encodes it as JPEG at
     * quality 100. It wraps the bytes in a ParseFile and saves it in the background. Read failures
     * and upload failures are both shown as long Toasts.
     */
    private void handleCroppedImage(Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(requireActivity().getContentResolver(), resultUri);
                img_add.setImageBitmap(bitmap);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] bytes = stream.toByteArray();
                uploadedImage = new ParseFile(StringDecoder.decode("", ""), bytes);
                // The callback only reports errors; on success nothing else changes because
                // uploadedImage is already set.
                uploadedImage.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        if (e != null) {
                            Toast.makeText(rootView.getContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } catch (IOException e) {
                Toast.makeText(requireActivity(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(requireActivity(), StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
        }
    }

    // Opens a chooser for picking an image
    private void launchImagePicker() {
        Intent intent = new Intent(StringDecoder.decode("", ""))
                .setType(StringDecoder.decode("", ""))
                .addCategory(StringDecoder.decode("", ""));
        // The picker receives an array of two MIME types as an extra, on top of the single type
        // set above.
        String[] mimeTypes = {StringDecoder.decode("", ""), StringDecoder.decode("", "")};
        intent.putExtra(StringDecoder.decode("", ""), mimeTypes);
        // The chooser result returns with pickImageRequestCode, which onActivityResult matches.
        startActivityForResult(Intent.createChooser(intent, StringDecoder.decode("", "")), pickImageRequestCode);
    }

    /**
     * Sets JPEG output at quality 100, keeps the bottom controls, disables free-style cropping and
     * colours the cropper from app resources. Preset slot 0 is set to a 4:3 ratio.
     */
    private UCrop configureCrop(UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(100);
        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(false);
        options.setToolbarColor(ContextCompat.getColor(requireActivity(), R.color.black));
        options.setStatusBarColor(ContextCompat.getColor(requireActivity(), R.color.black));
        options.setToolbarWidgetColor(ContextCompat.getColor(requireActivity(), R.color.white));
        options.setRootViewBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.black));
        options.setActiveControlsWidgetColor(ContextCompat.getColor(requireActivity(), R.color.black));
        options.setAspectRatioOptions(0, new AspectRatio(StringDecoder.decode("", ""), 4, 3));
        return uCrop.withOptions(options);
    }

    // Returns the crop request unchanged
    private UCrop identity(UCrop uCrop) {
        return uCrop;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_request, container, false);
        // Must run before any bound field is used; it fills img_add, the buttons, the text field
        // and the ad views.
        ButterKnife.bind(this, rootView);
        new AdLoader().load(requireContext(), mAdView, ads_lay);

        currentUser = (AppUser) ParseUser.getCurrentUser();

        image_add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchImagePicker();
            }
        });

        buton_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text is tested only with isEmpty, so whitespace-only text passes. A non-null
                // uploadedImage may still be uploading.
                if (uploadedImage == null || text_request.getText().toString().isEmpty()) {
                    MessageDialog dialog = new MessageDialog(requireActivity(), getActivity().getString(R.string.enter_data));
                    dialog.show();
                    // The okay button is looked up after show(), when the dialog's content view
                    // exists.
                    dialog.findViewById(R.id.btn_okay).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    Request request = new Request();
                    request.setUser(currentUser);
                    request.setFile(uploadedImage);
                    request.setText(text_request.getText().toString());

                    // On failure the user stays on this screen with a Toast; on success the
                    // Request is saved and MainActivity is started.
                    request.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e != null) {
                                Toast.makeText(rootView.getContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                                return;
                            }
                            Intent intent = new Intent(requireActivity(), MainActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            }
        });

        return rootView;
    }
}
