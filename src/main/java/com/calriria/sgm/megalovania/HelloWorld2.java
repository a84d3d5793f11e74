/*
 * Shows a list of songs and plays the tapped one through a bound music service, with play/pause,
 * previous and next buttons. The list comes from the shared search list when the "toMore" extra is
 * 1, or from the favorites table when it is 2; any other value leaves the list empty, so the
 * activity closes at once. One receiver handles phone-state, connectivity and local player-status
 * broadcasts to stop playback or swap the play icon and animated image. The buttons do nothing
 * until a row has been tapped, and a row tap needs the service connection from onStart to have
 * completed. Static fields carry the service, list, selected index and mode, which HelloWorld3 and
 * other screens can read.
 */
package com.calriria.sgm.megalovania;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.session.PlaybackState;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.ArrayList;
import java.util.List;

public class HelloWorld2 extends AppCompatActivity {

    RecyclerView songsRecyclerView;


    /**
     * Static, so every instance of the activity and code outside it share one reference; it stays
     * null until the first bind completes.
     */
    static HelloWorld7 musicService;

    HelloWorld3 favoriteAdapter;

    HelloWorld4 databaseHelper;
    /**
     * Gates all three buttons, so resume, next and previous cannot run before a row tap has set a
     * valid index and started playback.
     */
    boolean listViewClicked = false;
    /**
     * Index into listFavorite of the current song; a row tap sets it and next()/pre() move it with
     * wrap-around.
     */
    static int NumMusicSelected;
    ImageView playStopBtn,btn_pre,btn_next;

    /**
     * Holds the int "state" extra of the last broadcast, or 0 when there is none; 0 matches none
     * of the states tested in the receiver.
     */
    int playerState;

    /**
     * Tells playAndStop whether to pause or resume; it tracks this activity's button presses, not
     * the service's own state.
     */
    static boolean isPlaying;

    ImageView gifImageView ;
    Context context;

    TextView tv_Title;

    /**
     * Backs the adapter; in mode 1 it refers to the same list object as HelloWorld13.listSearch,
     * so clearing it here also empties that list.
     */
    static List<HelloWorld20> listFavorite;

    private BroadcastReceiver broadcastReceiver;
    private DrawableImageViewTarget imageViewTarget;
    static Animation animFadeIn;
    private AudioManager audio;
    /**
     * Also read by HelloWorld3 when it creates each row holder, to hide the favorite icon in mode
     * 1.
     */
    static int listMode;
    /**
     * Set only in onServiceConnected; onDestroy uses it to decide whether to unbind.
     */
    private boolean mBound=false;


