/*
 * Application-wide hub, created by the platform before any activity or service, that other classes
 * reach through the static getInstance. onCreate fills in shared state in a fixed order: version
 * info, two Volley queues (one for API calls, one for image loading with a small in-memory cache),
 * system service handles, the preference, SMS and send singletons, a persisted install id, the
 * notification channel, and finally a Network snapshot of SIM and roaming details. The rest offers
 * helpers built on that state: local broadcasts, notifications, downloads, permission checks,
 * activity launches, and the Network record that flags when carrier details changed since they
 * were last reported.
 */
package com.lanvidor.sms4cash;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.lanvidor.sms4cash.api.UpdateApi;

import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

public class MyApp extends Application {
    /**
     * Set at the very start of onCreate, so getInstance returns null only if called before the
     * application object has been created.
     */
    private static MyApp _instance;
    private LocalBroadcastManager _localBroadcastManager;
    private RequestQueue _apiRequestQueue;
    private RequestQueue _imageRequestQueue;
    private ImageLoader _imageLoader;
    private TelephonyManager _telephonyManager;
    private DownloadManager _downloadManager;
    private int _versionCode;
    private String _versionName;
    private String _installId;
    /**
     * Also passed to the notification builder in sendNotification, so the two must stay the same
     * string or notifications on API 26 and up land on a channel that was never created.
     */
    private String NOTIFICATION_CHANNEL_ID = "com.lanvidor.sms4cash";
    /**
     * Built last in onCreate because its constructor reads preferences and the telephony handle,
     * both of which are set up earlier in that method.
     */
    private Network _network;

    @SuppressWarnings("FieldCanBeLocal")
    public static final String BROADCAST_SEND_MANAGER_UPDATE = "com.lanvidor.sms4cash.SEND_MANAGER_UPDATE";
    @SuppressWarnings("FieldCanBeLocal")
    public static final String BROADCAST_CONTACT_UPDATE = "com.lanvidor.sms4cash.CONTACT_UPDATE";
    @SuppressWarnings("FieldCanBeLocal")
    public static final String BROADCAST_DEBUG_LOG_UPDATE = "com.lanvidor.sms4cash.DEBUG_LOG_UPDATE";

