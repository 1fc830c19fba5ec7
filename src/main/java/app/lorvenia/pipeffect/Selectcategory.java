/*
 * Shows a start screen that fetches three gallery feeds in background tasks when the device is
 * online. The fetched URLs go into static lists that any class can read. onCreate sizes the start
 * button from the display, sets up the shared image loader and resets the six lists. Only when a
 * connection is found does it open three progress dialogs and start one task per feed. Each task
 * parses its feed off the main thread, appends original and preview URLs in matching order, starts
 * a repeating 5-second loader reset and dismisses its own dialog.
 */
package app.lorvenia.pipeffect;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class Selectcategory extends AppCompatActivity {


    /**
     * Each original list pairs by index with its preview list, and every onCreate replaces all six
     * with new empty lists.
     */
    public static List<String> imageUrls1;
    public static List<String> previewImageUrls1;
    public static List<String> imageUrls2;
    public static List<String> previewImageUrls2;
    public static List<String> imageUrls3;
    public static List<String> previewImageUrls3;


    private Uri imageUri;
    private boolean click_status = true;
    public ImageLoaderConfiguration config;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions options;
    private Animation animation;
    private RelativeLayout step_number, bottom_holder, top_holder;
    /**
     * There is one dialog per feed task, and each task dismisses only its own, so the screen stays
     * covered until all three tasks reach their dismiss call.
     */
    private Dialog progressDialog1,progressDialog2,progressDialog3;
    private String gallery_url1 = "http://gallery.example/android/pipapi1.php?";
    private String gallery_url2 = "http://gallery.example/android/pipapi2.php?";
    private String gallery_url3 = "http://gallery.example/android/pipapi3.php?";
    DownloadPreviewImagesTask1 downloadPreviewImagesTaskp1;
    DownloadPreviewImagesTask2 downloadPreviewImagesTaskp2;
    DownloadPreviewImagesTask3 downloadPreviewImagesTaskp3;
    ConnectionDetector cd;
    /**
     * This is static and set once in onCreate; the second and third tasks read it again before
     * scheduling their repeating reset.
     */
    static Boolean isInternetPresent = false;
    ImageView start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_selectcategory);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // The button gets a fifth of the screen height and a third of its width. For example,
        // 1080x1920 pixels gives a button 360 wide by 384 tall.
        int height = (metrics.heightPixels / 5);
        int width = (metrics.widthPixels / 3);
        start = (ImageView) findViewById(R.id.ivstart);
        // Setting the minimum and maximum to the same values requests a fixed button size.
        start.setMaxHeight(height);
        start.setMaxWidth(width);
        start.setMinimumHeight(height);
        start.setMinimumWidth(width);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() removes this screen, so pressing Back from MainActivity does not return
                // here.
                Intent i=new Intent(Selectcategory.this,MainActivity.class);
                startActivity(i);
                finish();
            }
        });

        // The shared ImageLoader singleton is initialised with defaults, while config keeps a
        // second default configuration on the activity.
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
        imageLoader.init(configuration);
        config = ImageLoaderConfiguration.createDefault(this);
        // While loading, a stub image is shown, and one fallback image covers empty or failed
        // URLs. Images are cached in memory and on disk, and EXIF orientation is honoured. RGB_565
        // decoding uses 2 bytes per pixel instead of the 4 that ARGB_8888 needs.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.stub_image)
                .showImageForEmptyUri(R.drawable.image_for_empty_url)
                .showImageOnFail(R.drawable.image_for_empty_url)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        cd = new ConnectionDetector(Selectcategory.this);
        // Connectivity is checked only once, here. When offline, no dialog opens, no task starts
        // and all six lists stay empty.
        isInternetPresent = cd.isConnectingToInternet();

        imageUrls1 = new ArrayList<String>();
        previewImageUrls1 = new ArrayList<String>();
        imageUrls2 = new ArrayList<String>();
        previewImageUrls2 = new ArrayList<String>();
        imageUrls3 = new ArrayList<String>();
        previewImageUrls3 = new ArrayList<String>();
        if (isInternetPresent) {
            progressDialog1 = ProgressDialog.show(Selectcategory.this, "Plese Wait", "Loading", true);
            progressDialog2 = ProgressDialog.show(Selectcategory.this, "Plese Wait", "Loading", true);
            progressDialog3 = ProgressDialog.show(Selectcategory.this, "Plese Wait", "Loading", true);
            // By default AsyncTask.execute runs tasks one at a time on a shared background
            // executor, so the three feeds are fetched in order rather than in parallel.
            downloadPreviewImagesTaskp1 = new DownloadPreviewImagesTask1();
            downloadPreviewImagesTaskp1.execute(gallery_url1);
            downloadPreviewImagesTaskp2 = new DownloadPreviewImagesTask2();
            downloadPreviewImagesTaskp2.execute(gallery_url2);
            downloadPreviewImagesTaskp3 = new DownloadPreviewImagesTask3();
            downloadPreviewImagesTaskp3.execute(gallery_url3);
        }
    }


    /**
     * Fetches one feed off the main thread and then, back on the main thread, appends the parsed
     * URLs to the first pair of static lists.
     */
    class DownloadPreviewImagesTask1 extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

        private Exception exc = null;


        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
            ArrayList<HashMap<String, String>> images = null;
            // With no argument the URL stays empty, and ImageExtractor2 is still built with it.
            String url = "";
            if (params.length > 0)
                url = params[0];
            ImageExtractor2 imageExtractor = new ImageExtractor2(
                    url);
            try {
                // On IOException, images stays null and the exception is kept in exc, so
                // onPostExecute adds nothing.
                images = imageExtractor.getImages();
            } catch (IOException e) {
                exc = e;
            }
            return images;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> images) {
            super.onPostExecute(images);
            // Skips all remaining work, including dismissing the dialog, once the activity is
            // destroyed.
            if (isDestroyed())
                return;

            if (exc == null && images != null) {
                String vurls, purls;

                // The loop runs from 0 to size-1. An empty result gives size-1 = -1, so there are
                // no iterations.
                for (int i = 0; i <= images.size() - 1; i++) {
                    vurls = images.get(i).get(ImageExtractor2.ORIGINAL_IMAGES);
                    purls = images.get(i).get(ImageExtractor2.PREVIEW_IMAGES);

                    // Both adds happen together, so index i in each list refers to the same entry.
                    // A map missing a key adds null.
                    imageUrls1.add(vurls);
                    previewImageUrls1.add(purls);

                }

            }

            final Random r=new Random();
            // The handler is created on the main thread, so it posts to the main looper. The
            // runnable reposts itself every 5000 ms until the activity is destroyed.
            final Handler handler = new Handler();
            // Re-initialise the image loader every 5 seconds
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (previewImageUrls1.size() > 1)
                        r.nextInt(previewImageUrls1.size()-1);
                    imageLoader.init(ImageLoaderConfiguration.createDefault(Selectcategory.this));

                    // This check is the only way the cycle ends; a run that is already pending
                    // still fires once after destruction.
                    if (!isDestroyed())
                        handler.postDelayed(this, 5000);
                }
            }, 5000);
            // The dialog is dismissed after scheduling, whether or not the fetch succeeded.
            progressDialog1.dismiss();

        }
    }

   /**
    * Follows the same flow as the first task, but fills imageUrls2 and previewImageUrls2 and
    * schedules its reset only when isInternetPresent is true.
    */
   class DownloadPreviewImagesTask2 extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

        private Exception exc = null;

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
            ArrayList<HashMap<String, String>> images = null;
            String url = "";
            if (params.length > 0)
                url = params[0];
            ImageExtractor2 imageExtractor = new ImageExtractor2(
                    url);
            try {
                images = imageExtractor.getImages();
            } catch (IOException e) {
                exc = e;
            }
            return images;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> images) {
            super.onPostExecute(images);
            if (isDestroyed())
                return;


            if (exc == null && images != null) {
                String vurls, purls;
                for (int i = 0; i <= images.size() - 1; i++) {
                    vurls = images.get(i).get(ImageExtractor2.ORIGINAL_IMAGES);
                    purls = images.get(i).get(ImageExtractor2.PREVIEW_IMAGES);

                    // Appending to both lists together keeps them the same length, with one entry
                    // from each map per index.
                    imageUrls2.add(vurls);
                    previewImageUrls2.add(purls);
                }

            }
            final Random r=new Random();
            if (isInternetPresent) {
                final Handler handler = new Handler();


                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (previewImageUrls2.size() > 1)
                            r.nextInt(previewImageUrls2.size()-1);
                        imageLoader.init(ImageLoaderConfiguration.createDefault(Selectcategory.this));

                        if (!isDestroyed())
                            handler.postDelayed(this, 5000);
                    }
                }, 5000);
            }
            progressDialog2.dismiss();

        }
    }

    /**
     * Follows the same flow again for the third feed, writing to imageUrls3 and previewImageUrls3.
     */
    class DownloadPreviewImagesTask3 extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

        private Exception exc = null;

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
            ArrayList<HashMap<String, String>> images = null;
            String url = "";
            if (params.length > 0)
                url = params[0];
            ImageExtractor2 imageExtractor = new ImageExtractor2(
                    url);
            try {
                images = imageExtractor.getImages();
            } catch (IOException e) {
                exc = e;
            }
            return images;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> images) {
            super.onPostExecute(images);
            if (isDestroyed())
                return;


            if (exc == null && images != null) {
                String vurls, purls;
                for (int i = 0; i <= images.size() - 1; i++) {
                    vurls = images.get(i).get(ImageExtractor2.ORIGINAL_IMAGES);
                    purls = images.get(i).get(ImageExtractor2.PREVIEW_IMAGES);
                    // Uses the same paired append as the other tasks; a failed fetch leaves both
                    // lists empty.
                    imageUrls3.add(vurls);
                    previewImageUrls3.add(purls);
                }

            }

            final Random r=new Random();
            if (isInternetPresent) {
                final Handler handler = new Handler();

                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (previewImageUrls3.size() > 1)
                            r.nextInt(previewImageUrls3.size()-1);
                        imageLoader.init(ImageLoaderConfiguration.createDefault(Selectcategory.this));

                        if (!isDestroyed())
                            handler.postDelayed(this, 5000);
                    }
                }, 5000);
            }


            // This runs even when the fetch failed, so the third dialog closes whenever the task
            // completes, unless the activity was destroyed first.
            progressDialog3.dismiss();
        }
    }




}
