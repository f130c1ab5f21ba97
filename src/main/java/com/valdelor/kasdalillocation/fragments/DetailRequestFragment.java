/*
 * Shows one Request taken from the SelectedRequestHolder singleton: the author's display name, the
 * image loaded by Glide from the file URL, and the text. The share button downloads the image on a
 * new thread, then posts back to the UI thread. There it writes a PNG to the external cache, caps
 * the text at 100 characters and sends both through a chooser using a FileProvider Uri.
 * downloadBitmap is the blocking helper for that download and returns null on any I/O failure.
 */
package com.valdelor.kasdalillocation.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;
import com.makeramen.roundedimageview.RoundedImageView;
import com.parse.ParseUser;
import com.valdelor.kasdalillocation.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import appsupport.StringDecoder;
import holder.SelectedRequestHolder;
import app.model.AppUser;
import app.model.Request;
import utils.AdLoader;
import util.RandomStringGenerator;

public class DetailRequestFragment extends Fragment {
    View rootView;
    Request request;
    AppUser currentUser;
    @BindView(R.id.img_post)
    RoundedImageView img_post;
    @BindView(R.id.txt_post)
    TextView txt_post;
    @BindView(R.id.btn_share)
    MaterialButton share_btn;
    @BindView(R.id.btn_message)
    MaterialButton message_btn;
    @BindView(R.id.user_top_text)
    TextView user_top_txt;
    @BindView(R.id.adView)
    AdView mAdView;
    @BindView(R.id.ads_lay)
    LinearLayout ads_lay;
    /**
     * Written on the UI thread each time share runs, so it holds the text of the latest share.
     */
    String shareText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_detail_request, container, false);
        ButterKnife.bind(this, rootView);
        // The holder must already contain a Request with a user and a file, or the lines below
        // fail on null.
        request = SelectedRequestHolder.getInstance().getRequest();
        currentUser = (AppUser) ParseUser.getCurrentUser();
        new AdLoader().load(requireContext(), mAdView, ads_lay);

        user_top_txt.setText(request.getUser().fetchDisplayName());

        // Replaces the thread policy with one that permits all operations, and the VM policy with
        // a fresh builder's defaults.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        String url = request.getFile().getUrl();
        // Glide fetches and decodes asynchronously and fills img_post when done.
        Glide.with(requireActivity())
                .load(url)
                .into(img_post);

        String description = request.getText();
        txt_post.setText(description);

        message_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The download runs on its own thread because downloadBitmap blocks on the
                // network.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = downloadBitmap(request.getFile().getUrl());
                        // Posting to the clicked view returns to the UI thread, where the Toasts,
                        // file write and startActivity run.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                RandomStringGenerator generator = new RandomStringGenerator();
                                String randomPrefix = generator.generate(8);
                                String rawText = request.getText();
                                // Caps the shared text at 100 characters: a 250-character text
                                // shares characters 0 to 99, while a text of exactly 100 is shared
                                // whole.
                                if (rawText.length() <= 100) {
                                    shareText = rawText;
                                } else {
                                    shareText = rawText.substring(0, 100);
                                }
                                File shareDir = getActivity().getApplicationContext().getExternalCacheDir();
                                // The random 8-character prefix gives each share its own file name
                                // in the external cache.
                                File imageFile = new File(shareDir, randomPrefix + StringDecoder.decode("", ""));
                                StringDecoder.decode("", "");
                                imageFile.getAbsolutePath();

                                // A null bitmap means the download or decode failed, so sharing
                                // stops with share_image_failed.
                                if (bitmap != null) {
                                    try {
                                        FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                                        fileOutputStream.flush();
                                        fileOutputStream.close();
                                    } catch (IOException e) {
                                        StringDecoder.decode("", "");
                                        e.getMessage();
                                        Toast.makeText(requireActivity(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                } else {
                                    Toast.makeText(requireActivity(), R.string.share_image_failed, Toast.LENGTH_LONG).show();
                                    return;
                                }

                                Intent intent = new Intent(StringDecoder.decode("", ""));
                                intent.setType(StringDecoder.decode("", ""));
                                intent.putExtra(StringDecoder.decode("", ""), shareText);
                                // The authority is the package name plus ".fileprovider";
                                // FileProvider requires a matching provider declared with access
                                // to this cache path.
                                intent.putExtra(StringDecoder.decode("", ""), FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".fileprovider", imageFile));
                                // Lets the receiving app read the content Uri without storage
                                // permission.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(Intent.createChooser(intent, StringDecoder.decode("", "")));
                            }
                        });
                    }
                }).start();
            }
        });

        return rootView;
    }

    /**
     * Opens an HTTP connection, decodes the response body with BitmapFactory and always
     * disconnects in finally. It returns null when BitmapFactory cannot decode the data. Any
     * IOException, including a malformed URL, also gives null. It blocks the calling thread.
     */
    public static Bitmap downloadBitmap(String url) {
        try {
            URL hitUrl = new URL(url);
            HttpURLConnection con = (HttpURLConnection) hitUrl.openConnection();
            con.setDoInput(true);
            con.connect();
            try (InputStream input = con.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            } finally {
                con.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
