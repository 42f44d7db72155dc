/*
 * Hosts a map screen that traces the route to a host and draws each hop. onCreate sets up crash
 * keys, analytics, billing, ad SDKs and the first-run screens. onResume starts location updates,
 * and a long press on the map can also set the user's position. startTrace checks the host, stores
 * it in the search history, redraws the user marker on a cleared map and hands a TraceTask to the
 * presenter's TaskExecutor. The ActivityCallback overrides draw hop lines and markers and switch
 * the loading state. Most methods share map, markers, hops, userMarker and loading, and map,
 * markers, hops and presenter must be assigned before showUserPosition or startTrace run.
 */
package com.belromex.intrace.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import ads.ActivityCallback;
import ads.AdFormat;
import ads.AdInitListener;
import ads.ConsentFailureListener;
import ads.ConsentInfoListener;

import com.android.billingclient.api.BillingClient;
import com.belromex.autodafe.AutodafeApp;
import com.belromex.autodafe.AutodafeBridge;
import com.belromex.intrace.R;
import com.belromex.intrace.extensions.AdManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;
import com.google.android.gms.maps.model.StrokeStyle;
import com.google.android.gms.maps.model.StyleSpan;
import com.google.android.gms.maps.model.TextureStyle;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.ui.handlers.ActivityDialogListener;
import app.ui.handlers.AppBroadcastReceiver;
import app.ui.handlers.DialogActionListener;
import app.ui.handlers.AdDialogListener;
import app.ui.handlers.LocationUpdateCallback;
import app.ui.handlers.MainActivityTask;
import app.ui.handlers.MarkerInfoClickListener;
import app.ui.handlers.ThemedActivity;
import app.ui.handlers.TraceFinishedRunnable;
import app.ui.handlers.TaskExecutor;
import app.ui.handlers.TracePresenter;
import app.ui.handlers.TraceTask;

import app.ipinfo.IpInfo;
import app.ipinfo.MarkerHolder;
import app.ipinfo.AddressUtils;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.AppMetricaConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import enums.EnumOrdinals;
import settings.Prefs;
import storage.HistoryStore;
import billing.BillingHelper;
import billing.BillingConnectionListener;
import callbacks.ResultHandler;

/**
 * Passes itself as the map's long-click listener in onMapReady, and as the activity and callback
 * for AdManager and AppBroadcastReceiver.
 */
