/*
 * provides a phone and name lookup screen: the user types a number or a name, picks a country, and
 * matching contact entries from remote endpoints fill a paged list, with interstitial ads shown
 * between actions. A search starts either with PrefixLoadTask, when the input is only digits,
 * which then chains into InitialSearchTask, or with InitialSearchTask directly. InitialSearchTask
 * posts to a primary and then a fallback endpoint in the background, and its onPostExecute either
 * finishes the list or chains CountryResultTask or SuggestionTask. Loading more pages goes through
 * SearchTask or FollowUpTask, and FollowUpTask can chain ClipperLoader. All of these tasks share
 * the contacts list, the paging counters, the token strings and the static interstitialAd.
 */
package app.search;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import appsupport.ContactItem;
import appsupport.ContactsAdapter;
import appsupport.Encryptor;
import appsupport.NetworkUtils;
import appsupport.StringDecoder;

import com.hbb20.CountryCodePicker;
import com.marozzi.roundbutton.RoundButton;
import com.valdelor.kasdalillocation.MainActivity;
import com.valdelor.kasdalillocation.R;
import com.valdelor.kasdalillocation.uitl;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import studio.carbonylgroup.textfieldboxes.ExtendedEditText;
import warningdialog.DialogType;
import warningdialog.OnPositiveClickListener;
import warningdialog.WarningDialogBuilder;

/**
 * every task below is a non-static inner class, so each one reads phoneInput, ccp, contacts and
 * the counters of this fragment directly rather than receiving them as arguments.
 */
public class SearchFragment extends Fragment {

    /**
     * read again at each step of a task chain rather than captured once, so editing the field
     * while a chain runs changes the requests that come later in it.
     */
    ExtendedEditText phoneInput;

    /**
     * static so the static loadInterstitial can refill it; null means no ad is ready, and it is
     * set back to null as soon as an ad is shown so the same ad is not shown twice.
     */
    public static InterstitialAd interstitialAd;

    /**
     * static spinner that showAdDialog shows for two seconds before the interstitial.
     */
    public static ProgressDialog progressDialog;

    public PullLoadMoreRecyclerView loadMoreView;
    private LinearLayoutManager layoutManager;
    boolean isBusy = false;
    /**
     * rebuilt at the end of each completed search around the same contacts list; FollowUpTask and
     * ClipperLoader call notifyDataSetChanged on it after they add load-more results.
     */
    static ContactsAdapter contactsAdapter;
    /**
     * the list the adapter displays; new searches clear it, and entries are appended either
     * directly in onPostExecute methods or through main-thread handler posts from postSearch and
     * postToFallbackUrl.
     */
    List<ContactItem> contacts = new ArrayList<>();
    View view;
    RoundButton searchButton;
    /**
     * token of the last entry kept from a fallback response; it is appended to the fallback
     * request body when that request is a follow-up.
     */
    String previousToken = "";
    CountryCodePicker ccp;
    /**
     * base URL for SearchTask requests, set in onCreateView from uitl.getBaseUrl().
     */
    String link = "";
    String previousNumber = "";
    /**
     * adNo's parity decides whether a search click shows an ad; trialCount counts searches toward
     * the sharing prompt; stopSearching set to 1 blocks searches; startIndex is the result offset
     * sent to the name endpoints and moves in steps of 40.
     */
    int adNo = 0, trialCount = 0, stopSearching = 0, startIndex = 0;
    /**
     * one separator plus one token for each kept primary-endpoint entry, accumulated across a
     * search and appended to follow-up post bodies; a non-follow-up post resets it.
     */
    String sentTokens = "";
    /**
     * load-more page counter, reset to 1 by a new search; a page number divisible by 3 triggers
     * the ad dialog.
     */
    int nextPage = 1;

    private RecyclerView recyclerList;

    private static final String AAA = StringDecoder.decode("", "");

