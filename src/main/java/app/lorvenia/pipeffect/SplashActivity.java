/*
 * Sets up the Universal Image Loader with an unbounded disk cache on external storage, then routes
 * to Selectcategory. When the saved Pip_size is 0 it opens Selectcategory at once. Otherwise it
 * reads the stored pip1 and pip2 path lists and runs BitmapLoadingAsync, which shows a progress
 * dialog, logs each pip1 path and whether the memory cache holds it, then dismisses the dialog and
 * opens Selectcategory. Global.pip1bitmap and pip2bitmap are replaced with empty lists on every
 * creation.
 */
package app.lorvenia.pipeffect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    ProgressDialog progress;
    SharedPreferences mPref;
    List<String> pip1, pip2;
    private DisplayImageOptions options;
    ImageLoaderConfiguration config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Global.pip1bitmap = new ArrayList<Bitmap>();
        Global.pip2bitmap = new ArrayList<Bitmap>();
        // The cache is a Gop folder under the external storage root. The disc cache built from it
        // has no size limit and names its files by hash code.
        File cacheDir = StorageUtils.getOwnCacheDirectory(SplashActivity.this, Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Gop");

        mPref = getSharedPreferences("app.photoking.pipeffect.prefs.default", MODE_PRIVATE);
        config = new ImageLoaderConfiguration.Builder(this)

                .discCache(new UnlimitedDiscCache(cacheDir))
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .build();


        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.stub_image)
                .showImageForEmptyUri(R.drawable.image_for_empty_url)
                .showImageOnFail(R.drawable.image_for_empty_url)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // The loader must be initialised here, before isImageAvailableInCache reads its memory
        // cache in onPostExecute.
        imageLoader.init(config);


            if (mPref.getInt("Pip_size", 0) == 0) {
                Intent i = new Intent(SplashActivity.this, Selectcategory.class);
                startActivity(i);
            }else
            {


                pip1 = getpip1();
                pip2 = getpip2();
                Log.e("in async task :", "");
                new BitmapLoadingAsync().execute("");
            }
    }

    /**
     * Matches by prefix, so any key that begins with the url counts. For example, "/a.jpg" matches
     * "/a.jpg_480x800" but also "/a.jpg2". A null url, which getpip1 returns for a missing key,
     * makes startsWith throw NullPointerException.
     */
    public boolean isImageAvailableInCache(String imageUrl) {
        MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();
        if (memoryCache != null) {
            for (String key : memoryCache.keys()) {
                if (key.startsWith(imageUrl)) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Reads Pip_size, then collects pip1_0 up to pip1_(size-1); for size 3 that is pip1_0, pip1_1
     * and pip1_2. A missing key adds null, so the list always has exactly size entries.
     */
    public List<String> getpip1() {
        List<String> l = new ArrayList<String>();
        mPref = getSharedPreferences("app.photoking.pipeffect.prefs.default", MODE_PRIVATE);
        int size = mPref.getInt("Pip_size", 0);


        for (int i = 0; i < size; i++) {
            l.add(mPref.getString("pip1_" + i, null));
        }
        return l;
    }

    /**
     * Same as getpip1, reading the pip2_ keys.
     */
    public  List<String> getpip2() {
        List<String> l = new ArrayList<String>();
        mPref = getSharedPreferences("app.photoking.pipeffect.prefs.default", MODE_PRIVATE);
        int size = mPref.getInt("Pip_size", 0);


        for (int i = 0; i < size; i++) {
            l.add(mPref.getString("pip2_" + i, null));
        }
        return l;
    }

    /**
     * doInBackground only logs one line per stored index. The cache checks and the navigation all
     * happen in onPostExecute on the main thread.
     */
    class BitmapLoadingAsync extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            progress = ProgressDialog.show(SplashActivity.this, "Plese Wait",
                    "Loading", true);
            Log.e("preexect :", "");

        }

        protected String doInBackground(String... parametros) {


            Log.e("background :", "");
            int len = mPref.getInt("Pip_size", 0);

            for (int i = 0; i < len; i++) {
                Log.e("pip all:" + i, "");
            }

            return "";
        }

        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("Bitmap list size:post execution", "" + Global.pip1bitmap.size());
            Log.e("Pip_size:post execution", "" + mPref.getInt("Pip_size", 0));
            List<String> lis = getpip1();
            for (int i = 0; i < lis.size(); i++) {
                Log.e("path:" + i, "" + lis.get(i));
                Log.e("path:" + i, "" + isImageAvailableInCache(lis.get(i)));
            }
            // Dismissed before Selectcategory starts. This activity is not finished, so back from
            // Selectcategory returns here.
            progress.dismiss();
            Intent i = new Intent(SplashActivity.this, Selectcategory.class);
            startActivity(i);
        }

    }
}
