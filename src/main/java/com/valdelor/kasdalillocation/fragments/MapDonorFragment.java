/*
 * Shows users from a Parse query as clustered markers on a Google map and runs banner and
 * interstitial ads around it. onCreateView binds the views, starts an interstitial load, requests
 * the map asynchronously and loads the banner. The map work begins in onMapReady: it centres the
 * camera, marks tab 2 in MainActivity, styles the map, then setupClusterManager installs a
 * DonorClusterRenderer and loadDonors fills the cluster manager. The interstitial lives in a
 * static field shared by every instance and by loadInterstitialAd. Each dismissal loads the next
 * ad, and the renderer's click listener shows the ad on even tap counts.
 */
package com.valdelor.kasdalillocation.fragments;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import android.content.Context;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import appsupport.StringDecoder;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import clustering.DonorClusterRenderer;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterManager;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.valdelor.kasdalillocation.MainActivity;
import com.valdelor.kasdalillocation.R;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.model.AppUser;
import app.model.MarkerItem;

import java.util.ArrayList;
import java.util.List;

import adapters.DonorListAdapter;

import utils.AdLoader;
import utils.CustomInfoWindowAdapter;
import geo.GeoPointStore;
import utils.LevelLabels;

public class MapDonorFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener, LocationListener {

    View rootView;
    private GoogleMap map;
    private List<Marker> markers = new ArrayList<>();
    /**
     * Filled, together with mAdView, by MapDonorFragment_ViewBinding when ButterKnife.bind runs in
     * onCreateView.
     */
    @BindView(R.id.ads_lay)
    LinearLayout ads_lay;
    @BindView(R.id.adView)
    AdView mAdView;

        /**
         * Reused across loads: each successful query clears it before refilling, then hands the
         * whole list to the cluster manager.
         */
        List<MarkerItem> donors = new ArrayList<>();
        /**
         * Runs the user query off the main thread and turns every located user into a MarkerItem,
         * so markers appear only after the callback fires, some time after the map is ready.
         */
        private void loadDonors(final ClusterManager clusterManager) {
            ParseQuery<AppUser> query = AppUser.getQuery();
            // Keeps only users whose boolean column, named by the StringDecoder result, equals
            // true.
            query.whereEqualTo(StringDecoder.decode("", ""), true);
            query.findInBackground(new FindCallback<AppUser>() {
                @Override
                public void done(List<AppUser> objects, ParseException e) {
                    if (e != null) {
                        // requireContext throws once the fragment is detached, so the error toast
                        // is shown only while attached. The early return leaves the cluster
                        // manager untouched.
                        if (isAdded()) Toast.makeText(requireContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    donors.clear();
                    for (AppUser donor : objects) {
                        ParseGeoPoint location = donor.getLocation();
                        // Users with no stored location are skipped and never get a marker.
                        if (location == null) continue;
                        int level = donor.getLevel();
                        LevelLabels labels = new LevelLabels();
                        String label = labels.getLabel(level);
                        LatLng pos = new LatLng(location.getLatitude(), location.getLongitude());
                        // String concatenation turns a null label into the text "null" rather than
                        // passing null to MarkerItem.
                        donors.add(new MarkerItem(donor.fetchDisplayName(),pos,""+label,donor));
                    }
                    clusterManager.addItems(donors);
                    // cluster() is what re-renders the map after addItems; without it the new
                    // items stay invisible.
                    clusterManager.cluster();
                }
            });
        }

    /**
     * Set from ParseUser.getCurrentUser in onCreateView. The cast succeeds only for an AppUser
     * instance or null.
     */
    AppUser currentUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(2131492937, container, false);
        // Must run before AdLoader.load, which uses the mAdView and ads_lay fields that this
        // binding assigns.
        ButterKnife.bind(this,rootView);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Same load as loadInterstitialAd, except that a dismissal reloads only while the fragment
        // still has an activity.
        InterstitialAd.load(getActivity(),getString(2131820574),
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback(){
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A null field means no ad is ready; the tap listener checks for it before
                        // showing.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd=ad;
                        super.onAdLoaded(ad);
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                if (getActivity() != null) loadInterstitialAd(getActivity());
                            }


                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared as soon as the ad is on screen so the same ad object is
                                // never shown twice. A fresh one is loaded on dismissal.
                                interstitialAd = null;
                            }
                        });
                    }
                });
        // findFragmentById returns null when the inflated layout has no R.id.mapAll child, and the
        // next line would then throw.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapAll);

        // The map is not usable yet; onMapReady is called back once it is.
        mapFragment.getMapAsync(this);

        currentUser = (AppUser) ParseUser.getCurrentUser();

        new AdLoader().load(requireContext(),mAdView,ads_lay);

        return rootView;
    }

    /**
     * Static, so every fragment instance and every loadInterstitialAd call read and overwrite the
     * same single ad slot.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Starts a self-renewing chain: load, show, dismiss, load again with the same captured
     * context. The context is therefore held for as long as the chain keeps running.
     */
    public static void loadInterstitialAd(final Context context) {

        InterstitialAd.load(context,context.getString(2131820574),
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback(){
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd=ad;
                        super.onAdLoaded(ad);
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                loadInterstitialAd(context);
                            }


                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                interstitialAd = null;
                            }
                        });
                    }
                });
    }
    private boolean firstLoad = true;

    private void setupClusterManager(final GoogleMap map) {
        // Built per call, and called once from each onMapReady, so every map gets its own manager
        // and renderer.
        final ClusterManager clusterManager = new ClusterManager(requireActivity(), map);

        DonorClusterRenderer clusterRenderer = new DonorClusterRenderer(requireContext(), map, clusterManager);
        clusterManager.setRenderer(clusterRenderer);

         clusterRenderer.setOnItemClickListener(new DonorListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int taps) {

                // Shows the ad only on even tap counts and only when one is loaded. For example,
                // counts 2 and 4 can show it, while 1 and 3 never do.
                if (taps % 2 == 0 && interstitialAd != null) {
                    interstitialAd.show(getActivity());
                }

            }
        });

        // Runs after the renderer is installed, so the loaded items are drawn with
        // DonorClusterRenderer rather than the default renderer.
        loadDonors(clusterManager);

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        map = googleMap;
        // Dereferenced below without a null check, so a last point must already be stored before
        // the map becomes ready.
        ParseGeoPoint last = GeoPointStore.getInstance().getLastPoint();
        map.setOnInfoWindowClickListener(MapDonorFragment.this);
        map.setInfoWindowAdapter(new CustomInfoWindowAdapter(getLayoutInflater()));
        map.getUiSettings().setZoomControlsEnabled(true);
        // Both corners are the same point, so the bounds centre is that point. For last = (10.5,
        // -66.9), the camera centres on (10.5, -66.9) at zoom 14.
        LatLngBounds bounds = new LatLngBounds(
                new LatLng(last.getLatitude(), last.getLongitude()),
                new LatLng(last.getLatitude(), last.getLongitude()));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), 14));

        ((MainActivity) getActivity()).setActiveTab(2);

        try {
            // Customize the styling of the base map using a JSON object defined
            // in a raw resource file.
            boolean success = map.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(requireContext(), 2131755070)
            );

            if (!success) {
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
            }
        } catch (Resources.NotFoundException e) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
        }

        // Runs last so the cluster manager works on a map that already has its listeners, camera
        // and style set.
        setupClusterManager(map);


    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }
}
