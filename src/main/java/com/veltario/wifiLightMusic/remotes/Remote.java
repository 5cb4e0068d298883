/*
 * Gives a full-screen WebView remote control whose address bar offers the three most recently used
 * addresses, backed by SharedPreferences and padded with built-in defaults. onCreate fills the
 * suggestion adapter from storage, wires the listener, receiver and handler helpers (each given
 * this activity), and registers for the connect broadcast. Those helpers reach private state
 * through the static accessors, and handleEvent uses static flags on WifiDeviceConnector, shared
 * across the app, to decide whether to send message 2 to the handler.
 */
package com.veltario.wifiLightMusic.remotes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.veltario.wifiLightMusic.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppState;
import unnamed.DebugLog;
import unnamed.WifiDeviceConnector;
import unnamed.RemoteHandler;
import unnamed.RemoteReceiver;
import unnamed.RemoteFocusTouchListener;
import unnamed.RemoteInputTouchListener;
import unnamed.UrlLoadClickListener;
import unnamed.RemoteChromeClient;
import unnamed.RemoteWebViewClient;

public class Remote extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Index i of urlKeys pairs with index i of defaultUrls; both must have at least maxSavedUrls
     * entries, or the loops in saveUrl and loadSavedUrls index past the end.
     */
    private static final String[] urlKeys = { "url1", "url2", "url3" };
    private static final String[] defaultUrls = { "http://" + WifiDeviceConnector.speakerHost, "http://" + WifiDeviceConnector.speakerHost + ":8080", "http://192.168." };
    private static final String sharedPreferencesName = "com.actions.wibox.remote.url";

    /**
     * Caps how many addresses are written to and read from storage; savedUrls in memory may hold
     * more.
     */
    private static int maxSavedUrls = 3;

    /**
     * Backing list of the adapter; the adapter's add, remove and insert calls change it, so it is
     * never edited directly.
     */
    private ArrayList suggestions = new ArrayList();
    private ArrayList savedUrls = new ArrayList();
    private ImageButton goButton;
    private AutoCompleteTextView urlInput;

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Set false by outside code through setReady; handleEvent treats false as a reason to
     * reconnect and sets it back to true.
     */
    private Boolean ready = true;
    private Boolean pendingConnect = false;
    /**
     * True until the first status-1 connect broadcast, so the first one always sends message 2 to
     * the handler.
     */
    private Boolean firstRun = true;
    private ValueCallback filePathCallback;
    private Handler handler = new RemoteHandler(this);

    private ArrayAdapter adapter;

    private final IntentFilter intentFilter = new IntentFilter();
    private final BroadcastReceiver connectReceiver = new RemoteReceiver(this);

    /**
     * Static accessors let the helper classes, which hold a Remote, read and change these private
     * members.
     */
    public static AutoCompleteTextView getUrlInput(Remote remote) {
        return remote.urlInput;
    }

    public static String buildUrl(Remote remote, String url) {
        return remote.buildUrl(url);
    }

    public static void handleEvent(Remote remote, Context context, Intent intent) {
        remote.handleEvent(context, intent);
    }

    public static void setPendingConnect(Remote remote, Boolean pendingConnect) {
        remote.pendingConnect = pendingConnect;
    }

    public static WebView getWebView(Remote remote) {
        return remote.webView;
    }

    public static void setReady(Remote remote, Boolean ready) {
        remote.ready = ready;
    }

    public static void promoteUrlOf(Remote remote, String url) {
        remote.promoteUrl(url);
    }

    public static ProgressBar getProgressBar(Remote remote) {
        return remote.progressBar;
    }

    public static Boolean getPendingConnect(Remote remote) {
        return remote.pendingConnect;
    }

    public static Handler getHandler(Remote remote) {
        return remote.handler;
    }

    private String buildUrl(String url) {
        if (url == null) {
            return null;
        }
        if (!url.startsWith("http://")) {
            url = "http://" + url + ":8080";
        }
        return url;
    }

    /**
     * Removing before inserting moves an existing entry to the top instead of listing it twice,
     * then the same order is stored.
     */
    private void promoteUrl(String url) {
        adapter.remove(url);
        adapter.insert(url, 0);
        saveUrl(url);
    }

    /**
     * Moves url to the front and persists only the first maxSavedUrls entries, e.g. [a,b,c] plus d
     * becomes [d,a,b,c] and url1..url3 get d,a,b; commit writes synchronously.
     */
    private void saveUrl(String url) {
        savedUrls.remove(url);
        savedUrls.add(0, url);

        SharedPreferences preferences = getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        int urlCount = savedUrls.size();
        Log.d("Remote", "save url count : " + urlCount);
        if (urlCount > maxSavedUrls) {
            urlCount = maxSavedUrls;
        }

        for (int i = 0; i < urlCount; i++) {
            editor.putString(urlKeys[i], (String) savedUrls.get(i));
            Log.d("Remote", "save url : " + (String) savedUrls.get(i));
        }
        editor.commit();
    }

    /**
     * Reads url1, url2, url3 in order and stops at the first missing key, then fills the rest from
     * defaultUrls at the same index, so with only url1 saved the list is [url1, defaultUrls[1],
     * defaultUrls[2]]. The adapter thus always ends with maxSavedUrls items, and defaults are not
     * added to savedUrls.
     */
    private void loadSavedUrls() {
        SharedPreferences preferences = getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        int i;
        for (i = 0; i < maxSavedUrls; i++) {
            String url = preferences.getString(urlKeys[i], null);
            if (url == null) {
                break;
            }
            Log.d("Remote", "add suggesstion : " + url);
            savedUrls.add(url);
            adapter.add(url);
        }
        // fill the remaining slots with default addresses
        for (; i < maxSavedUrls; i++) {
            adapter.add(defaultUrls[i]);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is answered, and only while a callback is waiting.
        if (requestCode != 1 || filePathCallback == null) {
            return;
        }
        // A cancelled or failed pick, or a missing Intent, sends null to the callback.
        Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
        filePathCallback.onReceiveValue(result);
        // Cleared so a callback is answered at most once.
        filePathCallback = null;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        String second = null;
        super.onCreate(savedInstanceState);
        Log.d("XJT", "Remote -- onStart");
        setContentView(R.layout.activity_remote);
        if (AppState.isDebugMode) {
            switch (0) {
                case 1: {
                    String date = null;
                    try {
                        JSONObject object = new JSONObject();
                        date = object.getString("date");
                        second = object.getString("second");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DebugLog.logEvent(date, second);
                    break;
                }
                default:
                    break;
            }
        }
        // The adapter must exist before loadSavedUrls fills it and before getItem(0) below, which
        // is safe because loading always leaves items.
        adapter = new ArrayAdapter<String>(this, R.layout.remote_list_item, suggestions);
        adapter.setNotifyOnChange(true);

        loadSavedUrls();

        urlInput = (AutoCompleteTextView) findViewById(R.id.remote_url);
        urlInput.setText((CharSequence) adapter.getItem(0));
        urlInput.setAdapter(adapter);
        urlInput.setOnItemClickListener(this);
        urlInput.setOnTouchListener(new RemoteFocusTouchListener(this));
        // The field does not take focus on a touch by default; focus is left to the touch listener
        // set above.
        urlInput.setFocusableInTouchMode(false);

        webView = (WebView) findViewById(R.id.remote_web);
        webView.setOnTouchListener(new RemoteInputTouchListener(this));

        goButton = (ImageButton) findViewById(R.id.remote_btn_go);
        goButton.setOnClickListener(new UrlLoadClickListener(this));

        intentFilter.addAction("com.actions.wibox.CONNECT");
        // A failed registration is only logged, and the activity then runs without connect
        // broadcasts.
        try {
            registerReceiver(connectReceiver, intentFilter);
        } catch (Exception e) {
            Log.e("Remote", "registReceiver error = " + e.getMessage());
            e.printStackTrace();
        }
        // Pages are always fetched from the network, never from the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setNeedInitialFocus(false);
        progressBar = (ProgressBar) findViewById(R.id.remote_progress);
        webView.setWebViewClient(new RemoteWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        // Below 4.2 a page's script reaches every public method of the object, and through it any
        // Java class; from 4.2 on only @JavascriptInterface methods, so it is offered there alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(this, "fuctionInJava");
        }
        webView.setWebChromeClient(new RemoteChromeClient(this));
    }

    @Override
    public void onDestroy() {
        Log.d("XJT", "Remote -- onDestroy");
        super.onDestroy();
        unregisterReceiver(connectReceiver);
        // Static connector state is reset to 0 on exit unless it holds 6, which is kept.
        if (WifiDeviceConnector.state != 6) {
            WifiDeviceConnector.state = 0;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Loads the chosen entry and stores it first in savedUrls; unlike promoteUrl, the adapter
        // order is not changed.
        webView.loadUrl(buildUrl((String) adapter.getItem(position)));
        saveUrl((String) adapter.getItem(position));
    }

    private void handleEvent(Context context,Intent intent){
        String second = null;
        if (AppState.isDebugMode) {
            switch (0) {
                case 1: {
                    String date = null;
                    try {
                        JSONObject object = new JSONObject();
                        date = object.getString("date");
                        second = object.getString("second");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DebugLog.logEvent(date, second);
                    break;
                }
                default:
                    break;
            }
        }
        // Focus is cleared on every broadcast, even one skipped by the guard below.
        urlInput.clearFocus();
        // The static active flag keeps a second event from running while one is in progress; it is
        // set here and cleared at the end.
        if (WifiDeviceConnector.active) {
            return;
        }
        WifiDeviceConnector.active = true;
        if("com.actions.wibox.CONNECT".equals(intent.getAction())){
            Log.d("Remote", "Remote--handleEvent--connectAp");
            int status = WifiDeviceConnector.getInstance(this,handler).updateConnectionStatus();
            Log.d("Remote", status+" "+WifiDeviceConnector.connectEnabled+" "+ready+" "+firstRun+" "+WifiDeviceConnector.cancelled+" "+WifiDeviceConnector.ready);
            // Status 1 sends message 2 only when some flag calls for it, e.g. firstRun true, or
            // ready false after setReady; every flag is then reset, so a repeat broadcast with
            // nothing set does nothing.
            if (status == 1){
                if (WifiDeviceConnector.connectEnabled || !ready || this.firstRun || WifiDeviceConnector.cancelled || WifiDeviceConnector.ready || WifiDeviceConnector.noticeShown) {
                    WifiDeviceConnector.cancelled = false;
                    WifiDeviceConnector.connectEnabled = false;
                    WifiDeviceConnector.ready = false;
                    WifiDeviceConnector.noticeShown = false;
                    firstRun = false;
                    ready = true;
                    if (handler != null) {
                        handler.sendEmptyMessage(2);
                    }
                }
            }else if (status == 0) {
                WifiDeviceConnector.showConnectedToast(this, false);
            }
        }
        WifiDeviceConnector.active = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /**
         * 屏蔽back键
         */
        return false;
    }
}