public class MainActivity extends ThemedActivity implements GoogleMap.OnMapLongClickListener, OnMapReadyCallback,
        ActivityCallback
{
    public static final int INITIAL_STATE = 0;
    /**
     * Assigned in onMapReady; showUserPosition does nothing while it is still null.
     */
    public GoogleMap map;
    /**
     * Replaced on each showUserPosition and rebuilt by startTrace after map.clear(); the trace log
     * reports an empty log while it is null.
     */
    public Marker userMarker;
    /**
     * Holds one MarkerHolder per marker; the user's own marker is stored with hop index -1.
     */
    public ArrayList<MarkerHolder> markers;
    /**
     * Hop results in order; the trace log numbers them from 1, after the user position at 0.
     */
    public ArrayList<IpInfo> hops;
    public AdManager adManager;
    public TracePresenter presenter;
    /**
     * startTrace refuses to run until this is true; a long click clears it and showUserPosition
     * sets it again only after a marker is placed.
     */
    public boolean isUserPositionSet = false;
    /**
     * Set through setLoading while a trace runs; while true, long clicks and showUserPosition are
     * ignored and the refresh item cancels instead of restarting.
     */
    public boolean loading = false;
    public boolean checkedFlag = false;
    /**
     * Stops the onboarding screen from being started twice by the same activity instance.
     */
    public boolean boardingShown = false;
    /**
     * The last host that passed validation in startTrace; the refresh item traces it again.
     */
    public String host;
    public int lastLineColor;
    public int lineColor;
    /**
     * Raised by one for each drawn segment so later hops draw above earlier ones; startTrace
     * resets it to 0 with the map.
     */
    public int polylineZIndex = 0;
    public HistoryStore history;
    public ArrayAdapter<String> suggestionAdapter;
    public MenuItem searchMenuItem;
    public MenuItem vipMenuItem;
    public MenuItem refreshMenuItem;
    /**
     * Loaded on the first styled polyline and reused for every later one.
     */
    public BitmapDescriptor arrowIcon;
    public CircularProgressIndicator progressIndicator;
    public FusedLocationProviderClient locationClient;
    public LocationUpdateCallback locationCallback;
    /**
     * Unregistered in onDestroy inside a try, because unregistering a receiver that is not
     * registered throws.
     */
    public final AppBroadcastReceiver networkReceiver = new AppBroadcastReceiver(this);

    /**
     * Setup runs in this order: Firebase and crash keys, AppMetrica, layout and maps, the billing
     * connection, the ad SDKs, then onboarding or the permission and store-hint checks, and last a
     * delayed MainActivityTask.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null)
        {
            getIntent();
        }
        Context context = getApplicationContext();
        FirebaseApp.initializeApp(context);
        z5.a_2 component = (z5.a_2) FirebaseApp.getInstance().get(z5.a_2.class);
        component.app.getApplicationContext();
        Preconditions.checkNotNull(c6.a_2.INSTANCE);
        @SuppressWarnings("unused")
        d6.a_2 config = (d6.a_2) component.app.get(d6.a_2.class);
        FirebaseAnalytics.getInstance(context);
        // Stays "N/A" when no display is found or the orientation is neither portrait nor
        // landscape.
        String orientationName = "N/A";
        try
        {
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The id is created once and saved under "referer", so later launches report the same
            // UUID.
            String uuid = Prefs.getInstance().store.getString("referer", "");
            if (TextUtils.isEmpty(uuid))
            {
                uuid = UUID.randomUUID().toString();
                Prefs.getInstance().store.edit().putString("referer", uuid).apply();
            }
            String fingerprint = Build.FINGERPRINT;
            LocaleList locales = context.getResources().getConfiguration().getLocales();
            // Uses the default locale when the configuration has no locales.
            String language = (!locales.isEmpty() ? locales.get(0) : Locale.getDefault()).getLanguage();
            // SimpleDateFormat reads the uptime as a moment in time and prints only the clock
            // part in UTC, so the reading wraps every 24 hours. For example, 90,000,000 ms (25 h)
            // prints as 01:00:00.
            String uptime = timeFormat.format(SystemClock.uptimeMillis());
            String os = "Android: " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")";
            String abis = Arrays.toString(Build.SUPPORTED_ABIS);
            String device = Build.MANUFACTURER + " " + Build.BRAND + " (" + Build.MODEL + ") " + abis;
            // Stays "N/A" if WebSettings throws; an empty result falls back to the http.agent
            // system property.
            String userAgent = "N/A";
            try
            {
                userAgent = WebSettings.getDefaultUserAgent(context);
                if (TextUtils.isEmpty(userAgent)) {
                    userAgent = System.getProperty("http.agent");
                }
            } catch (Exception e) { }
            String installer = AddressUtils.getInstallerName(context);
            FirebaseCrashlytics crashlytics = (FirebaseCrashlytics) FirebaseApp.getInstance().get(FirebaseCrashlytics.class);
            // This throw is caught by the outer catch, so a missing Crashlytics component only
            // skips the crash keys.
            if (crashlytics == null) {
                throw new NullPointerException("FirebaseCrashlytics component is not present.");
            }
            crashlytics.setCustomKey("UUID", uuid);
            crashlytics.setCustomKey("Fingerprint", fingerprint);
            crashlytics.setCustomKey("User-Agent", userAgent);
            crashlytics.setCustomKey("Device", device);
            crashlytics.setCustomKey("Uptime", uptime);
            crashlytics.setCustomKey("Installer", installer);
            crashlytics.setCustomKey("Language", language);
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null)
            {
                Display display = windowManager.getDefaultDisplay();
                if (display != null)
                {
                    int width = display.getWidth();
                    int height = display.getHeight();
                    int orientation = context.getResources().getConfiguration().orientation;
                    // Any orientation other than portrait and landscape keeps the "N/A" label.
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        orientationName = "portrait";
                    } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        orientationName = "landscape";
                    }
                    // Reported as width x height with the orientation, for example "1080x2340
                    // (portrait)".
                    crashlytics.setCustomKey("Display", width + "x" + height + " (" + orientationName + ")");
                }
            }
            // Set last, so any earlier failure in the block leaves the OS key unset.
            crashlytics.setCustomKey("OS", os);
        } catch (Exception e) { }
        AppMetricaConfig cfg = AppMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build();
        AppMetrica.activate(this, cfg);
        // The layout must be set before findViewById can find root_layout.
        setContentView(R.layout.main);
        AddressUtils.applyWindowInsets(this, findViewById(R.id.root_layout), false);
        // Initialises the Maps SDK before the map fragment and BitmapDescriptorFactory are used.
        MapsInitializer.initialize(context);
        Prefs prefs = new Prefs(this, 9);
        AutodafeApp app = AutodafeBridge.instance();
        BillingHelper helper = new BillingHelper(app);
        // Shared through a static field with PremiumActivity; onDestroy ends its connection and
        // clears the field.
        PremiumActivity.billingHelper = helper;
        ResultHandler cb = new ResultHandler(prefs, 5);
        // The connecting flag stops a second start. It is reset at once on both synchronous
        // outcomes, but stays true while the asynchronous connection is handed to
        // BillingConnectionListener.
        if (!helper.connecting)
        {
            helper.connecting = true;
            // When checkStatus passes, the result is reported as 2 straight away and no billing
            // connection is opened.
            if (BillingHelper.checkStatus(app, 5))
            {
                cb.onResult(2);
                helper.connecting = false;
            }
            else
            {
                // Play billing needs both Google Play services and the Play Store app
                boolean servicesAvailable;
                try {
                    // Any status other than SUCCESS, or an exception, is treated as services
                    // unavailable.
                    servicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(app)
                        == ConnectionResult.SUCCESS;
                } catch (Exception e) {
                    e.getMessage();
                    servicesAvailable = false;
                }
                boolean storeInstalled = false;
                if (servicesAvailable)
                {
                    try {
                        // Only a successful lookup marks the Play Store as installed, and
                        // NameNotFoundException means it is absent.
                        app.getPackageManager().getPackageInfo("com.android.vending", PackageManager.GET_ACTIVITIES);
                        storeInstalled = true;
                    } catch (PackageManager.NameNotFoundException e) {
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
                // A connection is started only when Play services report SUCCESS and the Play
                // Store package is found.
                if (storeInstalled)
                {
                    BillingConnectionListener listener = new BillingConnectionListener(helper, cb);
                    helper.billingClient.startConnection(listener);
                }
                else
                {
                    // Otherwise the store hint is shown and the result is reported as 3.
                    BillingHelper.showStoreHint(app, null);
                    cb.onResult(3);
                    helper.connecting = false;
                }
            }
        }
        AdManager manager = new AdManager(this, this);
        adManager = manager;
        // Both ad SDKs are given the same list, holding only the interstitial format.
        List<AdFormat> formats = Collections.singletonList(AdFormat.INTERSTITIAL);
        // Each SDK starts in its own try, so a failure in one does not stop the other.
        try {
            MobileAds.initialize(this, new AdInitListener(manager, formats));
        } catch (Exception e) { }
        try {
            com.yandex.mobile.ads.common.MobileAds.initialize(this, new TracePresenter(6, manager, formats));
        } catch (Exception e) { }
        // The onboarding screen runs when neither the field nor the saved "boarding" flag is set.
        // On that pass the permission and store-hint checks are skipped.
        boolean isBoardingOk = boardingShown || Prefs.getBoolean("boarding");
        if (!isBoardingOk) {
            boardingShown = true;
            Intent intent = new Intent(this, BoardActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, R.anim.no_animation);
        } else {
            // Both fine and coarse location must be granted; if either is missing,
            // PermissionsActivity opens.
            boolean isPermitted =
                (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED)
                &&
                (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED);
            if (!isPermitted) {
                Intent intent = new Intent(this, PermissionsActivity.class);
                intent.putExtra("showNext", false);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.no_animation);
            }
            // The store hint appears only for users without premium access who have not yet seen
            // it.
            boolean isHintMsgShow = Prefs.getBoolean("rustore_hint_message_v2");
            if (!PremiumActivity.hasPremiumAccess() && !isHintMsgShow) {
                BillingHelper.showStoreHint(this, null);
            }
        }
        // Schedules MainActivityTask with code 1 to run 100 ms after onCreate returns.
        TaskExecutor.postDelayed(new MainActivityTask(this, 1), 100L);
    }

    /**
     * Location updates are requested again on each resume because onPause removes them.
     */
    @Override
    public final void onResume()
    {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED
            &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
            == PackageManager.PERMISSION_GRANTED)
        {
            // The client and callback are built once and reused; onDestroy nulls the client, so
            // the next instance builds a new pair.
            if (locationClient == null) {
                locationClient = LocationServices.getFusedLocationProviderClient(this);
                locationCallback = new LocationUpdateCallback(this);
            }
            if (locationClient != null) {
                // Asks for high-accuracy fixes every 60 s, or as often as every 1 s. Updates stop
                // after 3 fixes and arrive on the main looper, where the callback can touch the
                // map.
                int fastestInterval = 1000;
                int numUpdates = 3;
                int repeatInterval = 60000;
                int priority = LocationRequest.PRIORITY_HIGH_ACCURACY;
                LocationRequest request = LocationRequest.create();
                request.setFastestInterval(fastestInterval);
                request.setNumUpdates(numUpdates);
                request.setInterval(repeatInterval);
                request.setPriority(priority);
                locationClient.requestLocationUpdates(request, locationCallback, Looper.getMainLooper());
            }
        }
        AdManager manager = adManager;
        if (manager != null)
        {
            MainActivity activity = manager.activity;
            // Consent is requested only for users without premium access, and only while
            // AddressUtils.isAlive accepts the activity.
            if (!PremiumActivity.hasPremiumAccess() && AddressUtils.isAlive(activity))
            {
                try {
                    // The consent information is saved on the AdManager before the update request,
                    // so ConsentInfoListener can read it from the manager.
                    ConsentRequestParameters parameters = new ConsentRequestParameters.Builder()
                            .setTagForUnderAgeOfConsent(false).build();
                    (manager.consentInformation = UserMessagingPlatform.getConsentInformation(activity))
                            .requestConsentInfoUpdate(activity, parameters, new ConsentInfoListener(manager),
                                    new ConsentFailureListener());
                } catch (Exception e) { }
            }
        }
        // The item is null until the menu is created; its visibility is refreshed here because
        // premium status can change while the activity is paused.
        if (vipMenuItem != null) {
            vipMenuItem.setVisible(!PremiumActivity.hasPremiumAccess());
            getDelegate().invalidateOptionsMenu();
        }
        // Runs MainActivityTask with code 2 on a background thread on each resume.
        TaskExecutor.runInBackground(new MainActivityTask(this, 2));
    }

    @Override
    public final void onPause()
    {
        // Stops location updates but keeps the client, so onResume can reuse it.
        super.onPause();
        if (locationClient != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        if (locationClient != null)
        {
            locationClient.removeLocationUpdates(locationCallback);
            // Nulling the client makes onResume build a fresh client and callback.
            locationClient  = null;
        }
        try {
            unregisterReceiver(networkReceiver);
        } catch (Exception e) { }
        // Cancels a running trace the same way the refresh item does. shutdownNow interrupts the
        // workers, a null service makes startTrace build a new one, and TraceFinishedRunnable is
        // posted to the UI thread.
        if (presenter != null)
        {
            TaskExecutor executor = (TaskExecutor) presenter.value;
            ExecutorService service = executor.service;
            if (service != null) {
                service.shutdownNow();
                executor.service = null;
            }
            executor.running = false;
            MainActivity activity = (MainActivity) presenter.owner;
            TaskExecutor.runOnUiThread(activity, new TraceFinishedRunnable(activity));
        }
        BillingHelper helper = PremiumActivity.billingHelper;
        if (helper != null) {
            BillingClient client = helper.billingClient;
            // The connection is ended even while it is still being set up. The static helper is
            // cleared, so PremiumActivity does not keep a destroyed instance.
            if (client != null) {
                client.endConnection();
            }
            PremiumActivity.billingHelper = null;
        }
    }

    /**
     * Builds the menu and wires the search view; history and suggestionAdapter are created only
     * here, and only when the search view exists, yet startTrace reads both.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        vipMenuItem = menu.findItem(R.id.action_vip);
        // Hidden first, then shown only when there is no premium access.
        vipMenuItem.setVisible(false);
        vipMenuItem.setVisible(!PremiumActivity.hasPremiumAccess());
        refreshMenuItem = menu.findItem(R.id.action_refresh);
        searchMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        if (searchView != null)
        {
            searchView.setQueryHint(getString(R.string.app_hostip_hint));
            history = new HistoryStore(14);
            // The adapter is built on a copy of the history's item list, so suggestions start with
            // the stored hosts and a new host is not added to the history twice.
            suggestionAdapter = new ArrayAdapter<>(this, R.layout.autocomplete, new ArrayList<>(history.items));
            AutoCompleteTextView text = searchView.findViewById(R.id.search_src_text);
            View plate = searchView.findViewById(R.id.search_plate);
            if (plate != null) {
                plate.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.shape_autocomplete));
            }
            if (text != null)
            {
                text.setTextColor(ContextCompat.getColor(this, R.color.color_white));
                text.setHintTextColor(ContextCompat.getColor(this, R.color.color_hint));
                // URI input type suits host names and IP addresses typed into the search box.
                text.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
                text.setAdapter(suggestionAdapter);
                // Suggestion clicks go to a TracePresenter with code 16 that holds the text field;
                // query submits go to one with code 15 that holds the search view.
                searchView.setOnSuggestionListener(new TracePresenter(16, this, text));
            }
            searchView.setOnQueryTextListener(new TracePresenter(15, this, searchView));
        }
        // Asks the delegate to rebuild the menu so the visibility set above takes effect.
        getDelegate().invalidateOptionsMenu();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onMapReady(GoogleMap googleMap)
    {
        // Stores the ready map; showUserPosition and startTrace both draw on this instance.
        map = googleMap;
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setCompassEnabled(true);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setCompassEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.setTrafficEnabled(false);
        map.setIndoorEnabled(false);
        // A long press lets the user place their own position by hand, which is needed when no
        // location fix arrives.
        map.setOnMapLongClickListener(this);
        // Info-window taps go to MarkerInfoClickListener, which receives this activity.
        map.setOnInfoWindowClickListener(new MarkerInfoClickListener(this));
    }

    @Override
    public final boolean onMenuOpened(int featureId, Menu menu)
    {
        AddressUtils.prepareMenu(this);
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // When no trace is running, refresh traces the last host again, and startTrace checks it
        // once more. While loading, refresh cancels the trace instead.
        if (id == R.id.action_refresh)
        {
            AddressUtils.logEvent("app_menu_refresh");
            if (!loading) {
                startTrace(host);
            } else {
                // This cancel sequence matches the one in onDestroy: stop the executor, drop it,
                // clear running and post TraceFinishedRunnable.
                TaskExecutor executor = (TaskExecutor) presenter.value;
                ExecutorService service = executor.service;
                if (service != null) {
                    service.shutdownNow();
                    executor.service = null;
                }
                executor.running = false;
                MainActivity activity = (MainActivity) presenter.owner;
                TaskExecutor.runOnUiThread(activity, new TraceFinishedRunnable(activity));
            }
        }
        else if (id == R.id.action_tracelog)
        {
            // The log starts with the user position as hop #0, then each hop in order. With two
            // hops it reads "#0: position", "#1: first hop", "#2: second hop", with blank lines
            // between entries.
            if (userMarker != null)
            {
                AddressUtils.logEvent("app_menu_tracelog");
                int hopCount = 0;
                StringBuilder log = new StringBuilder();
                log.append("#")
                .append(hopCount)
                .append(": ")
                .append(getString(R.string.app_user_position))
                .append("\n")
                .append(userMarker.getPosition())
                .append("\n\n");
                for (IpInfo info : hops)
                {
                    hopCount += 1;
                    log.append("#" + hopCount + ": ").append(info.toString()).append("\n\n");
                }
                showInfoDialog(log.toString());
            }
            else
            {
                showError(getString(R.string.app_log_empty));
            }
        }
        else if (id == R.id.action_traceproto)
        {
            // The protocol dialog opens only while AddressUtils.isAlive accepts the activity.
            if (AddressUtils.isAlive(this))
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                AlertController.AlertParams params = builder.P;
                params.mTitle = getString(R.string.app_traceproto);
                View viewDialog = View.inflate(this, R.layout.traceproto_view, null);
                RadioGroup groupProto = viewDialog.findViewById(R.id.traceproto_radio_group);
                RadioButton optionAuto = viewDialog.findViewById(R.id.traceproto_auto);
                RadioButton optionV4 = viewDialog.findViewById(R.id.traceproto_ipv4);
                RadioButton optionV6 = viewDialog.findViewById(R.id.traceproto_ipv6);
                // The stored protocol is 0 for auto, 1 for IPv4 and 2 for IPv6; any other value
                // leaves every radio button unchecked.
                int trProto = Prefs.getInt(0, "traceproto");
                if (trProto == 0) {
                    optionAuto.setChecked(true);
                    optionV4.setChecked(false);
                    optionV6.setChecked(false);
                } else if (trProto == 1) {
                    optionAuto.setChecked(false);
                    optionV4.setChecked(true);
                    optionV6.setChecked(false);
                } else if (trProto == 2) {
                    optionAuto.setChecked(false);
                    optionV4.setChecked(false);
                    optionV6.setChecked(true);
                }
                params.mView = viewDialog;
                params.mCancelable = true;
                params.mNeutralButtonText = getString(R.string.app_cancel);
                params.mNeutralButtonListener = null;
                // DialogActionListener reads the chosen radio button from the group; the neutral
                // cancel button has no listener and only dismisses the dialog.
                builder.setPositiveButton(
                    getString(R.string.app_ok),
                    new DialogActionListener(groupProto, 0)
                );
                builder.create().show();
            }
        }
        else if (id == R.id.action_clear)
        {
            AddressUtils.logEvent("app_menu_clear_history");
            if (AddressUtils.isAlive(this))
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                AlertController.AlertParams params = builder.P;
                params.mTitle = getString(R.string.app_name);
                params.mMessage = getString(R.string.app_query_clear);
                params.mIconId = R.mipmap.ic_launcher;
                params.mNegativeButtonText = getString(R.string.app_cancel);
                params.mNegativeButtonListener = null;
                // History is cleared only after the user confirms; the OK button gets an
                // AdDialogListener with code 1.
                builder.setPositiveButton(getString(R.string.app_ok), new AdDialogListener(this, 1));
                builder.create().show();
            }
        }
        else if (id == R.id.action_vip)
        {
            AddressUtils.logEvent("app_menu_premium");
            Intent intent = new Intent(this, PremiumActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        }
        else if (id == R.id.action_share)
        {
            AddressUtils.logEvent("app_menu_share_app");
            String shareUrl = "https://app-share.example";
            AddressUtils.shareText(this, shareUrl);
        }
        else if (id == R.id.action_rate)
        {
            AddressUtils.logEvent("app_menu_rate");
            Intent intent = new Intent(this, RateActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        }
        else if (id == R.id.action_about)
        {
            AddressUtils.logEvent("app_menu_about");
            Intent intent = new Intent(this, About.class);
            startActivity(intent);
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        }
        // The superclass result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onMapLongClick(LatLng latLng)
    {
        // Long clicks are ignored during a trace; the flag is cleared first so it is true again
        // only if showUserPosition places the marker.
        if (!loading)
        {
            isUserPositionSet = false;
            showUserPosition(latLng);
        }
    }

    /**
     * Draws one hop segment: a 25-px geodesic line with round caps, at the current z-index, which
     * then rises by one. For example, the third segment after a reset sits at z-index 2.
     */
    @Override
    public final void setResultMapLine(LatLng p1, LatLng p2, int color)
    {
        PolylineOptions polyline = new PolylineOptions();
        polyline.width(25);
        polyline.geodesic(true);
        polyline.visible(true);
        polyline.zIndex(polylineZIndex);
        polyline.startCap(new RoundCap());
        polyline.endCap(new RoundCap());
        polyline.addAll(Arrays.asList(p1, p2));
        polylineZIndex++;
        // If building the arrow texture or style span throws, the same line is added without the
        // span, so the segment still appears.
        try
        {
            if (arrowIcon == null)  {
                arrowIcon = BitmapDescriptorFactory.fromResource(R.drawable.arrow);
            }
            TextureStyle style = TextureStyle
                .newBuilder(arrowIcon)
                .build();
            StrokeStyle span = StrokeStyle
                .colorBuilder(color)
                .stamp(style)
                .build();
            polyline.addSpan(new StyleSpan(span));
            map.addPolyline(polyline);
        }
        catch (Exception e)
        {
            map.addPolyline(polyline);
        }
    }

    /**
     * Returns the marker created by the map, which callers keep and pass to MarkerHolder.
     */
    @Override
    public final Marker setResultMapMarker(LatLng pos, String title, String body)
    {
        MarkerOptions options = new MarkerOptions();
        options.position(pos);
        options.title(title);
        options.snippet(body);
        return map.addMarker(options);
    }

    /**
     * Replaces the user marker at latLng. It does nothing while a trace runs, the point is null,
     * or the map is not ready.
     */
    public final void showUserPosition(LatLng latLng)
    {
        if (!loading && latLng != null && map != null)
        {
            if (userMarker != null) {
                userMarker.remove();
            }
            String geo = latLng.toString();
            try
            {
                // Formats the snippet to four decimals, for example 53.9 and 27.56667 become "lat:
                // 53.9000 lon: 27.5667". If formatting throws, it falls back to LatLng.toString().
                geo = String.format(Locale.US, "lat: %.4f lon: %.4f", latLng.latitude, latLng.longitude);
            } catch (Exception e) { }
            String title = getString(R.string.app_user_position);
            userMarker = setResultMapMarker(latLng, title, geo);
            userMarker.showInfoWindow();
            MarkerHolder holder = new MarkerHolder(userMarker);
            // Hop index -1 marks this holder as the user position rather than a trace hop.
            holder.hopIndexes.add(Integer.valueOf(-1));
            markers.add(holder);
            // Jumps to zoom 15 at the point, then animates the zoom over 1500 ms.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
            map.animateCamera(CameraUpdateFactory.zoomTo(15), 1500, null);
            isUserPositionSet = true;
        }
    }

    /**
     * Checks in order that the device is online, a user position is set and the host is valid;
     * each failed check shows its own message instead of tracing.
     */
    public final void startTrace(String host)
    {
        if (AddressUtils.isOnline())
        {
            if (isUserPositionSet)
            {
                if (AddressUtils.isValidHost(host))
                {
                    searchMenuItem.collapseActionView();
                    this.host = host;
                    SharedPreferences historyPrefs = history.prefs;
                    ArrayList<String> items = history.items;
                    // A new host is saved under its index as the key, and the count is saved after
                    // it. For example, with 3 stored hosts a new one goes under "3" and the count
                    // becomes 4.
                    if (!items.contains(host))
                    {
                        String key = Integer.toString(items.size());
                        items.add(items.size(), host);
                        historyPrefs.edit().putString(key, host).apply();
                        historyPrefs.edit().putInt(history.countKey, items.size()).apply();
                        suggestionAdapter.add(host);
                        suggestionAdapter.notifyDataSetChanged();
                    }
                    // Clears all markers, hop data and lines, then re-adds only the user marker
                    // from the old marker's position, title and snippet.
                    markers.clear();
                    hops.clear();
                    map.clear();
                    polylineZIndex = 0;
                    userMarker = setResultMapMarker(userMarker.getPosition(), userMarker.getTitle(), userMarker.getSnippet());
                    if (userMarker != null)
                    {
                        userMarker.showInfoWindow();
                        MarkerHolder holder = new MarkerHolder(userMarker);
                        holder.hopIndexes.add(Integer.valueOf(-1));
                        markers.add(holder);
                        // Moves to the map's minimum zoom so the whole route can fit in view as
                        // hops arrive.
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(userMarker.getPosition(), map.getMinZoomLevel()));
                        map.animateCamera(CameraUpdateFactory.zoomTo(map.getMinZoomLevel()), 1500, null);
                    }
                    setTitle(getString(R.string.app_name) + String.format(" (%s)", host));
                    int traceProto = Prefs.getInt(0, "traceproto");
                    // The saved protocol setting is used as an index into the ordinals from
                    // EnumOrdinals.values(3) to get the value passed to TraceTask.
                    int protoValue = EnumOrdinals.values(3)[traceProto];
                    TaskExecutor executor = (TaskExecutor) presenter.value;
                    TraceTask task = new TraceTask(presenter, host, protoValue, 1, false);
                    ExecutorService service = executor.service;
                    // A new executor service is made when none exists or the last one was shut
                    // down by a cancel; it is swapped in and marked running while holding the
                    // executor's lock.
                    if (service == null || service.isShutdown())
                    {
                        int threads = executor.threads;
                        synchronized (executor) {
                            executor.service = AutodafeBridge.executor(threads);
                            executor.running = true;
                        }
                    }
                    // Any exception from execute, such as a rejected task, is dropped, so the
                    // trace simply does not start.
                    try {
                        executor.service.execute(task);
                    } catch (Exception e) { }
                }
                else
                {
                    AddressUtils.showToast(getString(R.string.app_inv_host));
                }
            }
            else
            {
                showError(getString(R.string.app_gps_error)+"\n"+getString(R.string.app_gps_hint));
            }
        }
        else
        {
            AddressUtils.showToast(getString(R.string.app_online_fail));
        }
    }

    /**
     * Shows a plain message dialog with a single OK button; nothing is shown while
     * AddressUtils.isAlive rejects the activity.
     */
    public final void showError(String error)
    {
        if (!AddressUtils.isAlive(this)) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertController.AlertParams params = builder.P;
        params.mTitle = getString(R.string.app_name);
        params.mMessage = error;
        params.mIconId = R.mipmap.ic_launcher;
        builder.setPositiveButton(getString(R.string.app_ok), null);
        builder.create().show();
    }

    /**
     * The share button passes the same text to ActivityDialogListener. The "app_share" event is
     * logged each time the dialog is shown, whether or not the user shares.
     */
    public final void showInfoDialog(String info)
    {
        if (!AddressUtils.isAlive(this)) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertController.AlertParams params = builder.P;
        params.mTitle = getString(R.string.app_info);
        params.mMessage = info;
        params.mIconId = R.mipmap.ic_launcher;
        builder.setPositiveButton(getString(R.string.app_ok), null);
        params.mNegativeButtonText = getString(R.string.app_share);
        params.mNegativeButtonListener = new ActivityDialogListener(this, info, 0);
        builder.create().show();
        AddressUtils.logEvent("app_share");
    }

    /**
     * Switches the UI between trace and idle states. While loading, search is hidden, refresh
     * becomes cancel and the progress spinner shows; the menu items are null-checked because the
     * menu may not exist yet.
     */
    @Override
    public final void setLoading(boolean value)
    {
        if (value)
        {
            loading = true;
            if (searchMenuItem != null) {
                searchMenuItem.setVisible(false);
            }
            if (refreshMenuItem != null) {
                refreshMenuItem.setTitle(getString(R.string.app_cancel));
                refreshMenuItem.setIcon(R.drawable.cancel);
            }
            if (progressIndicator != null) {
                progressIndicator.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            loading = false;
            if (searchMenuItem != null) {
                searchMenuItem.setVisible(true);
            }
            if (refreshMenuItem != null) {
                refreshMenuItem.setTitle(getString(R.string.app_refresh));
                refreshMenuItem.setIcon(R.drawable.refresh);
            }
            if (progressIndicator != null) {
                progressIndicator.setVisibility(View.GONE);
            }
        }
    }

}
