/*
 * Category screen that downloads a JSON list of wallpaper categories with Volley, fills a static
 * list, and only then attaches the three-column grid adapter. Tapping a category opens
 * HelloWorld15 with that category's id; on positions 0, 10, 20 and so on it also shows an
 * interstitial from AdMob or Unity. A horizontal strip, when the more flag is set, maps the tapped
 * position to a store page. Banners are placed in the top and bottom containers as on the other
 * screens.
 */
package com.calriria.sgm.megalovania;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class HelloWorld19 extends AppCompatActivity {
    /**
     * name and basePath are static and are written by getPathPlusExt; hs is the scheme prefix put
     * in front of the host.
     */
    static String name, basePath, hs = "https://";
    RecyclerView mRecyclerView, recyclerViewPager;
    Context context;
    HelloWorld11 pagerAdapter;
    LinearLayoutManager HorizontalLayoutPager;
    /**
     * Static and rebuilt empty in each onCreate before the request, so the response appends into a
     * fresh list.
     */
    static List<HelloWorld16> listWallpapersCategories;
    private HelloWorld21 adapter;
    LinearLayout bottom ,top ;
    BannerView unityBottomBanner,unityTopBanner;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hello_world_4);
        bottom = findViewById(R.id.bottom);
         top = findViewById(R.id.top);
        context = getApplicationContext();
        mRecyclerView = findViewById(R.id.recyclerView);
        recyclerViewPager = findViewById(R.id.recyclerViewPager);
        listWallpapersCategories = new ArrayList<>();
        getWallpapersCategories();
        mRecyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(HelloWorld19.this, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        HorizontalLayoutPager = new LinearLayoutManager(HelloWorld19.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewPager.setLayoutManager(HorizontalLayoutPager);

        // Created here but attached only after a response has been parsed, so the grid stays empty
        // until then, and stays empty for good if the request fails.
        adapter = new HelloWorld21(context);

        mRecyclerView.addOnItemTouchListener(new HelloWorld10(getApplicationContext(), mRecyclerView, new HelloWorld10.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getApplicationContext(), HelloWorld15.class);
                intent.putExtra("id", listWallpapersCategories.get(position).getId());
                startActivity(intent);
                // position % 10 == 0 selects positions 0, 10, 20 and so on. The category screen is
                // started before the ad is shown. mInterstitialAd is assigned in myUI when admb is
                // set, and myUI runs before any tap can arrive.
                if (HelloWorld13.admb && position % 10 == 0) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                } else if(HelloWorld13.unity && position % 10 == 0) {
                    // 13 is the index into HelloWorld13.adsu of the Unity interstitial placement.
                    showUnityInters(13);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        setupRecyclerViewPager();
        recyclerViewPager.addOnItemTouchListener(new HelloWorld10(getApplicationContext(), recyclerViewPager, new HelloWorld10.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Store links open only when HelloWorld13.more is set.
                if (HelloWorld13.more)
                    toApps(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        myUI();
    }


    /**
     * Sets the static fields name and basePath as a side effect as well as returning the path. For
     * the package com.calriria.sgm.megalovania, packageParts[0] is "com" and name becomes
     * "megalovaniacategories".
     */
    String getPathPlusExt() {
        String packageName = getPackageName();
        final String[] packageParts = packageName.split("\\.");
        name = packageParts[packageParts.length - 1] + "categories";
        basePath = hs + getString(R.string.abcb) + "." + packageParts[0] + getString(R.string.path2) + packageParts[packageParts.length - 1] + "/";
        return basePath;
    }

    void getWallpapersCategories() {
        // Java evaluates the operands from left to right, so getPathPlusExt runs and sets name
        // before name is appended. For this package the URL therefore ends in
        // "megalovania/megalovaniacategories".
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(getPathPlusExt() + name, null, new Response.Listener<JSONObject>() {
            JSONArray jsonArrayWallpapersCategories;
            JSONObject jsonWallpaperCategory;

            @Override
            public void onResponse(JSONObject response) {

                try {
                    // The response must hold its array under a key equal to name. Each element
                    // needs id, name, picture and count as strings. A missing key throws
                    // JSONException: categories already added stay in the list, but the adapter is
                    // never attached.
                    jsonArrayWallpapersCategories = response.getJSONArray(name);

                    for (int i = 0; i < jsonArrayWallpapersCategories.length(); i++) {

                        jsonWallpaperCategory = jsonArrayWallpapersCategories.getJSONObject(i);

                        HelloWorld16 category = new HelloWorld16();

                        category.setId(jsonWallpaperCategory.getString("id"));
                        category.setName(jsonWallpaperCategory.getString("name"));
                        category.setPicture(jsonWallpaperCategory.getString("picture"));
                        category.setCount(jsonWallpaperCategory.getString("count"));

                        listWallpapersCategories.add(category);
                    }
                    // Attaching only after the loop means the adapter sees the complete list on
                    // its first layout.
                    mRecyclerView.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Both caching off and the cleared cache make each visit fetch the categories again. A new
        // queue is created on every call, and stops once its request has finished.
        jsonObjectRequest.setShouldCache(false);
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.getCache().clear();
        queue.addRequestFinishedListener(request -> queue.stop());
        queue.add(jsonObjectRequest);
    }

    /**
     * countPackage holds group sizes, and a running sum finds the group containing position. With
     * countPackage {3, 5}, position 4 fails at sum 3 and matches at sum 8, giving pack 1. The app
     * name is then taken from listMoreApps at the same overall position, not at an offset within
     * the group.
     */
    void toApps(int position) {
        int pack = -1, sum = 0;
        for (int i = 0; i < countPackage.length; i++) {
            sum = sum + countPackage[i];
            if (position < sum) {
                pack = i;
                break;
            }
        }
        // position lies past every package group
        if (pack == -1) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The store page id is "com", then basePackage[pack], then the app name, joined by dots.
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com" + "."+basePackage[pack]+"."+HelloWorld13.listMoreApps.get(position).getName()));
        startActivity(intent);

    }

    private void setupRecyclerViewPager() {
        // Adapter for the horizontal strip; the position tapped in it is the one toApps receives.
        pagerAdapter = new HelloWorld11(context);
        recyclerViewPager.setAdapter(pagerAdapter);

    }

    /**
     * Uses AdMob banner index 4 and interstitial index 7, Audience Network index 4, and Unity
     * indexes 9 and 10, in the same either-or pattern as the viewer screen.
     */
    void myUI() {
        if (HelloWorld13.admb) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(HelloWorld13.adsadmb[4]);
            adView.loadAd(HelloWorld13.adRequest);
            bottom.addView(adView);
            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(HelloWorld13.adsadmb[7]);
            mInterstitialAd.loadAd(HelloWorld13.adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                    // Reloading after each close keeps an ad ready for the next tenth tap; this
                    // reload builds a new request instead of reusing HelloWorld13.adRequest.
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        } else if (HelloWorld13.unity) {
            unityBottomBanner = new BannerView(this, HelloWorld13.adsu[9], new UnityBannerSize(320, 50));
            unityBottomBanner.load();
            bottom.addView(unityBottomBanner);

        }
        if (HelloWorld13.fb) {
            AudienceNetworkAds.initialize(context);
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, HelloWorld13.adsfb[4], com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            adView.loadAd();
            top.addView(adView);
        } else if (HelloWorld13.unity) {
            unityTopBanner = new BannerView(this, HelloWorld13.adsu[10], new UnityBannerSize(320, 50));
            unityTopBanner.load();
            top.addView(unityTopBanner);

        }
    }

    /**
     * When Unity is initialized, it loads the placement and shows it 10 seconds later if ready.
     * Otherwise it waits 10 seconds, then loads, then waits another 10, so the ad appears at the
     * earliest 20 seconds after the tap. If the placement is not ready at the check, nothing is
     * shown and nothing is retried.
     */
    void showUnityInters(int adsu) {

        if (UnityAds.isInitialized()) {
            UnityAds.load(HelloWorld13.adsu[adsu]);
            final Handler handler = new Handler();
            Runnable r = new Runnable() {
                public void run() {
                    if (UnityAds.isReady(HelloWorld13.adsu[adsu]))
                        UnityAds.show(HelloWorld19.this, HelloWorld13.adsu[adsu]);
                }
            };
            // 10000 ms gives the load call 10 seconds before the readiness check.
            handler.postDelayed(r, 10000);

        } else {

            final Handler handler = new Handler();
            Runnable r = new Runnable() {
                public void run() {
                    UnityAds.load(HelloWorld13.adsu[adsu]);
                    final Handler handler2 = new Handler();
                    Runnable r = new Runnable() {
                        public void run() {
                            if (UnityAds.isReady(HelloWorld13.adsu[adsu]))
                                UnityAds.show(HelloWorld19.this, HelloWorld13.adsu[adsu]);
                        }
                    };
                    handler2.postDelayed(r, 10000);
                }

            };
            // The first delay gives the Unity SDK time to initialize before load is called.
            handler.postDelayed(r, 10000);

        }
    }

}
