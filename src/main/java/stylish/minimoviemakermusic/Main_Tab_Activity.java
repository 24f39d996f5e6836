/*
 * Hosts the two-tab main screen: a ViewPager with two fragments linked to a TabLayout, an
 * interstitial ad shown as soon as it loads, and an options menu for rating, sharing and more
 * apps. A static flag on VideoMakerActivity chooses which tab opens first, and back returns to a
 * fresh home screen.
 */
package stylish.minimoviemakermusic;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Main_Tab_Activity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab_activity);
        setupTabs();
        setupInterstitialAd();
    }


    /**
     * The listener shows the ad as soon as it loads, so it appears whenever this screen is created
     * and an ad becomes ready.
     */
    public void setupInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interestial_ad_google));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });
    }

    private void showInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, matched or not, is reported as handled by returning true.
        switch (item.getItemId()) {
            case R.id.rate:
                rateApp();
                break;
            case R.id.share:
                // define the Intent.
                final Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=stylish.minimoviemakermusic");
                intent.setType("text/plain");
                // start the activity with the created intend.
                this.startActivity(intent);
                break;
            case R.id.more:
                Intent intentMore = new Intent(Intent.ACTION_VIEW);
                intentMore.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                startActivity(intentMore);
                break;
        }
        return true;
    }

    public void rateApp() {
        // The market scheme opens the store app directly for this package; if no app handles it,
        // the catch shows a toast.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    //inflate the menu XML file
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.more_tab_menu, menu);
        return true;
    }

    private void setupTabs() {
        tabLayout = (TabLayout) findViewById(R.id.tab_main);
        viewPager = (ViewPager) findViewById(R.id.vp_main);
        setupViewPager(viewPager);
        // The tabs follow the pager: their labels come from the adapter's page titles, and
        // selecting a tab changes the page.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new MakeMovieFragment(), "Make Movie");
        adapter.addFragment(new MyCreationFragment(), "My Creation");
        viewPager.setAdapter(adapter);
        // When the flag is set, the pager opens on the second page and the flag is cleared, so
        // later launches start on the first page again; for example, true leads to item 1 and
        // leaves false behind.
        if (VideoMakerActivity.returnToMain) {
            viewPager.setCurrentItem(1);
            VideoMakerActivity.returnToMain = false;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the pager to the page with the same index as the chosen tab.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed normally finishes this activity already; NEW_TASK with CLEAR_TASK
        // then clears the task that will host the home screen, so it starts as that task's only
        // activity.
        super.onBackPressed();
        finish();
        Intent intent = new Intent(Main_Tab_Activity.this, MainActivitySplash.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

}