    /**
     * builds the view and wires the share button, ad preload, list, search button and country
     * picker; the country picker is looked up after the listeners that use it, which works because
     * those listeners only run on later user actions.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_contact_ins, container, false);

        // views are still looked up by id below, so the binding only matters for any annotated
        // fields.
        ButterKnife.bind(this, view);
        phoneInput = (ExtendedEditText) view.findViewById(R.id.keypcontactsearch);
        ImageView invite = view.findViewById(R.id.share_us);
        // the share icon opens the system share chooser through shareApp.
        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp(getActivity());
            }
        });



        // preloads the first interstitial; the callbacks mirror loadInterstitial, keeping at most
        // one loaded ad in the static field and loading the next one after each dismissal.
        InterstitialAd.load(getActivity(), getString(R.string.mainadd),
                new AdRequest.Builder()
                        .build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd loadedAd) {
                        interstitialAd = loadedAd;
                        super.onAdLoaded(interstitialAd);

                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // cleared as soon as the ad appears so no other path can call show
                                // on an ad that is already in use.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // loads a fresh ad once this one is closed, so the next trigger
                                // normally finds one ready.
                                loadInterstitial(getActivity());
                            }

                            // the field is not cleared here, so the same ad stays in
                            // interstitialAd and the next show attempt uses it again.
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {

                            }
                        });
                    }
                });

        // the pull-load-more view wraps its own RecyclerView, which gets the layout manager and
        // later the adapter.
        loadMoreView = (PullLoadMoreRecyclerView) view.findViewById(R.id.recyclerlist);
        layoutManager = new LinearLayoutManager(getActivity());
        // a fresh list here means a recreated view starts with no results.
        contacts = new ArrayList<>();
        recyclerList = loadMoreView.getRecyclerView();
        recyclerList.setVerticalScrollBarEnabled(true);
        recyclerList.setLayoutManager(layoutManager);


        // hideKeyboard also touches emptyLayout, so this has to be assigned before any listener
        // can call it.
        emptyLayout = view.findViewById(R.id.empty_view);
        link = uitl.getBaseUrl();


        loadMoreView.setLinearLayout();
        loadMoreView.setFooterViewTextColor(R.color.white);
        loadMoreView.setFooterViewText(getText(R.string.loadingtext));
        // swipe refresh is switched off, while loading more at the end of the list stays active
        // and calls onLoadMore.
        loadMoreView.setPullRefreshEnable(false);
        loadMoreView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // without a connection only a toast appears and the list state is left as it was.
                if (!NetworkUtils.isConnected(getActivity())) {
                    Toast.makeText(getActivity(),  getText(R.string.interneturcnotconnected), Toast.LENGTH_SHORT).show();
                }
                else {
                    // repeats the search-button flow: clears results and resets the offset to the
                    // first page, but leaves contactsList_ as it is.
                    contacts.clear();
                    hideKeyboard();
                    startIndex=0;

                    // spaces are removed before the check, so "050 123" counts as digits and goes
                    // to the number lookup, while "abc" goes to the name search;
                    // TextUtils.isDigitsOnly also returns true for an empty string.
                    if (TextUtils.isDigitsOnly(phoneInput.getText().toString().replace(" ", ""))) {

                        // two specific country codes have their own number endpoints and every
                        // other code uses the general one; each URL ends with the trimmed input
                        // encrypted with a decoded key.
                        if (ccp.getSelectedCountryCode().equals(StringDecoder.decode("", "")))
                            new PrefixLoadTask().execute(uitl.getBaseUrlSa() + StringDecoder.decode("", "") + Encryptor.encrypt(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                        else if (ccp.getSelectedCountryCode().equals(StringDecoder.decode("", "")))
                            new PrefixLoadTask().execute(uitl.getBaseUrlYe() + StringDecoder.decode("", "") + Encryptor.encrypt(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                        else
                            new PrefixLoadTask().execute(uitl.getBaseUrlAll() + StringDecoder.decode("", "") + Encryptor.encrypt(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                    } else {
                        // the request body is built from decoded keys, an 8-character random
                        // string, the device id, the trimmed input and the country code;
                        // InitialSearchTask passes it to postSearch, which sends it only to the
                        // fallback endpoint.
                        new InitialSearchTask().execute(StringDecoder.decode("", "") + RandomString() + StringDecoder.decode("", "") + getDeviceId()
                                + StringDecoder.decode("", "") + phoneInput.getText().toString().trim() + StringDecoder.decode("", "") + ccp.getSelectedCountryCode());

                    }
                }
            }

            @Override
            public void onLoadMore() {
                if (!NetworkUtils.isConnected(getActivity())) {
                    Toast.makeText(getActivity(),  getText(R.string.interneturcnotconnected), Toast.LENGTH_SHORT).show();
                }
               else {
                    // each load-more call moves the offset by one page of 40, so the first call
                    // asks from 40, the second from 80, and so on.
                    startIndex+=40;

                    // every third page load shows the interstitial first
                    if (nextPage % 3 == 0) {
                        // starting from 1, the first load checks 1 and the second checks 2, so
                        // neither shows an ad; the third checks 3, shows the ad and leaves
                        // nextPage at 4.
                        showAdDialog();
                        nextPage++;
                    } else {
                        nextPage++;
                    }


                    hideKeyboard();
                    // contactsList_ is filled only by SearchTask; when it has entries their codes
                    // are joined and sent with the query, otherwise FollowUpTask posts a follow-up
                    // request.
                    if (!contactsList_.isEmpty()) {
                        // each code is followed by a decoded separator, and the substring below
                        // drops the last character of the joined string.
                        String idStr = "";
                        for (int i = 0; i < contactsList_.size(); i++) {
                            idStr = idStr + contactsList_.get(i).getCode() + StringDecoder.decode("", "");
                        }

                        // the URL is link, then the trimmed input, a separator, the country code,
                        // another separator and the joined codes.
                        new SearchTask().execute(link + phoneInput.getText().toString().trim() + StringDecoder.decode("", "") + ccp.getSelectedCountryCode() + StringDecoder.decode("", "") + idStr.substring(0, idStr.length() - 1));

                    }

                    else {

                        // same shape as the initial body plus a decoded suffix; FollowUpTask calls
                        // postSearch with fromSuggest true, which adds sentTokens to the primary
                        // body and previousToken to the fallback body.
                        new FollowUpTask().execute(StringDecoder.decode("", "") + RandomString() + StringDecoder.decode("", "") + getDeviceId()
                                + StringDecoder.decode("", "") + phoneInput.getText().toString().trim() + StringDecoder.decode("", "") + ccp.getSelectedCountryCode() + StringDecoder.decode("", ""));
                    }
                }
            }
        });


        searchButton = (RoundButton) view.findViewById(R.id.searchbtn);


        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // empty input only shows a toast; trialCount is not touched, so empty clicks never
                // lead to the prompt.
                if (phoneInput.length() == 0)
                    Toast.makeText(getActivity(), getString(R.string.interneturcinputany), Toast.LENGTH_LONG).show();
                else {
                    // after three searches a sharing prompt blocks searching until it is confirmed
                    if (trialCount == 3) {
                        // set before the gate below so this click starts no search; clicks 1 to 3
                        // raise trialCount to 3, the fourth sees 3 and shows the prompt, and since
                        // trialCount no longer grows, each later click shows the prompt again
                        // until the button resets both counters.
                        stopSearching = 1;
                        new WarningDialogBuilder((MainActivity) getActivity(), DialogType.WARNING)
                                .setHeaderColor(R.color.colorPrimaryDark)
                                .setButtonColor(R.color.colorPrimaryDark)
                                .setMessageTextColor(Color.BLACK)
                                .setTitleTextColor(Color.WHITE)
                                .setButtonTextColor(Color.WHITE)
                                .setTitle(getString(R.string.warningstring))
                                .setMessage(getString(R.string.visit10sitermsg))
                                .setStyle(2131887367)
                                .setPositiveButton(getString(R.string.btntext), new OnPositiveClickListener() {
                                    @Override
                                    public void onClick() {
                                        // the positive button is the only place that lifts the
                                        // block; it also opens the share chooser.
                                        trialCount = 0;
                                        stopSearching = 0;
                                        shareApp(getActivity());
                                    }
                                })
                                .build()
                                .show();
                    }


                    // connectivity is read once per click before the gate.
                    boolean isInternetConnected = NetworkUtils.isConnected(getActivity());
                    if (stopSearching == 0) {
                        // counted before the connectivity check, so offline attempts also move
                        // toward the prompt.
                        trialCount++;
                        if (isInternetConnected) {
                            startIndex=0;
                            // the spinning, disabled button blocks overlapping searches; it is
                            // enabled again when InitialSearchTask, CountryResultTask or
                            // SuggestionTask finishes its final branch.
                            searchButton.startAnimation();
                            searchButton.setEnabled(false);
                            contacts.clear();
                            // unlike onRefresh, a button search also clears contactsList_, so the
                            // next load-more goes through FollowUpTask.
                            contactsList_.clear();
                            if (TextUtils.isDigitsOnly(phoneInput.getText().toString().replace(" ", ""))) {

                                // same endpoint selection by country code as in onRefresh.
                                if (ccp.getSelectedCountryCode().equals(StringDecoder.decode("", "")))
                                    new PrefixLoadTask().execute(uitl.getBaseUrlSa() + StringDecoder.decode("", "") + Encryptor.encrypt(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                else if (ccp.getSelectedCountryCode().equals(StringDecoder.decode("", "")))
                                    new PrefixLoadTask().execute(uitl.getBaseUrlYe() + StringDecoder.decode("", "") + Encryptor.encrypt(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                else
                                    new PrefixLoadTask().execute(uitl.getBaseUrlAll() + StringDecoder.decode("", "") + Encryptor.encrypt(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));

                            } else {
                                new InitialSearchTask().execute(StringDecoder.decode("", "") + RandomString() + StringDecoder.decode("", "") + getDeviceId()
                                        + StringDecoder.decode("", "") + phoneInput.getText().toString().trim() + StringDecoder.decode("", "") + ccp.getSelectedCountryCode());

                            }

                            // with adNo 0 and an ad ready, the ad shows and adNo becomes 1; the
                            // next search only raises it to 2; the one after shows again; with an
                            // even adNo and no ad loaded, adNo stays even so the next search tries
                            // again.
                            if (adNo % 2 == 0) {
                                if (interstitialAd != null) {
                                    interstitialAd.show(getActivity());

                                    adNo++;
                                }
                            } else {
                                adNo++;
                            }

                        } else {

                            // offline: the button is left enabled and the result list is left as
                            // it was.
                            Toast.makeText(getActivity(), getString(R.string.interneturcnotconnected), Toast.LENGTH_LONG).show();
                        }


                    }
                }

            }});

        ccp = view.findViewById(R.id.ccp);

        // when the device language equals a decoded code, the picker lists country names in
        // Arabic.
        if (Locale.getDefault().getLanguage().equals(StringDecoder.decode("", "")))
            ccp.changeDefaultLanguage(CountryCodePicker.Language.ARABIC);

        // the country name code saved by the change listener below, read from private preferences
        // with a decoded default.
        String c_Code = getActivity().getSharedPreferences(StringDecoder.decode("", ""), getActivity().MODE_PRIVATE).getString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));


        // if the stored value equals the default, nothing was saved yet and the country comes from
        // the mobile network's ISO code.
        if (c_Code.equals(StringDecoder.decode("", "")))
        {
            ccp.setCountryForNameCode(getCountryIso(getActivity()));
            ccp.setDefaultCountryUsingNameCode(getCountryIso(getActivity()));
        }
        else
        {
            ccp.setCountryForNameCode(c_Code);
            ccp.setDefaultCountryUsingNameCode(c_Code);
        }

        // each selection is saved with apply, which writes in the background, so the next launch
        // restores it through the lookup above.
        ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {

                SharedPreferences.Editor codeEdt = getActivity().getSharedPreferences(StringDecoder.decode("", ""), getActivity().MODE_PRIVATE).edit();
                codeEdt.putString(StringDecoder.decode("", "") , ccp.getSelectedCountryNameCode());
                codeEdt.apply();
            }
        });


        return view;
    }


    /**
     * joins lines with no separator, so line breaks in the response are dropped, which does not
     * change parsed JSON; an empty stream gives "", and the stream passed in is closed at the end.
     */
    public static String readStream(InputStream is) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        String inputLine = "";
        String _data = "";
        while ((inputLine = in.readLine()) != null)
            _data += inputLine;
        is.close();
        return _data;
    }


    /**
     * TelephonyManager.getNetworkCountryIso returns the lowercase ISO code of the network the
     * phone is registered on; it is uppercased to match the picker's name codes, and it can be
     * empty when there is no network.
     */
    public static String getCountryIso(Context context) {
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(StringDecoder.decode("", "")));
        return telephonyManager.getNetworkCountryIso().toUpperCase();
    }


   /**
    * static twin of the preload in onCreateView; on dismissal it calls itself again with the same
    * context, so one shown ad leads to the loading of the next.
    */
   public static void loadInterstitial(final Context context) {
        AdRequest adRequest = new AdRequest.Builder()
                .build();


        InterstitialAd.load(context,
         context.getString(R.string.mainadd),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError interstitialAdError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd loadedAd) {
                        interstitialAd = loadedAd;
                        super.onAdLoaded(interstitialAd);

                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                loadInterstitial(context);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {

                            }
                        });
                    }
                });
    }


    public String getDeviceId() {
        // a value from secure settings under a decoded key, with a decoded suffix appended; it
        // identifies the device in the name-search request bodies.
        return (Settings.Secure.getString(getActivity().getContentResolver(), StringDecoder.decode("", ""))) + StringDecoder.decode("", "");
    }



    public String getSecureId() {
        // the same settings lookup without the suffix; postSearch puts it into the primary request
        // body.
        return (Settings.Secure.getString(getActivity().getContentResolver(), StringDecoder.decode("", "")));
    }

    /**
     * downloads the SearchTask URL in the background, adds the parsed entries to both contacts and
     * contactsList_ on the main thread, and then starts FollowUpTask.
     */
    public class SearchTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            return NetworkUtils.downloadText(strings[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);


            try {
                JSONObject rootJSON = new JSONObject(s);

                // JSONObject.getString throws rather than returning null, so a missing field ends
                // up in the empty catch below.
                if (rootJSON.getString(StringDecoder.decode("", "")) == null) {
                    return;
                }

                // the results field holds the array as a string, so it is parsed a second time.
                JSONArray results = new JSONArray(rootJSON.getString(StringDecoder.decode("", "")));

                List<ContactItem> phoneArray = new ArrayList<>();

                for (int i = 0; i < results.length(); i++) {
                    JSONObject map = results.getJSONObject(i);
                    String operator = map.getString(StringDecoder.decode("", ""));
                    // entries whose operator field contains a decoded marker are skipped.
                    if (operator.contains(StringDecoder.decode("", "")))
                        continue;
                    // two separate ContactItem objects are built from the same fields, so changes
                    // to the displayed entry do not affect the one kept for the next page request.
                    contacts.add(new ContactItem(map.getString(StringDecoder.decode("", "")), map.getString(StringDecoder.decode("", "")), map.getString(StringDecoder.decode("", "")), map.getString(StringDecoder.decode("", "")), map.getString(StringDecoder.decode("", ""))));
                    contactsList_.add(new ContactItem(map.getString(StringDecoder.decode("", "")), map.getString(StringDecoder.decode("", "")), map.getString(StringDecoder.decode("", "")), map.getString(StringDecoder.decode("", "")), map.getString(StringDecoder.decode("", ""))));

                }
            } catch (Exception ex) {

            }

            // runs after the try block whether or not parsing succeeded, so a bad response still
            // moves the load-more chain on.
            new FollowUpTask().execute(StringDecoder.decode("", "") + RandomString() + StringDecoder.decode("", "") + getDeviceId()
                    + StringDecoder.decode("", "") + phoneInput.getText().toString().trim() + StringDecoder.decode("", "") + ccp.getSelectedCountryCode() + StringDecoder.decode("", ""));

        }


    }

    /**
     * codes of the entries SearchTask kept; onLoadMore joins them into its next request, and a
     * button search clears it.
     */
    List<ContactItem> contactsList_ = new ArrayList<>();
    int nTry = 3;
    /**
     * background part is a follow-up postSearch; the result string it returns is not used by
     * onPostExecute.
     */
    public class FollowUpTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            postSearch(strings[0], true);
            return StringDecoder.decode("", "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // number input, or any country other than the one with a name endpoint, ends the
            // load-more here; otherwise ClipperLoader fetches the next page of name results.
            if (TextUtils.isDigitsOnly(phoneInput.getText().toString().replace(" ", "")) || !ccp.getSelectedCountryCode().equals(StringDecoder.decode("", ""))) {
                // the adapter wraps the same contacts list, so the entries that postSearch posted
                // show up on this refresh.
                contactsAdapter.notifyDataSetChanged();
                loadMoreView.setPullLoadMoreCompleted();
                return;
            }
            // name endpoint URL: encrypted input, then a decoded separator and the current offset,
            // for example 40 on the first load-more.
            new ClipperLoader().execute(uitl.getBaseUrlSaName() + StringDecoder.decode("", "") + Encryptor.encrypt(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()) + StringDecoder.decode("", "") + startIndex);

        }

    }

    /**
     * downloads a page of name results, adds entries that pass a prefix filter, and refreshes the
     * list.
     */
    public class ClipperLoader extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            return NetworkUtils.downloadText(strings[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // clears the empty view and keyboard before the request, so an earlier "no results"
            // view disappears while the next page loads.
            emptyLayout.setVisibility(View.GONE);
            hideKeyboard();
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);


            try {

                JSONObject root = new JSONObject(s);

                if (root.getString(StringDecoder.decode("", "")) == null) {
                    return;
                }
                JSONArray results = new JSONArray(root.getString(StringDecoder.decode("", "")));

                List<ContactItem> phoneArray = new ArrayList<>();

                for (int i = 0; i < results.length(); i++) {
                    JSONObject map = results.getJSONObject(i);


                    // an entry is skipped when its field starts with either of two decoded
                    // prefixes.
                    if (map.getString(StringDecoder.decode("", "")).startsWith(StringDecoder.decode("", "")) || map.getString(StringDecoder.decode("", "")).startsWith(StringDecoder.decode("", "")))
                        continue;
                    // the id is the index inside this response, so ids start again at 0 on each
                    // page; country name and code come from the picker, not from the response.
                    contacts.add(new ContactItem("" + i, map.getString(StringDecoder.decode("", "")), map.getString(StringDecoder.decode("", "")),
                            "" + ccp.getSelectedCountryName(), "" + ccp.getSelectedCountryCode()));

                }
            } catch (Exception ex) {

            }

            // with no contacts at all the adapter is not refreshed and the empty view stays
            // hidden.
            if(contacts.size() !=0){
            contactsAdapter.notifyDataSetChanged();
            loadMoreView.setPullLoadMoreCompleted();
            emptyLayout.setVisibility(View.GONE);
            }

        }


    }

    /**
     * posts the first name search in the background, then decides whether to fetch country
     * results, ask for suggestions or show the list.
     */
    public class InitialSearchTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            postSearch(strings[0], false);
            return StringDecoder.decode("", "");
        }

        @Override
        protected void onPreExecute() {
            // contacts can already hold PrefixLoadTask results when that task chained in, which
            // already reset the paging, so the counters are only reset on an empty list.
            if (contacts.isEmpty()) {
                nextPage = 1;
                isBusy = false;
            }
            // the list stays hidden until the final branch sets a new adapter.
            recyclerList.setVisibility(View.GONE);
            super.onPreExecute();
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            boolean flg_Phone = TextUtils.isDigitsOnly(phoneInput.getText().toString().replace(" ", ""));
            // a name search in the country with its own name endpoint continues in
            // CountryResultTask, which ends the same way as the else branch.
            if (ccp.getSelectedCountryCode().equals(StringDecoder.decode("", "")) && !flg_Phone) {
                new CountryResultTask().execute(uitl.getBaseUrlSaName() + StringDecoder.decode("", "") + Encryptor.encrypt(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()) + StringDecoder.decode("", "") + startIndex);
            } else {
                // suggestions are asked for only when there are between 1 and 7 results and
                // previousNumber is not empty; for example 5 results go to SuggestionTask, while 0
                // or 8 fall through to the display below.
                if (contacts.size() < 8 && !previousNumber.equals("") && contacts.size() != 0) {
                    new SuggestionTask().execute(StringDecoder.decode("", "") + RandomString() + StringDecoder.decode("", "") + getDeviceId() + StringDecoder.decode("", "") + phoneInput.getText().toString().trim() + StringDecoder.decode("", "") + ccp.getSelectedCountryCode() + StringDecoder.decode("", ""));
                } else {

                    // the empty view appears only when nothing was found; the button and loader
                    // are reset in both cases.
                    if (contacts.isEmpty())
                        emptyLayout.setVisibility(View.VISIBLE);

                    searchButton.revertAnimation();
                    searchButton.setEnabled(true);
                    loadMoreView.setPullLoadMoreCompleted();

                    // drop the entries whose title is filtered out, clean the titles of the rest
                    for (Iterator<ContactItem> iterator = contacts.iterator(); iterator.hasNext(); ) {
                        // removal goes through the iterator because removing from the list inside
                        // a for-each loop would throw ConcurrentModificationException.
                        ContactItem person = iterator.next();
                        String str = person.getTitle();
                        // the blocked check uses the original title, and only titles that pass are
                        // replaced with their cleaned form.
                        String result = TextFilter.clean(str);
                        if (TextFilter.isBlocked(str))
                            iterator.remove();
                        else
                            person.setTitle(result);
                    }
                    // stored in the static field so the load-more tasks can refresh the same
                    // adapter later.
                    contactsAdapter = new ContactsAdapter(getActivity(), contacts);
                    recyclerList.setVisibility(View.VISIBLE);
                    recyclerList.setAdapter(contactsAdapter);
                    // position carries either a row index or one of two sentinel values the
                    // adapter sends for its action buttons, and action carries the number for the
                    // first sentinel.
                    contactsAdapter.setClickListener(new ContactsAdapter.ItemActionListener() {
                        @Override
                        public void onAction(int position, String action) {
                            // 900000000 opens the number externally, 800000000 only shows the interstitial
                            if (position == 900000000) {
                                showAdThenOpen(action);
                            } else if (position == 800000000) {
                                if (interstitialAd != null)
                                    interstitialAd.show(getActivity());
                            } else {
                                // tapping a row starts a new search for that row's number, with
                                // the same spinner lock as the search button.
                                searchButton.startAnimation();
                                searchButton.setEnabled(false);
                                hideKeyboard();
                                // if the number contains the row's prefix, the prefix and a
                                // decoded substring are removed first; for number "00123456" and
                                // prefix "00" the input becomes "123456" before the second
                                // replace.
                                if (contacts.get(position).getNumber().contains(contacts.get(position).getPrefix())) {

                                    phoneInput.setText(contacts.get(position).getNumber().replace(contacts.get(position).getPrefix(), "").replace(StringDecoder.decode("", ""), ""));
                                    if (TextUtils.isDigitsOnly(phoneInput.getText().toString().replace(" ", ""))) {
                                        if (ccp.getSelectedCountryCode().equals(StringDecoder.decode("", "")))
                                            new PrefixLoadTask().execute(uitl.getBaseUrlSa() + StringDecoder.decode("", "") + Encryptor.encrypt(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                        else if (ccp.getSelectedCountryCode().equals(StringDecoder.decode("", "")))
                                            new PrefixLoadTask().execute(uitl.getBaseUrlYe() + StringDecoder.decode("", "") + Encryptor.encrypt(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                        else
                                            new PrefixLoadTask().execute(uitl.getBaseUrlAll() + StringDecoder.decode("", "") + Encryptor.encrypt(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                    } else {
                                        new InitialSearchTask().execute(StringDecoder.decode("", "") + RandomString() + StringDecoder.decode("", "") + getDeviceId()
                                                + StringDecoder.decode("", "") + phoneInput.getText().toString().trim() + StringDecoder.decode("", "") + ccp.getSelectedCountryCode());
                                    }
                                } else {
                                    // without the prefix the stored number goes into the field
                                    // unchanged, then the usual digits-or-name routing follows.
                                    phoneInput.setText(contacts.get(position).getNumber());
                                    if (TextUtils.isDigitsOnly(phoneInput.getText().toString().replace(" ", ""))) {
                                        if (ccp.getSelectedCountryCode().equals(StringDecoder.decode("", "")))
                                            new PrefixLoadTask().execute(uitl.getBaseUrlSa() + StringDecoder.decode("", "") + Encryptor.encrypt(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                        else if (ccp.getSelectedCountryCode().equals(StringDecoder.decode("", "")))
                                            new PrefixLoadTask().execute(uitl.getBaseUrlYe() + StringDecoder.decode("", "") + Encryptor.encrypt(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                        else
                                            new PrefixLoadTask().execute(uitl.getBaseUrlAll() + StringDecoder.decode("", "") + Encryptor.encrypt(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                    } else {
                                        new InitialSearchTask().execute(StringDecoder.decode("", "") + RandomString() + StringDecoder.decode("", "") + getDeviceId()
                                                + StringDecoder.decode("", "") + phoneInput.getText().toString().trim() + StringDecoder.decode("", "") + ccp.getSelectedCountryCode());
                                    }
                                }
                                // a row search also shows any loaded interstitial right after the
                                // request is started.
                                if (interstitialAd != null) {
                                    interstitialAd.show(getActivity());
                                }
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * the "no results" view; InitialSearchTask and CountryResultTask show it, and hideKeyboard and
     * ClipperLoader hide it.
     */
    LinearLayout emptyLayout;

    /**
     * posts a follow-up search that carries sentTokens, then finishes the list the same way as
     * InitialSearchTask's final branch, but never shows the empty view.
     */
    public class SuggestionTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            postSearch(strings[0], true);
            return StringDecoder.decode("", "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // this is the end of a button search, so the button is released here.
            searchButton.revertAnimation();
            searchButton.setEnabled(true);
            loadMoreView.setPullLoadMoreCompleted();
            // same title filtering as in InitialSearchTask: blocked titles are removed through the
            // iterator, the rest get the cleaned title.
            for (Iterator<ContactItem> iterator = contacts.iterator(); iterator.hasNext(); ) {
                ContactItem person = iterator.next();
                String str = person.getTitle();
                String result = TextFilter.clean(str);
                if (TextFilter.isBlocked(str))
                    iterator.remove();
                else
                    person.setTitle(result);
            }
            // the adapter is set before the list is made visible; the row handler below matches
            // the one in InitialSearchTask.
            contactsAdapter = new ContactsAdapter(getActivity(), contacts);
            recyclerList.setAdapter(contactsAdapter);
            recyclerList.setVisibility(View.VISIBLE);
            contactsAdapter.setClickListener(new ContactsAdapter.ItemActionListener() {
                @Override
                public void onAction(int position, String action) {
                    if (position == 900000000)
                        showAdThenOpen(action);
                    else if (position == 800000000) {
                        if (interstitialAd != null)
                            interstitialAd.show(getActivity());
                    } else {
                        searchButton.startAnimation();
                        searchButton.setEnabled(false);
                        hideKeyboard();
                        // same prefix stripping and re-search as the row handler in
                        // InitialSearchTask.
                        if (contacts.get(position).getNumber().contains(contacts.get(position).getPrefix())) {

                            phoneInput.setText(contacts.get(position).getNumber().replace(contacts.get(position).getPrefix(), "").replace(StringDecoder.decode("", ""), ""));
                            if (TextUtils.isDigitsOnly(phoneInput.getText().toString().replace(" ", ""))) {
                                if (ccp.getSelectedCountryCode().equals(StringDecoder.decode("", "")))
                                    new PrefixLoadTask().execute(uitl.getBaseUrlSa() + StringDecoder.decode("", "") + Encryptor.encrypt(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                else if (ccp.getSelectedCountryCode().equals(StringDecoder.decode("", "")))
                                    new PrefixLoadTask().execute(uitl.getBaseUrlYe() + StringDecoder.decode("", "") + Encryptor.encrypt(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                else
                                    new PrefixLoadTask().execute(uitl.getBaseUrlAll() + StringDecoder.decode("", "") + Encryptor.encrypt(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                            } else {
                                new InitialSearchTask().execute(StringDecoder.decode("", "") + RandomString() + StringDecoder.decode("", "") + getDeviceId()
                                        + StringDecoder.decode("", "") + phoneInput.getText().toString().trim() + StringDecoder.decode("", "") + ccp.getSelectedCountryCode());
                            }
                        } else {
                            phoneInput.setText(contacts.get(position).getNumber());
                            if (TextUtils.isDigitsOnly(phoneInput.getText().toString().replace(" ", ""))) {
                                if (ccp.getSelectedCountryCode().equals(StringDecoder.decode("", "")))
                                    new PrefixLoadTask().execute(uitl.getBaseUrlSa() + StringDecoder.decode("", "") + Encryptor.encrypt(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                else if (ccp.getSelectedCountryCode().equals(StringDecoder.decode("", "")))
                                    new PrefixLoadTask().execute(uitl.getBaseUrlYe() + StringDecoder.decode("", "") + Encryptor.encrypt(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                else
                                    new PrefixLoadTask().execute(uitl.getBaseUrlAll() + StringDecoder.decode("", "") + Encryptor.encrypt(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                            } else {
                                new InitialSearchTask().execute(StringDecoder.decode("", "") + RandomString() + StringDecoder.decode("", "") + getDeviceId()
                                        + StringDecoder.decode("", "") + phoneInput.getText().toString().trim() + StringDecoder.decode("", "") + ccp.getSelectedCountryCode());
                            }

                        }

                        // after a row search, any loaded ad is shown.
                        if (interstitialAd != null)
                            interstitialAd.show(getActivity());
                    }
                }
            });
        }
    }

    // the fallback endpoint is queried as well, except after a timeout or an empty response
    public void postSearch(String encodedPhoneNumber, boolean fromSuggest) {
        // the primary lookup uses a 5-second connect timeout and a 33-second read timeout; a read
        // that exceeds it throws SocketTimeoutException, which skips the fallback.
        try {


            URL phoneLookupUrl = new URL(uitl.getBaseUrl6());
            HttpURLConnection phoneLookupConnection = (HttpURLConnection) phoneLookupUrl.openConnection();
            phoneLookupConnection.setRequestMethod(StringDecoder.decode("", ""));
            phoneLookupConnection.setConnectTimeout(5000);
            phoneLookupConnection.setReadTimeout(33000);

            OutputStream postOutputStream = phoneLookupConnection.getOutputStream();
            BufferedWriter postWriter = new BufferedWriter(new OutputStreamWriter(postOutputStream, StandardCharsets.UTF_8));

            // follow-ups append the accumulated sentTokens; a first search clears sentTokens so
            // tokens from an earlier search are not sent.
            if (fromSuggest) {
                postWriter.write(StringDecoder.decode("", "") + phoneInput.getText().toString().trim() + StringDecoder.decode("", "") + getSecureId() + StringDecoder.decode("", "") + RandomString() +
                        StringDecoder.decode("", "") + ccp.getSelectedCountryCode() + StringDecoder.decode("", "") + sentTokens);
            } else {

                sentTokens = "";


                postWriter.write(StringDecoder.decode("", "") + phoneInput.getText().toString().trim() + StringDecoder.decode("", "") + getSecureId() + StringDecoder.decode("", "") + RandomString() +
                        StringDecoder.decode("", "") + ccp.getSelectedCountryCode() + StringDecoder.decode("", ""));
            }
            // the writer is flushed and closed before the response is read, so the whole body has
            // been sent before the server's reply is read.
            postWriter.flush();
            postWriter.close();
            postOutputStream.close();
            String postResponse = readStream(new BufferedInputStream(phoneLookupConnection.getInputStream()));
            // an empty response returns before the fallback call at the end of the method.
            if (postResponse == null || postResponse.equalsIgnoreCase("")) {
                return;
            }
            JSONObject root = new JSONObject(postResponse);
            // here the results field is read directly as an array, unlike the GET tasks, which
            // parse it from a string.
            JSONArray results = root.getJSONArray(StringDecoder.decode("", ""));
            root.optString(StringDecoder.decode("", ""));
            // equivalent to i < length, so an empty array adds nothing but still leads to the
            // fallback call.
            for (int i = 0; i <= results.length() - 1; i++) {
                JSONObject map = results.optJSONObject(i);
                String operator = map.optString(StringDecoder.decode("", ""));
                // entries whose operator contains the decoded marker are skipped; each kept entry
                // adds a separator and its token to sentTokens, so two kept entries add two
                // separator-token pairs.
                if (!operator.contains(StringDecoder.decode("", ""))) {
                    sentTokens = sentTokens + StringDecoder.decode("", "") + map.optString(StringDecoder.decode("", ""));
                    ContactItem found = new ContactItem(map.optString(StringDecoder.decode("", "")), map.optString(StringDecoder.decode("", "")), map.optString(StringDecoder.decode("", "")), map.optString(StringDecoder.decode("", "")), map.optString(StringDecoder.decode("", "")));
                    // contacts is a plain ArrayList, so additions are posted to the main looper;
                    // they are queued during doInBackground, before AsyncTask queues onPostExecute
                    // on the same looper, so they are applied before it runs.
                    new Handler(Looper.getMainLooper()).post(() -> contacts.add(found));
                }
            }
        } catch (SocketTimeoutException ste) {

            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            // a timeout on the primary endpoint ends the whole lookup, with no fallback request.
            return;
        } catch (Exception ex) {

            StringDecoder.decode("", "");
            String msgError = StringDecoder.decode("", "") + ex.getMessage();
            // any other failure, including a bad JSON response, still tries the fallback endpoint.
            postToFallbackUrl(encodedPhoneNumber, fromSuggest);
            return;
        }
        // reached after a non-empty response has been processed, so a successful primary lookup is
        // also followed by the fallback request.
        postToFallbackUrl(encodedPhoneNumber, fromSuggest);

    }

    /**
     * number lookup: onPreExecute starts a fresh result list, the GET response becomes prefix
     * entries, and then InitialSearchTask runs.
     */
    public class PrefixLoadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            return NetworkUtils.downloadText(strings[0]);
        }

        @Override
        protected void onPreExecute() {
            // clearing here as well as in the callers makes sure an InitialSearchTask started by a
            // row tap also begins with an empty list.
            contacts.clear();
            hideKeyboard();
            isBusy = false;
            nextPage = 1;
            recyclerList.setVisibility(View.GONE);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);


            try {

                JSONObject rootJSON = new JSONObject(s);

                if (rootJSON.getString(StringDecoder.decode("", "")) == null) {
                    return;
                }

                JSONArray results = new JSONArray(rootJSON.getString(StringDecoder.decode("", "")));

                List<ContactItem> phoneArray = new ArrayList<>();

                for (int i = 0; i < results.length(); i++) {
                    JSONObject map = results.getJSONObject(i);

                    // the id is the response's integer with a leading space, so 7 becomes " 7";
                    // country name and code come from the picker.
                    contacts.add(new ContactItem(" " + map.getInt(StringDecoder.decode("", "")), map.getString(StringDecoder.decode("", "")), map.getString(StringDecoder.decode("", "")),
                            "" + ccp.getSelectedCountryName(), "" + ccp.getSelectedCountryCode()));
                }
            } catch (Exception ex) {

            }

            // runs even when parsing failed, so the name search still follows and its entries come
            // after the prefix entries.
            new InitialSearchTask().execute(StringDecoder.decode("", "") + RandomString() + StringDecoder.decode("", "") + getDeviceId() + StringDecoder.decode("", "") + phoneInput.getText().toString().trim() + StringDecoder.decode("", "") + ccp.getSelectedCountryCode());
        }
    }

    /**
     * fetches name results for the country with its own name endpoint, then ends like
     * InitialSearchTask's else branch.
     */
    public class CountryResultTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            return NetworkUtils.downloadText(strings[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);


            try {

                JSONObject root = new JSONObject(s);

                if (root.getString(StringDecoder.decode("", "")) == null) {
                    return;
                }
                JSONArray results = new JSONArray(root.getString(StringDecoder.decode("", "")));

                List<ContactItem> phoneArray = new ArrayList<>();

                for (int i = 0; i < results.length(); i++) {
                    JSONObject map = results.getJSONObject(i);


                    // the same two-prefix filter as ClipperLoader; ids are the index inside this
                    // response.
                    if (map.getString(StringDecoder.decode("", "")).startsWith(StringDecoder.decode("", "")) || map.getString(StringDecoder.decode("", "")).startsWith(StringDecoder.decode("", "")))
                        continue;
                    contacts.add(new ContactItem("" + i, map.getString(StringDecoder.decode("", "")), map.getString(StringDecoder.decode("", "")),
                            "" + ccp.getSelectedCountryName(), "" + ccp.getSelectedCountryCode()));

                }
            } catch (Exception ex) {

            }
            // the same 1-to-7 result rule as in InitialSearchTask decides whether SuggestionTask
            // runs before the list is shown.
            if (contacts.size() < 8 && !previousNumber.equals("") && contacts.size() != 0) {
                new SuggestionTask().execute(StringDecoder.decode("", "") + RandomString() + StringDecoder.decode("", "") + getDeviceId() + StringDecoder.decode("", "") + phoneInput.getText().toString().trim() + StringDecoder.decode("", "") + ccp.getSelectedCountryCode() + StringDecoder.decode("", ""));
            } else {

                if (contacts.isEmpty())
                    emptyLayout.setVisibility(View.VISIBLE);

                searchButton.revertAnimation();
                searchButton.setEnabled(true);


                loadMoreView.setPullLoadMoreCompleted();

                // blocked titles are removed through the iterator and the rest get the cleaned
                // title before the adapter is built.
                for (Iterator<ContactItem> iterator = contacts.iterator(); iterator.hasNext(); ) {
                    ContactItem person = iterator.next();
                    String str = person.getTitle();
                    String result = TextFilter.clean(str);
                    if (TextFilter.isBlocked(str))
                        iterator.remove();
                    else
                        person.setTitle(result);
                }
                contactsAdapter = new ContactsAdapter(getActivity(), contacts);
                recyclerList.setAdapter(contactsAdapter);
                recyclerList.setVisibility(View.VISIBLE);
                contactsAdapter.setClickListener(new ContactsAdapter.ItemActionListener() {
                    @Override
                    public void onAction(int position, String action) {
                        if (position == 900000000) {
                            showAdThenOpen(action);
                        } else if (position == 800000000) {
                            if (interstitialAd != null)
                                interstitialAd.show(getActivity());
                        } else {
                            searchButton.startAnimation();
                            searchButton.setEnabled(false);
                            hideKeyboard();
                            // row taps re-search the tapped number, stripping the row's prefix
                            // when present, exactly as in InitialSearchTask.
                            if (contacts.get(position).getNumber().contains(contacts.get(position).getPrefix())) {

                                phoneInput.setText(contacts.get(position).getNumber().replace(contacts.get(position).getPrefix(), "").replace(StringDecoder.decode("", ""), ""));
                                if (TextUtils.isDigitsOnly(phoneInput.getText().toString().replace(" ", ""))) {
                                    if (ccp.getSelectedCountryCode().equals(StringDecoder.decode("", "")))
                                        new PrefixLoadTask().execute(uitl.getBaseUrlSa() + StringDecoder.decode("", "") + Encryptor.encrypt(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                    else if (ccp.getSelectedCountryCode().equals(StringDecoder.decode("", "")))
                                        new PrefixLoadTask().execute(uitl.getBaseUrlYe() + StringDecoder.decode("", "") + Encryptor.encrypt(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                    else
                                        new PrefixLoadTask().execute(uitl.getBaseUrlAll() + StringDecoder.decode("", "") + Encryptor.encrypt(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                } else {
                                    new InitialSearchTask().execute(StringDecoder.decode("", "") + RandomString() + StringDecoder.decode("", "") + getDeviceId()
                                            + StringDecoder.decode("", "") + phoneInput.getText().toString().trim() + StringDecoder.decode("", "") + ccp.getSelectedCountryCode());
                                }
                            } else {
                                phoneInput.setText(contacts.get(position).getNumber());
                                if (TextUtils.isDigitsOnly(phoneInput.getText().toString().replace(" ", ""))) {
                                    if (ccp.getSelectedCountryCode().equals(StringDecoder.decode("", "")))
                                        new PrefixLoadTask().execute(uitl.getBaseUrlSa() + StringDecoder.decode("", "") + Encryptor.encrypt(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                    else if (ccp.getSelectedCountryCode().equals(StringDecoder.decode("", "")))
                                        new PrefixLoadTask().execute(uitl.getBaseUrlYe() + StringDecoder.decode("", "") + Encryptor.encrypt(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                    else
                                        new PrefixLoadTask().execute(uitl.getBaseUrlAll() + StringDecoder.decode("", "") + Encryptor.encrypt(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                } else {
                                    new InitialSearchTask().execute(StringDecoder.decode("", "") + RandomString() + StringDecoder.decode("", "") + getDeviceId()
                                            + StringDecoder.decode("", "") + phoneInput.getText().toString().trim() + StringDecoder.decode("", "") + ccp.getSelectedCountryCode());
                                }
                            }
                            // after a row search, any loaded ad is shown.
                            if (interstitialAd != null)
                                interstitialAd.show(getActivity());
                        }
                    }
                });
            }
        }
    }


    public void postToFallbackUrl(String encodedPhoneNumber, boolean fromSuggest) {
        try {
            // the fallback endpoint gets the body the task was started with, plus previousToken on
            // follow-ups.
            URL phoneLookupUrl = new URL(uitl.getBaseUrl7());
            HttpURLConnection phoneLookupConnection = (HttpURLConnection) phoneLookupUrl.openConnection();
            phoneLookupConnection.setRequestMethod(StringDecoder.decode("", ""));
            phoneLookupConnection.setConnectTimeout(5000);
            phoneLookupConnection.setReadTimeout(33000);

            OutputStream postOutputStream = phoneLookupConnection.getOutputStream();

            BufferedWriter postWriter = new BufferedWriter(new OutputStreamWriter(postOutputStream, StandardCharsets.UTF_8));

            if (fromSuggest) {
                postWriter.write(encodedPhoneNumber + previousToken);
            } else {
                postWriter.write(encodedPhoneNumber);
            }
            postWriter.flush();
            postWriter.close();
            postOutputStream.close();

            String postResponse = readStream(new BufferedInputStream(phoneLookupConnection.getInputStream()));
            // an empty response adds nothing and leaves previousToken unchanged.
            if (postResponse != null && !postResponse.equalsIgnoreCase("")) {

                JSONObject root = new JSONObject(postResponse);
                JSONArray results = root.getJSONArray(StringDecoder.decode("", ""));
                root.optString(StringDecoder.decode("", ""));

                for (int i = 0; i <= results.length() - 1; i++) {
                    JSONObject map = results.optJSONObject(i);

                    String operator = map.optString(StringDecoder.decode("", ""));

                    // unlike the primary loop, which skips, the first marked entry stops
                    // processing of the rest of the array.
                    if (operator.contains(StringDecoder.decode("", "")))
                        break;

                    // overwritten by each kept entry, so it ends as the token of the last entry
                    // before a marked one or the end of the array.
                    previousToken = map.optString(StringDecoder.decode("", ""));
                    ContactItem found = new ContactItem(map.optString(StringDecoder.decode("", "")), map.optString(StringDecoder.decode("", "")), map.optString(StringDecoder.decode("", "")), map.optString(StringDecoder.decode("", "")), map.optString(StringDecoder.decode("", "")));
                    // posted to the main looper for the same ordering reason as in postSearch.
                    new Handler(Looper.getMainLooper()).post(() -> contacts.add(found));


                }

            }
        } catch (Exception ex) {
            // fallback failures are only logged; whatever contacts were already posted stay in the
            // list.
            ex.printStackTrace();
        }


    }


    /**
     * opens the number in a single decoded app package; a decoded substring is removed from the
     * number before it goes into the URI.
     */
    private void launchIntent(String number) {
        try {
            String strippedNumber = number.replace(StringDecoder.decode("", ""), "");
            Uri uri = Uri.parse(StringDecoder.decode("", "") + strippedNumber);
            Intent intent = new Intent(StringDecoder.decode("", ""), uri);
            intent.setPackage(StringDecoder.decode("", ""));
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * replaces the load-time callback, so the ad opens the number when it is closed or fails to
     * show; without a loaded ad the number opens at once.
     */
    private void showAdThenOpen(String number) {
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // this callback replaces the one that cleared the field on show, so the ad is
                    // cleared and reloaded here after it closes.
                    launchIntent(number);
                    interstitialAd = null;
                    loadInterstitial(getActivity());
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // a failed show leaves the ad in the field and starts no reload.
                    launchIntent(number);
                }
            });
            interstitialAd.show(getActivity());
        } else {
            launchIntent(number);
        }
    }


    /**
     * picks 8 characters uniformly at random, with repeats allowed, from a decoded alphabet; each
     * call creates a new Random, and the result is used as a per-request random part of the search
     * bodies.
     */
    public String RandomString() {
        char[] chars = StringDecoder.decode("", "").toCharArray();
        StringBuilder sb = new StringBuilder(8);
        Random random = new Random();
        for (int i = 0; i < 8; i++) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        String output = sb.toString();

        return output;
    }


    /**
     * also hides the empty view, which the load-more and ClipperLoader paths depend on; with no
     * focused view there is no keyboard to hide.
     */
    public void hideKeyboard() {


        emptyLayout.setVisibility(View.GONE);
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(StringDecoder.decode("", ""));
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public void shareApp(Context context) {
        // the package name goes into the share message through a formatted string resource.
        String packageName = getActivity().getPackageName();
        try {
            Intent share = new Intent(StringDecoder.decode("", ""));
            share.setType(StringDecoder.decode("", ""));
            share.putExtra(StringDecoder.decode("", ""), getString(R.string.sharingsubject));
            String shareMessage = getString(R.string.ahnicyautumblaunder, packageName);
            share.putExtra(StringDecoder.decode("", ""), shareMessage);
            // any failure to start the chooser is swallowed and the user sees nothing.
            startActivity(Intent.createChooser(share, StringDecoder.decode("", "")));
        } catch (Exception ex) {
        }
    }


    @Override
    public void onActivityResult(int requestCode, int returningResultCode, Intent returningIntent) {
        super.onActivityResult(requestCode, returningResultCode, returningIntent);

    }

    /**
     * does nothing without a loaded ad; otherwise shows a spinner, then two seconds later closes
     * it and shows the ad if the fragment still has an activity.
     */
    public void showAdDialog() {

        if (interstitialAd != null) {


            try {
                progressDialog = ProgressDialog.show(getActivity(), "", StringDecoder.decode("", ""), true);
            } catch (Exception e) {
            }
            // a Handler made without a looper uses the current thread's looper, which is the main
            // thread here because onLoadMore calls this.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()
                            ) {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                        }
                    }

                    // the ad can be used or cleared during the two-second wait, and the fragment
                    // can be detached, so both are checked again before showing.
                    if (interstitialAd != null && getActivity() != null)
                        interstitialAd.show(getActivity());

                }
            }, 2000);


        }
    }



}
