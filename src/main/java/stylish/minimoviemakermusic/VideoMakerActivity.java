/*
 * Runs the editing screen of a slideshow video maker. The chosen images appear in a reorderable
 * grid and can be previewed as a timed slideshow. The user can attach an audio track, pick a theme
 * overlay and a color overlay, and edit one image at a time with stickers, text, frames and
 * filters. Image order and edits live in static lists that are shared with ImagePickerActivity and
 * SlideShowState, so other screens see them. Toolbar clicks switch panels through onClick, and the
 * forward button runs SaveVideoTask, which turns every image into numbered 640x640 frames through
 * VideoSaver and then builds an MP4, adding audio when audioPath is set.
 */
package stylish.minimoviemakermusic;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zomato.photofilters.imageprocessors.Filter;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import stylish.minimoviemakermusic.MyTouch.DragTouchListener;
import stylish.minimoviemakermusic.RingtoneCutter.RingEditActivity;
import stylish.minimoviemakermusic.RingtoneCutter.RingtoneState;
import stylish.minimoviemakermusic.adapters.ImageGridAdapter;
import stylish.minimoviemakermusic.adapters.ThumbnailAdapter;
import stylish.minimoviemakermusic.customdrag.DynamicGridView;
import stylish.minimoviemakermusic.filters.FilterAdapter;
import stylish.minimoviemakermusic.filters.FilterItem;
import stylish.minimoviemakermusic.filters.FilterListener;
import stylish.minimoviemakermusic.filters.FilterManager;
import stylish.minimoviemakermusic.filters.FilterPresets;
import stylish.minimoviemakermusic.multiselect.ImagePickerActivity;
import stylish.minimoviemakermusic.sticker.StickerCallbacks;
import stylish.minimoviemakermusic.sticker.StickerView;
import stylish.minimoviemakermusic.utils.ConnectionUtils;
import stylish.minimoviemakermusic.utils.FontManager;
import stylish.minimoviemakermusic.utils.VideoSaver;
import stylish.minimoviemakermusic.view.HorizontalListView;
import stylish.minimoviemakermusic.view.TextEditDialog;

/**
 * One instance serves as click listener for the toolbar, touch listener for added EditTexts,
 * listener for the slide-duration radio group, and the FilterListener that FilterAdapter calls
 * back into applyFilter.
 */
public class VideoMakerActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, RadioGroup.OnCheckedChangeListener, FilterListener {

