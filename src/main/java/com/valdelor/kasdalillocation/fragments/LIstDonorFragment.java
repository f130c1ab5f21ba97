/*
 * Shows a paged list of donors near a chosen point, filtered by the selected blood-group tab, and
 * opens a donor's profile when a row is tapped. The point comes from GeoPointStore at creation and
 * on resume, from the current user's stored location, or from LocationPickerActivity's result.
 * Each change of point writes the store, refreshes the address label and calls reloadDonors.
 * reloadDonors empties the shared aData list and resets paging, then loadDonors fetches one page
 * of users in the background and appends it, and the scroll listener asks for the next page near
 * the bottom. A static interstitial ad is loaded when the view is created and shown on
 * even-numbered profile opens.
 */
package com.valdelor.kasdalillocation.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.valdelor.kasdalillocation.MainActivity;
import com.valdelor.kasdalillocation.R;
import com.valdelor.kasdalillocation.picker.LocationPickerActivity;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import dialogs.CustomDialog;
import dialogs.MessageDialog;
import adapters.DonorListAdapter;
import holder.SelectedDonorHolder;
import utils.AddressResolver;
import utils.AdLoader;
import utils.AdsConfig;
import geo.GeoPointStore;
import animation.Axis;
import animation.ViewAnimator;
import prefs.PrefsManager;
import extras.IntentExtras;
import appsupport.StringDecoder;
import app.model.AppUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.kingja.switchbutton.SwitchMultiButton;

public class LIstDonorFragment extends Fragment {

    /**
     * The fields from here to progressBar are filled by ButterKnife.bind in onCreateView through
     * LIstDonorFragment_ViewBinding and are nulled again by its unbind.
     */
    @BindView(2131296964)
    RecyclerView show_list_donor;
    @BindView(2131296468)
    LottieAnimationView btn_maps;
    @BindView(2131297009)
    SwitchMultiButton switch_tab;
    @BindView(2131297121)
    TextView txt_search;
    @BindView(2131296395)
    AdView mAdView;
    @BindView(2131296413)
    LinearLayout ads_lay;
    @BindView(2131296439)
    ImageView backBtn;
    @BindView(2131296889)
    ProgressBar progressBar;

    View rootView;

    /**
     * Signed-in user, read in onCreate; useMyLocation takes its location and the row click
     * compares its objectId to block opening one's own profile.
     */
    AppUser currentUser;
    /**
     * Search centre used by every load; while it is null, reloadDonors only shows a toast and
     * loadDonors returns at once.
     */
    ParseGeoPoint location;

    CustomDialog aDialog;
    /**
     * Static, so one loaded ad is shared by all instances of this fragment; the load callbacks set
     * it and clear it once the ad has been shown.
     */
    public static InterstitialAd interstitialAd;

    DonorProfileFragment donorProfileFragment;
    FragmentTransaction ft;

    /**
     * Index of the selected tab, passed unchanged to buildQuery as the blood-group value.
     */
    int bloodGroup;

