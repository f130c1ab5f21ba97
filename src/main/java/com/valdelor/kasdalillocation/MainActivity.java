/*
 * Hosts the main screen: a bottom bar whose item indices swap fragments in one container, with
 * indices 1 to 3 gated on a stored user role and a granted permission. onCreate binds views and
 * registers a local broadcast receiver. It then counts launches and picks between the review flow
 * and the in-app update check, may show the rating dialog, loads the role, builds every fragment
 * once and shows the home fragment. The review flow always ends in checkInAppUpdate, which also
 * runs on every resume. Gated taps refresh the device location into the shared GeoPointStore and
 * the current user. Without the role, gated taps open PreloginActivity; without the permission,
 * they show a dialog that starts a PermissionHelper request, whose result comes back through
 * onRequestPermissionsResult to onPermissionsGranted or onPermissionsDenied.
 */
package com.valdelor.kasdalillocation;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import appsupport.InstallReporter;
import appsupport.NetworkUtils;
import appsupport.PrefsHelper;
import appsupport.PromptPrefs;
import appsupport.StringDecoder;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import me.ibrahimsn.lib.OnItemSelectedListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.parse.ParseGeoPoint;
import com.parse.ParseUser;
import com.valdelor.kasdalillocation.fragments.AddRequestFragment;
import com.valdelor.kasdalillocation.fragments.LIstDonorFragment;
import com.valdelor.kasdalillocation.fragments.MainTabFragment;
import com.valdelor.kasdalillocation.fragments.MapDonorFragment;
import com.valdelor.kasdalillocation.fragments.RequestFragment;
import com.valdelor.kasdalillocation.fragments.UserFragment;
import com.valdelor.kasdalillocation.fragments.message.MsgListFragment;

import geo.GeoPointStore;
import geo.LocationProvider;

import java.util.ArrayList;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import me.ibrahimsn.lib.SmoothBottomBar;

import app.model.AppUser;

import permissioncallbacks.PermissionCallback;
import permissionhelper.PermissionHelper;
import permissiontypes.PermissionType;

import prefs.PrefsManager;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import app.search.SearchFragment;

import setup.ActivitySetup;

/**
 * Implementing PermissionCallback lets the PermissionHelper built in showLocationPermissionDialog
 * report its outcome back to this activity.
 */
public class MainActivity extends BaseActivity implements PermissionCallback {


