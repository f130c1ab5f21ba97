package com.valdelor.kasdalillocation.fragments;

import V1.g_2;
import V1.k_2;
import V1.l_2;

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

import androidx.fragment.app.Fragment;

import appsupport.StringDecoder;

import butterknife.BindView;
import butterknife.ButterKnife;

import c3.c_2;
import c3.e_2;

import clustering.DonorClusterRenderer;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.valdelor.kasdalillocation.MainActivity;
import com.valdelor.kasdalillocation.R;

import i2.a_2;
import i2.b_2;

import app.model.AppUser;
import app.model.MarkerItem;

import java.util.ArrayList;
import java.util.List;

import adapters.DonorListAdapter;

import utils.AdLoader;
import utils.CustomInfoWindowAdapter;
import utils.GeoPointStore;
import utils.LevelLabels;

import e3.d_2;

public class MapDonorFragment extends Fragment implements e_2, c_2.c_3, LocationListener {

    View rootView;
    private c_2 map;
    private List<d_2> markers = new ArrayList<>();
    @BindView(R.id.ads_lay)
    LinearLayout ads_lay;
    @BindView(R.id.adView)
    AdView mAdView;

        List<MarkerItem> donors = new ArrayList<>();
        private void loadDonors(final C4.c_2 clusterManager) {
            ParseQuery<AppUser> query = AppUser.getQuery();
            query.whereEqualTo(StringDecoder.decode("", ""), true);
            query.findInBackground(new FindCallback<AppUser>() {
                @Override
                public void done(List<AppUser> objects, ParseException e) {
                    if (e != null) {
                        return;
                    }
                    donors.clear();
                    for (AppUser av : objects) {
                        ParseGeoPoint location = av.getLocation();
                        int type = av.getLevel();
                        LevelLabels labels = new LevelLabels();
                        String t = labels.getLabel(type);
                        LatLng pos = new LatLng(location.getLatitude(), location.getLongitude());
                        donors.add(new MarkerItem(av.fetchDisplayName(),pos,""+t,av));
                    }
                    clusterManager.g(donors);
                    clusterManager.h();
                }
            });
        }

    AppUser currentUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(2131492937, container, false);
        ButterKnife.bind(this,rootView);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        a_2.b(getActivity(),getString(2131820574),
                new g_2.a_2().g(), new b_2(){
                    @Override
                    public void a(l_2 loadAdError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void b(a_2 i1) {
                        interstitialAd=i1;
                        super.b(i1);
                        interstitialAd.c(new k_2() {
                            @Override
                            public void b() {
                                loadInterstitialAd(getActivity());
                            }


                            @Override
                            public void c(V1.b_2 adError) {
                            }

                            @Override
                            public void e() {
                                interstitialAd = null;
                            }
                        });
                    }
                });
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().h0(R.id.mapAll);

        mapFragment.f(this);

        currentUser = (AppUser) ParseUser.getCurrentUser();

        new AdLoader().load(requireContext(),mAdView,ads_lay);

        return rootView;
    }

    public static a_2 interstitialAd;
    public static void loadInterstitialAd(final Context context) {

        a_2.b(context,context.getString(2131820574),
                new g_2.a_2().g(), new b_2(){
                    @Override
                    public void a(l_2 loadAdError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void b(a_2 i1) {
                        interstitialAd=i1;
                        super.b(i1);
                        interstitialAd.c(new k_2() {
                            @Override
                            public void b() {
                                loadInterstitialAd(context);
                            }


                            @Override
                            public void c(V1.b_2 adError) {

                            }

                            @Override
                            public void e() {
                                interstitialAd = null;
                            }
                        });
                    }
                });
    }
    private boolean firstLoad = true;

    private void setupClusterManager(final c_2 map) {
        final C4.c_2 clusterManager = new C4.c_2(requireActivity(), map);

        DonorClusterRenderer clusterRenderer = new DonorClusterRenderer(requireContext(), map, clusterManager);
        clusterManager.l(clusterRenderer);

         clusterRenderer.setOnItemClickListener(new DonorListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {

                if (i % 2 == 0 && interstitialAd != null) {
                    interstitialAd.e(getActivity());
                }

            }
        });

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
    public void b(c_2 googleMap) {

        map = googleMap;
        ParseGeoPoint last = GeoPointStore.getInstance().getLastPoint();
        map.n(MapDonorFragment.this);
        map.j(new CustomInfoWindowAdapter(getLayoutInflater()));
        map.f().b(true);
        LatLngBounds bounds = new LatLngBounds(
                new LatLng(last.getLatitude(), last.getLongitude()),
                new LatLng(last.getLatitude(), last.getLongitude()));
        map.h(c3.b_2.b(bounds.K(), 14));

        ((MainActivity) getActivity()).setActiveTab(2);

        try {
            // Customize the styling of the base map using a JSON object defined
            // in a raw resource file.
            boolean success = map.k(
                    e3.c_2.J(requireContext(), 2131755070)
            );

            if (!success) {
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
            }
        } catch (Resources.NotFoundException e) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
        }

        setupClusterManager(map);


    }

    @Override
    public void c(d_2 p0) {

    }
}
