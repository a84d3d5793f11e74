/*
 * Full-screen viewer for one picture from one of three static lists, chosen by the "from" extra,
 * with previous and next stepping that wraps around. onCreate sets whichList and size once;
 * loadPicture and setAsBackground both read whichList to look up the picture path and add
 * basePicture in front of it. The user can set the picture as the device wallpaper, or save the
 * shown image after a storage permission check. Ad banners go into the top and bottom containers
 * according to the HelloWorld13 flags.
 */
package com.calriria.sgm.megalovania;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.io.IOException;

public class HelloWorld17 extends AppCompatActivity {
    /**
     * Prefix for every picture path; the path strings from the lists are appended with no
     * separator. HelloWorld18's rows use it too, so grid thumbnails and this viewer resolve the
     * same address.
     */
    static String basePicture = "https://wallpapercave.com";
    BannerView unityBottomBanner, unityTopBanner;
    Context context;
    Intent intent;
    ImageView showPic, setWallpaper, save, previous, next;
    String idPicture;
    LinearLayout top, bottom;
    /**
     * whichList is 0 for songs, 1 for wallpapers and 2 for favorites; id_pic is the current index;
     * size is the chosen list's length, read once in onCreate and not refreshed if the list
     * changes later.
     */
    int whichList, id_pic, size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hello_world_8);
        context = getApplicationContext();
        top = findViewById(R.id.top);
        bottom = findViewById(R.id.bottom);
        intent = getIntent();
        // If "from" matches none of the three values, whichList and size keep their default of 0,
        // so the songs list is used.
        if (intent.getStringExtra("from").equals("songs")) {
            size = HelloWorld18.listSongs.size();
            whichList = 0;
        } else if (intent.getStringExtra("from").equals("wallpapers")) {
            size = HelloWorld15.listWallpapers.size();
            whichList = 1;
        } else if (intent.getStringExtra("from").equals("favorite")) {
            size = HelloWorld2.listFavorite.size();
            whichList = 2;
        }
        // Index of the first picture shown; it is 0 when the extra is missing.
        id_pic = intent.getIntExtra("pic", 0);
        showPic = findViewById(R.id.showpic);
        setWallpaper = findViewById(R.id.setwallpaper);
        save = findViewById(R.id.save);
        previous = findViewById(R.id.previous);
        next = findViewById(R.id.next);
        loadPicture(id_pic);

        // The lambda reads the field id_pic when clicked, so it always acts on the picture
        // currently shown, not on the starting index.
        setWallpaper.setOnClickListener(view -> {
            setAsBackground(id_pic);
        });
        save.setOnClickListener(view -> checkPermission());
        // Wraps forward: with size 5, index 4 goes back to 0.
        next.setOnClickListener(view -> {

            if (id_pic < size - 1) {
                id_pic++;

            } else {
                id_pic = 0;

            }

            loadPicture(id_pic);
        });
        // Wraps backward: with size 5, index 0 goes to size - 1 = 4.
        previous.setOnClickListener(view -> {

            if (id_pic > 0) {
                id_pic--;

            } else {
                id_pic = size - 1;

            }

            loadPicture(id_pic);
        });
        myUI();
    }

    /**
     * Bottom gets an AdMob banner if admb is set, else a Unity banner if unity is set. Top gets an
     * Audience Network banner if fb is set, else a Unity banner. The two choices are separate, so
     * one container can hold Unity while the other does not.
     */
    void myUI() {
        if (HelloWorld13.admb) {
            // The completion callback is empty, so the banner request below does not wait for
            // initialization to finish.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });
            AdView adView = new AdView(HelloWorld17.this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(HelloWorld13.adsadmb[2]);
            adView.loadAd(HelloWorld13.adRequest);
            bottom.addView(adView);
        } else if (HelloWorld13.unity) {
            unityBottomBanner = new BannerView(this, HelloWorld13.adsu[5], new UnityBannerSize(320, 50));
            unityBottomBanner.load();
            bottom.addView(unityBottomBanner);

        }

        if (HelloWorld13.fb) {
            AudienceNetworkAds.initialize(context);
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, HelloWorld13.adsfb[2], com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            adView.loadAd();
            top.addView(adView);
        } else if (HelloWorld13.unity) {
            unityTopBanner = new BannerView(this, HelloWorld13.adsu[6], new UnityBannerSize(320, 50));
            unityTopBanner.load();
            top.addView(unityTopBanner);

        }
    }

    /**
     * Resolves the picture path the same way loadPicture does. It then has Glide download the full
     * bitmap again, separately from the copy shown in showPic. The parameter shadows the field of
     * the same name.
     */
    public void setAsBackground(int id_pic) {
        switch (whichList) {
            case 0:
                idPicture = HelloWorld18.listSongs.get(id_pic).getPicture();
                break;
            case 1:
                idPicture = HelloWorld15.listWallpapers.get(id_pic);

                break;
            case 2:

                idPicture = HelloWorld2.listFavorite.get(id_pic).getPicture();
                break;
        }

        // asBitmap makes Glide deliver a decoded Bitmap to onResourceReady, which
        // WallpaperManager.setBitmap needs.
        Glide.with(context).asBitmap().load(basePicture + idPicture).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                WallpaperManager wm = WallpaperManager.getInstance(getApplicationContext());
                try {
                    // A failure is only printed to the log, and "Done" is not shown.
                    wm.setBitmap(resource);
                    Toast.makeText(getApplicationContext(), "Done", Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.d("TAG", "onBitmapLoaded: ");
            }
        });
    }


    /**
     * Requests WRITE_EXTERNAL_STORAGE with request code 100 only when it is not yet granted and
     * the API level is 23 or higher. In every other case it saves at once. The answer to the
     * request arrives in onRequestPermissionsResult.
     */
    public void checkPermission() {
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        } else
            saveFile();
    }

    /**
     * Saving happens only for request code 100 with the first result granted; any other outcome
     * shows the denied toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // grantResults is empty when the request is interrupted
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            saveFile();
        else
            Toast.makeText(getApplicationContext(), "PERMISSION DENIED", Toast.LENGTH_SHORT).show();
    }

    /**
     * Saves the bitmap now held by showPic rather than downloading again, so the drawable must be
     * a BitmapDrawable. Each save uses the fixed title "title" and description "info".
     */
    public void saveFile() {
        MediaStore.Images.Media.insertImage(getContentResolver(), ((BitmapDrawable) showPic.getDrawable()).getBitmap(), "title", "info");
        Toast.makeText(getApplicationContext(), "SAVED", Toast.LENGTH_LONG).show();
    }

    /**
     * Lists 0 and 2 hold objects whose getPicture gives the path, while list 1 holds path strings
     * directly. Glide then loads the result into showPic.
     */
    void loadPicture(int id_pic) {
        switch (whichList) {
            case 0:
                idPicture = HelloWorld18.listSongs.get(id_pic).getPicture();
                break;
            case 1:
                idPicture = HelloWorld15.listWallpapers.get(id_pic);

                break;
            case 2:

                idPicture = HelloWorld2.listFavorite.get(id_pic).getPicture();
                break;
        }
        Glide.with(context).load(basePicture + idPicture).into(showPic);
    }
}