    static {
        // The static block runs once, when the class is first loaded, so the native image library
        // is ready before any Filter.processFilter call in applyFilter or the thumbnails built in
        // loadFilters.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * onCreate points this at the same list object as ImagePickerActivity.selectedUris, so drag
     * swaps and edited paths written here change the picker's list too. The requestCode 13 branch
     * of onActivityResult replaces it with the list from the result Intent, and after that the two
     * lists are separate objects.
     */
    public static ArrayList<Uri> selectedImages = new ArrayList<>();
    /**
     * File path of the chosen track; null means the video is built without sound. SaveVideoTask
     * picks the createVideo overload from it. It is cleared on back, on the add-image button, on
     * removal and after a save.
     */
    public static String audioPath;
    /**
     * Set to true only on the success dialog's confirm, right before Main_Tab_Activity is started
     * and this screen finishes.
     */
    public static boolean returnToMain = false;
    private ImageView musicButton, themeButton, filterImage, timeButton, editButton, playButton;
    private ImageView previewImage;
    private ImageView playAudioButton;
    /**
     * Loop condition of the slideshow thread. Setting it false stops the thread after its current
     * sleep; onDestroy and the pause branches rely on this.
     */
    private boolean playing = true;
    /**
     * Ids of StickerViews added to stickerLayout. hideStickerControls walks this list while the
     * user is editing.
     */
    private ArrayList<Integer> stickerViewIds = new ArrayList<>();
    /**
     * Ids of everything that must be hidden before the edited image is captured: sticker ids plus
     * the close-button ids of added text blocks, used by hideAllEditHandles.
     */
    private ArrayList<Integer> allViewIds = new ArrayList<>();
    /**
     * volatile so the running worker sees the new reference that startSlideshow assigns and leaves
     * its loop through the slideshowThread == this test.
     */
    private volatile Thread slideshowThread;
    /**
     * Index into imageUris. The slideshow thread advances it, and the UI runnable reads it to pick
     * the image shown.
     */
    private int currentSlide;
    private DynamicGridView imageGrid;
    private LinearLayout imageEditLayout;
    private LinearLayout musicPlayerLayout;
    private LinearLayout colorFilterLayout;
    private LinearLayout themeLayout;
    private RelativeLayout frameLayout;
    private Button addAudioButton;
    private LinearLayout musicBar;
    /**
     * Distance between the raw touch point and the view's margins at ACTION_DOWN, kept so that
     * ACTION_MOVE moves the text without jumping under the finger.
     */
    private int touchOffsetX;
    private int touchOffsetY;
    private SegmentedGroup toolGroup;
    private SeekBar audioSeekBar;
    /**
     * Both values are in milliseconds, as reported by MediaPlayer.
     */
    private int audioDuration;
    private int audioPosition;
    private TextView audioTitle;
    private TextView durationText;
    private ArrayList<Integer> stickerResIds;
    private ArrayList<Integer> frameResIds;
    private ArrayList<Integer> colorResIds;
    /**
     * Set to 1 once a snap-text EditText is added. From then on the edit dialog's back key no
     * longer dismisses it, though the key is still consumed.
     */
    private int frameMode;
    private InterstitialAd interstitialAd;
    private FrameLayout snapTextLayout;
    private FrameLayout stickerLayout;
    private GridView moreAppsGrid;
    private Runnable timerTask;
    private ImageView themeImage;
    /**
     * Index into frameResIds. SaveVideoTask reads it only when themeChosen is true, and every
     * rebuild of frameResIds keeps the same order, so the index stays valid.
     */
    private int themeIndex;
    private boolean themeChosen;
    private boolean colorChosen;
    private GridView colorGrid;
    private ImageView colorImage;
    /**
     * Index into colorResIds, read only when colorChosen is true. It stays valid for the same
     * reason as themeIndex.
     */
    private int colorIndex;
    private Activity hostActivity;
    private RecyclerView filterList;
    /**
     * Request code of the audio picker. It is matched in onActivityResult and is separate from the
     * permission request code that happens to share the value 1.
     */
    private int audioRequestCode = 1;
    /**
     * Seconds each slide stays on screen, 1 to 5 from onCheckedChanged. It is used both as the
     * preview sleep and as the rate argument passed to VideoSaver.createVideo.
     */
    int slideSeconds = 2;
    /**
     * Starts as an unprepared player, so isPlaying is false until loadAudio replaces it with a
     * player created from a track.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Created on the UI thread with the activity, so seek-bar ticks posted here run on the main
     * looper. onDestroy clears every pending tick.
     */
    private final Handler handler = new Handler();
    public int selectedTab = 0, selectedPosition = 0;
    /**
     * Its parity decides what a tap on the slideshow play button does: odd means play, even means
     * pause. The slideshow thread decrements it on the last slide, so the next tap plays again.
     * Example: 0 becomes 1 and playback starts; at the end it drops back to 0, and the next tap
     * makes it 1 again.
     */
    int playToggleCount = 0;
    /**
     * Captured when the activity is constructed; the preview thread reads slides from here rather
     * than from selectedImages.
     */
    ArrayList<Uri> imageUris = ImagePickerActivity.selectedUris;
    /**
     * As an ARGB int, -1 is opaque white, which becomes the color picker's starting color.
     */
    private int selectedColor = -1;
    final Context context = this;
    ArrayList<Bitmap> bitmapList = new ArrayList<>();
    SweetAlertDialog progressDialog;
    SeekBar audioSeekBar2;
    ImageView forwardButton;
    ImageView addImageButton;
    LinearLayout musicSeekBarLayout;
    LinearLayout slideImageLayout;
    Bitmap previewBitmap;
    ImageView editPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_maker);
        hostActivity = this;
        // Requires the picker list to be non-empty, because previewImage loads get(0) a few lines
        // below; an empty list throws IndexOutOfBoundsException.
        selectedImages = ImagePickerActivity.selectedUris;
        themeChosen = false;
        colorChosen = false;
        // findViews hides every panel, so the image-edit panel is made visible again afterwards to
        // open on the reorderable grid.
        findViews();
        imageEditLayout.setVisibility(View.VISIBLE);
        setupImageGrid();
        previewImage.setImageURI(selectedImages.get(0));
        // The banner depends on network state. The interstitial is requested regardless and shows
        // itself from its listener once loaded.
        loadAds();
        loadInterstitial();
    }

    /**
     * Shows and loads the banner only when ConnectionUtils reports a network; otherwise the whole
     * ad row is hidden so it takes no space.
     */
    public void loadAds() {
        LinearLayout ad = (LinearLayout) findViewById(R.id.llAds);
        if (ConnectionUtils.isNetworkAvailable(this)) {
            ad.setVisibility(View.VISIBLE);
            AdView adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        } else {
            ad.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A track prepared in RingEditActivity is picked up here when the user returns, because
        // loadRingtone reads and then clears RingtoneState.savedName.
        loadRingtone();
        System.gc();
    }

    /**
     * Each call builds a new InterstitialAd. It is shown as soon as onAdLoaded fires, and
     * showEditDialog calls this again, so every edit dialog opened requests another ad.
     */
    public void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interestial_ad_google));

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                showInterstitial();
            }

        });
    }

    private void showInterstitial() {
        // show is only valid on a loaded ad, so the isLoaded check stops it being called early.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Builds an mp3 path from the shared saved name and loads it when the file exists. Example: a
     * saved name of cut1 gives the ringtones folder plus cut1.mp3.
     */
    private void loadRingtone() {
        // String.valueOf turns a null name into the text "null", so a path is still built and the
        // exists check decides whether anything loads.
        String savedName = String.valueOf(RingtoneState.savedName);
        // The name is cleared at once so the same track is not reloaded on every later onResume.
        RingtoneState.savedName = "";
        String ringtonePath = "/sdcard/media/audio/ringtones/" + savedName + ".mp3";
        File ringtoneFile = new File(ringtonePath);
        System.out.println("DD=" + ringtoneFile);
        if (ringtoneFile.exists()) {
            try {
                System.out.println("DD=" + ringtonePath);
                // Loads without starting playback. The slideshow play button is then hidden
                // because playAudioButton drives both audio and slides while a track is attached.
                loadAudio(Uri.parse(ringtonePath), false);
                musicSeekBarLayout.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.INVISIBLE);
            } catch (Exception e) {

                Toast.makeText(getApplicationContext(), "try again..", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Caches every view, hides all panels except the music bar, and routes the toolbar's clicks to
     * onClick and the radio group to onCheckedChanged. The views must be found before the
     * listeners are set, or the calls fail on null.
     */
    public void findViews() {

        forwardButton = (ImageView) findViewById(R.id.forward);
        addImageButton = (ImageView) findViewById(R.id.addimage);
        musicButton = (ImageView) findViewById(R.id.imgMusic);
        themeButton = (ImageView) findViewById(R.id.imgTheme);
        filterImage = (ImageView) findViewById(R.id.imgFilter);
        timeButton = (ImageView) findViewById(R.id.imgTime);
        editButton = (ImageView) findViewById(R.id.imgEdit);
        playButton = (ImageView) findViewById(R.id.imgPlay);
        themeImage = (ImageView) findViewById(R.id.imgAllFrame);
        colorImage = (ImageView) findViewById(R.id.imgAllFrameColor);
        previewImage = (ImageView) findViewById(R.id.imgPreview);
        playAudioButton = (ImageView) findViewById(R.id.imgPlayAudio);
        toolGroup = (SegmentedGroup) findViewById(R.id.radioGroup);
        imageEditLayout = (LinearLayout) findViewById(R.id.llImageEdit);
        musicPlayerLayout = (LinearLayout) findViewById(R.id.llMusicPlayer);
        themeLayout = (LinearLayout) findViewById(R.id.lltheme);
        colorFilterLayout = (LinearLayout) findViewById(R.id.llColorFilter);
        slideImageLayout = (LinearLayout) findViewById(R.id.llSlideImage);
        musicBar = (LinearLayout) findViewById(R.id.musicbar);
        musicSeekBarLayout = (LinearLayout) findViewById(R.id.music_seek_bar);
        addAudioButton = (Button) findViewById(R.id.btnAddAudio);
        audioSeekBar = (SeekBar) findViewById(R.id.seekAudio);
        audioTitle = (TextView) findViewById(R.id.audiopathtitle);
        moreAppsGrid = (GridView) findViewById(R.id.grid_More_Apps);

        imageEditLayout.setVisibility(View.GONE);
        musicPlayerLayout.setVisibility(View.GONE);
        slideImageLayout.setVisibility(View.GONE);
        themeLayout.setVisibility(View.GONE);
        musicBar.setVisibility(View.VISIBLE);

        musicButton.setOnClickListener(this);
        themeButton.setOnClickListener(this);
        filterImage.setOnClickListener(this);
        timeButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        previewImage.setOnClickListener(this);
        addAudioButton.setOnClickListener(this);
        toolGroup.setOnCheckedChangeListener(this);

        // Going back to the picker pauses audio and forgets the track, so a reopened editor starts
        // without sound.
        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                } catch (Exception ignored) {
                }
                audioPath = null;

                finish();
            }
        });

        playAudioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pause branch stores the current position in the seek bar before pausing. The
                // play branch restarts the slideshow from SlideShowState.position, starts the
                // audio and restarts the one-second seek-bar loop.
                if (mediaPlayer.isPlaying()) {
                    playing = false;
                    playAudioButton.setImageResource(R.drawable.ic_movie_play);
                    audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());
                    mediaPlayer.pause();
                } else {
                    playing = true;
                    startSlideshow();
                    mediaPlayer.start();
                    playAudioButton.setImageResource(R.drawable.ic_movie_pause);
                    updateSeekBar();
                }
            }
        });

        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Audio is paused so it does not keep playing while frames are rendered. An
                // exception from a released player is ignored so the save still starts.
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                } catch (Exception ignored) {
                }

                // An empty String array is passed because createFrames ignores its parameters.
                new SaveVideoTask().execute(new String[0]);
            }
        });
    }

    /**
     * Rebuilt each time the image panel opens, so the grid shows the current selectedImages,
     * including paths replaced by the edit dialog.
     */
    public void setupImageGrid() {
        imageGrid = (DynamicGridView) findViewById(R.id.gridview);
        imageGrid.setAdapter(new ImageGridAdapter(this, selectedImages, 3));
        System.out.println("DD-" + selectedImages);
        System.out.println("DD-" + selectedImages.size());
        imageGrid.setOnDragListener(new DynamicGridView.OnDragListener() {
            @Override
            public void onDragStarted(int position) {
                Log.e("position", "drag started at position " + position);
            }

            @Override
            public void onDragPositionsChanged(int startPosition, int endPosition) {
                Log.d("drag position", String.format("drag item position changed from %d to %d", startPosition, endPosition));
                // The grid leaves edit mode as soon as a move is reported, so each long press
                // gives one reorder step.
                if (imageGrid.isEditMode()) {
                    imageGrid.stopEditMode();
                }

                // Only the two reported positions trade places. Example: dragging from 0 to 2
                // swaps the first and third images and leaves the second where it was.
                Collections.swap(selectedImages, startPosition, endPosition);
            }
        });

        imageGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press puts the grid into drag mode at the pressed cell; returning true
                // keeps a click from also firing.
                imageGrid.startEditMode(position);
                return true;
            }
        });

        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is passed so that Done in the dialog can replace that exact entry
                // with the edited image's path.
                showEditDialog(VideoMakerActivity.this, selectedImages.get(position), position);
            }
        });
    }

    /**
     * Each panel method shows one layout and hides the others, so the five panels behave as tabs
     * sharing one area.
     */
    public void showMusicPanel() {
        musicPlayerLayout.setVisibility(View.VISIBLE);
        imageEditLayout.setVisibility(View.GONE);
        slideImageLayout.setVisibility(View.GONE);
        themeLayout.setVisibility(View.GONE);
        colorFilterLayout.setVisibility(View.GONE);
        // The music bar is shown only while a track path is set.
        updateMusicBar();
    }

    public void showImagePanel() {
        imageEditLayout.setVisibility(View.VISIBLE);
        musicPlayerLayout.setVisibility(View.GONE);
        slideImageLayout.setVisibility(View.GONE);
        themeLayout.setVisibility(View.GONE);
        colorFilterLayout.setVisibility(View.GONE);
        setupImageGrid();
    }

    public void showFilterPanel() {
        colorFilterLayout.setVisibility(View.VISIBLE);
        imageEditLayout.setVisibility(View.GONE);
        musicPlayerLayout.setVisibility(View.GONE);
        slideImageLayout.setVisibility(View.GONE);
        themeLayout.setVisibility(View.GONE);
        loadColorEffects();
    }

    /**
     * Fills the color-effect grid with the 20 overlay drawables. A tap records the index and sets
     * colorChosen, and SaveVideoTask then draws that overlay over every frame.
     */
    private void loadColorEffects() {
        colorGrid = (GridView) findViewById(R.id.grid_coloreffect);
        colorResIds = new ArrayList<>();
        colorResIds.clear();
        colorResIds = colorResources();
        ThumbnailAdapter adapter = new ThumbnailAdapter(this, colorResIds);
        colorGrid.setAdapter(adapter);
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The choice is previewed in colorImage; nothing is applied to the images until
                // the video is saved.
                colorImage.setImageResource(colorResIds.get(position));
                colorIndex = position;
                colorChosen = true;
            }
        });
    }

    public void showTimePanel() {
        slideImageLayout.setVisibility(View.VISIBLE);
        musicPlayerLayout.setVisibility(View.GONE);
        imageEditLayout.setVisibility(View.GONE);
        themeLayout.setVisibility(View.GONE);
        colorFilterLayout.setVisibility(View.GONE);
    }

    public void updateMusicBar() {
        if (audioPath != null) {
            musicBar.setVisibility(View.VISIBLE);
        } else {
            musicBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity goes away would leak its window, so it is
        // cancelled first.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        // Stops the slideshow loop after its current sleep, drops pending seek-bar ticks, and
        // releases the player's native resources.
        playing = false;
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imgPlay:
                // Odd counts start the slideshow and show the pause icon; even counts clear
                // playing so the thread stops after its current sleep.
                playToggleCount++;
                if (playToggleCount % 2 == 0) {
                    playing = false;
                    playButton.setImageResource(R.drawable.ic_movie_play);
                } else {
                    playing = true;
                    startSlideshow();
                    playButton.setImageResource(R.drawable.ic_movie_pause);
                }
                break;
            case R.id.imgEdit:
                showImagePanel();
                break;
            case R.id.imgMusic:
                // Resets the slide index when the music panel opens; startSlideshow later reloads
                // it from SlideShowState.position.
                currentSlide = 0;
                showMusicPanel();
                break;
            case R.id.imgTheme:
                showThemePanel();
                // The list is rebuilt in the same order each time, so a themeIndex saved from an
                // earlier tap still names the same frame.
                frameResIds = new ArrayList<>();
                frameResIds.clear();
                frameResIds = frameResources();
                ThumbnailAdapter adapter = new ThumbnailAdapter(this, frameResIds);
                moreAppsGrid.setAdapter(adapter);
                moreAppsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        themeImage.setImageResource(frameResIds.get(position));
                        themeIndex = position;
                        themeChosen = true;
                    }
                });
                break;
            case R.id.imgFilter:
                showFilterPanel();
                break;
            case R.id.imgTime:
                showTimePanel();
                break;
            case R.id.btnAddAudio:
                // The button works as a toggle: with a track attached it removes it, and without
                // one it opens the audio picker.
                if (audioPath != null) {

                    try {
                        if (mediaPlayer.isPlaying()) {
                            playing = false;
                            playAudioButton.setImageResource(R.drawable.ic_movie_play);
                            audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());
                            mediaPlayer.pause();
                        }
                    } catch (Exception ignored) {
                    }
                    // Clearing the path makes SaveVideoTask use the silent overload and
                    // updateMusicBar hide the bar. Releasing the player ends the current playback,
                    // and the controls fall back to the slideshow play button.
                    audioPath = null;
                    try {
                        mediaPlayer.release();
                    } catch (Exception ignored) {
                    }
                    musicBar.setVisibility(View.VISIBLE);
                    musicSeekBarLayout.setVisibility(View.INVISIBLE);
                    playButton.setVisibility(View.VISIBLE);
                    addAudioButton.setText("Add Audio");
                    audioTitle.setText("");
                } else {
                    // From Android 6.0 on, storage access must be granted at runtime. When it is
                    // not, only the request is made, and pickAudio does not run during this tap.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            pickAudio();
                        } else {
                            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                            }
                        }
                    } else {
                        pickAudio();
                    }

                }
                break;
        }
    }

    private void showThemePanel() {
        musicPlayerLayout.setVisibility(View.GONE);
        imageEditLayout.setVisibility(View.GONE);
        slideImageLayout.setVisibility(View.GONE);
        themeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the system picker for audio in MediaStore; the chosen item comes back in
     * onActivityResult under audioRequestCode. Current audio is paused while the picker is up.
     */
    public void pickAudio() {

        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI), audioRequestCode);
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playAudioButton.setImageResource(R.drawable.ic_movie_play);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * MediaPlayer.create replaces the current player after the old one is released. With playNow
     * it starts immediately and begins the seek-bar updates.
     */
    public void loadAudio(final Uri path, boolean playNow) {
        // Releasing the old player first frees its native resources before create builds the new
        // one. If create returns null, the getDuration call below throws and the catch clears the
        // audio state.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(this, path);
            audioSeekBar = (SeekBar) findViewById(R.id.seekAudio);
            audioSeekBar2 = (SeekBar) findViewById(R.id.seekAudio2);

            audioTitle = (TextView) findViewById(R.id.audiopathtitle);
            durationText = (TextView) findViewById(R.id.txtDuration);

            // The seek bar range is set in milliseconds so that its progress can be passed
            // straight to seekTo. Example: a 3-minute track gives a max of 180000.
            audioSeekBar.setMax(mediaPlayer.getDuration());
            audioDuration = mediaPlayer.getDuration();
            audioPosition = mediaPlayer.getCurrentPosition();

            // The button reads "Remove" while a track is loaded but paused. The playNow branch
            // resets the label, and clears the title until the assignment further down sets it
            // again.
            addAudioButton.setText("Remove");

            if (playNow) {
                mediaPlayer.start();
                updateSeekBar();
                addAudioButton.setText("Add Audio");
                audioTitle.setText("");
            }

            // Installed on every load; seekOnTouch decides whether the bar may move.
            audioSeekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return seekOnTouch(v);
                }
            });

            // File.getName on the path text gives the last path segment as the title, so
            // /a/b/song.mp3 shows as song.mp3.
            File audioFile = new File(path.toString());
            audioTitle.setText(audioFile.getName());

            musicBar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            // create() returns null for files it cannot open
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            Toast.makeText(getApplicationContext(), "Music load failed...Try Agian !!", Toast.LENGTH_SHORT).show();
            // Clearing the path after a failed load makes the save run without audio instead of
            // passing a file that could not be opened.
            audioPath = null;
            audioTitle.setText("");
        }

    }

    /**
     * While audio plays, it seeks to the bar's current progress and returns false so the SeekBar
     * still handles the drag. While paused, it returns true and consumes the touch, so the bar
     * cannot be moved.
     */
    private boolean seekOnTouch(View v) {
        if (mediaPlayer.isPlaying()) {
            SeekBar sb = (SeekBar) v;
            mediaPlayer.seekTo(sb.getProgress());
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sets the bar from the player's position. While audio plays it posts a runnable that calls
     * this method again one second later and refreshes the time label, so the loop ends on the
     * first tick after playback stops.
     */
    public void updateSeekBar() {
        try {
            audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());

        } catch (Exception ignored) {
        }

        try {
            if (mediaPlayer.isPlaying()) {
                timerTask = new Runnable() {
                    @Override
                    public void run() {
                        updateSeekBar();

                        try {
                            audioPosition = mediaPlayer.getCurrentPosition();
                            // Whole minutes elapsed, shown with two digits by %02d.
                            long minutes = TimeUnit.MILLISECONDS.toMinutes(audioPosition);
                            // These are the seconds within the current minute. At 75000 ms,
                            // minutes is 1 and seconds is 15, giving "01:15". At 63000 ms, seconds
                            // is 3, giving "01:03". At 605000 ms it gives "10:05".
                            long seconds = TimeUnit.MILLISECONDS.toSeconds(audioPosition) - TimeUnit.MINUTES.toSeconds(minutes);
                            // Minutes are already padded by %02d; seconds below 10 get their
                            // leading zero from the literal 0 in the format string.
                            if (seconds < 10) {
                                durationText.setText(String.format("%02d:0%d", minutes, seconds));
                            } else {
                                durationText.setText(String.format("%02d:%d", minutes, seconds));
                            }
                        } catch (Exception ignored) {
                        }
                    }
                };
                // Ticks run on the main looper at one-second steps, and onDestroy removes any
                // pending one.
                handler.postDelayed(timerTask, 1000);
            } else {
                // Reached when the player is not playing. Any exception, such as from a player
                // already released, is swallowed by the outer catch.
                mediaPlayer.pause();

            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Request code 13 brings back a new image list under the extra "image_uris"; this
            // replaces selectedImages but leaves imageUris unchanged.
            if (requestCode == 13) {
                selectedImages = data.getParcelableArrayListExtra("image_uris");
                if (selectedImages != null) {
                    System.out.println("DD-" + selectedImages);
                }
            } else if (requestCode == audioRequestCode) {
                try {

                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        playAudioButton.setImageResource(R.drawable.ic_movie_play);
                    }
                } catch (Exception ignored) {
                }
                Log.d("Switch Audio Case", "Start");
                // Turns the picker's content Uri into a file path through the DATA column, then
                // opens RingEditActivity; the result comes back through onResume and loadRingtone.
                audioPath = getPathFromUri(data.getData());
                Log.d("File Audio--" + audioPath, "Select File" + audioPath);
                Log.d("Activity Audio select", "Start");

                Intent intent = new Intent(this, RingEditActivity.class);
                startActivity(intent);

                try {

                    // The second pause covers playback that may have been resumed before the
                    // editor screen takes over.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        playAudioButton.setImageResource(R.drawable.ic_movie_play);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        // super is called for every result, including ones not handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedItem) {

        // Five segmented buttons map to 1 to 5 seconds per slide. Any other id keeps the current
        // value.
        switch (checkedItem) {
            case R.id.button1:
                slideSeconds = 1;
                break;
            case R.id.button2:
                slideSeconds = 2;
                break;
            case R.id.button3:
                slideSeconds = 3;
                break;
            case R.id.button4:
                slideSeconds = 4;
                break;
            case R.id.button5:
                slideSeconds = 5;
                break;
            default:

                break;
        }
    }

    /*Audio path Fetch*/

    public String getPathFromUri(Uri contentUri) {

        // CursorLoader.loadInBackground runs on the calling thread here, so the query blocks the
        // UI thread briefly. The method needs a non-null cursor with at least one row; otherwise
        // it throws before returning.
        String[] proj = {MediaStore.Audio.Media.DATA};
        CursorLoader loader = new CursorLoader(this.getApplicationContext(), contentUri, proj, null, null, null);

        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();

        return result;
    }

    /**
     * This starts a new background thread that loops while playing is true. Setting playing to
     * false ends it after its current sleep. Each call creates a fresh thread and interrupts the
     * one before it, so only one thread advances currentSlide.
     */
    public void startSlideshow() {
        // Each start continues from SlideShowState.position, which the UI runnable updates for
        // every slide shown and which resets to 0 after the last one, so pausing and then playing
        // again resumes at the last image shown.
        Log.i("TIMER", "START");
        if (slideshowThread != null) {
            slideshowThread.interrupt();
        }
        currentSlide = SlideShowState.position;
        slideshowThread = new Thread() {
            @Override
            public void run() {
                while (playing && slideshowThread == this) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.v("Image Set", "Start");
                            // Views may only be touched on the main thread, so the image change is
                            // posted with runOnUiThread. The runnable reads currentSlide when it
                            // runs, not when it was posted.
                            previewImage.setImageURI(imageUris.get(currentSlide));
                            SlideShowState.position = currentSlide;
                            // The last image resets the play icon and decrements playToggleCount
                            // so the next tap counts as play. Example: with 3 images this fires at
                            // index 2, because 2 + 1 == 3.
                            if(currentSlide+1 == ImagePickerActivity.selectedUris.size()){
                                Log.e("in run imageset", "in run imageset");
                                playButton.setImageResource(R.drawable.ic_movie_play);
                                playToggleCount--;
                            }
                        }
                    });
                    try {
                        Log.w("In TRY METHOD", "TRY");
                        // The slide stays up for slideSeconds times 1000 ms, so a choice of 3
                        // waits 3000 ms before the index advances.
                        Thread.sleep(slideSeconds * 1000);
                        currentSlide += 1;
                        // After the last slide's sleep the index equals the list size, so playback
                        // stops and the stored position goes back to 0 for the next run.
                        if (currentSlide == ImagePickerActivity.selectedUris.size()) {
                            playing = false;
                            SlideShowState.position = 0;
                        }
                        Log.d("Image Change", "value" + currentSlide);
                    } catch (InterruptedException e) {
                        Log.w("In CATCH METHOD", "CATCH");
                        e.printStackTrace();
                    }
                }
            }
        };

        slideshowThread.start();
    }

    /**
     * Opens a full-screen editor for one image. Stickers, text and a frame are layered inside
     * frameLayout; Done captures that layout into a JPEG and puts its path at the given position
     * in selectedImages. The shared fields frameLayout, stickerLayout, snapTextLayout, filterList,
     * editPreview and previewBitmap are reassigned on every call, so the helper methods always
     * work on the latest dialog.
     */
    public void showEditDialog(final Activity hostActivity, final Uri imageUri, final int position) {

        final Dialog dialog = new Dialog(hostActivity, R.style.AppTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be cancelled by default, so the back key is handled only by the key
        // listener set below.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_editimage);
        loadAds();
        loadInterstitial();
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        editPreview = (ImageView) dialog.findViewById(R.id.imgEditPrievr);
        final ImageView frameImage = (ImageView) dialog.findViewById(R.id.imgSetFrame);
        ImageView themeView = (ImageView) dialog.findViewById(R.id.iv_Theme);
        ImageView btnDone = (ImageView) dialog.findViewById(R.id.btnDone);
        ImageView btnCancle = (ImageView) dialog.findViewById(R.id.btnCancle);
        ImageView btnSticker = (ImageView) dialog.findViewById(R.id.btnSticker);
        ImageView btnText = (ImageView) dialog.findViewById(R.id.btnText);
        ImageView btnFrame = (ImageView) dialog.findViewById(R.id.btnFrame);
        ImageView btnSnapText = (ImageView) dialog.findViewById(R.id.btnSnapText);
        ImageView btnEffect = (ImageView) dialog.findViewById(R.id.btnEffect);
        ImageView fDone = (ImageView) dialog.findViewById(R.id.btnFDone);
        frameLayout = (RelativeLayout) dialog.findViewById(R.id.frameSavedLayout);
        filterList = (RecyclerView) dialog.findViewById(R.id.Filterthumbnails);
        snapTextLayout = (FrameLayout) dialog.findViewById(R.id.snaptext_layout);
        stickerLayout = (FrameLayout) dialog.findViewById(R.id.fl_Sticker);
        final LinearLayout filterLayout = (LinearLayout) dialog.findViewById(R.id.llFilter);
        final HorizontalListView themeList = (HorizontalListView) dialog.findViewById(R.id.grid_Theme);
        // decodeFile reads the Uri text as a path, so this only works when that text is a plain
        // file path; otherwise it yields null, which loadFilters checks for.
        previewBitmap = BitmapFactory.decodeFile(imageUri.toString());
        final SeekBar opacitySeekBar = (SeekBar) dialog.findViewById(R.id.sb_Theme_Opacity);
        editPreview.setImageBitmap(previewBitmap);
        // Tapping the canvas background hides sticker handles so the image can be seen without
        // them.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideStickerControls();
            }
        });

        btnSnapText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterLayout.setVisibility(View.INVISIBLE);
                // Marks that snap text is being edited, which turns off back-key dismissal in the
                // key listener below. The other tool bars are hidden before the EditText is added.
                frameMode = 1;
                hideStickerControls();
                themeList.setVisibility(View.INVISIBLE);

                if (opacitySeekBar.getVisibility() == View.VISIBLE) {
                    opacitySeekBar.setVisibility(View.INVISIBLE);
                }
                addEditText();
            }
        });

        btnEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loadFilters posts its work to a Handler, so it runs after setupFilterList in
                // this same click, and the adapter is set only after the horizontal layout manager
                // is in place.
                hideStickerControls();
                filterLayout.setVisibility(View.VISIBLE);
                loadFilters();
                setupFilterList();
            }
        });

        fDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterLayout.setVisibility(View.INVISIBLE);
            }
        });

        btnFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                themeList.setVisibility(View.INVISIBLE);
                filterLayout.setVisibility(View.INVISIBLE);
                hideStickerControls();
                if (opacitySeekBar.getVisibility() == View.VISIBLE) {
                    opacitySeekBar.setVisibility(View.INVISIBLE);
                }
                // A translucent dialog lists the 20 frames. The chosen drawable goes into
                // frameImage, which sits in frameLayout and so ends up in the captured image.
                final Dialog frameDialog = new Dialog(hostActivity, android.R.style.Theme_Translucent_NoTitleBar);
                frameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                frameDialog.setContentView(R.layout.dialog_addframe);
                frameResIds = new ArrayList<>();
                frameResIds.clear();
                frameResIds = frameResources();
                GridView imgGrid = (GridView) frameDialog.findViewById(R.id.gridFrame);
                ThumbnailAdapter adapter = new ThumbnailAdapter(hostActivity, frameResIds);
                imgGrid.setAdapter(adapter);
                imgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        frameImage.setImageResource(frameResIds.get(position));
                        frameDialog.dismiss();
                    }
                });
                frameDialog.show();
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Handles and close buttons are hidden first so they do not appear in the captured
                // bitmap.
                hideAllEditHandles();
                Bitmap saveBitmap = captureView(frameLayout);
                String currentImagePath = saveBitmap(saveBitmap);
                // Nothing is replaced if the list no longer holds the original Uri. Otherwise the
                // edited file's path goes in at the dialog's position, and the grid is rebuilt to
                // show it.
                if (selectedImages.contains(imageUri)) {
                    selectedImages.set(position, Uri.parse(currentImagePath));
                    showImagePanel();
                }
                dialog.dismiss();
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && frameMode != 1) {
                    dialog.dismiss();
                }
                // Every back key is consumed, so the activity never sees it while the dialog is
                // open; the dialog only dismisses when frameMode is not 1.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        btnSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                themeList.setVisibility(View.INVISIBLE);
                hideStickerControls();
                if (opacitySeekBar.getVisibility() == View.VISIBLE) {
                    opacitySeekBar.setVisibility(View.INVISIBLE);
                }
                // Opens the sticker grid. A chosen sticker is added to this dialog's stickerLayout
                // through the shared field.
                showStickerDialog(VideoMakerActivity.this);
            }
        });

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                themeList.setVisibility(View.INVISIBLE);
                hideStickerControls();
                if (opacitySeekBar.getVisibility() == View.VISIBLE) {
                    opacitySeekBar.setVisibility(View.INVISIBLE);
                }
                hideStickerControls();
                // textListener is passed so the text dialog can hand the entered text, color and
                // font back to build the text block.
                TextEditDialog dialog = new TextEditDialog(VideoMakerActivity.this, "", textListener);
                dialog.show();
            }
        });
        dialog.show();
    }

    /**
     * Builds seven filter thumbnails from one 640x640 copy of previewBitmap: the first has no
     * filter and the other six use the presets. The adapter is given the activity as its
     * FilterListener, so a tapped thumbnail calls applyFilter.
     */
    private void loadFilters() {
        final Context context = getApplication();
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (previewBitmap != null) {
                    // The copy is squashed to a square regardless of aspect ratio; a 1280x960
                    // photo is scaled by 1/2 across and 2/3 down.
                    Bitmap scaledPhoto = Bitmap.createScaledBitmap(previewBitmap, 640, 640, false);
                    FilterItem filterItem1 = new FilterItem();
                    FilterItem filterItem2 = new FilterItem();
                    FilterItem filterItem3 = new FilterItem();
                    FilterItem filterItem4 = new FilterItem();
                    FilterItem filterItem5 = new FilterItem();
                    FilterItem filterItem6 = new FilterItem();
                    FilterItem filterItem7 = new FilterItem();

                    filterItem1.image = scaledPhoto;
                    filterItem2.image = scaledPhoto;
                    filterItem3.image = scaledPhoto;
                    filterItem4.image = scaledPhoto;
                    filterItem5.image = scaledPhoto;
                    filterItem6.image = scaledPhoto;
                    filterItem7.image = scaledPhoto;

                    // FilterManager holds a shared list, so it is cleared first; without this each
                    // tap on effects would add seven more thumbnails.
                    FilterManager.clearItems();
                    FilterManager.addItem(filterItem1);

                    filterItem2.filter = FilterPresets.firstPreset();
                    FilterManager.addItem(filterItem2);

                    filterItem3.filter = FilterPresets.secondPreset();
                    FilterManager.addItem(filterItem3);

                    filterItem4.filter = FilterPresets.thirdPreset();
                    FilterManager.addItem(filterItem4);

                    filterItem5.filter = FilterPresets.fourthPreset();
                    FilterManager.addItem(filterItem5);

                    filterItem6.filter = FilterPresets.fifthPreset();
                    FilterManager.addItem(filterItem6);

                    filterItem7.filter = FilterPresets.sixthPreset();
                    FilterManager.addItem(filterItem7);

                    List<FilterItem> items = FilterManager.processItems(context);

                    FilterAdapter filterAdapter = new FilterAdapter(items, (FilterListener) hostActivity);

                    filterList.setAdapter(filterAdapter);
                    filterAdapter.notifyDataSetChanged();
                } else {
                    // previewBitmap is null when the image path could not be decoded, so no
                    // thumbnails are built.
                    Toast.makeText(getApplicationContext(), "Please add style", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Each filter is applied to a fresh scaled copy of the unfiltered previewBitmap, so picking
     * filters one after another does not stack them. The preview then shows the 640x640 result.
     */
    @Override
    public void applyFilter(Filter filterProcessor) {
        Bitmap scaledPhoto = Bitmap.createScaledBitmap(previewBitmap, 640, 640, false);
        editPreview.setImageBitmap(filterProcessor.processFilter(scaledPhoto));
    }

    private void setupFilterList() {
        // A horizontal layout manager makes the thumbnails scroll sideways; setHasFixedSize tells
        // the RecyclerView that its own size does not depend on its items.
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(this);
        horizontalLayoutManagaer.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontalLayoutManagaer.scrollToPosition(0);
        filterList.setLayoutManager(horizontalLayoutManagaer);
        filterList.setHasFixedSize(true);
    }

    /**
     * Walks allViewIds, hiding StickerView controls and setting close-button ImageViews to GONE.
     * Ids that belong to an earlier dialog are not found in the current frameLayout; findViewById
     * gives null, which fails both instanceof tests and is skipped.
     */
    private void hideAllEditHandles() {
        for (int i = 0; i < allViewIds.size(); i++) {
            View stickerView = frameLayout.findViewById(allViewIds.get(i));
            if (stickerView instanceof StickerView) {
                ((StickerView) stickerView).setControlItemsHidden(true);
            }
            if (stickerView instanceof ImageView) {
                ((ImageView) stickerView).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same walk as hideAllEditHandles, but only over sticker ids, so the close buttons on text
     * blocks stay visible while editing.
     */
    private void hideStickerControls() {
        for (int i = 0; i < stickerViewIds.size(); i++) {
            View stickerView = frameLayout.findViewById(stickerViewIds.get(i));
            if (stickerView instanceof StickerView) {
                ((StickerView) stickerView).setControlItemsHidden(true);
            }
            if (stickerView instanceof ImageView) {
                ((ImageView) stickerView).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Renders the view into a new ARGB_8888 bitmap of its current size. The view must already be
     * laid out, because a zero width or height makes createBitmap throw.
     */
    public static Bitmap captureView(View view) {
        Bitmap screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(screenshot);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(c);
        } else {
            c.drawColor(Color.TRANSPARENT);
        }
        view.draw(c);
        return screenshot;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG in the app folder on external storage and returns
     * the path even if writing failed. The name joins a 12-hour time and date pattern with a
     * random number from 0 to 9999, so two saves within one second can still differ.
     */
    private String saveBitmap(Bitmap b) {
        File file, outputFile;
        String path = Environment.getExternalStorageDirectory().toString();
        OutputStream stream;
        file = new File(path + "/" + VideoSaver.appFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("hh_mm_ss_dd_MM_yyyy");
        String strDate = sdf.format(new Date());
        Random rnd = new Random();
        int n = rnd.nextInt(10000);

        outputFile = new File(file, "Image-" + strDate + "_" + n + ".jpg");
        // The media scan is requested before the file is written.
        MediaScannerConnection.scanFile(VideoMakerActivity.this, new String[]{outputFile.getAbsolutePath()}, null, null);
        try {
            stream = new FileOutputStream(outputFile);
            b.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outputFile.toString();
    }

    /**
     * Converts dp to pixels with densityDpi divided by the 160 dpi baseline, truncating the
     * result. Example: 30 dp at 480 dpi gives 30 × 3 = 90 px.
     */
    private static int dpToPixels(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int density = metrics.densityDpi;
        float scaleFactor = (float) density / (float) DisplayMetrics.DENSITY_DEFAULT;
        return (int) (dp * scaleFactor);
    }

    /**
     * Sizes the sticker dialog to 93% of each screen dimension. Example: 1080 x 1920 gives 1080 −
     * 75.6 truncated to 1004, and 1920 − 134.4 truncated to 1785.
     */
    public void showStickerDialog(final Activity hostActivity) {
        final Dialog sdialog = new Dialog(hostActivity);
        sdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sdialog.setContentView(R.layout.dialog_sticker);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        double d = width * 0.07;
        int dialogWidth = (int) (width - d);
        d = height * 0.07;
        int dialogHeight = (int) (height - d);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(sdialog.getWindow().getAttributes());
        layoutParams.width = dialogWidth;
        layoutParams.height = dialogHeight;
        sdialog.getWindow().setAttributes(layoutParams);
        GridView imgGrid = (GridView) sdialog.findViewById(R.id.grid_sticker);
        stickerResIds = new ArrayList<>();
        stickerResIds.clear();
        stickerResIds = stickerResources();
        ThumbnailAdapter adapter = new ThumbnailAdapter(hostActivity, stickerResIds);
        imgGrid.setAdapter(adapter);
        imgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each pick hides the other stickers' controls, creates a StickerView that reports
                // back through controlsListener, gives it a random non-negative id, and records
                // that id in both id lists so it can be hidden later.
                sdialog.dismiss();
                hideStickerControls();
                StickerView sticker = new StickerView(VideoMakerActivity.this, controlsListener);
                sticker.setImageResource(stickerResIds.get(position));
                Random rnd = new Random();
                int n = rnd.nextInt();
                // flip negative ids to positive
                if (n < 0) {
                    n -= 2 * n;
                }
                sticker.setId(n);
                stickerViewIds.add(n);
                allViewIds.add(n);
                stickerLayout.addView(sticker);
            }
        });
        sdialog.show();
    }

    /**
     * The order of these 37 drawables must match the grid, because a grid position is used
     * directly as an index into this list.
     */
    private ArrayList<Integer> stickerResources() {
        ArrayList<Integer> listIds = new ArrayList<>();
        listIds.clear();
        listIds.add(R.drawable.s1);
        listIds.add(R.drawable.s2);
        listIds.add(R.drawable.s3);
        listIds.add(R.drawable.s4);
        listIds.add(R.drawable.s5);
        listIds.add(R.drawable.s6);
        listIds.add(R.drawable.s7);
        listIds.add(R.drawable.s8);
        listIds.add(R.drawable.s9);
        listIds.add(R.drawable.s10);
        listIds.add(R.drawable.s11);
        listIds.add(R.drawable.s12);
        listIds.add(R.drawable.s13);
        listIds.add(R.drawable.s14);
        listIds.add(R.drawable.s15);
        listIds.add(R.drawable.s16);
        listIds.add(R.drawable.s17);
        listIds.add(R.drawable.s18);
        listIds.add(R.drawable.s19);
        listIds.add(R.drawable.s20);
        listIds.add(R.drawable.s21);
        listIds.add(R.drawable.s22);
        listIds.add(R.drawable.s23);
        listIds.add(R.drawable.s24);
        listIds.add(R.drawable.s25);
        listIds.add(R.drawable.s26);
        listIds.add(R.drawable.s27);
        listIds.add(R.drawable.s28);
        listIds.add(R.drawable.s29);
        listIds.add(R.drawable.s30);
        listIds.add(R.drawable.s31);
        listIds.add(R.drawable.s32);
        listIds.add(R.drawable.s33);
        listIds.add(R.drawable.s34);
        listIds.add(R.drawable.s35);
        listIds.add(R.drawable.s36);
        listIds.add(R.drawable.s37);
        return listIds;
    }

    /**
     * The 20 frames are used both by the theme panel and by the edit dialog's frame picker, so
     * themeIndex and frame positions share this order.
     */
    private ArrayList<Integer> frameResources() {
        ArrayList<Integer> listIds = new ArrayList<>();
        listIds.clear();
        listIds.add(R.drawable.frame1);
        listIds.add(R.drawable.frame2);
        listIds.add(R.drawable.frame3);
        listIds.add(R.drawable.frame4);
        listIds.add(R.drawable.frame5);
        listIds.add(R.drawable.frame6);
        listIds.add(R.drawable.frame7);
        listIds.add(R.drawable.frame8);
        listIds.add(R.drawable.frame9);
        listIds.add(R.drawable.frame10);
        listIds.add(R.drawable.frame11);
        listIds.add(R.drawable.frame12);
        listIds.add(R.drawable.frame13);
        listIds.add(R.drawable.frame14);
        listIds.add(R.drawable.frame15);
        listIds.add(R.drawable.frame16);
        listIds.add(R.drawable.frame17);
        listIds.add(R.drawable.frame18);
        listIds.add(R.drawable.frame19);
        listIds.add(R.drawable.frame20);
        return listIds;
    }

    /**
     * The 20 color overlays, indexed by colorIndex when SaveVideoTask draws the color layer.
     */
    private ArrayList<Integer> colorResources() {
        ArrayList<Integer> listIds = new ArrayList<>();
        listIds.clear();
        listIds.add(R.drawable.e1);
        listIds.add(R.drawable.e2);
        listIds.add(R.drawable.e3);
        listIds.add(R.drawable.e4);
        listIds.add(R.drawable.e5);
        listIds.add(R.drawable.e6);
        listIds.add(R.drawable.e7);
        listIds.add(R.drawable.e8);
        listIds.add(R.drawable.e9);
        listIds.add(R.drawable.e10);
        listIds.add(R.drawable.e11);
        listIds.add(R.drawable.e12);
        listIds.add(R.drawable.e13);
        listIds.add(R.drawable.e14);
        listIds.add(R.drawable.e15);
        listIds.add(R.drawable.e16);
        listIds.add(R.drawable.e17);
        listIds.add(R.drawable.e18);
        listIds.add(R.drawable.e19);
        listIds.add(R.drawable.e20);
        return listIds;
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; the track is then forgotten and playback paused so
        // audio stops along with the screen.
        super.onBackPressed();
        audioPath = null;

        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playAudioButton.setImageResource(R.drawable.ic_movie_play);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Raw AsyncTask: onPreExecute shows a progress dialog on the UI thread, doInBackground renders
     * frames and encodes the video on a worker thread, and onPostExecute shows the result dialog.
     */
    private class SaveVideoTask extends AsyncTask {

        /**
         * firstFrame is true only during the first loop pass; frameNumber is the running index of
         * written frames, which runs one ahead of the image index after the first image.
         */
        boolean firstFrame;
        int frameNumber;
        /**
         * Offset into the track, in whole seconds, at which the video's audio starts.
         */
        private int startSecond;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new SweetAlertDialog(VideoMakerActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.getProgressHelper()
                    .setBarColor(getResources().getColor(R.color.colorPrimary));
            progressDialog.setTitleText("Creating Video...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            if (audioPath != null) {
                // The seek bar holds milliseconds, so integer division truncates. Example: a
                // progress of 75400 gives a start second of 75.
                startSecond = audioSeekBar.getProgress() / 1000;
            }
            firstFrame = true;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return createFrames((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onVideoCreated((String) result);
        }

        protected String createFrames(String... params) {
            // Every entry must decode as a file path; a null bitmap makes createScaledBitmap throw
            // and the task fail.
            for (int i = 0; i < selectedImages.size(); i++) {

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap bitmap = BitmapFactory.decodeFile(selectedImages.get(i).toString(), options);
                bitmap = Bitmap.createScaledBitmap(bitmap, 640, 640, false);

                Bitmap newFrame = null;
                // Layer order is photo, then color overlay, then theme frame. Color only gives
                // photo plus color; theme only gives photo plus theme; both give the color result
                // with the theme drawn on top; neither keeps the plain photo.
                if (colorChosen) {
                    Bitmap colorFrame = BitmapFactory.decodeResource(context.getResources(), colorResIds.get(colorIndex));
                    colorFrame = Bitmap.createScaledBitmap(colorFrame, 640, 640, false);
                    newFrame = overlayBitmaps(bitmap, colorFrame);
                } else {
                    newFrame = null;
                }
                if (themeChosen) {
                    Bitmap frame = BitmapFactory.decodeResource(context.getResources(), frameResIds.get(themeIndex));
                    frame = Bitmap.createScaledBitmap(frame, 640, 640, false);
                    if (newFrame != null) {
                        newFrame = overlayBitmaps(newFrame, frame);
                    } else {
                        newFrame = overlayBitmaps(bitmap, frame);
                    }
                } else if (newFrame == null) {
                    newFrame = bitmap;
                }

                // The first pass sets frameNumber to 0. Example with 3 images: the first image is
                // written as frames 0 and 1, the second as 2, the third as 3.
                if (firstFrame) {
                    frameNumber = i;
                }
                VideoSaver.saveFrame(newFrame, frameNumber);
                frameNumber++;
                // the first image is written twice
                if (firstFrame) {
                    VideoSaver.saveFrame(newFrame, frameNumber);
                    frameNumber++;
                }
                firstFrame = false;
            }

            // 24-hour pattern, so the video name sorts by time of day within a date.
            SimpleDateFormat df = new SimpleDateFormat("HH_mm_ss_yyyy_MM_dd");
            String date = df.format(new Date());

            // A printf-style pattern for the numbered frames, whose numbers follow frameNumber
            // above.
            String inputFrames = VideoSaver.storageRoot + "/" + VideoSaver.appFolder
                    + "/" + VideoSaver.framesFolder + "/image_%d.jpg";
            String outputVideo = VideoSaver.storageRoot + "/" + VideoSaver.appFolder
                    + "/" + VideoSaver.videosFolder + "/Video_" + date + ".mp4";
            System.out.println("DD-" + inputFrames);
            Log.e("img", inputFrames);
            System.out.println("DD-" + outputVideo);

            // The audio overload also receives startSecond, so the track plays from the seek-bar
            // position chosen before saving.
            if (audioPath != null) {
                VideoSaver.createVideo(inputFrames, slideSeconds, startSecond, audioPath, outputVideo);
            } else {
                VideoSaver.createVideo(inputFrames, slideSeconds, outputVideo);
            }

            // null goes to onPostExecute, and onVideoCreated does not read it.
            return null;
        }

        /**
         * Closes the progress dialog and shows a success dialog. Only on its confirm are the
         * frames folder deleted and cleared, returnToMain set, and the main tab screen opened
         * while this one finishes. audioPath is cleared at once, before confirm.
         */
        protected void onVideoCreated(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            final SweetAlertDialog dialog = new SweetAlertDialog(VideoMakerActivity.this);
            dialog.setTitleText("Successfully created.!")
                    .setConfirmText("OK")
                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            dialog.show();
            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    VideoSaver.deleteDirectory(new File(VideoSaver.storageRoot + "/" + VideoSaver.appFolder + "/" + VideoSaver.framesFolder));
                    VideoSaver.clearFolder(VideoSaver.appFolder + "/" + VideoSaver.framesFolder);
                    Intent intent = new Intent(VideoMakerActivity.this, Main_Tab_Activity.class);
                    returnToMain = true;
                    startActivity(intent);
                    finish();
                    dialog.dismiss();
                }
            });
            audioPath = null;
        }

    }

    /**
     * generateViewId needs API 17, hence the annotation. The new EditText is centered in
     * snapTextLayout, asks for focus, forces the soft keyboard open, and routes its touches to
     * onTouch so it can be dragged up and down.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void addEditText() {
        EditText txtImage = new EditText(this);
        int editTextId = EditText.generateViewId();
        txtImage.setId(editTextId);
        txtImage.setIncludeFontPadding(false);
        txtImage.setPadding(10, 10, 10, 10);
        txtImage.setTextSize(20);
        txtImage.setBackgroundColor(getResources().getColor(R.color.black_trans));

        txtImage.requestFocus();
        txtImage.setTextColor(getResources().getColor(R.color.white));
        txtImage.setImeOptions(EditorInfo.IME_ACTION_DONE);
        if (txtImage.requestFocus()) {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        frameLayoutParams.gravity = Gravity.CENTER;
        txtImage.setLayoutParams(frameLayoutParams);
        txtImage.setGravity(Gravity.CENTER);
        txtImage.setOnTouchListener(this);
        snapTextLayout.addView(txtImage);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw screen coordinates are used so the offsets stay stable while the view itself moves.
        int x_cord = (int) event.getRawX();
        int y_cord = (int) event.getRawY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                FrameLayout.LayoutParams parameters = (FrameLayout.LayoutParams) v.getLayoutParams();
                // The finger's offset from the current margins is stored so the move step can keep
                // it. Example: a down at raw y 500 with topMargin 100 stores 400.
                touchOffsetX = x_cord - parameters.leftMargin;
                touchOffsetY = y_cord - parameters.topMargin;
                break;

            case MotionEvent.ACTION_MOVE:
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
                // Only the vertical margin follows the finger. Continuing the example, a move to
                // raw y 650 sets topMargin to 650 − 400 = 250.
                layoutParams.topMargin = y_cord - touchOffsetY;
                layoutParams.bottomMargin = -50;
                v.setLayoutParams(layoutParams);
                break;
        }
        snapTextLayout.invalidate();
        // Returning true consumes every touch, so the EditText receives the whole gesture through
        // this listener.
        return true;
    }

    /**
     * Draws bmp2 over bmp1 at the origin on a new bitmap with bmp1's size and config. Any part of
     * bmp2 outside bmp1 is clipped, which is why callers scale both to 640x640 first.
     */
    private Bitmap overlayBitmaps(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, new Matrix(), null);
        return bmOverlay;
    }

    /**
     * Contract between this activity and TextEditDialog: one call adds finished text to the image,
     * the other opens a color picker for text being edited.
     */
    public interface TextListener {

        void addTextView(String text, int color, String font, String filePath);

        void showColorPicker(String font, String file);

    }

    /**
     * viewId is the id of the latest text block. Each block uses three ids derived from it, which
     * the click handlers below rely on.
     */
    TextListener textListener = new TextListener() {

        public int viewId;

        @Override

        public void addTextView(String text, int color, String fontName, String filePath) {
            final TextView textView = new TextView(VideoMakerActivity.this);
            textView.setText(text);
            textView.setTextColor(color);
            textView.setTextSize(30);
            // Font names are compared case-insensitively, and a name that matches none of these
            // tests keeps the default typeface. The checks are independent, but because the names
            // differ only one matches; "BLACKJAR" is made bold while "Black Jar" is not.
            if (fontName.equalsIgnoreCase("BLACKJAR")) {

                Typeface font = FontManager.blackJar(VideoMakerActivity.this);
                textView.setTypeface(font, Typeface.BOLD);
            }

            if (fontName.equalsIgnoreCase("Black Jar")) {

                Typeface font = FontManager.blackJar(VideoMakerActivity.this);
                textView.setTypeface(font);
            }

            if (fontName.equalsIgnoreCase("BLK CHCRY")) {

                Typeface font = FontManager.blkChcry(VideoMakerActivity.this);
                textView.setTypeface(font);
            }

            if (fontName.equalsIgnoreCase("Constanb")) {
                Typeface font = FontManager.constanb(VideoMakerActivity.this);
                textView.setTypeface(font);
            }
            if (fontName.equalsIgnoreCase("Sans serif")) {
                textView.setTypeface(Typeface.SANS_SERIF);
            }
            if (fontName.equalsIgnoreCase("Monospace")) {
                textView.setTypeface(Typeface.MONOSPACE);
            }
            if (fontName.equalsIgnoreCase("Serif")) {
                textView.setTypeface(Typeface.SERIF);
            }
            if (fontName.equalsIgnoreCase("Normal")) {
                textView.setTypeface(Typeface.DEFAULT);
            }
            if (fontName.equalsIgnoreCase("hemi_head")) {
                Typeface font = FontManager.hemiHead(VideoMakerActivity.this);
                textView.setTypeface(font);
            }
            if (fontName.equalsIgnoreCase("hotpizza")) {
                Typeface font = FontManager.hotPizza(VideoMakerActivity.this);
                textView.setTypeface(font);
            }
            if (fontName.equalsIgnoreCase("RINGM")) {
                Typeface font = FontManager.ringm(VideoMakerActivity.this);
                textView.setTypeface(font);
            }
            if (fontName.equalsIgnoreCase("SFSportsNightNS")) {
                Typeface font = FontManager.sportsNight(VideoMakerActivity.this);
                textView.setTypeface(font);
            }
            if (fontName.equalsIgnoreCase("ShindlerFont")) {
                Typeface font = FontManager.shindler(VideoMakerActivity.this);
                textView.setTypeface(font);
            }
            if (fontName.equalsIgnoreCase("Font Style1")) {

                Typeface font = FontManager.fontStyle1(VideoMakerActivity.this);
                textView.setTypeface(font);
            }
            if (fontName.equalsIgnoreCase("Font Style2")) {

                Typeface font = FontManager.fontStyle2(VideoMakerActivity.this);
                textView.setTypeface(font);
            }
            if (fontName.equalsIgnoreCase("Font Style3")) {

                Typeface font = FontManager.fontStyle3(VideoMakerActivity.this);
                textView.setTypeface(font);
            }
            if (fontName.equalsIgnoreCase("Font Style4")) {

                Typeface font = FontManager.fontStyle4(VideoMakerActivity.this);
                textView.setTypeface(font);
            }
            if (fontName.equalsIgnoreCase("Font Style5")) {

                Typeface font = FontManager.fontStyle5(VideoMakerActivity.this);
                textView.setTypeface(font);
            }

            if (fontName.equalsIgnoreCase("Font Style6")) {

                Typeface font = FontManager.fontStyle6(VideoMakerActivity.this);
                textView.setTypeface(font);
            }

            if (fontName.equalsIgnoreCase("Font Style7")) {

                Typeface font = FontManager.fontStyle7(VideoMakerActivity.this);
                textView.setTypeface(font);
            }
            if (fontName.equalsIgnoreCase("Font Style8")) {

                Typeface font = FontManager.fontStyle8(VideoMakerActivity.this);
                textView.setTypeface(font);
            }
            if (fontName.equalsIgnoreCase("Font Style9")) {

                Typeface font = FontManager.fontStyle9(VideoMakerActivity.this);
                textView.setTypeface(font);
            }
            if (fontName.equalsIgnoreCase("Font Style10")) {

                Typeface font = FontManager.fontStyle10(VideoMakerActivity.this);
                textView.setTypeface(font);
            }
            if (fontName.equalsIgnoreCase("Font Style11")) {

                Typeface font = FontManager.fontStyle11(VideoMakerActivity.this);
                textView.setTypeface(font);
            }
            // Example: a viewId of 1000 gives the text id 998, the close-button id 999 and the
            // container id 1000.
            viewId = new Random().nextInt();
            // flip negative ids to positive
            if (viewId < 0) {
                viewId -= 2 * viewId;
            }

            RelativeLayout rlImage = new RelativeLayout(VideoMakerActivity.this);
            RelativeLayout.LayoutParams rlImageLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams bmlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            bmlp.addRule(RelativeLayout.CENTER_IN_PARENT);

            textView.setLayoutParams(bmlp);
            textView.setId(viewId - 2);
            rlImage.addView(textView);
            ImageView imgClose = new ImageView(VideoMakerActivity.this);
            imgClose.setImageResource(R.drawable.remove);
            imgClose.setId(viewId - 1);
            // Only the close-button id is recorded, so Done hides the close button before capture
            // while the text itself stays in the image.
            allViewIds.add(viewId - 1);
            // Tapping a text block looks up the id just below the container's and makes that close
            // button visible again.
            rlImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int imageCloseId = v.getId() - 1;
                    View view = findViewById(imageCloseId);
                    view.setVisibility(View.VISIBLE);
                }
            });

            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close button's id plus one is its container, so a tap hides the whole
                    // text block in frameLayout, and it does not appear in the saved image.
                    int imgCloseId = v.getId() + 1;
                    frameLayout.findViewById(imgCloseId).setVisibility(View.GONE);
                }
            });

            // A 30 x 30 dp close button pinned to the top-right of the text block.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    dpToPixels(30, VideoMakerActivity.this),
                    dpToPixels(30, getApplicationContext()));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            rlImage.addView(imgClose, layoutParams);

            // Moving the block is left to DragTouchListener; the container id is set before the
            // block is added to stickerLayout at full width.
            rlImage.setOnTouchListener(new DragTouchListener());
            rlImage.setId(viewId);

            stickerLayout.addView(rlImage, rlImageLayoutParams);
        }
        // Opens a flower-style color wheel starting at selectedColor. On ok it reopens
        // TextEditDialog with the chosen color and the same text and font, so the user keeps
        // editing. Cancel and live color changes do nothing.
        public void showColorPicker(final String text, final String fontName) {
            ColorPickerDialogBuilder.with(context)
                    .setTitle("Choose color")
                    .initialColor(selectedColor)
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setOnColorSelectedListener(new OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int color) {

                        }
                    })
                    .setPositiveButton("ok", new ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int chosenColor, Integer[] selectedColors) {

                            new TextEditDialog(VideoMakerActivity.this, textListener, chosenColor, text, fontName).show();

                            // The picker may return several colors; each non-null one is turned
                            // into an uppercase hex entry in a local builder.
                            if (selectedColors != null) {

                                StringBuilder sb = null;
                                for (Integer color : selectedColors) {
                                    if (null == color)
                                        continue;
                                    if (null == sb)
                                        sb = new StringBuilder("Color List:");
                                    sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                                }
                            }
                        }
                    })
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    })
                    .showColorEdit(true)
                    .setColorEditTextColor(getResources().getColor(android.R.color.holo_blue_bright))
                    .build()
                    .show();
        }
    };
    /**
     * Given to every StickerView made in showStickerDialog. Its callback hides the controls of
     * every sticker listed in stickerViewIds.
     */
    StickerCallbacks.ControlsListener controlsListener = new StickerCallbacks.ControlsListener() {
        @Override
        public void onHideControls() {

            hideStickerControls();

        }
    };

}
