/*
 * Shows the image stored at Constants.path and offers buttons that send it to other apps through
 * ACTION_SEND intents, plus a link back to MainActivity. onCreate initialises the StartApp ad SDK,
 * posts showAdRunnable to run 300 ms later, wires each button to a handler and decodes the file
 * into the preview. The helpers that target a named package first ask appInstalledOrNot whether it
 * exists, then build an intent that carries the file and is pinned to that package, wrapped in a
 * chooser. If the package is missing they show a toast instead. Every share path reads the same
 * Constants.path, so the preview and all shares use one file.
 */
package app.lorvenia.pipeffect;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends AppCompatActivity {
    ImageView ivmainimage, share_whatsapp, share_facebook, share_instagram, share_skype, share_twitter,
            share_pinterest;
    TextView tvhome;

    String TAG;

    /**
     * Built when the activity object is constructed, which is before onCreate calls
     * StartAppAd.init; the ad itself is only loaded later, inside showAdRunnable.
     */
    private StartAppAd startAppAd = new StartAppAd(this);


    /**
     * Set true when onCreate schedules an ad and reset at the end of showAdRunnable. A new
     * activity instance starts with it false, so each creation of this screen schedules one ad.
     */
    boolean showing;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK must be initialised before the delayed loadAd in showAdRunnable runs; both ids
        // are read from string resources.
        StartAppAd.init(this, getString(R.string.startapp_dev_id), getString(R.string.startapp_app_id));
        setContentView(R.layout.activity_share);
        if (!showing) {
            showing = true;
            // onCreate runs on the main thread, so this Handler posts to the main looper and the
            // runnable runs after onCreate has returned and the layout is in place.
            new Handler().postDelayed(showAdRunnable, 300);
        }
        tvhome = (TextView) findViewById(R.id.tvhome);
        ivmainimage = (ImageView) findViewById(R.id.ivshareimage);
        share_whatsapp = (ImageView) findViewById(R.id.sharewhatsapp);
        share_facebook = (ImageView) findViewById(R.id.share_facebook);
        share_instagram = (ImageView) findViewById(R.id.share_instagram);
        share_skype = (ImageView) findViewById(R.id.share_skype);
        share_twitter = (ImageView) findViewById(R.id.share_twitter);
        share_pinterest = (ImageView) findViewById(R.id.share_pinterest);

        tvhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ShareActivity.this, MainActivity.class);
                startActivity(i);
                // The slide animations replace the default transition, and finish() removes this
                // screen so back from MainActivity does not come here.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
            }
        });
        share_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.fromFile(new File(Constants.path));
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                sharingIntent.setType("image/jpeg");
                sharingIntent.setPackage("com.whatsapp");
                startActivity(sharingIntent);
            }
        });

        share_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initShareIntentFacebook();
            }
        });

        share_instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initShareIntentinstagram();
            }
        });
        share_skype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initShareIntentskype();
            }
        });


        share_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initShareIntenttwitter();
            }
        });

        share_pinterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls initShareIntentgoogle, which pins no package, so the user picks from every
                // app that accepts an image share.
                initShareIntentgoogle();
            }
        });


        // decodeFile returns null when the file is missing or cannot be decoded, and
        // setImageBitmap(null) leaves the preview blank. The file is decoded at full size, on the
        // main thread.
        Bitmap bmp = BitmapFactory.decodeFile(Constants.path);
        ivmainimage.setImageBitmap(bmp);


    }


    /**
     * Runs on the main thread. The ad is shown only from onReceiveAd, so when loading fails
     * nothing is displayed and only the failure is logged.
     */
    private Runnable showAdRunnable = new Runnable() {
        @Override
        public void run() {

            // Load the Ad
            startAppAd.loadAd(new AdEventListener() {
                @Override
                public void onReceiveAd(Ad ad) {
                    // Ad was received, now displaying it
                    Log.d(TAG, "Ad received " + ad.getErrorMessage());
                    startAppAd.showAd(new AdDisplayListener() {
                        @Override
                        public void adHidden(Ad ad) {
                            Log.d(TAG, "Ad hidden " + ad.getErrorMessage());
                        }

                        @Override
                        public void adDisplayed(Ad ad) {
                            Log.d(TAG, "Ad displayed " + ad.getErrorMessage());
                        }

                        @Override
                        public void adClicked(Ad ad) {
                        }

                        @Override
                        public void adNotDisplayed(Ad ad) {
                        }
                    });
                }

                @Override
                public void onFailedToReceiveAd(Ad ad) {
                    Log.d(TAG, "Ad not received " + ad.getErrorMessage());

                }
            });
            try {
                // Blocks the calling thread, the main thread here, for 200 ms before showing is
                // cleared.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            showing = false;
        }
    };


    /**
     * Returns true when getPackageInfo finds the package and false when it throws
     * NameNotFoundException. The GET_ACTIVITIES flag only changes what the returned info holds,
     * and that info is discarded.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Sends the jpeg at Constants.path to one package. The second setType replaces the first, so
     * the intent is typed image/jpeg while it still carries the text, title and subject extras.
     * Because the package is set before createChooser, the chooser lists only that package's share
     * activities. Each of the other package helpers repeats these steps with only the package
     * string changed.
     */
    private void initShareIntentFacebook() {
        boolean installed = appInstalledOrNot("com.facebook.katana");
        if (installed) {
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("text");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "www.google.com");
            sharingIntent.putExtra(Intent.EXTRA_TITLE, "www.google.com");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "www.google.com");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Constants.path)));
            sharingIntent.setType("image/jpeg");
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sharingIntent.setPackage("com.facebook.katana");
            startActivity(Intent.createChooser(sharingIntent, "send"));
        } else {
            Toast.makeText(ShareActivity.this, "Sorry You have No Application Installed", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Same steps as initShareIntentFacebook, using the package string below for both the install
     * check and setPackage.
     */
    private void initShareIntentinstagram() {
        boolean installed = appInstalledOrNot("com.instagram.android");
        if (installed) {
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("text");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "www.google.com");
            sharingIntent.putExtra(Intent.EXTRA_TITLE, "www.google.com");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "www.google.com");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Constants.path)));
            sharingIntent.setType("image/jpeg");
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sharingIntent.setPackage("com.instagram.android");
            startActivity(Intent.createChooser(sharingIntent, "send"));
        } else {
            Toast.makeText(ShareActivity.this, "Sorry You have No Application Installed", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Same steps as initShareIntentFacebook, with this method's package string in the check and in
     * setPackage.
     */
    private void initShareIntentskype() {
        boolean installed = appInstalledOrNot("com.skype.raider");
        if (installed) {
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("text");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "www.google.com");
            sharingIntent.putExtra(Intent.EXTRA_TITLE, "www.google.com");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "www.google.com");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Constants.path)));
            sharingIntent.setType("image/jpeg");
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sharingIntent.setPackage("com.skype.raider");
            startActivity(Intent.createChooser(sharingIntent, "send"));
        } else {
            Toast.makeText(ShareActivity.this, "Sorry You have No Application Installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same steps as initShareIntentFacebook for its own package string. No click listener in
     * onCreate calls this method.
     */
    private void initShareIntentlinkedin() {
        boolean installed = appInstalledOrNot("com.linkedin.android");
        if (installed) {
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("text");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "www.google.com");
            sharingIntent.putExtra(Intent.EXTRA_TITLE, "www.google.com");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "www.google.com");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Constants.path)));
            sharingIntent.setType("image/jpeg");
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sharingIntent.setPackage("com.linkedin.android");
            startActivity(Intent.createChooser(sharingIntent, "send"));
        } else {
            Toast.makeText(ShareActivity.this, "Sorry You have No Application Installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same steps as initShareIntentFacebook, using the package string given to appInstalledOrNot
     * and to setPackage.
     */
    private void initShareIntenttwitter() {
        boolean installed = appInstalledOrNot("com.twitter.android");
        if (installed) {
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("text");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "www.google.com");
            sharingIntent.putExtra(Intent.EXTRA_TITLE, "www.google.com");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "www.google.com");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Constants.path)));
            sharingIntent.setType("image/jpeg");
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sharingIntent.setPackage("com.twitter.android");
            startActivity(Intent.createChooser(sharingIntent, "send"));
        } else {
            Toast.makeText(ShareActivity.this, "Sorry You have No Application Installed", Toast.LENGTH_LONG).show();
        }
    }

    private void initShareIntentgoogle() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        Uri uri = Uri.fromFile(new File(Constants.path));
        sharingIntent.setType("image/*");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(sharingIntent, "Share image using"));
    }


    /**
     * Builds one text/plain ACTION_SEND for each activity that can take a plain text share and
     * sets its extras by package, then shows them all in one chooser. Example with subject "Hi"
     * and body "there": most targets get EXTRA_TEXT "Hi there". The two packages checked after the
     * first get EXTRA_SUBJECT "Hi" and a Uri.encode'd text, "Hi\r\nthere" for one and "Hi\nthere"
     * for the other.
     */
    private void shareItem(String subject, String body) {
        final String msg = subject + " " + body;

        final Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        final PackageManager pm = getPackageManager();
        final List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);

        // With no matching activities nothing happens. This guard also keeps remove(0) below from
        // throwing on an empty list.
        if (!resInfo.isEmpty()) {
            final List<Intent> targetedShareIntents = new ArrayList<Intent>();
            for (final ResolveInfo resolveInfo : resInfo) {
                final String packageName = resolveInfo.activityInfo.packageName;
                final Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);
                targetedShareIntent.setType("text/plain");
                if ("com.twitter.android".equals(packageName)) {
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, msg);
                } else if ("com.google.android.gm".equals(packageName)) {
                    targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, Uri.encode(subject + "\r\n" + body));
                } else if ("com.android.email".equals(packageName)) {
                    targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, Uri.encode(subject + "\n" + body));
                } else {
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, msg);
                }
                targetedShareIntent.setPackage(packageName);
                targetedShareIntents.add(targetedShareIntent);
            }

            // The first targeted intent becomes the chooser's main intent and is removed from the
            // list so it is not offered twice. The rest are added as EXTRA_INITIAL_INTENTS
            // entries.
            final Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
            startActivityForResult(chooserIntent, 0);
        }
    }


    /**
     * Only the default back handling, which finishes this activity.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }
}
