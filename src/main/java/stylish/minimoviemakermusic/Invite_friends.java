/*
 * Shows a promotion screen that loads a full-screen ad and a banner, fills an auto-cycling image
 * slider, and wires three layouts plus a back arrow. onCreate sets the no-title and fullscreen
 * window options before setContentView, and each setup method then looks up its views from that
 * layout. Every tap on a layout or a slide picks a store page and hands it to openStoreLink, which
 * opens it with a view intent. shareUri only holds the most recent choice.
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

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;

public class Invite_friends extends Activity implements View.OnClickListener,ViewPagerEx.OnPageChangeListener, BaseSliderView.OnSliderClickListener {

    private ImageView backButton;
    private SliderLayout slider;
    private InterstitialAd interstitialAd;
    LinearLayout facebookLayout,whatsAppLayout,instagramLayout;
    Uri shareUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features such as no-title must be requested before setContentView, or the
        // platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_invite_friends);
        setupInterstitialAd();
        setupAdView();
        setupSocialButtons();
        setupSlider();
    }

    /**
     * The ad is shown from the listener as soon as it finishes loading, so it appears on entry
     * without any user action; if loading fails, nothing is shown.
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

    /**
     * The isLoaded guard stops show from being called on an ad that has not loaded.
     */
    private void showInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }


    private void setupSlider() {
        slider = (SliderLayout) findViewById(R.id.slider);
        // HashMap keeps no insertion order, so the two slides may appear in either order; each key
        // serves as the caption and is also the value read back when a slide is clicked.
        HashMap<String, Integer> file_maps = new HashMap<String, Integer>();
        file_maps.put("HD MX Player", R.drawable.video_player);
        file_maps.put("Face Camera", R.drawable.face_camera);

        for (String name : file_maps.keySet()) {
            TextSliderView textSliderView = new TextSliderView(this);
            // set up the slide
            textSliderView
                    .description(name)
                    .image(file_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);
            //add your extra information
            textSliderView.bundle(new Bundle());
            // The caption is stored under "extra" so that onSliderClick can tell the slides apart
            // by their text.
            textSliderView.getBundle().putString("extra", name);
            slider.addSlider(textSliderView);
        }
        slider.setPresetTransformer(SliderLayout.Transformer.Background2Foreground);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setCustomAnimation(new com.daimajia.slider.library.Animations.DescriptionAnimation());
        // Slides advance automatically every 2000 ms.
        slider.setDuration(2000);
        slider.addOnPageChangeListener(this);
    }


    public void setupAdView() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void setupSocialButtons() {
        facebookLayout = (LinearLayout) findViewById(R.id.llFacebook);
        whatsAppLayout = (LinearLayout) findViewById(R.id.llWhatsApp);
        instagramLayout = (LinearLayout) findViewById(R.id.llInstagram);
        facebookLayout.setOnClickListener(this);
        whatsAppLayout.setOnClickListener(this);
        instagramLayout.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.backward);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each of the three layouts maps to one fixed store page; the back arrow only closes this
        // screen.
        switch (v.getId()) {
            case R.id.backward:
                finish();
                break;
            case R.id.llWhatsApp:
                shareUri = Uri.parse("https://play.google.com/store/apps/details?id=com.stylishstudio.indianplayer");
                openStoreLink(shareUri);
                break;
            case R.id.llFacebook:
                shareUri = Uri.parse("https://play.google.com/store/apps/details?id=com.stylishphoto.videostatus");
                openStoreLink(shareUri);
                break;
            case R.id.llInstagram:
                shareUri = Uri.parse("https://play.google.com/store/apps/details?id=com.stylish.snappyfacecamera");
                openStoreLink(shareUri);
                break;
        }
    }


    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Appending "" turns a missing extra into the text "null", which matches neither caption,
        // so such a click does nothing.
        String app_name = slider.getBundle().get("extra")+"";
        if (app_name.equals("HD MX Player")){
            shareUri = Uri.parse("https://play.google.com/store/apps/details?id=com.stylishstudio.hdplayer");
            openStoreLink(shareUri);
        }
        else if (app_name.equals("Face Camera")){
            shareUri = Uri.parse("https://play.google.com/store/apps/details?id=com.stylish.snappyfacecamera");
            openStoreLink(shareUri);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * ActivityNotFoundException means no installed app can view the link; the toast names Google
     * Play but appears whatever the link was.
     */
    private void openStoreLink(Uri shareUri) {

        Intent intent = new Intent(Intent.ACTION_VIEW, shareUri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }
}