    DonorListAdapter adapter;
    /**
     * Rows shown by the adapter; reloadDonors clears it and loadDonors appends to it, and each
     * change is followed by an adapter notification.
     */
    final List<AppUser> aData = new ArrayList<>();

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.show_donor_list, container, false);

        // Must run before any bound view is used below.
        ButterKnife.bind(this, rootView);

        ViewAnimator.animate(btn_maps, Axis.AXIS_X ,false);

        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        MainActivity mainActivity = (MainActivity) requireActivity() ;
        mainActivity.setActiveTab(1);

        // Passes the application context, which the static load callbacks keep so they can load
        // the next ad after one is dismissed.
        loadInterstitial(requireContext().getApplicationContext());

        if (!AdsConfig.adsDisabled) {
            AdLoader adLoader = new AdLoader();
            adLoader.loadBanner(requireContext(), mAdView, ads_lay);
            // The banner is requested but its container stays hidden; INVISIBLE still reserves its
            // space in the layout.
            ads_lay.setVisibility(View.INVISIBLE);
        }

        // setupList has to run before reloadDonors, which notifies the adapter created there.
        setupList();

        IntentExtras.locationTitle = getResources().getString(2131820918);

        // Restores the last tab, falling back to 8 when nothing is stored.
        bloodGroup = PrefsManager.getInstance().getInt(StringDecoder.decode("", ""), 8);

        donorProfileFragment = new DonorProfileFragment();

        // The listener is attached only afterwards, so restoring the tab here cannot trigger
        // onTabChanged.
        switch_tab.setSelectedTab(bloodGroup);

        switch_tab.setOnSwitchListener((position, tabText) -> onTabChanged(position, tabText));

        btn_maps.setOnClickListener(this::showMapDialog);
        backBtn.setOnClickListener(this::onShareClick);

        // location may still be null at this point; updateAddress then keeps the default label and
        // reloadDonors shows a toast without querying.
        updateAddress(location);

        reloadDonors(location, bloodGroup);

        return rootView;
    }

    /**
     * Any tab switch restarts paging from the first page for the new group at the same location.
     */
    private void onTabChanged(int position, String tabText) {
        bloodGroup = position;
        reloadDonors(location, bloodGroup);
    }

    @SuppressLint("SetTextI18n")
    private void showMapDialog(View v) {
        View customDialog = View.inflate(requireContext(), R.layout.show_location, null);
        aDialog = new CustomDialog(requireContext(), true);
        aDialog.setContentView(customDialog);
        MaterialButton currentButton = aDialog.getDialog().findViewById(R.id.currentBtn);
        currentButton.setOnClickListener(this::useMyLocation);
        MaterialButton pickButton = aDialog.getDialog().findViewById(R.id.pickBtn);
        pickButton.setOnClickListener(this::pickLocation);
        aDialog.show();
    }

    /**
     * Stores the point in GeoPointStore as well, so onResume finds it equal to location and does
     * not reload a second time; if the user has no location, null is stored and reloadDonors only
     * shows a toast.
     */
    private void useMyLocation(View v) {
        location = currentUser.getLocation();
        GeoPointStore.getInstance().setLocation(location);
        aDialog.dismiss();
        updateAddress(location);
        reloadDonors(location, bloodGroup);
    }

    /**
     * The picked point arrives in onActivityResult under request code 1020.
     */
    private void pickLocation(View v) {
        Intent intent = new Intent(requireActivity(), LocationPickerActivity.class);
        startActivityForResult(intent, 1020);
        aDialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code is not checked; only a non-null address extra marks a picked point, and
        // missing coordinate extras fall back to 0.0.
        if (requestCode == 1020 && data != null) {
            try {
                String address = data.getStringExtra(IntentExtras.addressExtra);
                if (address != null) {
                    double lat = data.getDoubleExtra(IntentExtras.latitudeExtra, 0.0);
                    double lng = data.getDoubleExtra(IntentExtras.longitudeExtra, 0.0);

                    ParseGeoPoint pickedLocation = new ParseGeoPoint(lat, lng);
                    // Saved before onResume runs, so onResume sees no change and skips a duplicate
                    // reload.
                    GeoPointStore.getInstance().setLocation(pickedLocation);
                    location = pickedLocation;

                    updateAddress(location);
                    reloadDonors(location, bloodGroup);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onShareClick(View v) {
        shareApp();
    }

    /**
     * Called on the UI thread from resolveAddress; a null address, from a failed or empty lookup,
     * shows the default label.
     */
    private void showSearchText(String address) {
        if (address == null) {
            txt_search.setText(getString(R.string.filter_by_current_location));
        } else {
            txt_search.setText(StringDecoder.decode("", "") + address);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Runs before onCreateView, so location is already set when the first load is started
        // there.
        currentUser = (AppUser) ParseUser.getCurrentUser();
        location = GeoPointStore.getInstance().getLocation();
    }

    /**
     * Both branches show the default label at once; for a known point it is replaced only when the
     * background lookup finishes.
     */
    private void updateAddress(ParseGeoPoint location) {
        if (location == null) {
            txt_search.setText(getString(R.string.filter_by_current_location));
            return;
        }
        txt_search.setText(getString(R.string.filter_by_current_location));

        // Each call starts its own thread and earlier lookups are not cancelled; the check in
        // resolveAddress keeps a late one from overwriting a newer label.
        new Thread(() -> resolveAddress(location)).start();
    }

    private void resolveAddress(ParseGeoPoint location) {
        String address = null;
        try {
            AddressResolver addressResolver = new AddressResolver();
            // requireContext throws if the fragment has been detached meanwhile; the catch turns
            // that, and any lookup failure, into a null address.
            address = addressResolver.getAddress(location.getLatitude(), location.getLongitude(), requireContext());
        } catch (Exception ignored) {}

        // Stops before requireActivity, which would throw once the fragment is detached.
        if (!isAdded()) return;

        String finalAddress = address;
        requireActivity().runOnUiThread(() -> {
            // Reference comparison with the field drops the result for a point that has since been
            // replaced, for example when a new location is picked before an older lookup returns.
            if (location == this.location) showSearchText(finalAddress);
        });
    }

    LinearLayoutManager layoutManager;

    /**
     * Columns fetched for each row, passed to selectKeys so the query returns only these fields of
     * each user.
     */
    private static final List<String> donorKeys = Arrays.asList(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
    );

    /**
     * Matches users that have true in one column and lie within 100 km of location, sorted nearest
     * first by whereNear and capped at PAGE_SIZE; loadDonors sets the skip.
     */
    private ParseQuery<AppUser> buildQuery(ParseGeoPoint location, int bloodGroup) {
        ParseQuery<AppUser> query = AppUser.getQuery();

        // 8 selects every blood group
        if (bloodGroup != 8) {
            query.whereEqualTo(StringDecoder.decode("", ""), bloodGroup);
        }

        query.whereEqualTo(StringDecoder.decode("", ""), true);
        query.whereWithinKilometers(StringDecoder.decode("", ""), location, 100);
        query.whereNear(StringDecoder.decode("", ""), location);
        query.setLimit(PAGE_SIZE);

        query.selectKeys(donorKeys);

        return query;
    }

    private void setupList() {
        // The layout manager is kept in a field because the scroll listener reads its counts.
        layoutManager = new LinearLayoutManager(requireContext());
        show_list_donor.setLayoutManager(layoutManager);
        show_list_donor.setHasFixedSize(true);
        // Keeps up to 20 off-screen row views cached for reuse.
        show_list_donor.setItemViewCacheSize(20);

        adapter = new DonorListAdapter(aData, requireActivity());
        show_list_donor.setAdapter(adapter);

        adapter.setOnItemClickListener(new DonorListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Ignores stale positions, such as a tap arriving after reloadDonors has emptied
                // aData.
                if (position < 0 || position >= aData.size()) return;

                if (aData.get(position).getObjectId().equals(currentUser.getObjectId())) {
                    showMessage(requireActivity(), getString(R.string.donot_see_own_profile));
                } else {
                    // The chosen donor is handed over through the holder singleton, set before the
                    // profile fragment is created and shown.
                    SelectedDonorHolder.getInstance().setDonor(aData.get(position));

                    donorProfileFragment = new DonorProfileFragment();
                    ft = requireActivity().getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.container, donorProfileFragment);
                    // The back-stack entry lets Back return to this list.
                    ft.addToBackStack(null);
                    ft.commit();

                    maybeShowAd();
                }
            }

        });

        show_list_donor.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls can reach the end, so zero or upward deltas return early.
                if (dy <= 0) return;

                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                if (!loading && !reachedEnd) {
                    // Prefetches when the last visible row is within five of the end: with 20 rows
                    // loaded, first visible 0 and 15 visible, 15 >= 15, so the next page is
                    // requested.
                    if (visibleItemCount + firstVisibleItemPosition >= totalItemCount - 5) {
                        loadDonors(location, bloodGroup);
                    }
                }
            }
        });
    }

    private void showMessage(Activity activity, String message) {
        MessageDialog dialog = new MessageDialog(activity, message);
        dialog.show();

        dialog.findViewById(R.id.okBtn).setOnClickListener(view -> dismissDialog(dialog, view));
    }

    private static void dismissDialog(MessageDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Rows per page; serves as the query limit and the skip step, and a shorter reply marks the
     * last page.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Pages appended since the last reload; loadDonors skips page * PAGE_SIZE rows.
     */
    private int page = 0;
    /**
     * loading blocks a second fetch while one runs, and reachedEnd stops paging after a short
     * page; reloadDonors resets both.
     */
    private boolean loading = false;
    private boolean reachedEnd = false;

    // identifies the latest request so that responses to older ones are ignored
    private long requestId = 0;

    /**
     * Resetting loading lets the new first-page fetch start even while an older one is pending;
     * the requestId check then discards the older reply.
     */
    private void reloadDonors(ParseGeoPoint location, int bloodGroup) {
        if (location == null) {
            Toast.makeText(requireContext(), StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
            return;
        }
        page = 0;
        loading = false;
        reachedEnd = false;
        // Emptying the list before fetching keeps rows from the old filter or location from mixing
        // with the new ones.
        aData.clear();
        adapter.notifyDataSetChanged();
        loadDonors(location, bloodGroup);
    }

    private void loadDonors(ParseGeoPoint location, int bloodGroup) {
        if (!isAdded()) return;
        if (location == null) return;
        if (loading || reachedEnd) return;

        loading = true;
        setLoadingVisible(true);

        // Each call takes a new token; only the reply carrying the latest token changes any state.
        long requestToken = ++requestId;

        ParseQuery<AppUser> query = buildQuery(location, bloodGroup);
        // For example, page 2 skips 40 rows and asks for rows 41 to 60.
        query.setSkip(page * PAGE_SIZE);

        query.findInBackground(new FindCallback<AppUser>() {
            @Override
            public void done(List<AppUser> objects, ParseException e) {
                if (!isAdded()) return;
                // A stale reply returns before touching loading or the progress bar, which now
                // belong to the newer request.
                if (requestToken != requestId) return;

                setLoadingVisible(false);
                loading = false;

                // On error, page and reachedEnd stay as they were, so the next scroll near the end
                // asks for the same page again.
                if (e != null) {
                    String msg = StringDecoder.decode("", "") + e.getMessage();
                    Toast.makeText(requireContext(), StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (objects == null) objects = new ArrayList<>();

                // A full page leaves paging open even if nothing follows; the next fetch then
                // returns zero rows and sets reachedEnd.
                if (objects.size() < PAGE_SIZE) reachedEnd = true;

                int start = aData.size();
                aData.addAll(objects);
                // Only the new rows are announced: start is the old size, e.g. 20 when page 2 is
                // appended.
                adapter.notifyItemRangeInserted(start, objects.size());
                page++;
            }
        });
}

    private void setLoadingVisible(boolean visible) {
        if (progressBar != null) progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Counts profile opens starting from 1; an ad is tried only when the counter is even, i.e. on
     * the 2nd, 4th and later even opens.
     */
    private int adCounter = 1;

    private void maybeShowAd() {
        // The counter advances on every call whether or not an ad is ready, so a missed even turn
        // is not made up on the next open.
        if (interstitialAd != null && adCounter % 2 == 0) {
            adCounter++;
            // Shown 300 ms later through the list's message queue rather than inside the click
            // handler.
            show_list_donor.postDelayed(() -> showAd(), 300);
            return;
        }
        adCounter++;
    }

    private void showAd() {
        try {
            // Checked again because the fragment may have been detached by the time the delayed
            // call runs.
            if (getActivity() != null && interstitialAd != null) {
                interstitialAd.show(getActivity());
            }
        } catch (Exception ignored) {}
    }

    /**
     * Static, so its callbacks keep only the passed context and can call it again without holding
     * the fragment.
     */
    private static void loadInterstitial(Context context) {
        String adUnitId = context.getString(R.string.inter_adTest);

        InterstitialAd.load(
                context,
                adUnitId,
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Clearing the shared ad makes maybeShowAd skip its turns until a later
                        // load succeeds.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;

                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Starts loading the next ad; the field was already cleared when
                                // this one was shown, so no ad is shown until that load finishes.
                                loadInterstitial(context);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared as soon as the ad is shown, so the same ad object is
                                // never shown twice.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                            }
                        });
                    }
                }
        );
    }

    @Override
    public void onResume() {
        super.onResume();

        // Picks up a point changed elsewhere through GeoPointStore; comparing coordinates avoids a
        // reload when only the object differs, and a null stored value never clears the current
        // one.
        ParseGeoPoint saved = GeoPointStore.getInstance().getLocation();
        if (saved != null && (location == null
                || saved.getLatitude() != location.getLatitude()
                || saved.getLongitude() != location.getLongitude())) {

            location = saved;
            updateAddress(location);
            reloadDonors(location, bloodGroup);
        }
    }

    /**
     * Builds a chooser with a subject and a message that includes this app's package name; any
     * failure to build or start it is ignored.
     */
    private void shareApp() {
        String appPackageName = requireActivity().getPackageName();

        try {
            Intent sharingIntent = new Intent(StringDecoder.decode("", ""));
            sharingIntent.setType(StringDecoder.decode("", ""));
            sharingIntent.putExtra(StringDecoder.decode("", ""), getString(R.string.Donating_blood_can_save));
            String shareMessage = getString(R.string.share_message, appPackageName);
            sharingIntent.putExtra(StringDecoder.decode("", ""), shareMessage);
            startActivity(Intent.createChooser(sharingIntent, StringDecoder.decode("", "")));
        } catch (Exception ignored) { }
    }
}
