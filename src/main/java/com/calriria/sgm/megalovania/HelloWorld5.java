/*
 * Shows a three-column grid of other apps, fetched from a JSON endpoint and revealed one page of
 * PAGE_SIZE at a time, with banner ads above and below. getMore downloads the whole response on
 * every call. A posted runnable then copies the next slice, starting at itemCount, into both the
 * adapter and listNameApps, so a grid position is also an index into the name list. The scroll
 * listener calls getMore when the user reaches the bottom, and onRefresh resets the offsets and
 * starts again from the first entry. A tap maps its position through the parts counts to a package
 * and opens that app's store page.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.calriria.sgm.megalovania.HelloWorld13.adRequest;
import static com.calriria.sgm.megalovania.HelloWorld13.admb;
import static com.calriria.sgm.megalovania.HelloWorld13.adsadmb;
import static com.calriria.sgm.megalovania.HelloWorld13.adsfb;
import static com.calriria.sgm.megalovania.HelloWorld13.adsu;
import static com.calriria.sgm.megalovania.HelloWorld13.dotCom;
import static com.calriria.sgm.megalovania.HelloWorld13.fb;
import static com.calriria.sgm.megalovania.HelloWorld13.hs;
import static com.calriria.sgm.megalovania.HelloWorld13.more;
import static com.calriria.sgm.megalovania.HelloWorld13.unity;
import static com.calriria.sgm.megalovania.HelloWorld9.PAGE_SIZE;
import static com.calriria.sgm.megalovania.HelloWorld9.PAGE_START;

public class HelloWorld5 extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    Context context;
    RecyclerView mRecyclerView;
    LinearLayout top, bottom;
    private HelloWorld8 adapter;
    /**
     * Number of the page last requested; it is compared with the page count derived from sumApps
     * to decide whether more pages remain.
     */
    private int currentPage = PAGE_START;
    /**
     * The scroll listener checks both before it will load. isLoading is set to true only in
     * loadMoreItems, and is cleared once the page is added or the request fails.
     */
    private boolean isLastPage = false, isLoading = false;
    BannerView unityBottomBanner, unityTopBanner;
    /**
     * Offset of the next unread entry in the response arrays; it only grows until onRefresh sets
     * it back to 0.
     */
    int itemCount = 0;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Names in the same order as the adapter's items, used to build the store link for a tapped
     * position.
     */
    List<String> listNameApps;
    /**
     * Parallel arrays from the response's parts: part i covers the next countPackage[i] positions
     * and supplies basePackage[i], and sumApps is their total.
     */
    String[] basePackage;
    int[] countPackage;
    int sumApps;

    /**
     * Finds the part that owns a position by keeping a running total of countPackage. For counts
     * {4, 6}, position 5 fails 5 < 4 and passes 5 < 10, so basePackage[1] is used. A position at
     * or past sumApps opens nothing.
     */
    void toApps(int position) {
        int sum = 0;
        for (int i = 0; i < countPackage.length; i++) {
            sum += countPackage[i];
            if (position < sum) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + dotCom + "." + basePackage[i] + "." + listNameApps.get(position)));
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hello_world_3);

        //context
        context = getApplicationContext();
        //anhxa
        top = findViewById(R.id.top);
        bottom = findViewById(R.id.bottom);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        mRecyclerView = findViewById(R.id.recyclerView);
        listNameApps = new ArrayList<>();

        //load more
        {
            // Issued before the adapter exists. Volley delivers the response on the main thread,
            // which cannot run it until onCreate has returned, so adapter is set by then.
            getMore();
            //get API
        }

        //swipeRefresh
        swipeRefresh.setOnRefreshListener(this);

        //recycler view
        mRecyclerView.setHasFixedSize(true);
        final GridLayoutManager mLayoutManager;
        // GridLayoutManager extends LinearLayoutManager, which is the type HelloWorld9 needs to
        // find the first visible position.
        mLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(mLayoutManager);
        adapter = new HelloWorld8(context, new ArrayList<>());
        mRecyclerView.setAdapter(adapter);

        //onclick handle
        mRecyclerView.addOnItemTouchListener(new HelloWorld10(getApplicationContext(), mRecyclerView, new HelloWorld10.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The loading row at the end has no name.
                if (more && position < listNameApps.size()) {
                    //more apps
                    toApps(position);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        mRecyclerView.addOnScrollListener(new HelloWorld9(mLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Set before the request so further scrolling cannot start a second page while
                // this one is in flight. The delayed runnable in getMore, or its error listener,
                // clears it.
                isLoading = true;
                currentPage += 1;
                getMore();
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
        //banner ads
        myUI();
    }

    /**
     * Resets the offset and page so the next response is read from its first entry. With
     * currentPage back at PAGE_START the runnable also skips removeLoading, since clear has
     * already dropped any loading row.
     */
    @Override
    public void onRefresh() {
        itemCount = 0;
        currentPage = PAGE_START;
        isLastPage = false;
        adapter.clear();
        listNameApps.clear();
        getMore();
    }

    /**
     * Each call fetches the full response again. Which entries get shown depends only on itemCount
     * and currentPage at the moment the runnable runs.
     */
    void getMore() {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(hs + getString(R.string.abcb) + "." + dotCom + getString(R.string.path) + dotCom + getString(R.string.abcj), null, new Response.Listener<JSONObject>() {
            JSONArray jsonArrayPics, jsonArrayNames;

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // When show is false, nothing is added to the grid.
                    if (response.getBoolean("show")) {
                        jsonArrayPics = response.getJSONArray("pics");
                        jsonArrayNames = response.getJSONArray("names");
                        JSONArray jsonArray = response.getJSONArray("parts");
                        // The parts arrays are rebuilt from every response, so they describe the
                        // latest download.
                        countPackage = new int[jsonArray.length()];
                        basePackage = new String[jsonArray.length()];
                        sumApps = 0;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            countPackage[i] = jsonObject.getInt("countPackage");
                            basePackage[i] = jsonObject.getString("basePackage");
                            sumApps += countPackage[i];
                        }

                        final ArrayList<App> items = new ArrayList<>();
                        // The page is built in a message posted to the main thread's queue about 1
                        // ms later, not inside onResponse itself.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // take the next page of items from the server response
                                for (int i = 0; i < PAGE_SIZE; i++) {
                                    // Adding stops once the pictures run out, so the last page can
                                    // be short. itemCount still advances when a name or picture
                                    // fails to parse, so a bad entry is dropped from both lists
                                    // and not retried.
                                    if (itemCount < jsonArrayPics.length()) {
                                        App item = new App();
                                        try {
                                            item.setPic(jsonArrayPics.getString(itemCount));
                                            item.setName(jsonArrayNames.getString(itemCount));
                                            listNameApps.add(jsonArrayNames.getString(itemCount));
                                            items.add(item);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        itemCount++;
                                    }
                                }
                                // remove footer or add new item and notify
                                if (currentPage != PAGE_START) {
                                    // On later pages the previous loading row is still last. It
                                    // has to go before the new items are appended, or it would end
                                    // up in the middle of the grid.
                                    adapter.removeLoading();
                                }
                                adapter.addItems(items);
                                swipeRefresh.setRefreshing(false);
                                // check whether is last page or not
                                if (currentPage < sumApps / PAGE_SIZE + 1) {
                                    adapter.addLoading();
                                } else {
                                    isLastPage = true;
                                }
                                // Cleared only after the new items and loading row are in place,
                                // so a scroll before this point cannot start another page.
                                isLoading = false;
                            }
                        }, 1);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // isLoading is true only for a request started by scrolling, so a failure of the first
            // load or of a refresh leaves currentPage alone.
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed page is asked for again on the next scroll.
                if (isLoading)
                    currentPage--;
                isLoading = false;
                swipeRefresh.setRefreshing(false);
            }
        });
        // The cache is disabled and cleared so that every page and every refresh reads the
        // endpoint again. Each queue stops once its request has finished.
        jsonObjectRequest.setShouldCache(false);
        RequestQueue requestQueue = Volley.newRequestQueue(HelloWorld5.this);
        requestQueue.getCache().clear();
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Fills the bottom container with one banner, preferring the admb flag over unity, and fills
     * the top container likewise, preferring fb over unity. With admb and fb both off and unity
     * on, both banners come from the Unity SDK, using different entries of adsu.
     */
    void myUI() {
        if (admb) {
            // The initialization callback is empty; the banner is loaded straight after without
            // waiting for it.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(adsadmb[1]);
            adView.loadAd(adRequest);
            bottom.addView(adView);
        } else if (unity) {
            unityBottomBanner = new BannerView(this, adsu[3], new UnityBannerSize(320, 50));
            unityBottomBanner.load();
            bottom.addView(unityBottomBanner);
        }
        if (fb) {
            AudienceNetworkAds.initialize(context);
            com.facebook.ads.AdView adViewfb = new com.facebook.ads.AdView(context, adsfb[1], com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            adViewfb.loadAd();
            top.addView(adViewfb);
        } else if (unity) {
            unityTopBanner = new BannerView(this, adsu[4], new UnityBannerSize(320, 50));
            unityTopBanner.load();
            top.addView(unityTopBanner);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