    private Toolbar toolbar;
    private RelativeLayout rootLayout;
    /**
     * Passed to ActivitySetup.attach in onCreate.
     */
    private final static String TAG =StringDecoder.decode("", "");
    /**
     * Filled by MainActivity_ViewBinding when ButterKnife.bind runs in onCreate, so it is null
     * before that call.
     */
    @BindView(R.id.bottom_bar)
    SmoothBottomBar bottom_bar;
    /**
     * Last location converted to a Parse point, overwritten by refreshLocation and
     * updateUserLocation.
     */
    ParseGeoPoint currentGeoPoint;
    Location lastLocation;
    /**
     * Read from preferences in onCreate and compared with a decoded value in the tab listener and
     * in onPermissionsGranted; it is null until onCreate reads it.
     */
    String userRole;
    /**
     * Each fragment below is created once per onCreate and reused, so selecting a tab again
     * re-attaches the same instance.
     */
    LIstDonorFragment donorListFragment;
    UserFragment userFragment;
    MapDonorFragment mapFragment;
    MainTabFragment mainTabFragment;
    RequestFragment requestFragment;
    AddRequestFragment addRequestFragment;
    MsgListFragment messageListFragment;
    AppUser currentUser;
    SearchFragment homeFragment;
    FragmentTransaction fragmentTransaction;
    /**
     * Only built when the user presses proceed in the permission dialog; until then it is null.
     */
    PermissionHelper locationRequester;
    /**
     * Set by checkForAppUpdate and read by startReviewFlow, so the review flow is only started
     * after checkForAppUpdate has run.
     */
    ReviewManager reviewManager;
    /**
     * Registered in onCreate and unregistered in onDestroy; it reads one string extra and compares
     * it with a decoded value.
     */
    private BroadcastReceiver localReceiver= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String extra = intent.getStringExtra(StringDecoder.decode("", ""));
            if(extra.equals(StringDecoder.decode("", ""))){
                StringDecoder.decode("", "");
                new StringBuilder().append(StringDecoder.decode("", "")).append(extra);

            }
        }

    };

    /**
     * The task result is not inspected, so the update check runs whether the review flow succeeded
     * or not.
     */
    private void onUpdateFlowComplete(Task<Void> task) {

        checkInAppUpdate();
    }



    /**
     * Either outcome leads on: success launches the review flow, which later calls
     * onUpdateFlowComplete, and failure goes straight to checkInAppUpdate.
     */
    private void onUpdateInfoLoaded(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();
            startReviewFlow(reviewInfo);
        } else {
            checkInAppUpdate();
        }
    }
    public void startReviewFlow(final ReviewInfo reviewInfo) {
        reviewManager.launchReviewFlow(this, reviewInfo).addOnCompleteListener(task -> onUpdateFlowComplete(task));
    }
    /**
     * Stores one manager for startReviewFlow but requests review info through a second, newly
     * created manager; completion goes to onUpdateInfoLoaded.
     */
    public void checkForAppUpdate() {
        reviewManager = ReviewManagerFactory.create(this);
        ReviewManagerFactory.create(this).requestReviewFlow().addOnCompleteListener(task -> onUpdateInfoLoaded(task));
    }





    /**
     * popBackStack only queues a pop, so the count stays the same during the loop and it queues
     * one pop per existing entry. These run before the replace committed below, leaving exactly
     * one back-stack entry, for example one old entry popped and one new entry added.
     */
    private void showFragment(Fragment fragment){
        // clear the back stack before showing the new fragment
        FragmentManager fm = getSupportFragmentManager();
        for(int i = 0; i < fm.getBackStackEntryCount(); ++i){
            fm.popBackStack();
        }
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragmentcontainer,fragment);
        fragmentTransaction.addToBackStack(null);
        // Making the shown fragment the primary navigation fragment lets its child fragment
        // manager take part in back handling.
        fragmentTransaction.setPrimaryNavigationFragment(fragment);
        fragmentTransaction.commit();

    }

    private void showLocationPermissionDialog(){
        final Dialog loactionDialog = new Dialog(this);
        loactionDialog.setContentView(R.layout.locationpermissionpopup);
        // A transparent window background lets the popup layout's own shape show instead of the
        // default dialog frame.
        loactionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loactionDialog.show();

        loactionDialog.findViewById(R.id.proceed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 101 and this activity as callback; the result reaches the helper
                // through onRequestPermissionsResult.
                locationRequester= PermissionHelper.builder().activity(MainActivity.this).requestCode(101)
                        .callback(MainActivity.this)
                        .permission(PermissionType.LOCATION)
                        .build();
                locationRequester.request();
                loactionDialog.dismiss();
            }
        });
        loactionDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loactionDialog.dismiss();
            }
        });

    }




    /**
     * Shows the rating dialog only when the PromptPrefs flag is set, at least five visits are
     * counted and the two stored counters do not sum to exactly 2. For example, flag true, visits
     * 5 and counters 1 and 0 give a total of 1, so the dialog shows; counters 1 and 1 give 2, so
     * it does not.
     */
    private void showRatingDialogIfNeeded(){
        // Sum of the two stored counters
        SharedPreferences ratingstate = getSharedPreferences(StringDecoder.decode("", ""),0);
        ratingstate.edit();
        int firstCount = ratingstate.getInt(StringDecoder.decode("", ""), 0);
        int secondCount = ratingstate.getInt(StringDecoder.decode("", ""), 0);
        int totalActivity = firstCount+secondCount;
        // Get flag value
        boolean flag = PromptPrefs.getInstance(getApplicationContext()).isFlagSet();
        // Get visit count
        int visits = PromptPrefs.getInstance(getApplicationContext()).getCount();

        if(flag == true && visits >=5 && totalActivity !=2){
            createSettingsDialog(getString(R.string.rate_popup_title), getString(R.string.rate_popup_message)).show();

        }
    }
    /**
     * Creates a fresh manager on each call and only listens for success, so a failed info request
     * is silently dropped.
     */
    private void checkInAppUpdate(){
        AppUpdateManager manager = AppUpdateManagerFactory.create(this);
        manager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo result) {
                startFlexibleUpdate(manager, result);

            }
        });

    }
    /**
     * Starts an update only when one is available and IMMEDIATE is allowed. The flow uses request
     * code 1, which onActivityResult matches.
     */
    public void startFlexibleUpdate(AppUpdateManager manager, AppUpdateInfo info)  {
        if(info.updateAvailability()== UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)){
            try {
                manager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, this, 1);
            } catch (IntentSender.SendIntentException e) {
                // The exception is only appended to a discarded builder, so a failed start leaves
                // no trace.
                new StringBuilder().append(StringDecoder.decode("", "")).append(e);
            }
        }
    }
    /**
     * Rate and "no" both clear the PromptPrefs flag, which blocks every later prompt through
     * showRatingDialogIfNeeded; "later" only resets the visit count, so the prompt can come back
     * once enough back presses are counted again.
     */
    private AlertDialog createSettingsDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        return builder
                .setPositiveButton(getString(R.string.rate_popup_rate), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        //Enter the App Store in the app
                        openAppStore(MainActivity.this );

                        PromptPrefs.getInstance(getApplicationContext()).setFlag(false);



                    }
                })
                .setNegativeButton(getString(R.string.rate_popup_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        //Dismiss the dialog and prevent it from iterating again
                        PromptPrefs.getInstance(getApplicationContext()).setFlag(false);
                    }
                })
                .setNeutralButton(getString(R.string.rate_popup_later), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        //Dismiss the dialog temporarily and reset count for this session
                        dialog.dismiss();
                        PromptPrefs.getInstance(getApplicationContext()).resetCount();
                    }
                })
                .setMessage(message)
                .setTitle(title)
                .create();
    }

    /**
     * Tries the first intent built from a decoded action and a decoded URI prefix plus the package
     * name. If no activity can handle it, it falls back to a second decoded pair. The context
     * argument is not used.
     */
    public void openAppStore(Context context){
        String appName= getPackageName();
        try{
            startActivity(new Intent(StringDecoder.decode("", ""),
            Uri.parse(StringDecoder.decode("", "") + appName)));
        }catch(ActivityNotFoundException anf){
            startActivity(new Intent(StringDecoder.decode("", ""),
            Uri.parse(StringDecoder.decode("", "")+appName)));
        }

    }

    /**
     * Writes the new point into the GeoPointStore singleton so that other readers of that store
     * see it, and stores 8 under a decoded preference key.
     */
    private void refreshLocation(){
        Location currentlocation = new LocationProvider().getLocation(this);
        lastLocation=currentlocation;
        currentGeoPoint=new ParseGeoPoint(currentlocation.getLatitude(),currentlocation.getLongitude());
        GeoPointStore.getInstance().setGeoPoint(currentGeoPoint);
        PrefsManager.getInstance().putInt(StringDecoder.decode("", ""),8);
    }
    /**
     * Does what refreshLocation does and also sets the point on the current Parse user; no save
     * call is made here.
     */
    private void updateUserLocation() {

        currentUser = (AppUser) ParseUser.getCurrentUser();
        Location currentlocation = new LocationProvider().getLocation(this);
        lastLocation = currentlocation;
        currentGeoPoint = new ParseGeoPoint(currentlocation.getLatitude(), currentlocation.getLongitude());
        GeoPointStore.getInstance().setGeoPoint(currentGeoPoint);
        PrefsManager.getInstance().putInt(StringDecoder.decode("", ""), 8);
        currentUser.setLocation(currentGeoPoint);

    }

    /**
     * Used to move the highlight back to item 0 before PreloginActivity opens, when a gated tab is
     * refused.
     */
    public void setActiveTab(int no){
        bottom_bar.setItemActiveIndex(no);

    }

    /**
     * When the role matches the decoded value, PreloginActivity is started, yet the method
     * continues and still refreshes the location if the network is up.
     */
    @Override
    public  void onPermissionsGranted(int requestCode, ArrayList<String> perms){
        if(userRole.equals(StringDecoder.decode("", ""))){
            Intent preloginIntent = new Intent(this, PreloginActivity.class);
            startActivity(preloginIntent);
        }
        if (NetworkUtils.isConnected(this)) {
            refreshLocation();
        } else {
            Toast.makeText(this, getText(R.string.no_internet_notification), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, ArrayList<String> perms) {
        System.out.println(StringDecoder.decode("", ""));
    }

    /**
     * A non-null result with request code 1 comes from the update flow started in
     * startFlexibleUpdate. Every result, whatever its code, is then passed to all fragments
     * attached to this manager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && requestCode == 1) {
            Toast.makeText(this, StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
            if (resultCode != RESULT_OK) {
                new StringBuilder().append(StringDecoder.decode("", "")).append(resultCode);
            }
        }
                //transfer activities result details to the child fragments
        for (Fragment fragment: getSupportFragmentManager().getFragments()){
            fragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * Back finishes the activity at once instead of popping the fragment back stack; onKeyDown has
     * already counted the press.
     */
    @Override
    public void onBackPressed() {
            finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        InstallReporter.reportOnce(this);
        // Registering local broadcast receiver
            LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, new IntentFilter(StringDecoder.decode("", "")));
        ActivitySetup.attach(this,TAG);
        toolbar = findViewById(R.id.my_toolbar);
        rootLayout = findViewById(R.id.root_layout);
        // The launch counter is read as an int, incremented and written back as a string. Launches
        // 3 and 6 start the review flow, which itself ends in an update check; every other launch
        // checks for an update directly. For example, a stored 2 gives launch 3 and the review
        // flow.
        int launchCount = 1 + PrefsHelper.getIntPref(StringDecoder.decode("", ""), this);
        PrefsHelper.setStringPref(StringDecoder.decode("", ""), launchCount + "", this);
        if(launchCount == 3 || launchCount ==6){
            checkForAppUpdate();
        }else{
            checkInAppUpdate();
        }
        //show rating prompt based on user action
        showRatingDialogIfNeeded();

        // user state that decides whether the tabs open or the login screen is shown
        SharedPreferences userrole = getSharedPreferences(StringDecoder.decode("", ""),0);
        // When nothing is stored, the role takes the decoded default value.
        userRole= userrole.getString(StringDecoder.decode("", ""),StringDecoder.decode("", ""));

        // Initialize all the fragments
        mapFragment = new MapDonorFragment();
        mainTabFragment = new MainTabFragment();
        messageListFragment =new MsgListFragment();
        addRequestFragment= new AddRequestFragment();
        userFragment =new UserFragment();
        donorListFragment = new LIstDonorFragment();
        homeFragment = new SearchFragment();
        requestFragment=new RequestFragment();


        // Indices 0 and 4 to 6 switch fragments directly. Indices 1 to 3 first require the decoded
        // role and the permission: with the role but no permission they show the permission
        // dialog, and without the role they reset the bar to item 0 and open PreloginActivity.
        bottom_bar.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public boolean onItemSelect(int i) {
                switch (i){
                    case 0:
                        showFragment(homeFragment);
                        break;
                    case 1:
                        if(userRole.equals(StringDecoder.decode("", ""))) {
                            // Permission named by a decoded string; when it is granted, the
                            // location is refreshed before the list fragment is shown.
                            if (ContextCompat.checkSelfPermission(MainActivity.this,
                                    StringDecoder.decode("", "")) == PackageManager.PERMISSION_GRANTED) {
                                currentUser = (AppUser) ParseUser.getCurrentUser();
                                updateUserLocation();
                                showFragment(donorListFragment);
                            } else {
                                showLocationPermissionDialog();
                            }

                        }else{
                            setActiveTab(0);
                            Intent preloginIntent = new Intent (MainActivity.this, PreloginActivity.class);
                            startActivity(preloginIntent);
                        }

                        break;
                        case 2:
                            if(userRole.equals(StringDecoder.decode("", ""))) {
                                if (ContextCompat.checkSelfPermission(MainActivity.this,
                                        StringDecoder.decode("", "")) == PackageManager.PERMISSION_GRANTED) {
                                    updateUserLocation();
                                    showFragment(mapFragment);
                                } else {
                                    showLocationPermissionDialog();
                                }

                            }else{
                                setActiveTab(0);
                                Intent preloginIntent = new Intent (MainActivity.this, PreloginActivity.class);
                                startActivity(preloginIntent);
                            }
                        break;
                    case 3:
                        if(userRole.equals(StringDecoder.decode("", ""))) {
                            if (ContextCompat.checkSelfPermission(MainActivity.this,
                                    StringDecoder.decode("", "")) == PackageManager.PERMISSION_GRANTED) {
                                updateUserLocation();
                                showFragment(userFragment);
                            } else {
                                showLocationPermissionDialog();
                            }

                        }
                        else{
                            setActiveTab(0);
                            Intent preloginIntent = new Intent (MainActivity.this, PreloginActivity.class);
                            startActivity(preloginIntent);
                        }

                        break;
                    case 4: showFragment(mainTabFragment); break;
                    case 5: showFragment(addRequestFragment); break;
                    case 6: showFragment(messageListFragment); break;


                        }
                        // Returning true accepts every selection, including the refused ones that
                        // were moved back to item 0.
                        return true;
            }
        });

        // Shows the home fragment at start so the container is not empty before the first tap.
        showFragment(homeFragment);


    }
    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //Increment values
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Each back press increments the visit count that showRatingDialogIfNeeded compares
            // with 5.
            PromptPrefs.getInstance(getApplicationContext()).incrementCount();
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the PermissionHelper decide the outcome and call onPermissionsGranted or
        // onPermissionsDenied.
        locationRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate too, and on every return to the activity, so an available immediate
        // update is offered again.
        checkInAppUpdate();
    }
}