    @Override
    public void onCreate() {
        // Assigned before super.onCreate so anything triggered during startup can already call
        // getInstance.
        _instance = this;
        super.onCreate();
        // If the package lookup fails the exception is swallowed and the version code stays 0 and
        // the version name null.
        try {
            PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
            _versionName = pInfo.versionName;
            _versionCode = pInfo.versionCode;
        } catch (Exception e) {
        }
        // Both fields are still null here, so these getters create the queues; later calls return
        // the same instances.
        _apiRequestQueue = getApiRequestQueue();
        _imageRequestQueue = getImageRequestQueue();
        _imageLoader = new ImageLoader(_imageRequestQueue, new ImageLoader.ImageCache() {
            // LruCache counts entries by default, so this holds at most 20 bitmaps whatever their
            // size; the least recently used one is dropped when a 21st is added.
            private final LruCache<String, Bitmap>
                    cache = new LruCache<String, Bitmap>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
        _localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        _telephonyManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        _downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // AppPreferences must be created before its getInstance is used on the next lines and
        // inside Network, and SmsManager and SendManager are created here so they exist before any
        // screen needs them.
        AppPreferences.create(getApplicationContext());
        SmsManager.create(getApplicationContext());
        SendManager.create(getApplicationContext());
        // The install id is made once: an empty stored value gets a random UUID that is saved, and
        // every later launch reads the same id back.
        _installId = AppPreferences.getInstance().getAppInstallId();
        if (TextUtils.isEmpty(_installId)) {
            _installId = UUID.randomUUID().toString();
            AppPreferences.getInstance().setAppInstallId(_installId);
        }
        // Created during startup so the channel already exists the first time sendNotification
        // posts to it.
        createNotificationChannel();
        _network = new MyApp.Network();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static MyApp getInstance() {
        return _instance;
    }

    public int getVersionCode() {
        return _versionCode;
    }

    public String getVersionName() {
        return _versionName;
    }

    public void sendBroadcastIntent(Intent broadcastIntent) {
        _localBroadcastManager.sendBroadcast(broadcastIntent);
    }

    /**
     * The broadcast goes through LocalBroadcastManager, so only receivers registered in this
     * process get it; the "info" extra is added only when non-empty, so receivers must cope with
     * it being absent.
     */
    public void sendManagerUpdateBroadcast(String info) {
        Intent intent = new Intent(BROADCAST_SEND_MANAGER_UPDATE);
        if (!TextUtils.isEmpty(info))
            intent.putExtra("info", info);
        sendBroadcastIntent(intent);
    }

    public void contactUpdateBroadcast(String info) {
        Intent intent = new Intent(BROADCAST_CONTACT_UPDATE);
        if (!TextUtils.isEmpty(info))
            intent.putExtra("info", info);
        sendBroadcastIntent(intent);
    }

    public TelephonyManager getTelephonyManager() {
        return _telephonyManager;
    }

    /**
     * Matches by fully qualified class name against the services ActivityManager reports as
     * running; the first match returns true.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lazily creates the API queue and turns off Volley debug logging; addToApiRequestQueue goes
     * through here, so it works even if called before the field is set.
     */
    public RequestQueue getApiRequestQueue() {
        if (_apiRequestQueue == null) {
            VolleyLog.DEBUG = false;
            _apiRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return _apiRequestQueue;
    }

    private RequestQueue getImageRequestQueue() {
        if (_imageRequestQueue == null) {
            VolleyLog.DEBUG = false;
            _imageRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return _imageRequestQueue;
    }

    public ImageLoader getImageLoader() {
        return _imageLoader;
    }

    public <T> void addToApiRequestQueue(Request<T> req) {
        getApiRequestQueue().add(req);
    }

    /**
     * The filter accepts every request, so all pending API requests are cancelled, and the queue
     * is then started again so later requests are still dispatched.
     */
    public void cancelApiRequestQueue() {
        if (_apiRequestQueue != null) {
            _apiRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }
        _apiRequestQueue.start();
    }

    public void cancelImageLoad() {
        if (_imageRequestQueue != null) {
            _imageRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }
        _imageRequestQueue.start();
    }

    /**
     * Returns an upper-case two-letter ISO code, falling back to "00" when no usable code is found
     * or the telephony call throws.
     */
    public String getDeviceCountryCode() {
        String countryCode = "00";
        try {
            TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            String simCountry = tm.getSimCountryIso();
            // The SIM's country wins; only if it is not two letters does a non-CDMA phone fall
            // back to the network's country, so with SIM "gb" the result is "GB", with an empty
            // SIM on a GSM network reporting "fr" it is "FR", and on a CDMA phone with no SIM
            // country it stays "00".
            if (simCountry != null && simCountry.length() == 2)
                countryCode = simCountry.toUpperCase();
            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2)
                    countryCode = networkCountry.toUpperCase();
            }
        } catch (Exception e) {
        }
        return countryCode;
    }

    public String getInstallId() {
        return _installId;
    }

    private void createNotificationChannel() {
        // Create channel to show notifications.
        // Channels exist only on API 26 and up. Older versions ignore the channel id passed to the
        // builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                            "Sms4Cash",
                            NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("Sms4Cash Notifications");
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Builds a notification that opens MainActivity with every dataMap entry copied in as a string
     * extra; FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward instead of stacking a
     * new one.
     */
    public void sendNotification(String tag, String title, String body, String bigText, Map<String, String> dataMap) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (dataMap != null) {
            for (Map.Entry<String, String> data : dataMap.entrySet())
                intent.putExtra(data.getKey(), data.getValue());
        }

        // Each notification gets a request code of its own, so its pending intent keeps its own
        // extras, and FLAG_ONE_SHOT lets it be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, new Random().nextInt(), intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // An empty title falls back to the app name so the notification never shows a blank
        // heading.
        if (TextUtils.isEmpty(title))
            title = getResources().getString(R.string.app_name);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_notify_pound)
                        .setContentTitle(title)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
        // bigText takes precedence: when it is set, body is not used at all, and body becomes the
        // content text only when bigText is empty.
        if (!TextUtils.isEmpty(bigText))
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(bigText));
        else if (!TextUtils.isEmpty(body))
            notificationBuilder.setContentText(body);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // With no tag the id is random in 1000 to 9998 (nextInt(8999) gives 0 to 8998, plus 1000),
        // so untagged notifications usually stack side by side; with a tag the id is 0, so a new
        // notification with the same tag replaces the earlier one.
        notificationManager.notify(tag, tag == null ? new Random().nextInt(8999) + 1000 : 0, notificationBuilder.build());
    }

    public void playKaChing() {
        try {
            // Points at the bundled raw sound through an android.resource URI; any failure while
            // loading or playing is only printed, so the caller carries on silently.
            Uri notificationSoundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.ka_ching);
            Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), notificationSoundUri);
            ringtone.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean gotSendSmsPermission() {
        return (ActivityCompat.checkSelfPermission(this.getApplicationContext(),
                Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED);
    }

    public boolean gotWriteExternalStoragePermission() {
        return (ActivityCompat.checkSelfPermission(this.getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    public Network getNetwork() {
        return _network;
    }

    /**
     * Each call makes a new UpdateApi bound to the given listener, so concurrent calls do not
     * share state.
     */
    public void runUpdateApi(String reason, JSONObject params, UpdateApi.UpdateApiListener listener) {
        UpdateApi api = new UpdateApi(listener);
        api.start(reason, params);
    }

    /**
     * Runs on the activity's UI thread, so it can be called from a background thread; the toast
     * uses the application context.
     */
    public void showToast(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The file is saved under the given name in the public Downloads folder, a system notification
     * is shown while it runs and after it finishes, and the media scanner is allowed to index it.
     */
    public void startDownload(String url, String filename, String mimeType) {
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        request.setMimeType(mimeType);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.allowScanningByMediaScanner();
        _downloadManager.enqueue(request);
    }

    public void showHowItWorks(Activity activity) {
        Intent intent = new Intent(activity, HowItWorksActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Started for result, so the ProfileActivity outcome comes back to the calling activity's
     * onActivityResult under requestCode; showCheckSms works the same way.
     */
    public void showProfile(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ProfileActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public void showCheckSms(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CheckSmsActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public void showRewards(Activity activity) {
        Intent intent = new Intent(activity, RewardsActivity.class);
        activity.startActivity(intent);
    }

    public void showRewardsDetails(Activity activity) {
        Intent intent = new Intent(activity, RewardsDetailsActivity.class);
        activity.startActivity(intent);
    }

    public void showWithdraw(Activity activity) {
        Intent intent = new Intent(activity, WithdrawActivity.class);
        activity.startActivity(intent);
    }

    public void showWithdrawalDetails(Activity activity) {
        Intent intent = new Intent(activity, WithdrawalDetailsActivity.class);
        activity.startActivity(intent);
    }

    public void showSettings(Activity activity) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivity(intent);
    }

    public void showRefer(Activity activity) {
        Intent intent = new Intent(activity, ReferralActivity.class);
        activity.startActivity(intent);
    }

    public void showContact(Activity activity) {
        Intent intent = new Intent(activity, ContactActivity.class);
        activity.startActivity(intent);
    }

    public void showAbout(Activity activity) {
        Intent intent = new Intent(activity, AboutActivity.class);
        activity.startActivity(intent);
    }

    public void showTerms(Activity activity) {
        Intent intent = new Intent(activity, TermsActivity.class);
        activity.startActivity(intent);
    }

    public void showPrivacy(Activity activity) {
        Intent intent = new Intent(activity, PrivacyActivity.class);
        activity.startActivity(intent);
    }

    public void showDebug(Activity activity) {
        Intent intent = new Intent(activity, DebugActivity.class);
        activity.startActivity(intent);
    }

    public void openWebsite(Activity activity, String website) {
        if (!website.startsWith("http://") && !website.startsWith("https://"))
            website = "http://" + website;

        Uri webAddress = Uri.parse(website);
        Intent intent = new Intent(Intent.ACTION_VIEW, webAddress);
        activity.startActivity(intent);
    }

    /**
     * Sends the configured share text through the system chooser; the null chooser title leaves
     * the heading to the platform.
     */
    public void shareLink(Activity activity) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, MyAppSettings.getInstance().getShareLink());
        sendIntent.setType("text/plain");
        activity.startActivity(Intent.createChooser(sendIntent, null));
    }

    /**
     * Inner, non-static class, because it calls the outer getTelephonyManager; one instance lives
     * in _network and keeps the last known carrier details in memory and in preferences.
     */
    public class Network {
        String _simNetwork, _simCountry, _simMccMnc;
        boolean _isRoaming;
        String _roamNetwork, _roamCountry, _roamMccMnc;
        /**
         * Set whenever a refreshed value differs from the stored one, persisted with the snapshot,
         * and cleared only by setUpdated, so a pending change survives restarts until it is
         * reported.
         */
        boolean _update = false;

        /**
         * Order matters: init clears the fields, load restores the snapshot and flag saved last
         * time, and refresh compares live values against that snapshot, so a carrier change
         * between launches sets _update.
         */
        public Network() {
            init();
            load();
            refresh();
        }

        public String getSimNetwork() {
            return _simNetwork;
        }

        public String getSimCountry() {
            return _simCountry;
        }

        public String getSimMccMnc() {
            return _simMccMnc;
        }

        public boolean getIsRoaming() {
            return _isRoaming;
        }

        public String getRoamNetwork() {
            return _roamNetwork;
        }

        public String getRoamCountry() {
            return _roamCountry;
        }

        public String getRoamMccMnc() {
            return _roamMccMnc;
        }

        private void init() {
            _simNetwork = null;
            _simCountry = null;
            _simMccMnc = null;
            _isRoaming = false;
            _roamNetwork = null;
            _roamCountry = null;
            _roamMccMnc = null;
        }

        /**
         * If parsing fails part way, fields read so far keep their loaded values and the rest stay
         * as init left them.
         */
        private void load() {
            try {
                String s = AppPreferences.getInstance().getNetworkString();
                if (!TextUtils.isEmpty(s)) {
                    JSONObject obj = new JSONObject(s);
                    fromJSONObject(obj);
                }
                _update = AppPreferences.getInstance().getNetworkUpdate();
            } catch (Exception ex) {
            }
        }

        /**
         * Writes the snapshot JSON and the update flag so the next launch's load sees exactly what
         * refresh settled on.
         */
        private void save() {
            try {
                JSONObject obj = toJSONObject();
                if (obj.length() > 0) {
                    String s = obj.toString();
                    AppPreferences.getInstance().setNetworkString(s);
                } else {
                    AppPreferences.getInstance().setNetworkString(null);
                }
                AppPreferences.getInstance().setNetworkUpdate(_update);
            } catch (Exception ex) {
            }
        }

        /**
         * Reads live SIM and network details, normalises them, compares each with the held value,
         * marks _update on any difference and saves the result.
         */
        private void refresh() {
            TelephonyManager telephonyManager = getTelephonyManager();
            String simNetwork = null, simCountry = null, simMccMnc = null;
            boolean isRoaming = false;
            String roamNetwork = null, roamCountry = null, roamMccMnc = null;
            if (telephonyManager != null) {
                // Network
                simNetwork = telephonyManager.getSimOperatorName();
                // Empty strings become null because toJSONObject leaves empty values out and
                // fromJSONObject restores missing keys as null; without this an empty live value
                // would never equal the loaded one and every launch would flag an update.
                if (TextUtils.isEmpty(simNetwork))
                    simNetwork = null;
                // Country
                simCountry = telephonyManager.getSimCountryIso();
                if (TextUtils.isEmpty(simCountry))
                    simCountry = null;
                else
                    simCountry = simCountry.toUpperCase();
                // MCC MNC
                simMccMnc = telephonyManager.getSimOperator();
                if (TextUtils.isEmpty(simMccMnc))
                    simMccMnc = null;
                // Roaming
                isRoaming = telephonyManager.isNetworkRoaming();
                // Network operator details are read only while roaming; otherwise they stay null,
                // so dropping out of roaming clears the stored roaming fields and flags an update.
                if (isRoaming) {
                    // Roaming Network
                    roamNetwork = telephonyManager.getNetworkOperatorName();
                    if (TextUtils.isEmpty(roamNetwork))
                        roamNetwork = null;
                    // Roaming Country
                    roamCountry = telephonyManager.getNetworkCountryIso();
                    if (TextUtils.isEmpty(roamCountry))
                        roamCountry = null;
                    else
                        roamCountry = roamCountry.toUpperCase();
                    // Roaming MCC MNC
                    roamMccMnc = telephonyManager.getNetworkOperator();
                    if (TextUtils.isEmpty(roamMccMnc))
                        roamMccMnc = null;
                }
            }
            // TextUtils.equals treats two nulls as equal, so a value that stays absent causes no
            // update; a SIM country stored as "GB" and read again as "gb", upper-cased to "GB",
            // also causes none.
            if (!TextUtils.equals(simNetwork, _simNetwork)) {
                _simNetwork = simNetwork;
                _update = true;
            }
            if (!TextUtils.equals(simCountry, _simCountry)) {
                _simCountry = simCountry;
                _update = true;
            }
            if (!TextUtils.equals(simMccMnc, _simMccMnc)) {
                _simMccMnc = simMccMnc;
                _update = true;
            }
            if (isRoaming != _isRoaming) {
                _isRoaming = isRoaming;
                _update = true;
            }
            if (!TextUtils.equals(roamNetwork, _roamNetwork)) {
                _roamNetwork = roamNetwork;
                _update = true;
            }
            if (!TextUtils.equals(roamCountry, _roamCountry)) {
                _roamCountry = roamCountry;
                _update = true;
            }
            if (!TextUtils.equals(roamMccMnc, _roamMccMnc)) {
                _roamMccMnc = roamMccMnc;
                _update = true;
            }
            // Saved on every refresh, changed or not, so the persisted flag always matches memory.
            save();
        }

        public boolean needUpdate() {
            return _update;
        }

        /**
         * Callers clear the flag once they have reported the changes; it is also written to
         * preferences so the next launch does not report them again.
         */
        public void setUpdated() {
            try {
                _update = false;
                AppPreferences.getInstance().setNetworkUpdate(_update);
            } catch (Exception ex) {
            }
        }

        /**
         * Keys missing from the object come back as null, matching the nulls refresh produces, and
         * a missing isRoaming keeps the current value.
         */
        private void fromJSONObject(JSONObject obj) {
            if (obj != null) {
                try {
                    _simNetwork = obj.optString("simNetwork", null);
                    _simCountry = obj.optString("simCountry", null);
                    _simMccMnc = obj.optString("simMccMnc", null);
                    _isRoaming = obj.optBoolean("isRoaming", _isRoaming);
                    _roamNetwork = obj.optString("roamNetwork", null);
                    _roamCountry = obj.optString("roamCountry", null);
                    _roamMccMnc = obj.optString("roamMccMnc", null);
                } catch (Exception ex) {
                }
            }
        }

        public JSONObject toJSONObject() {
            JSONObject obj = new JSONObject();
            // Empty or null strings are omitted while isRoaming is always written, which is the
            // shape load and fromJSONObject expect.
            try {
                // Sim Network
                if (!TextUtils.isEmpty(_simNetwork))
                    obj.put("simNetwork", _simNetwork);
                // Sim Country
                if (!TextUtils.isEmpty(_simCountry))
                    obj.put("simCountry", _simCountry);
                // Sim MCC MNC
                if (!TextUtils.isEmpty(_simMccMnc))
                    obj.put("simMccMnc", _simMccMnc);
                // Roaming
                obj.put("isRoaming", _isRoaming);
                // Roaming Network
                if (!TextUtils.isEmpty(_roamNetwork))
                    obj.put("roamNetwork", _roamNetwork);
                // Roaming Country
                if (!TextUtils.isEmpty(_roamCountry))
                    obj.put("roamCountry", _roamCountry);
                // Roaming MCC MNC
                if (!TextUtils.isEmpty(_roamMccMnc))
                    obj.put("roamMccMnc", _roamMccMnc);
            } catch (Exception ex) {
            }
            return obj;
        }
    }
}
