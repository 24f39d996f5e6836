/*
 * Runs the exit screen: it shows an interstitial from the com.facebook.ads library as soon as it
 * loads, posts a request for a list of promoted apps, fills a grid from the reply, and offers Yes
 * and No buttons. The lists appNames, imageUrls and appPaths are filled in step from the same JSON
 * entries, so one grid position indexes all three. Leaving takes either the Yes button or two back
 * presses within five seconds; No returns to the home screen.
 */
package stylish.minimoviemakermusic;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Last_Activity extends Activity implements View.OnClickListener, InterstitialAdListener {

    private GridView appGrid;
    TextView yesButton, noButton;
    LinearLayout exitLayout;

    private InterstitialAd fbInterstitial;

    private ArrayList<String> appNames, imageUrls, appPaths;
    public static boolean showExitAd = true;
    /**
     * True only during the five seconds after a first back press; a second press inside that
     * window exits.
     */
    boolean exitPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.last_activity);
        loadInterstitialAd();
        exitLayout = (LinearLayout) findViewById(R.id.exit_main_lay);
        appGrid = (GridView) findViewById(R.id.gridView);
        imageUrls = new ArrayList<>();
        appNames = new ArrayList<>();
        appPaths = new ArrayList<>();
        loadApps();
        yesButton = (TextView) findViewById(R.id.btnYes);
        noButton = (TextView) findViewById(R.id.btnNo);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    //    Function for loading apps from Server and Show on GridView
    private void loadApps() {

        // This is a POST with no body; Volley delivers the parsed JSON object to onResponse on the
        // main thread.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://moreapps.example/app_api.php",
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject s) {
                Log.d("Responce11111 ", "> " + s);
                parseApps(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure, not only lost connectivity, produces this same message and leaves
                // the grid empty.
                Toast.makeText(Last_Activity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        });
        Volley.newRequestQueue(Last_Activity.this).add(jsonObjectRequest);
    }

    //    JSON response passed from Function "loadApps"
    private void parseApps(JSONObject jsonObject) {
        Log.e("Response", ">" + jsonObject);
        try {
            // The reply must hold an "api" array whose entries each have "image", "name" and
            // "path"; a missing key throws and stops parsing at that entry, and the grid is still
            // built from whatever was read.
            JSONArray jsonArray = jsonObject.getJSONArray("api");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject appObject = jsonArray.getJSONObject(i);
                imageUrls.add(appObject.getString("image"));
                appNames.add(appObject.getString("name"));
                appPaths.add(appObject.getString("path"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppGridAdapter app_Adapter = new AppGridAdapter(Last_Activity.this, imageUrls, appNames);
        appGrid.setAdapter(app_Adapter);

        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the grid index, which also indexes appPaths because the lists were
                // filled together.
                String appURL = appPaths.get(position);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(appURL));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and selector leaves the choice of handler to the view
                // action, the server-supplied link and the browsable category alone.
                intent.setComponent(null);
                intent.setSelector(null);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(Last_Activity.this, "Unable to open link", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Example: a press at 0 s shows the toast and a press at 3 s exits, but a press at 6 s
        // finds the flag reset and shows the toast again.
        if (exitPending) {
            super.onBackPressed();
        } else {
            exitPending = true;
            Toast.makeText(Last_Activity.this, "Please Click BACK Again to Exit", Toast.LENGTH_SHORT).show();
            // The Handler posts to the main thread's looper, so the reset runs on the same thread
            // that reads exitPending.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 5000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnYes:
                finish();
                break;
            case R.id.btnNo:
                // No restarts the home screen and closes this one instead of exiting.
                startActivity(new Intent(Last_Activity.this, MainActivitySplash.class));
                finish();
                break;
        }
    }

    // Facebook Integration For Interstial Ad
    void loadInterstitialAd() {
        fbInterstitial = new InterstitialAd(this, getString(R.string.fb_interestial));
        fbInterstitial.setAdListener(this);
        fbInterstitial.loadAd();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The ad is shown straight from the load callback, so it appears on arrival without any
        // user action.
        fbInterstitial.show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
