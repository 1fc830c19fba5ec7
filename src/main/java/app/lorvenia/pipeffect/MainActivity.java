/*
 * Runs the main editing screen. A picture from the gallery or the camera is stored in the Global
 * application object and shown in ivimage. Each effect button runs an ImageProcessingCommand on
 * that stored picture in a background task, and save writes the picture as a JPEG and opens
 * ShareActivity. Because Global is the one holder of the current picture, every effect works on
 * the previous result, and the picture survives the activity being created again. The task calls
 * onProcessStart and onProcessEnd on the main thread, before and after the work.
 */
package app.lorvenia.pipeffect;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import app.lorvenia.effects.EmbossCommand;
import app.lorvenia.effects.EmptyCommand;
import app.lorvenia.effects.GaussianBlurCommand;
import app.lorvenia.effects.ImageProcessingCommand;
import app.lorvenia.effects.ImageProcessorListener;
import app.lorvenia.effects.MirrorCommand;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends AppCompatActivity implements ImageProcessorListener {

    private static final String TAG = "MainActivity";

    ImageView ivimage;
    Button btngallery, btncamera, btnsave, btnnone, btnemboss, btnblur, btnmirror, btnflip;
    /**
     * A new dialog is created by each onProcessStart and dismissed in onProcessEnd.
     */
    ProgressDialog progress;
    Global global;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The manifest's application class must be Global, or this cast throws.
        global = (Global) getApplication();

        ivimage = (ImageView) findViewById(R.id.ivimage);
        btngallery = (Button) findViewById(R.id.btngallery);
        btncamera = (Button) findViewById(R.id.btncamera);
        btnsave = (Button) findViewById(R.id.btnsave);
        btnnone = (Button) findViewById(R.id.btnnone);
        btnemboss = (Button) findViewById(R.id.btnemboss);
        btnblur = (Button) findViewById(R.id.btnblur);
        btnmirror = (Button) findViewById(R.id.btnmirror);
        btnflip = (Button) findViewById(R.id.btnflip);

        // Shows the kept picture again when the activity is created anew.
        if (global.getImage() != null) {
            ivimage.setImageBitmap(global.getImage());
        }

        btngallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                i.setType("image/*");
                startActivityForResult(i, Constants.REQUEST_GALLERY);
            }
        });
        btncamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // When no output URI is given, the camera answers with a small bitmap in the data
                // extra, which onActivityResult reads.
                startActivityForResult(i, Constants.REQUEST_CAMERA);
            }
        });
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
        btnnone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EmptyCommand hands back its input, so this keeps the current picture. It does
                // not undo earlier effects, because their results have already replaced the
                // picture in Global.
                applyEffect(new EmptyCommand());
            }
        });
        btnemboss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyEffect(new EmbossCommand());
            }
        });
        btnblur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyEffect(new GaussianBlurCommand());
            }
        });
        btnmirror.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLIP_HORIZONTAL swaps left and right, and FLIP_VERTICAL below swaps top and
                // bottom.
                applyEffect(new MirrorCommand(MirrorCommand.FLIP_HORIZONTAL));
            }
        });
        btnflip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyEffect(new MirrorCommand(MirrorCommand.FLIP_VERTICAL));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty answer leaves the current picture in place.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == Constants.REQUEST_GALLERY) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                // decodeStream gives null for data it cannot decode, and the null check below
                // turns that into no change.
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                Log.e(TAG, "Picture not read", e);
            }
        } else if (requestCode == Constants.REQUEST_CAMERA) {
            bitmap = (Bitmap) data.getExtras().get("data");
        }
        // bitmap is still null after a read error, an undecodable picture or an unknown request
        // code, and then nothing changes.
        if (bitmap != null) {
            global.setImage(bitmap);
            ivimage.setImageBitmap(bitmap);
        }
    }

    /**
     * Shows the toast itself, so callers only need to stop on false.
     */
    private boolean hasPicture() {
        if (global.getImage() == null) {
            Toast.makeText(MainActivity.this, "Choose a picture first", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void applyEffect(ImageProcessingCommand command) {
        if (hasPicture()) {
            // The task gets the picture held at this moment, and onProcessEnd replaces it with the
            // result.
            new ImageProcessingTask(command).execute(global.getImage());
        }
    }

    private void saveImage() {
        if (!hasPicture()) {
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "PIP Effect");
        dir.mkdirs();
        // The millisecond time in the name keeps saves from overwriting each other.
        File file = new File(dir, "pip_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality is 100, and a JPEG keeps no alpha channel.
            global.getImage().compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            Log.e(TAG, "Picture not saved", e);
            return;
        }
        // ShareActivity gets the file through this static field rather than an intent extra, so
        // the field must be set before startActivity.
        Constants.path = file.getAbsolutePath();
        Intent i = new Intent(MainActivity.this, ShareActivity.class);
        startActivity(i);
    }

    @Override
    public void onProcessStart() {
        progress = ProgressDialog.show(MainActivity.this, "Plese Wait", "Loading", true);
    }

    @Override
    public void onProcessEnd(Bitmap resultBitmap) {
        // If the activity was destroyed while the task ran, the result is dropped and Global keeps
        // the old picture.
        if (isDestroyed())
            return;
        progress.dismiss();
        global.setImage(resultBitmap);
        ivimage.setImageBitmap(resultBitmap);
    }

    class ImageProcessingTask extends AsyncTask<Bitmap, Void, Bitmap> {

        private ImageProcessingCommand command;

        ImageProcessingTask(ImageProcessingCommand command) {
            this.command = command;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            onProcessStart();
        }

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            // Runs on a worker thread, so the command must not touch views.
            return command.process(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Runs on the main thread, where the views may be updated.
            onProcessEnd(result);
        }
    }
}
