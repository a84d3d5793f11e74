/*
 * Shows one category of wallpapers as a three-column grid, with a strip of other apps and banner
 * ads above and below. onCreate wires the views and makes the first getWallpapers call. The scroll
 * listener's loadMoreItems then raises currentPage and fetches again. Each response copies the
 * next PAGE_SIZE entries, starting at the itemCount cursor, into both the static listWallpapers
 * and the adapter. isLoading, isLastPage, currentPage and itemCount are shared by the scroll
 * listener, the response handler and onRefresh, which resets them. A connectivity receiver closes
 * the screen when the network drops.
 */
package com.calriria.sgm.megalovania;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.Snackbar;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.calriria.sgm.megalovania.HelloWorld13.basePackage;
import static com.calriria.sgm.megalovania.HelloWorld13.countPackage;
import static com.calriria.sgm.megalovania.HelloWorld9.PAGE_SIZE;
import static com.calriria.sgm.megalovania.HelloWorld9.PAGE_START;

public class HelloWorld15 extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    RecyclerView mRecyclerView, recyclerViewPager;
    HelloWorld11 pagerAdapter;
    LinearLayout top, bottom;
    LinearLayoutManager HorizontalLayoutPager;

    String id;
    /**
     * Holds only real wallpaper names, in grid order. The adapter's own list also carries the
     * loading placeholder. Being static, the field is replaced on each onCreate.
     */
    static List<String> listWallpapers;
    /**
     * Index of the next unread entry in the JSON array. It carries across pages, so each page
     * continues where the last one stopped.
     */
    int itemCount = 0;
    AlertDialog dialogSuspended;
    private int currentPage = PAGE_START;
    private boolean isLastPage = false;
    private boolean isLoading = false;
    private HelloWorld14 adapter;
    boolean more;
    Context context;

    BannerView unityBottomBanner, unityTopBanner;

    RelativeLayout wall;
    private Snackbar snackbar;

    SwipeRefreshLayout swipeRefresh;

    InterstitialAd mInterstitialAd;

    private BroadcastReceiver broadcastReceiver;

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hello_world_5);

        context = getApplicationContext();

        intent = getIntent();
        // Category key. It is appended to the request path and is also the name of the array read
        // from the response.
        id = intent.getStringExtra("id");

        bottom = findViewById(R.id.bottom);
        top = findViewById(R.id.top);

        swipeRefresh = findViewById(R.id.swipeRefresh);
        mRecyclerView = findViewById(R.id.recyclerView);
        recyclerViewPager = findViewById(R.id.recyclerViewPager);

        // Must exist before getWallpapers runs, because the posted batch adds entries to it.
        listWallpapers = new ArrayList<>();
        getWallpapers();

        wall = findViewById(R.id.wall);

        swipeRefresh.setOnRefreshListener(this);
        mRecyclerView.setHasFixedSize(true);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(layoutManager);

        HorizontalLayoutPager = new LinearLayoutManager(HelloWorld15.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewPager.setLayoutManager(HorizontalLayoutPager);
        // The adapter gets its own empty list, apart from listWallpapers, so the two differ by the
        // loading row.
        adapter = new HelloWorld14(context, new ArrayList<String>());
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addOnItemTouchListener(new HelloWorld10(getApplicationContext(), mRecyclerView, new HelloWorld10.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The loading row at the end has no picture.
                if (position >= listWallpapers.size())
                    return;
                // Only the tapped index is sent, as "pic", with "from" naming this list.
                Intent in = new Intent(getApplicationContext(), HelloWorld17.class);
                in.putExtra("pic", position);
                in.putExtra("from", "wallpapers");
                startActivity(in);

                // An interstitial is tried on positions 0, 10, 20 and so on. mInterstitialAd
                // exists only when admb is set, which is why admb is checked before it is touched.
                if (HelloWorld13.admb && position % 10 == 0) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                } else if (HelloWorld13.unity && position % 10 == 0) {
                    showUnityInters(12);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        mRecyclerView.addOnScrollListener(new HelloWorld9(layoutManager) {
            @Override
            protected void loadMoreItems() {
                // Set before the request so the scroll listener does not trigger a second page
                // while this one loads. It is cleared at the end of the posted batch, or when the
                // request fails.
                isLoading = true;
                // The page number drives only the loader and last-page checks in the response; the
                // entries themselves come from the itemCount cursor.
                currentPage++;
                getWallpapers();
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

        broadcastReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // Only connectivity changes are acted on, though the filter also admits
                // phone-state broadcasts. CONNECTED dismisses the snackbar if it is shown,
                // DISCONNECTED finishes the activity, and a missing network extra does nothing.
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    NetworkInfo ni = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                    if (ni != null && ni.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                        if (snackbar.isShown()) {
                            snackbar.dismiss();
                        }
                    } else if (ni != null && ni.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED) {
                        finish();
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(broadcastReceiver, intentFilter);
        snackbar = Snackbar.make(wall, R.string.you_are_not_connected, Snackbar.LENGTH_INDEFINITE);

        setupRecyclerViewPager();

        recyclerViewPager.addOnItemTouchListener(new HelloWorld10(getApplicationContext(), recyclerViewPager, new HelloWorld10.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps on the app strip open a store page only while HelloWorld13.more is set.
                if (HelloWorld13.more) {
                    toApps(position);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        myUI();
    }

    @Override
    public void onRefresh() {
        // Resets the paging state, so the next response starts at the array's first entry and
        // counts as the first page, which skips removeLoading.
        itemCount = 0;
        currentPage = PAGE_START;
        isLastPage = false;
        adapter.clear();
        listWallpapers.clear();
        getWallpapers();
    }

    void getWallpapers() {
        // Each call downloads the whole category; paging is done here on the device through
        // itemCount.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(HelloWorld19.basePath + id, null, new Response.Listener<JSONObject>() {
            JSONArray jsonArrayWallpapers;

            @Override
            public void onResponse(final JSONObject response) {
                try {
                    // An empty id shows the suspend dialog instead, which suspendApp builds first.
                    if (!HelloWorld15.this.id.isEmpty()) {
                        jsonArrayWallpapers = response.getJSONArray(HelloWorld15.this.id);
                        final ArrayList<String> items = new ArrayList<>();
                        Handler handler = new Handler();
                        // Handler() binds to the thread running this callback, which for Volley is
                        // the main thread, so the batch runs there 1 ms later.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Copies at most PAGE_SIZE entries, so the last page may be
                                // shorter. A bad entry is logged and skipped, but itemCount still
                                // moves past it.
                                for (int i = 0; i < PAGE_SIZE; i++) {
                                    if (itemCount < jsonArrayWallpapers.length()) {
                                        try {
                                            listWallpapers.add(jsonArrayWallpapers.getString(itemCount));

                                            items.add(jsonArrayWallpapers.getString(itemCount));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        itemCount++;
                                    }
                                }
                                // From the second page on, the placeholder left by the previous
                                // batch is removed before new items are added, so it never sits
                                // among pictures.
                                if (currentPage != PAGE_START)
                                    adapter.removeLoading();
                                adapter.addItems(items);

                                swipeRefresh.setRefreshing(false);

                                // Example: with 25 entries and PAGE_SIZE 10, 25 / 10 + 1 = 3, so
                                // pages numbered below 3 add a new loader and page 3 sets
                                // isLastPage.
                                if (currentPage < jsonArrayWallpapers.length() / PAGE_SIZE + 1) {
                                    adapter.addLoading();
                                } else {
                                    isLastPage = true;
                                }

                                // Cleared only after the batch is in, so the scroll listener
                                // cannot ask for the next page before then.
                                isLoading = false;

                            }
                        }, 1);
                        wall.setVisibility(View.VISIBLE);
                    } else {
                        suspendApp();
                        dialogSuspended.show();
                    }
                } catch (JSONException e) {
                    // A response without an array named by id is only logged.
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
            }
        });
        // Caching is off and the cache is cleared, so each page sees the current JSON. A new queue
        // is built on every call, and stops once its request has finished.
        jsonObjectRequest.setShouldCache(false);
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    // Opens the store page of the app at the given position; countPackage tells how many apps belong to each base package
    void toApps(int position) {
        // Example: countPackage {3, 5} gives running totals 3 and 8. Position 4 fails the first
        // test and passes the second, so basePackage[1] is used. A position at or past the final
        // total opens nothing.
        int total = 0;
        for (int i = 0; i < countPackage.length; i++) {
            total += countPackage[i];
            if (position < total) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The store address is built from the scheme in hs, then "com.", the base package
                // and the app's name, joined by dots.
                intent.setData(Uri.parse(hs + "play.google.com/store/apps/details?id=" + "com." + basePackage[i] + "." + HelloWorld13.listMoreApps.get(position).getName()));
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        Log.i("MainActivity", "activity destroy called");
        // Releases the receiver registered in onCreate so it no longer calls into a destroyed
        // activity.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        Log.i("MainActivity", "activity destroyed");
        super.onDestroy();
    }

    static String hs = "https://";

    private void setupRecyclerViewPager() {
        // The strip's adapter reads the shared HelloWorld13.listMoreApps, so it shows whatever
        // that list holds when the strip lays out.
        pagerAdapter = new HelloWorld11(context);
        recyclerViewPager.setAdapter(pagerAdapter);
    }

    void toast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    // For suspend
    void suspendApp() {
        // Builds a dialog the user cannot cancel, but does not show it; getWallpapers shows it
        // right after. Its grid uses HelloWorld6, and any tap starts HelloWorld5 and finishes this
        // screen.
        View view = getLayoutInflater().inflate(R.layout.activity_hello_world_18, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(HelloWorld15.this, R.style.MaDialog);
        builder.setView(view);
        builder.setCancelable(false);
        dialogSuspended = builder.create();

        RecyclerView suspendRecycler = view.findViewById(R.id.recyclerView);
        suspendRecycler.setHasFixedSize(true);
        HelloWorld6 recyclerHomeAdapter = new HelloWorld6(context);
        suspendRecycler.setAdapter(recyclerHomeAdapter);

        suspendRecycler.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(HelloWorld15.this, 3);
        suspendRecycler.setLayoutManager(layoutManager);

        suspendRecycler.addOnItemTouchListener(new HelloWorld10(getApplicationContext(), suspendRecycler, new HelloWorld10.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getApplicationContext(), HelloWorld5.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        dialogSuspended.dismiss();
    }

    // Start ADS
    void myUI() {
        // The bottom slot gets either the admb banner, plus an interstitial, or the Unity banner.
        // The top slot gets either the fb banner or the Unity one.
        if (HelloWorld13.admb) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            AdView adView = new AdView(HelloWorld15.this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(HelloWorld13.adsadmb[3]);
            adView.loadAd(HelloWorld13.adRequest);
            bottom.addView(adView);

            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(HelloWorld13.adsadmb[6]);
            mInterstitialAd.loadAd(HelloWorld13.adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Loads a fresh request after each close, so an ad may be ready for the next
                    // tenth-position tap.
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        } else if (HelloWorld13.unity) {
            unityBottomBanner = new BannerView(HelloWorld15.this, HelloWorld13.adsu[7], new UnityBannerSize(320, 50));
            unityBottomBanner.load();
            bottom.addView(unityBottomBanner);
        }

        if (HelloWorld13.fb) {
            AudienceNetworkAds.initialize(context);
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, HelloWorld13.adsfb[3], com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            adView.loadAd();
            top.addView(adView);
        } else if (HelloWorld13.unity) {
            unityTopBanner = new BannerView(HelloWorld15.this, HelloWorld13.adsu[8], new UnityBannerSize(320, 50));
            unityTopBanner.load();
            top.addView(unityTopBanner);
        }
    }

    /**
     * If Unity is initialized, the placement is loaded and checked 10 seconds later. Otherwise the
     * code waits 10 seconds before loading and another 10 before checking, 20 in all. The ad shows
     * only if it is ready at the check. adIndex picks the placement from HelloWorld13.adsu.
     */
    void showUnityInters(final int adIndex) {
        if (UnityAds.isInitialized()) {
            UnityAds.load(HelloWorld13.adsu[adIndex]);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (UnityAds.isReady(HelloWorld13.adsu[adIndex])) {
                        UnityAds.show(HelloWorld15.this, HelloWorld13.adsu[adIndex]);
                    }
                }
            }, 10000);
        } else {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UnityAds.load(HelloWorld13.adsu[adIndex]);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (UnityAds.isReady(HelloWorld13.adsu[adIndex])) {
                                UnityAds.show(HelloWorld15.this, HelloWorld13.adsu[adIndex]);
                            }
                        }
                    }, 10000);
                }
            }, 10000);
        }
    }
}