    LinearLayout top,bottom;
    BannerView unityBottomBanner;
    BannerView unityTopBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hello_world_1);

        context = getApplicationContext();
        // A new list on each create replaces whatever the static field held before, so rows from
        // an earlier visit do not pile up.
        listFavorite = new ArrayList<>();

        // A missing extra gives 0, which selects neither branch below.
        listMode = getIntent().getIntExtra("toMore", 0);


        top = findViewById(R.id.top);
        bottom =  findViewById(R.id.bottom);

        tv_Title = findViewById(R.id.tv_Title);
        btn_pre  = findViewById(R.id.btn_pre);
        btn_next  = findViewById(R.id.btn_next);
        playStopBtn = findViewById(R.id.playStopBtn);

        songsRecyclerView = findViewById(R.id.songsRecyclerView);
        songsRecyclerView.setHasFixedSize(true);
        songsRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        if (listMode == 1) {
            // Assigns a reference, not a copy; the search list is shown as it stands.
            listFavorite = HelloWorld13.listSearch;

        } else if (listMode == 2) {
            // databaseHelper exists only in mode 2. In mode 1 the favorite icon is hidden (see
            // HelloWorld3), so ic_moreOnClick is never reached without it.
            databaseHelper = new HelloWorld4(this);
            // Appends one item per stored favorite to the list just created.
            getFavorite();
        }


        // The adapter keeps the same list reference, so its removeItem also shrinks listFavorite
        // and the index checks in next() and pre() see the new size.
        favoriteAdapter = new HelloWorld3(context, listFavorite, new HelloWorld12.OnItemClickListener() {
            @Override
            public void imgViewOnClick(View v, int position) {
                // Opens HelloWorld17 with the row position passed as the "pic" extra and
                // "favorite" as the source.
                Intent intent = new Intent(getApplicationContext(), HelloWorld17.class);
                intent.putExtra("from", "favorite");
                intent.putExtra("pic", position);
                startActivity(intent);
            }

            @Override
            public void onClick(View v, int position) {
                // NO_POSITION comes when a holder is no longer bound. Skipping it avoids get(-1).
                if (position != RecyclerView.NO_POSITION) {
                    isPlaying = true;
                    // musicService is assigned only in onServiceConnected, so the service must be
                    // bound before this runs.
                    musicService.play(HelloWorld13.base + listFavorite.get(position).getUrl() + HelloWorld13.songsExtension);
                    NumMusicSelected = position;
                    tv_Title.setText(listFavorite.get(position).getName());
                    // From now on the play, next and previous buttons respond.
                    listViewClicked = true;
                }


            }

            @Override
            public void ic_moreOnClick(View v, int position) {
                toast(getString(R.string.removedfromfavorite));
                // Deletes before removeItem, because after removal get(position) would return the
                // next song and the wrong row would be deleted.
                databaseHelper.unfavorite(listFavorite.get(position).getUrl());

                favoriteAdapter.removeItem(position);

                // Removing the last favorite stops playback and closes the screen, since nothing
                // is left to show.
                if (listFavorite.isEmpty()) {
                    musicService.stop();
                    toast(getResources().getString(R.string.favoriteempty));
                    finish();
                }
            }




        });

        songsRecyclerView.setAdapter(favoriteAdapter);


        // finish() only schedules the close, so the rest of onCreate still runs and the receivers
        // registered below are later removed in onDestroy.
        if (listFavorite.isEmpty()){
            toast(getResources().getString(R.string.favoriteempty));
            finish();
        }


        // buttons

        playStopBtn.setOnClickListener(v -> {
            if (listViewClicked)
                playAndStop();
        });

        btn_next.setOnClickListener(v -> {
            if (listViewClicked)
                next();
        });
        btn_pre.setOnClickListener(v -> {
            if (listViewClicked)
                pre();
        });


        gifImageView = findViewById(R.id.gifImageView);
        // One target is reused for every Glide load, so each new animation replaces the previous
        // one in the same ImageView.
        imageViewTarget = new DrawableImageViewTarget(gifImageView);

        // A single receiver serves both registrations: the system one below and the local
        // player-status one in onStart. Every intent it gets runs all three checks.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // The ringing check runs for any delivered intent, including player-status ones,
                // so playback is stopped whenever a call is ringing at that moment.
                TelephonyManager mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (mTm != null && mTm.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
                    if (musicService != null && musicService.isPlaying()){
                        musicService.stop();
                        playStopBtn.setImageResource(R.drawable.ic_play);
                    }

                }
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                    if (networkInfo!=null && networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED){
                        playStopBtn.setEnabled(true);
                    }
                    else if (networkInfo!=null && networkInfo.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED){
                        // Losing the network closes the screen and stops playback, because songs
                        // are streamed.
                        finish();
                        if (musicService != null)
                            musicService.stop();

                    }
                }


                // An intent without an int "state" extra yields 0 and falls through all three
                // branches below, leaving the icons unchanged.
                playerState = intent.getIntExtra("state", 0);
                if (playerState == PlaybackState.STATE_BUFFERING) {

                    // Buffering shows the pause icon, because playback has been requested, but
                    // keeps the idle image until sound starts.
                    Glide.with(getApplicationContext()).load(R.drawable.not_playing).into(imageViewTarget);
                    playStopBtn.setImageResource(R.drawable.ic_pause);

                } else if (playerState == PlaybackState.STATE_PLAYING) {

                    playStopBtn.setImageResource(R.drawable.ic_pause);

                    Glide.with(getApplicationContext()).load(R.drawable.playing).into(imageViewTarget);
                    // audio is assigned later in onCreate; broadcasts are delivered on the main
                    // thread after onCreate returns, so it is set by the time this runs.
                    if (audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                        Toast.makeText(getApplicationContext(), "Volume is muted", Toast.LENGTH_LONG).show();
                    }
                } else if (playerState == PlaybackState.STATE_PAUSED) {
                    playStopBtn.setImageResource(R.drawable.ic_play);

                    Glide.with(getApplicationContext()).load(R.drawable.not_playing).into(imageViewTarget);

                }
            }
        };

        //Declare the intent filter for phone state and network connections
        IntentFilter intentFilter = new IntentFilter();
        // TelePhone
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // Network
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // This system registration lasts from create to destroy, while the local one in onStart
        // lasts only while the activity is started.
        this.registerReceiver(broadcastReceiver, intentFilter);


        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);




        myUI();

 }


  /**
   * The bottom slot gets the admb banner, or the Unity one when admb is off and unity is on; the
   * top slot prefers fb, then Unity. With no flag set, neither slot gets a banner.
   */
  void myUI(){
      if (HelloWorld13.admb) {

          // Initialize the Mobile Ads SDK.
          MobileAds.initialize(this, new OnInitializationCompleteListener() {
              @Override
              public void onInitializationComplete(InitializationStatus initializationStatus) {

              }
          });


          AdView adView = new AdView(this);
          adView.setAdSize(AdSize.BANNER);
          adView.setAdUnitId(HelloWorld13.adsadmb[1]);
          adView.loadAd(HelloWorld13.adRequest);
          bottom.addView(adView);

      } else if (HelloWorld13.unity) {
          unityBottomBanner = new BannerView(this, HelloWorld13.adsu[3], new UnityBannerSize(320, 50));
          unityBottomBanner.load();
          bottom.addView(unityBottomBanner);
      }

      if (HelloWorld13.fb){
          AudienceNetworkAds.initialize(context);
          com.facebook.ads.AdView adView1 = new com.facebook.ads.AdView(context, HelloWorld13.adsfb[1], com.facebook.ads.AdSize.BANNER_HEIGHT_50);
          adView1.loadAd();
          top.addView(adView1);
      } else if (HelloWorld13.unity) {
          unityTopBanner = new BannerView(this, HelloWorld13.adsu[4], new UnityBannerSize(320, 50));
          unityTopBanner.load();
          top.addView(unityTopBanner);
      }

  }


    /**
     * Chooses resume or pause from isPlaying, then flips it and the button icon to match.
     */
    void playAndStop() {
        if (!isPlaying) {
            musicService.resume();
            playStopBtn.setImageResource(R.drawable.ic_pause);
            isPlaying = true;

        }else {
            musicService.pause();
            playStopBtn.setImageResource(R.drawable.ic_play);
            isPlaying = false;

        }

        // The animation is reloaded on every press, and the same instance is started on both the
        // button and the animated image.
        HelloWorld2.animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        playStopBtn.startAnimation(animFadeIn);
        gifImageView.startAnimation(animFadeIn);
    }

    /**
     * Wraps from the first song to the last; with 5 songs, index 0 becomes 4.
     */
    private void pre(){
        if (NumMusicSelected-1 < 0){
            NumMusicSelected = listFavorite.size()-1;
        }else {
            NumMusicSelected = NumMusicSelected-1;
        }
        // Marking it playing makes the next play/stop press pause the new song instead of
        // resuming.
        isPlaying = true;
        musicService.play(HelloWorld13.base + listFavorite.get(NumMusicSelected).getUrl() + HelloWorld13.songsExtension);
        tv_Title.setText(listFavorite.get(NumMusicSelected).getName());


    }
    /**
     * This wraps from the last song to the first. For example, with 5 songs index 4 becomes 0, and
     * so does an index left past the end by removing the last song.
     */
    private void next(){

        if (NumMusicSelected+1 >= listFavorite.size()){
            NumMusicSelected = 0;
        }else {
            NumMusicSelected = NumMusicSelected+1;
        }
        isPlaying = true;
        musicService.play(HelloWorld13.base + listFavorite.get(NumMusicSelected).getUrl() + HelloWorld13.songsExtension);
        tv_Title.setText(listFavorite.get(NumMusicSelected).getName());



    }


        // Service Connection
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds only when the service returns its MusicBinder from onBind, that is,
            // when it runs in the same process.
            HelloWorld7.MusicBinder binder = (HelloWorld7.MusicBinder) service;
            musicService = binder.getService();
            mBound = true;

        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Losing the service ends the whole process instead of leaving the screen without
            // playback.
            System.exit(0);
        }
    };


    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = new Intent(getApplicationContext(), HelloWorld7.class);

        // BIND_AUTO_CREATE starts the service if needed. Binding is asynchronous, so musicService
        // is set later, in onServiceConnected.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);

        // Player-status broadcasts are received only between onStart and onStop.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("com.example.exoplayer.PLAYER_STATUS"));





    }

    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // musicService is null until the first bind has completed.
        if (musicService!=null)
        if (musicService.isPlaying()) {
            // Restores the playing look on return, because status broadcasts sent while the
            // activity was stopped were not received.
            playStopBtn.setImageResource(R.drawable.ic_pause);
            Glide.with(getApplicationContext()).load(R.drawable.playing).into(imageViewTarget);

        }

    }

    @Override
    protected void onDestroy() {
        Log.i("MainActivity", "activity destroy called");

        // Unbinds only once the connection has completed and set mBound.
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


    @Override
    public void onBackPressed() {
        // Back also stops playback and empties the shared static list; in mode 1 that is the
        // search list itself.
        super.onBackPressed();
        if (musicService != null)
            musicService.stop();
        listFavorite.clear();
    }

    /**
     * Reads columns by index: 1 name, 2 picture, 3 url, matching the column order of the
     * HelloWorld4 table, with the ID in column 0 unused. It appends to the list and closes the
     * cursor when done.
     */
    void getFavorite(){
        Cursor cursor = databaseHelper.getFavorite();

        while (cursor.moveToNext()){
            HelloWorld20 item = new HelloWorld20();
            item.setName(cursor.getString(1));
            item.setPicture(cursor.getString(2));
            item.setUrl(cursor.getString(3));

            listFavorite.add(item);

        }
        cursor.close();
    }
    /**
     * Uses the application context, so the toast can still show after the activity finishes.
     */
    void toast(String t){
        Toast.makeText(getApplicationContext(), t, Toast.LENGTH_SHORT).show();
    }




}
