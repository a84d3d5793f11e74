/*
 * Runs the main screen of a music player. It shows a paged song list, a horizontal strip of other
 * apps, player controls bound to the HelloWorld7 service, a navigation drawer and ad banners. When
 * the network connects, the broadcast receiver starts three Volley fetches: getSongs fills the
 * song list page by page, getMore fills listMoreApps and the package groups that toApps reads, and
 * getAds chooses ad networks and places banners through myUI. Playback goes through the static
 * musicService, which is set in onServiceConnected. NumMusicSelected and itemCount fix the
 * position for pre and next. The same receiver hides the UI when the network drops and updates the
 * play button and animated image from player status broadcasts.
 */
package com.calriria.sgm.megalovania;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.session.PlaybackState;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.calriria.sgm.megalovania.HelloWorld9.PAGE_SIZE;
import static com.calriria.sgm.megalovania.HelloWorld9.PAGE_START;

/**
 * Acts as both the drawer's item listener and the swipe-to-refresh listener, so those widgets call
 * onNavigationItemSelected and onRefresh here.
 */
public class HelloWorld13 extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Search matches appended by search(); onCreate replaces it with an empty list.
     */
    static List<HelloWorld20> listSearch;
    /**
     * Entries for the horizontal app strip, filled by getMore in the order of the pics array.
     * While it is empty, each CONNECTED broadcast fetches songs, apps and ads again.
     */
    static List<App> listMoreApps;

    static String dotCom;
    static String name;
    RecyclerView recyclerView1;
    /**
     * Last value of the int extra "state" read by the receiver, compared against PlaybackState
     * constants.
     */
    int playerState;
    /**
     * Local belief of whether playback is running. playAndStop chooses between resume and pause
     * from this flag, not by asking the service.
     */
    boolean isPlaying;
    /**
     * Stays false until a song is chosen from the list or from the menu dialog. Until then the
     * play, next and previous buttons do nothing.
     */
    boolean listViewClicked = false;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    private BroadcastReceiver broadcastReceiver;
    private AudioManager audio;
    ImageView playStopBtn;
    ImageView gifImageView;
    RelativeLayout main;
    ProgressBar progressbar;
    ImageView btn_pre, btn_next;
    static Animation animFadein;
    ArrayList<HelloWorld20> items;
    Context context;
    /**
     * Group id and profile handle read from the songs response and used by the drawer's join and
     * follow items; both are null until getSongs succeeds.
     */
    String fbId, ig;
    /**
     * Ad network switches and the more flag, written by getAds and getSongs from the server JSON;
     * myUI and the click handlers branch on them.
     */
    static boolean fb;
    static boolean unity;
    static boolean admb;
    static boolean more;
    private Snackbar snackbar;
    /**
     * Ad unit ids by position. myUI reads adsadmb[0] and adsadmb[5], adsu[0] to adsu[2] and
     * adsfb[0], and the list handlers pass 11 to showUnityInters, which reads adsu[11].
     */
    static String[] adsadmb;
    static String[] adsu;
    static String[] adsfb;
    LinearLayout bottom;
    LinearLayout top;
    BannerView unityBottomBanner, unityTopBanner;
    TextView tv_Title;
    private DrawableImageViewTarget imageViewTarget;
    LinearLayoutManager HorizontalLayoutPager;
    RecyclerView recyclerViewPager;
    HelloWorld11 pagerAdapter;
    /**
     * Index of the current song in HelloWorld18.listSongs, kept by list taps, the menu
     * dialog, pre() and next().
     */
    static int NumMusicSelected;
    /**
     * True from onServiceConnected until onDestroy unbinds.
     */
    private boolean mBound = false;
    ActionBarDrawerToggle toggle;
    LinearLayoutManager linearLayoutManager1;
    /**
     * Paging state shared with the scroll listener: currentPage counts pages requested, isLastPage
     * stops further loads, and isLoading marks a load in progress.
     */
    private int currentPage = PAGE_START;
    private boolean isLastPage = false;
    private boolean isLoading = false;
    HelloWorld18 songsAdapter;
    /**
     * Count of titles already turned into list items. getSongs resumes from this index, and pre
     * and next wrap within 0 to itemCount - 1.
     */
    int itemCount = 0;
    SwipeRefreshLayout swipeRefresh;
    InterstitialAd mInterstitialAd;
    HelloWorld4 databaseHelper;
    /**
     * Parallel arrays filled from getMore's parts: basePackage[k] is the package segment of group
     * k, and countPackage[k] is how many consecutive listMoreApps entries belong to that group.
     */
    static String[] basePackage;
    static int[] countPackage;
    /**
     * Passed as the test flag to each UnityAds.initialize call.
     */
    static boolean testMode = false;
    static AdRequest adRequest;
    String getPathPlusExt() {
        dotCom = getPackageName().split("\\.")[0];
        String[] spl = getPackageName().split("\\.");
        name = spl[spl.length - 1];
        return hs + getString(R.string.abcb) + "." + dotCom + getString(R.string.path);
    }
    /**
     * Sum of all countPackage values, added to on each successful getMore.
     */
    int sumApps;
    static String hs = "https://";
    /**
     * Static, so the reference belongs to the class and not to one activity instance. Only
     * onServiceConnected sets it, and it is null before that.
     */
    static HelloWorld7 musicService;
    /**
     * Song URL prefix. Every play call builds base + the item's url + songsExtension, so a url of
     * abc becomes base followed by abc.mp3.
     */
    static String base = hs + "en.muzmo.org/get/";
    static String songsExtension = ".mp3";
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar search item and the drawer search item both lead to search_dialog.
        int id = item.getItemId();

        if (id == R.id.search) {
            search_dialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hello_world_2);
        context = getApplicationContext();
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Both static lists are replaced with fresh empty ones each time the activity is created.
        listSearch = new ArrayList<>();
        listMoreApps = new ArrayList<>();
        recyclerView1 = findViewById(R.id.recyclerView1);
        bottom = findViewById(R.id.bottom);
        top = findViewById(R.id.top);
        recyclerViewPager = findViewById(R.id.recyclerViewPager);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        // The app strip scrolls horizontally and the song list vertically, each with its own
        // layout manager.
        HorizontalLayoutPager = new LinearLayoutManager(HelloWorld13.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewPager.setLayoutManager(HorizontalLayoutPager);
        linearLayoutManager1 = new LinearLayoutManager(HelloWorld13.this);
        recyclerView1.setLayoutManager(linearLayoutManager1);
        drawerLayout = findViewById(R.id.drawerLayout);
        navigationView = findViewById(R.id.navigation_view);
        main = findViewById(R.id.main);
        progressbar = findViewById(R.id.progressbar);
        tv_Title = findViewById(R.id.tv_Title);
        btn_pre = findViewById(R.id.btn_pre);
        btn_next = findViewById(R.id.btn_next);
        playStopBtn = findViewById(R.id.playStopBtn);
        // Each player button is ignored until a song has been chosen and listViewClicked is set.
        playStopBtn.setOnClickListener(view -> {
            if (listViewClicked) {
                playAndStop();
            }
        });
        btn_next.setOnClickListener(view -> {
            if (listViewClicked) {
                next();
            }
        });
        btn_pre.setOnClickListener(view -> {
            if (listViewClicked) {
                pre();
            }
        });
        gifImageView = findViewById(R.id.gifImageView);
        imageViewTarget = new DrawableImageViewTarget(gifImageView);
        AppBarLayout appbar = findViewById(R.id.appbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        navigationView.setNavigationItemSelectedListener(this);
        // The toggle draws the drawer icon, and syncState matches it to the drawer's current open
        // state.
        toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawerOpen, R.string.drawerClose);
        drawerLayout.addDrawerListener(toggle);
        toggle.setDrawerIndicatorEnabled(true);
        toggle.syncState();
        // Replaces the toggle's own navigation click with an explicit open or close of the start
        // drawer.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else
                    drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        // One receiver handles three kinds of intent: connectivity and phone state from the system
        // registration below, and player status from the local registration in onStart.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                    if (networkInfo != null && networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                        // Data is fetched on connect only while listMoreApps is empty. A first
                        // connect loads songs, apps and ads; once an app fetch has filled the
                        // list, later reconnects only restore the UI.
                        if (listMoreApps.isEmpty()) {
                            getSongs();
                            getMore();
                            getAds();
                        }
                        if (snackbar.isShown()) {
                            snackbar.dismiss();
                        }
                        drawerLayout.setVisibility(View.VISIBLE);
                        toolbar.setVisibility(View.VISIBLE);
                        main.setVisibility(View.VISIBLE);
                        appbar.setVisibility(View.VISIBLE);
                    } else if (networkInfo != null && networkInfo.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED) {
                        // Playback is stopped only when isPlaying is true. The whole UI is then
                        // hidden behind the indefinite snackbar until a CONNECTED event shows it
                        // again.
                        if (isPlaying) {
                            musicService.stop();
                        }
                        snackbar.show();
                        main.setVisibility(View.INVISIBLE);
                        drawerLayout.setVisibility(View.INVISIBLE);
                        appbar.setVisibility(View.INVISIBLE);
                        toolbar.setVisibility(View.INVISIBLE);
                    }
                }
                // Intents without an int extra named state read 0, which matches none of the three
                // branches below, so connectivity and phone intents leave the play button
                // unchanged.
                playerState = intent.getIntExtra("state", 0);
                if (playerState == PlaybackState.STATE_BUFFERING) {
                    Glide.with(getApplicationContext()).load(R.drawable.not_playing).into(imageViewTarget);
                    playStopBtn.setImageResource(R.drawable.ic_pause);
                } else if (playerState == PlaybackState.STATE_PLAYING) {
                    playStopBtn.setImageResource(R.drawable.ic_pause);
                    Glide.with(getApplicationContext()).load(R.drawable.playing).into(imageViewTarget);
                    if (audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                        Toast.makeText(getApplicationContext(), "Volume is muted", Toast.LENGTH_LONG).show();
                    }
                } else if (playerState == PlaybackState.STATE_PAUSED) {
                    playStopBtn.setImageResource(R.drawable.ic_play);
                    Glide.with(getApplicationContext()).load(R.drawable.not_playing).into(imageViewTarget);
                }
            }
        };

        // This system registration lasts until onDestroy, while the local registration for player
        // status follows onStart and onStop.
        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(broadcastReceiver, filter);
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // LENGTH_INDEFINITE keeps the message up until the receiver dismisses it on reconnect.
        snackbar = Snackbar.make(main, R.string.you_are_not_connected, Snackbar.LENGTH_INDEFINITE);

        // Helper for the favourites table, used by the song menu dialog.
        databaseHelper = new HelloWorld4(this);

        swipeRefresh.setOnRefreshListener(this);
        recyclerView1.setHasFixedSize(true);
        setupRecyclerViewPager();
        setupRecyclerView();
        // The scroll listener calls loadMoreItems when more rows are needed and reads isLastPage
        // and isLoading through these overrides. isLoading is set before the fetch and cleared
        // when the page is added or the request fails.
        recyclerView1.addOnScrollListener(new HelloWorld9(linearLayoutManager1) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                // The page number is raised before the fetch, and onErrorResponse lowers it again
                // if the request fails.
                currentPage += 1;
                getSongs();
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        // Taps on the strip open a store page only while the songs response has set more to true.
        recyclerViewPager.addOnItemTouchListener(new HelloWorld10(getApplicationContext(), recyclerViewPager
                , new HelloWorld10.OnItemClickListener() {
            @Override
            public void onItemClick(View view1, int position) {
                if (more) {
                    toApps(position);
                }
            }

            @Override
            public void onItemLongClick(View view1, int position) {
            }
        }));
    }

    /**
     * Finds the package group of a strip position by walking running totals of countPackage. With
     * counts 3 and 5, position 4 is not below the first total of 3 but is below 8, so key is 1.
     * Position 8 reaches the end of the loop and returns without opening anything. The store link
     * joins com, basePackage[key] and the name of the entry at that position.
     */
    void toApps(int position) {

        int sum = 0;
        int key = 0;
        for (int i = 0; i < countPackage.length; i++) {
            sum += countPackage[i];
            if (position < sum) {
                key = i;
                break;
            }
        }
        // position lies beyond all package groups
        if (position >= sum) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com." + basePackage[key] + "." + listMoreApps.get(position).getName()));
        startActivity(intent);
    }

    /**
     * Toggles on the local isPlaying flag: when it is false it resumes and shows the pause icon,
     * and when it is true it pauses and shows the play icon. In both cases the fade animation
     * replays on the button and on the animated image.
     */
    void playAndStop() {
        if (!isPlaying) {
            musicService.resume();
            playStopBtn.setImageResource(R.drawable.ic_pause);
            isPlaying = true;
        } else {
            musicService.pause();
            playStopBtn.setImageResource(R.drawable.ic_play);
            isPlaying = false;
        }
        animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.fade_in);
        playStopBtn.startAnimation(animFadein);
        gifImageView.startAnimation(animFadein);
    }

    /**
     * Steps back and wraps. From index 0 it goes to -1 and then to itemCount - 1, the last song
     * loaded, so with 15 songs it lands on 14.
     */
    private void pre() {
        NumMusicSelected--;
        if (NumMusicSelected < 0 | NumMusicSelected > itemCount - 1) {
            NumMusicSelected = itemCount - 1;
        }
        // isPlaying is set before playing, so the next tap on the play button pauses.
        isPlaying = true;
        musicService.play(base+HelloWorld18.listSongs.get(NumMusicSelected).getUrl()+songsExtension);
        tv_Title.setText(HelloWorld18.listSongs.get(NumMusicSelected).getName());
    }

    /**
     * Steps forward and wraps. With 15 songs loaded, index 14 goes to 15, which equals itemCount,
     * and then to 0.
     */
    private void next() {
        NumMusicSelected++;
        if (NumMusicSelected == itemCount | NumMusicSelected > itemCount - 1) {
            NumMusicSelected = 0;
        }
        isPlaying = true;
        musicService.play(base+HelloWorld18.listSongs.get(NumMusicSelected).getUrl()+songsExtension);
        tv_Title.setText(HelloWorld18.listSongs.get(NumMusicSelected).getName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent mIntent = new Intent(getApplicationContext(), HelloWorld7.class);
        // BIND_AUTO_CREATE creates the service if needed. musicService stays null until
        // onServiceConnected runs, which is why onResume checks for null.
        bindService(mIntent, serviceConnection, BIND_AUTO_CREATE);
        // Player status broadcasts reach the shared receiver only between onStart and onStop.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                new IntentFilter("com.example.exoplayer.PLAYER_STATUS"));
    }

    @Override
    protected void onStop() {
        // Pairs with the registration in onStart, so each start registers the local receiver once.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onStop();
    }

    /**
     * When the service reports playback, the pause icon and the playing animation are restored,
     * for example on return from another screen. Nothing changes while the service is not yet
     * bound.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (musicService != null && musicService.isPlaying()) {
            playStopBtn.setImageResource(R.drawable.ic_pause);
            Glide.with(getApplicationContext()).load(R.drawable.playing).into(imageViewTarget);
        }
    }

    /**
     * The binder is cast to HelloWorld7.MusicBinder, and the service it returns is stored in the
     * static field.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            HelloWorld7.MusicBinder mLocalBinder = (HelloWorld7.MusicBinder) iBinder;
            musicService = mLocalBinder.getService();
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Ends the whole process when the service connection is lost.
            System.exit(0);
        }
    };

    /**
     * Unbinds only if bound, then removes the system receiver registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        Log.i("MainActivity", "activity destroy called");
        if (mBound) {
            unbindService(serviceConnection);
            mBound = false;
        }
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        Log.i("MainActivity", "activity destroyed");
        super.onDestroy();
    }

    /**
     * Fetches the full song JSON and appends the next page. If show is false the app is suspended.
     * If the server version is greater than the installed versionCode, the upgrade dialog appears
     * and no songs are added. Otherwise up to PAGE_SIZE titles from index itemCount become items,
     * so each page downloads the whole response again and takes the next slice.
     */
    private void getSongs() {
        RequestQueue requestQueue;
        // Same URL as getAds, so both calls read one JSON document.
        String URL = getPathPlusExt() + name + getString(R.string.abcj);
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getBoolean("show")) {
                                if (response.getInt("version") > getVersionCode()) {
                                    upgradeApp();
                                } else {
                                    // Side values from the response: more gates the app strip
                                    // taps, and ig and fbId feed the drawer's social items.
                                    HelloWorld13.more = response.getBoolean("more");
                                    ig = response.getString("ig");
                                    fbId = response.getString("fbid");
                                    final JSONArray titles = response.getJSONArray("titles");
                                    final JSONArray links = response.getJSONArray("links");
                                    final JSONArray wallpapers = response.getJSONArray("listwallpapers");
                                    items = new ArrayList<>();
                                    // The rows are built in a runnable posted with a 1 ms delay on
                                    // this thread's Handler, so they are added on a later pass of
                                    // the main loop after onResponse returns.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            for (int i = 0; i < PAGE_SIZE; i++) {
                                                // The itemCount check stops at the end of titles, so
                                                // the last page may add fewer than PAGE_SIZE items,
                                                // or none.
                                                if (itemCount < titles.length()) {
                                                    HelloWorld20 item = new HelloWorld20();
                                                    try {
                                                        item.setName(titles.getString(itemCount));
                                                        item.setUrl(links.getString(itemCount));
                                                        // Wallpapers repeat by modulo: with 3 wallpapers,
                                                        // item 7 gets wallpaper 1. With an empty wallpapers
                                                        // array the modulo throws ArithmeticException, which
                                                        // the surrounding catch does not cover.
                                                        item.setPicture(wallpapers.getString(itemCount % wallpapers.length()));
                                                        items.add(item);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    // itemCount advances even when a JSONException skips
                                                    // the item, so a bad entry is left out and never
                                                    // read again.
                                                    itemCount++;
                                                }
                                            }
                                            // Every page after the first removes the loading
                                            // footer that the previous page added.
                                            if (currentPage != PAGE_START)
                                                songsAdapter.removeLoading();
                                            songsAdapter.addItems(items);
                                            swipeRefresh.setRefreshing(false);
                                            // With PAGE_SIZE 10, PAGE_START 1 and 25 titles, the
                                            // bound is 25 / 10 + 1 = 3. Pages 1 and 2 add a
                                            // footer, and page 3 adds titles 20 to 24 and sets
                                            // isLastPage. With 30 titles the bound is 4, so page 4
                                            // adds nothing and then ends paging.
                                            if (currentPage < ((titles.length() / PAGE_SIZE) + 1)) {
                                                songsAdapter.addLoading();
                                            } else {
                                                isLastPage = true;
                                            }
                                            isLoading = false;
                                        }
                                    }, 1);
                                    // The list area is shown and the spinner hidden right away,
                                    // before the posted runnable adds the rows.
                                    main.setVisibility(View.VISIBLE);
                                    progressbar.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                suspendApp();
                            }
                        } catch (JSONException | PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed page is asked for again on the next scroll.
                if (isLoading)
                    currentPage--;
                isLoading = false;
                swipeRefresh.setRefreshing(false);
                progressbar.setVisibility(View.INVISIBLE);
            }
        });
        // Each request skips the cache, and each call gets its own queue, so every fetch goes to
        // the server. The queue stops once its request has finished.
        jsonObjectRequest.setShouldCache(false);
        requestQueue = Volley.newRequestQueue(HelloWorld13.this);
        requestQueue.getCache().clear();
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Fetches the app list file named after dotCom. When show is true, names and pics are read in
     * pairs up to the length of pics, and parts gives the package groups that toApps walks.
     */
    private void getMore() {
        RequestQueue requestQueue;
        String URL = getPathPlusExt() + dotCom + ".json";
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            if (response.getBoolean("show")) {
                                JSONArray pics = response.getJSONArray("pics");
                                JSONArray names = response.getJSONArray("names");
                                // names needs at least as many entries as pics; otherwise a
                                // JSONException stops the loop and keeps the entries added so far.
                                for (int i = 0; i < pics.length(); i++) {
                                    App moreApps = new App();
                                    moreApps.setName(names.getString(i));
                                    moreApps.setPic(pics.getString(i));
                                    listMoreApps.add(moreApps);
                                }

                                JSONArray parts = response.getJSONArray("parts");
                                // The group arrays are replaced on each success, while sumApps
                                // keeps adding to its total.
                                countPackage = new int[parts.length()];
                                basePackage = new String[parts.length()];
                                for (int i = 0; i < parts.length(); i++) {
                                    JSONObject jsonObject = parts.getJSONObject(i);
                                    countPackage[i] = jsonObject.getInt("countPackage");
                                    basePackage[i] = jsonObject.getString("basePackage");
                                    sumApps += countPackage[i];

                                }
                            }

                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Failures are ignored. listMoreApps stays empty, so the next CONNECTED broadcast
            // tries again.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        jsonObjectRequest.setShouldCache(false);
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        requestQueue.add(jsonObjectRequest);
    }

    private void setupRecyclerViewPager() {
        pagerAdapter = new HelloWorld11(context);
        recyclerViewPager.setAdapter(pagerAdapter);
    }

    /**
     * Starts the song adapter with an empty list; getSongs adds rows later through addItems. The
     * click handlers read rows back by position from the static HelloWorld18.listSongs.
     */
    private void setupRecyclerView() {
        songsAdapter = new HelloWorld18(context, new ArrayList<>(), new HelloWorld12.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // A row tap plays that song, records its index for pre and next, and enables the
                // player buttons.
                isPlaying = true;
                musicService.play(base+HelloWorld18.listSongs.get(position).getUrl()+songsExtension);
                NumMusicSelected = position;
                tv_Title.setText(HelloWorld18.listSongs.get(position).getName());
                listViewClicked = true;
                // An interstitial is tried at positions 0, 5, 10 and so on. AdMob is used when
                // admb is on and its ad is loaded; otherwise Unity shows adsu[11] when unity is
                // on.
                if (admb && position % 5 == 0) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                } else if (unity && position % 5 == 0) {
                    showUnityInters(11);
                }
            }

            @Override
            public void imgViewOnClick(View view, int position) {
                // A picture tap opens HelloWorld17 with the row index. The ad check runs on every
                // tenth position: 0, 10, 20.
                Intent intent = new Intent(getApplicationContext(), HelloWorld17.class);
                intent.putExtra("from", "songs");
                intent.putExtra("pic", position);
                startActivity(intent);
                if (admb && position % 10 == 0) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                } else if (unity && position % 10 == 0) {
                    showUnityInters(11);
                }
            }

            @Override
            public void ic_moreOnClick(View view, int position) {
                ic_more_clicked(position);
            }
        });
        recyclerView1.setAdapter(songsAdapter);
    }

    void toast(String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Closes the drawer first, then acts on the item. It returns true for every id, including ids
     * not listed below.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (id) {
            case R.id.contact_us:
                // A mailto URI with ACTION_SENDTO limits the chooser to apps that handle email.
                final Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                        Uri.parse("mailto:" + getString(R.string.mymail)));
                startActivity(Intent.createChooser(emailIntent, "Customized Android Application .."));
                break;
            case R.id.wallpapers:
                startActivity(new Intent(getApplicationContext(), HelloWorld19.class));
                break;
            case R.id.join_fb:
                Intent fbIntent = new Intent(Intent.ACTION_VIEW);
                // Uses the app's group link when isAppInstalled finds the package, otherwise the
                // web group page; both are built from fbId.
                if (isAppInstalled()) {
                    fbIntent.setData(Uri.parse("fb://group/" + fbId));
                } else {
                    fbIntent.setData(Uri.parse("https://www.facebook.com/groups/" + fbId));
                }
                startActivity(fbIntent);
                break;
            case R.id.follow_ig:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // When igIsAppInstalled is true, that package's launch intent replaces the plain
                // view intent and receives the profile link as its data; otherwise the web profile
                // link is opened.
                if (igIsAppInstalled()) {
                    intent = getPackageManager().getLaunchIntentForPackage("com.instagram.android");
                    intent.setData(Uri.parse("http://instagram.com/_u/" + ig));
                } else {
                    intent.setData(Uri.parse("http://instagram.com/" + ig));
                }
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                startActivity(intent);
                break;
            case R.id.favorite_songs:
                Intent intent2 = new Intent(getApplicationContext(), HelloWorld2.class);
                // toMore 2 is sent for favourites; search sends 1 to the same screen.
                intent2.putExtra("toMore", 2);
                startActivity(intent2);
                break;
            case R.id.privacy:
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                intent1.setData(Uri.parse(getResources().getString(R.string.privacyUrl)));
                startActivity(intent1);
                break;
            case R.id.share_app:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "Enjoy my app at: https://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);    //send the link's app
                break;
            case R.id.rate_app:
                rate();
                break;
            case R.id.more_apps:
                startActivity(new Intent(getApplicationContext(), HelloWorld5.class));
                break;
            case R.id.search:
                search_dialog();
                break;
        }
        return true;
    }
    /**
     * Reports the app as installed when getApplicationInfo returns for the package without
     * throwing NameNotFoundException.
     */
    public boolean igIsAppInstalled() {
        PackageManager pm = getApplicationContext().getPackageManager();
        boolean app_installed;
        try {
            pm.getApplicationInfo("com.instagram.android", 0);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
    /**
     * Reads this package's versionCode, which getSongs compares with the server's version.
     */
    public int getVersionCode() throws PackageManager.NameNotFoundException {
        Context context = getApplicationContext();
        return context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0)
                .versionCode;
    }
    /**
     * Shows a dialog that neither back nor an outside tap can close. It offers only a three-column
     * grid from HelloWorld6, and any tap in the grid opens HelloWorld5 and finishes this activity.
     */
    void suspendApp() {
        View view = getLayoutInflater().inflate(R.layout.activity_hello_world_18, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(HelloWorld13.this, R.style.MaDialog);
        builder.setView(view);
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(new HelloWorld6(context));
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(HelloWorld13.this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addOnItemTouchListener(new HelloWorld10(getApplicationContext(), recyclerView
                , new HelloWorld10.OnItemClickListener() {
            @Override
            public void onItemClick(View view1, int position) {
                Intent intent = new Intent(getApplicationContext(), HelloWorld5.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onItemLongClick(View view1, int position) {
            }
        }));
        alertDialog.show();

    }
    /**
     * Builds the same non-cancelable grid as suspendApp, plus a to_upgrade text. Tapping the text
     * opens this app's store page through rate and closes the dialog; a tap in the grid opens
     * HelloWorld5 and finishes this activity.
     */
    void upgradeApp() {
        View view = getLayoutInflater().inflate(R.layout.activity_hello_world_19, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(HelloWorld13.this, R.style.MaDialog);
        builder.setView(view);
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        TextView textView = view.findViewById(R.id.to_upgrade);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(new HelloWorld6(context));
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(HelloWorld13.this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        textView.setOnClickListener(view1 -> {
            rate();
            alertDialog.dismiss();
        });
        recyclerView.addOnItemTouchListener(new HelloWorld10(getApplicationContext(), recyclerView
                , new HelloWorld10.OnItemClickListener() {
            @Override
            public void onItemClick(View view1, int position) {
                alertDialog.dismiss();
                Intent intent = new Intent(getApplicationContext(), HelloWorld5.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onItemLongClick(View view1, int position) {
            }
        }));
        alertDialog.show();
    }
    /**
     * Opens the store page for this app's own package name.
     */
    void rate() {
        Intent intent1 = new Intent(Intent.ACTION_VIEW);
        intent1.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
        startActivity(intent1);
    }
    /**
     * Accepts any text except an empty one or a single space; a query of two spaces passes. The
     * dialog closes only after an accepted query.
     */
    void search_dialog() {
        final View view1 = getLayoutInflater().inflate(R.layout.activity_hello_world_16, null);
        AlertDialog.Builder builder1 = new AlertDialog.Builder(HelloWorld13.this, R.style.MaDialog);
        builder1.setView(view1);
        builder1.setCancelable(true);
        AlertDialog alertDialog = builder1.create();
        EditText editText = view1.findViewById(R.id.edit_text);
        Button button = view1.findViewById(R.id.btn_search);
        alertDialog.show();
        button.setOnClickListener(v -> {
            String name = editText.getText().toString();
            if (!name.isEmpty() & !name.equals(" ")) {
                search(name);
                alertDialog.dismiss();
            }
        });
    }
    /**
     * Song names and the query are lowercased before the contains test. Matches are appended to the
     * static listSearch, and HelloWorld2 opens with toMore 1 only when that list is not empty.
     */
    void search(String name) {
        for (int i = 0; i < HelloWorld18.listSongs.size(); i++) {
            HelloWorld20 item = HelloWorld18.listSongs.get(i);
            if (item.getName().toLowerCase().contains(name.toLowerCase())) {
                // Each match is copied into a new HelloWorld20 built from name, picture and url.
                listSearch.add(new HelloWorld20(item.getName(), item.getPicture(), item.getUrl()));
            }
        }
        if (listSearch.isEmpty()) {
            toast(getString(R.string.nothingfound));
        } else {
            Intent intent = new Intent(getApplicationContext(), HelloWorld2.class);
            intent.putExtra("toMore", 1);
            startActivity(intent);
        }
    }
    /**
     * Same check as igIsAppInstalled, for the package used by the join item.
     */
    public boolean isAppInstalled() {
        PackageManager pm = getApplicationContext().getPackageManager();
        boolean app_installed;
        try {
            pm.getApplicationInfo("com.facebook.katana", 0);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
    /**
     * Opens a dialog with four actions for the row at position: report, show picture, play and add
     * to favourites.
     */
    void ic_more_clicked(int position) {
        View view1 = getLayoutInflater().inflate(R.layout.activity_hello_world_15, null);
        AlertDialog.Builder builder1 = new AlertDialog.Builder(HelloWorld13.this, R.style.MaDialog);
        builder1.setView(view1);
        builder1.setCancelable(true);
        TextView addFavoriteView = view1.findViewById(R.id.add_favorite);
        TextView showView = view1.findViewById(R.id.show);
        TextView playView = view1.findViewById(R.id.play);
        TextView reportView = view1.findViewById(R.id.report);
        androidx.appcompat.app.AlertDialog alertDialog = builder1.create();
        alertDialog.show();
        // The item is captured once here. Play and favourite use this entry from listSongs,
        // read when the dialog opened.
        HelloWorld20 item = HelloWorld18.listSongs.get(position);
        // Width is 600 px and the height wraps the content. This runs after show(), because the
        // window sets its own layout when shown.
        alertDialog.getWindow().setLayout(600, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Report only shows a toast and closes the dialog.
        reportView.setOnClickListener(view -> {
            toast("Use Mail Or Instagram to report");
            alertDialog.dismiss();
        });
        showView.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), HelloWorld17.class);
            intent.putExtra("from", "songs");
            intent.putExtra("pic", position);
            startActivity(intent);
            alertDialog.dismiss();
        });
        // Play does what a row tap does, without the ad check.
        playView.setOnClickListener(view -> {
            isPlaying = true;
            musicService.play(base + HelloWorld18.listSongs.get(position).getUrl() + songsExtension);
            NumMusicSelected = position;
            tv_Title.setText(HelloWorld18.listSongs.get(position).getName());
            listViewClicked = true;
            alertDialog.dismiss();
        });
        addFavoriteView.setOnClickListener(view -> {
            boolean is = false;
            // Any row returned for this url means the song is already stored; the cursor is closed
            // before anything is added.
            Cursor cursor = databaseHelper.toCheckFavorite(HelloWorld18.listSongs.get(position).getUrl());
            while (cursor.moveToNext()) {
                is = true;
            }
            cursor.close();
            if (is) {
                toast(getString(R.string.alreadyinfavorite));
            } else if (databaseHelper.addFavorite(item.getName(), item.getPicture(), item.getUrl())) {
                toast(getString(R.string.addedfavorite));
            } else {
                toast(getString(R.string.notaddtofavorite));
            }
            alertDialog.dismiss();
        });
    }
    /**
     * The first back press closes an open drawer. Otherwise the default back runs, playback stops
     * if the service is bound, and finish is called.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);
        else {
            super.onBackPressed();
            if (musicService != null)
                musicService.stop();
            finish();
        }
    }
    /**
     * Resets paging to the start, empties the adapter and fetches again. With itemCount at 0,
     * getSongs starts again from the first title.
     */
    @Override
    public void onRefresh() {
        itemCount = 0;
        currentPage = PAGE_START;
        isLastPage = false;
        songsAdapter.clear();
        getSongs();
    }
    /**
     * Reads the fb, admb and unity switches from the same JSON as getSongs. Each id array is read
     * only when its switch is on, and then myUI places the ads. A missing key throws before myUI
     * runs, so no ads are placed.
     */
    private void getAds() {
        RequestQueue requestQueue;
        String URL = getPathPlusExt() + name + getString(R.string.abcj);
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            fb = response.getBoolean("fb");
                            admb = response.getBoolean("admb");
                            unity = response.getBoolean("unity");
                            if (unity) {
                                JSONArray adsub = response.getJSONArray("adsu");
                                adsu = new String[adsub.length()];
                                for (int i = 0; i < adsub.length(); i++) {
                                    adsu[i] = adsub.getString(i);
                                }
                            }
                            if (fb) {
                                JSONArray adsubcidfb = response.getJSONArray("adsfb");
                                adsfb = new String[adsubcidfb.length()];
                                for (int i = 0; i < adsubcidfb.length(); i++) {
                                    adsfb[i] = adsubcidfb.getString(i);
                                }
                            }
                            if (admb) {
                                JSONArray adsubcidadm = response.getJSONArray("adsadmb");
                                adsadmb = new String[adsubcidadm.length()];
                                for (int i = 0; i < adsubcidadm.length(); i++) {
                                    adsadmb[i] = adsubcidadm.getString(i);
                                }
                            }
                            myUI();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        jsonObjectRequest.setShouldCache(false);
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        requestQueue.add(jsonObjectRequest);
    }
    /**
     * For the bottom slot AdMob takes priority and Unity fills it otherwise; for the top slot the
     * Audience Network banner takes priority over Unity. With only unity on, UnityAds.initialize
     * runs twice, once for each slot.
     */
    void myUI() {
        if (admb) {
            MobileAds.initialize(HelloWorld13.this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            final AdView adView1 = new AdView(HelloWorld13.this);
            adRequest = new AdRequest.Builder().build();
            adView1.setAdSize(AdSize.BANNER);
            adView1.setAdUnitId(adsadmb[0]);
            adView1.loadAd(adRequest);
            bottom.addView(adView1);
            // The interstitial uses adsadmb[5], so the admb array must hold at least six ids.
            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(adsadmb[5]);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Load the next interstitial.
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        } else if (unity) {
            UnityAds.initialize(HelloWorld13.this, adsu[0], testMode);
            // Unity banners are 320 by 50, with adsu[1] at the bottom and adsu[2] at the top.
            unityBottomBanner = new BannerView(HelloWorld13.this, adsu[1], new UnityBannerSize(320, 50));
            unityBottomBanner.load();
            bottom.addView(unityBottomBanner);
        }
        if (fb) {
            AudienceNetworkAds.initialize(context);
            com.facebook.ads.AdView adView11 = new com.facebook.ads.AdView(context, adsfb[0], com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            adView11.loadAd();
            top.addView(adView11);
        } else if (unity) {

            UnityAds.initialize(HelloWorld13.this, adsu[0], testMode);
            unityTopBanner = new BannerView(HelloWorld13.this, adsu[2], new UnityBannerSize(320, 50));
            unityTopBanner.load();
            top.addView(unityTopBanner);
        }

    }
    /**
     * When Unity is initialised, it loads the placement and shows it ten seconds later if it is
     * ready. Otherwise it waits ten seconds, loads, and checks again after another ten, so the ad
     * can appear up to twenty seconds after the tap. If the placement is still not ready it is
     * skipped.
     */
    void showUnityInters(final int i) {
        if (UnityAds.isInitialized()) {
            UnityAds.load(adsu[i]);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (UnityAds.isReady(adsu[i]))
                        UnityAds.show(HelloWorld13.this, adsu[i]);
                }
            }, 1000 * 10);
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UnityAds.load(adsu[i]);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (UnityAds.isReady(adsu[i]))
                                UnityAds.show(HelloWorld13.this, adsu[i]);
                        }
                    }, 1000 * 10);
                }
            }, 1000 * 10);
        }
    }

    /**
     * Shows the placement only if it is already ready; it never loads one.
     */
    void DisplayInterstitialAd(int i) {
        if (UnityAds.isReady(adsu[i]))
            UnityAds.show(HelloWorld13.this, adsu[i]);
    }

    /**
     * Initialises Unity and loads both banners but adds neither of them to the bottom or top
     * layouts.
     */
    void showUnityAds() {
        UnityAds.initialize(HelloWorld13.this, adsu[0], testMode);
        unityBottomBanner = new BannerView(HelloWorld13.this, adsu[1], new UnityBannerSize(320, 50));
        unityTopBanner = new BannerView(HelloWorld13.this, adsu[2], new UnityBannerSize(320, 50));
        unityBottomBanner.load();
        unityTopBanner.load();
    }

}
