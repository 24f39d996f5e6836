/*
 * Acts as the home screen: it loads a banner ad, wires a start button and three promotion layouts,
 * and on a background thread fetches a list of promoted apps into the three shared lists on
 * VideoSaver. Every clear and add here happens while holding the lock on VideoSaver.appIcons, so
 * updates made here never leave the three lists at different lengths to another holder of that
 * lock. Start opens the tabbed screen, each promotion layout opens a store page, and back leads to
 * Last_Activity.
 */
package stylish.minimoviemakermusic;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stylish.minimoviemakermusic.util.ApiClient;
import stylish.minimoviemakermusic.utils.VideoSaver;

public class MainActivitySplash extends Activity implements View.OnClickListener {

    private ImageView startButton;
    LinearLayout bannerLayout;
    LinearLayout valentineButton, loveButton, birthdayButton;
    Uri storeUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_home);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // Requests from the emulator and from the listed device id are marked as test requests, so
        // those devices get test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("CC5F2C72DF2B356BBF0DA198").build();
        mAdView.loadAd(adRequest);
        setupViews();
        resetCacheAndFetch();
    }


    /**
     * Empties the shared lists first so that a fresh fetch does not append to entries left from an
     * earlier visit.
     */
    private void resetCacheAndFetch() {
        //Clear Cache
        synchronized (VideoSaver.appIcons) {
            VideoSaver.appIcons.clear();
            VideoSaver.appNames.clear();
            VideoSaver.appLinks.clear();
        }
        if (VideoSaver.appIcons.size() <= 0) {
            fetchSplashData();
        }
    }

    private void setupViews() {
        bannerLayout = (LinearLayout) findViewById(R.id.banner_layout);
        startButton = (ImageView) findViewById(R.id.btn_start);
        valentineButton = (LinearLayout) findViewById(R.id.llVelentinepf);
        loveButton = (LinearLayout) findViewById(R.id.lllove_pf);
        birthdayButton = (LinearLayout) findViewById(R.id.llBirthday);
        valentineButton.setOnClickListener(this);
        loveButton.setOnClickListener(this);
        birthdayButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
    }


    private void fetchSplashData() {
        // Clearing again here lets the method start from empty on its own, whatever its caller
        // did.
        synchronized (VideoSaver.appIcons) {
            VideoSaver.appIcons.clear();
            VideoSaver.appNames.clear();
            VideoSaver.appLinks.clear();
        }

        // The request runs on a new thread so the network call does not block the main thread;
        // which thread the callbacks run on is up to ApiClient.
        Thread one = new Thread(new Runnable() {
            @Override
            public void run() {
                ApiClient.sendRequest("", "photoeditorzone_splash/8/1", false, new ApiClient.ResponseListener() {
                    @Override
                    public void onResponse(int code, String response) {
                        System.out.println("Response-" + response);
                        System.out.println("Code-" + code);
                        try {
                            JSONObject jObj = new JSONObject(response);
                            // Expects a "data" array whose entries each carry app_name, app_link
                            // and app_icon; a missing key throws and ends parsing, and entries
                            // added before it stay.
                            JSONArray jArr = jObj.getJSONArray("data");
                            for (int i = 0; i < jArr.length(); i++) {
                                JSONObject appObject = jArr.getJSONObject(i);
                                String app_name = appObject.getString("app_name");
                                String app_link = appObject.getString("app_link");
                                String app_icon = appObject.getString("app_icon");
                                System.out.println("photo_url -" + app_name);
                                System.out.println("photo_url -" + app_link);
                                System.out.println("photo_url -" + app_icon);

                                // Each entry's three values are added under one hold of the lock,
                                // so a reader holding it never sees an icon without its name and
                                // link.
                                synchronized (VideoSaver.appIcons) {
                                    VideoSaver.appIcons.add(app_icon);
                                    VideoSaver.appNames.add(app_name);
                                    VideoSaver.appLinks.add(app_link);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                    }
                });
            }
        });
        one.start();
    }

    /**
     * Opens the store page with a view intent and shows a toast if no app can handle it.
     */
    private void openStoreLink(Uri shareUri) {

        Intent intent = new Intent(Intent.ACTION_VIEW, shareUri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Start opens the tab screen on top of this one; each of the three layouts opens one fixed
        // store page.
        switch (v.getId()) {
            case R.id.btn_start:
                Intent intent = new Intent(MainActivitySplash.this, Main_Tab_Activity.class);
                startActivity(intent);
                break;
            case R.id.lllove_pf:
                storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.stylishstudio.indianplayer");
                openStoreLink(storeUri);
                break;
            case R.id.llVelentinepf:
                storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.stylishphoto.videostatus");
                openStoreLink(storeUri);
                break;
            case R.id.llBirthday:
                storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.stylish.snappyfacecamera");
                openStoreLink(storeUri);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP removes any activities above an existing Last_Activity instance, and finishing
        // here makes back from home go to the exit screen instead of straight out.
        Intent exitIntent = new Intent(MainActivitySplash.this, Last_Activity.class);
        exitIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(exitIntent);
        finish();
    }
}
