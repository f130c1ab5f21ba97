/*
 * Shows the profile of the donor held by SelectedDonorHolder. The top line is the display name
 * joined to an address resolved from the donor's geo point; below are the token and the status
 * text. Three layouts start intents built from the same token: one opens a Uri made from it, one
 * shares it with the name, and one sends the cleaned number to a single fixed app. A banner ad is
 * loaded into the ad views.
 */
package com.valdelor.kasdalillocation.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.parse.ParseGeoPoint;
import com.parse.ParseUser;
import com.valdelor.kasdalillocation.R;

import appsupport.StringDecoder;
import holder.SelectedDonorHolder;
import app.model.AppUser;
import utils.AddressResolver;
import utils.AdLoader;
import util.LevelTracker;

public class DonorProfileFragment extends Fragment {
    View rootView;
    AppUser donor;
    AppUser currentUser;
    /**
     * Looked up by findViewById in onCreateView rather than bound by the binder.
     */
    public LinearLayout mapLayout;
    public LinearLayout shareLayout;
    public LinearLayout callLayout;
    @BindView(R.id.user_img)
    RoundedImageView user_img;
    @BindView(R.id.ads_lay)
    LinearLayout ads_lay;

    @BindView(R.id.text_user)
    TextView text_user;

    @BindView(R.id.txt_about)
    TextView txt_about;

    @BindView(R.id.text_data)
    TextView text_data;

    @BindView(R.id.adView)
    AdView mAdView;

    CircularProgressDrawable progressDrawable;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_donor_profile, container, false);
        ButterKnife.bind(this, rootView);

        currentUser = (AppUser) ParseUser.getCurrentUser();
        // The holder must already contain a donor, and its location must be non-null for the
        // address lookup below.
        donor = SelectedDonorHolder.getInstance().getDonor();
        new AdLoader().load(requireContext(), mAdView, ads_lay);

        System.out.println(donor.fetchDisplayName());

        progressDrawable = new CircularProgressDrawable(requireContext());
        progressDrawable.setStrokeWidth(5f);
        progressDrawable.setCenterRadius(30f);
        progressDrawable.start();

        int level = donor.getLevel();
        LevelTracker levelTracker = new LevelTracker();
        levelTracker.track(level);

        String display_name = donor.fetchDisplayName();

        donor.getCount();
        ParseGeoPoint currentPoint = donor.getLocation();
        AddressResolver addressResolver = new AddressResolver();
        // Resolves the donor's latitude and longitude through AddressResolver, using this
        // fragment's context.
        String address = addressResolver.resolve(currentPoint.getLatitude(), currentPoint.getLongitude(), requireContext());
        text_user.setText(display_name + StringDecoder.decode("", "") + address);
        // Captured by all three click listeners, so each acts on the value read when the view was
        // created.
        String token = donor.getToken();
        text_data.setText(getString(R.string.token_message) + token);
        String description = donor.getStatus();
        txt_about.setText(description);

        mapLayout = (LinearLayout) rootView.findViewById(R.id.map_Layout);
        shareLayout = (LinearLayout) rootView.findViewById(R.id.share_Layout);
        callLayout = (LinearLayout) rootView.findViewById(R.id.call_Layout);

        mapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Uri is a fixed prefix followed by the raw token.
                Intent intent = new Intent(StringDecoder.decode("", ""), Uri.parse(StringDecoder.decode("", "") + token));
                startActivity(intent);
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StringDecoder.decode("", ""));
                intent.setType(StringDecoder.decode("", ""));
                intent.putExtra(StringDecoder.decode("", ""), display_name);
                intent.putExtra(StringDecoder.decode("", ""), token);
                startActivity(intent);
            }
        });

        // Set a click listener for the layout
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Strip separators from the phone number
                    String cleanedNumber = token.replace(StringDecoder.decode("", ""), "");
                    // stripSeparators keeps only dialable characters, so for example "555-123
                    // 4567" becomes "5551234567".
                    String plainPhoneNumber = PhoneNumberUtils.stripSeparators(cleanedNumber);
                    plainPhoneNumber = plainPhoneNumber + StringDecoder.decode("", "");

                    // Hand the number to a single target app
                    Uri uri = Uri.parse(StringDecoder.decode("", "") + plainPhoneNumber);
                    Intent intent = new Intent(StringDecoder.decode("", ""), uri);
                    intent.putExtra(StringDecoder.decode("", ""), plainPhoneNumber);
                    // Restricting to one package means the intent fails when that app is missing;
                    // the catch below turns that into a short Toast.
                    intent.setPackage(StringDecoder.decode("", ""));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
                }

            }
        });

        return rootView;
    }
}
