/*
 * Reads the whole text at a URL and parses it as a JSON array of objects. Each object becomes a
 * map that holds its original_image and preview_image strings under those same keys, which callers
 * read back through ORIGINAL_IMAGES and PREVIEW_IMAGES. Both network errors and answers that are
 * not such an array reach the caller as IOException.
 */
package app.lorvenia.pipeffect;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageExtractor2 {

    public static String ORIGINAL_IMAGES = "original_image";
    public static String PREVIEW_IMAGES = "preview_image";

    private String url;

    public ImageExtractor2(String url) {
        this.url = url;
    }

    public ArrayList<HashMap<String, String>> getImages() throws IOException {
        StringBuilder answer = new StringBuilder();
        // This is a blocking network read, which Android refuses on the main thread.
        BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream(), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops the line breaks, which only matters inside JSON strings.
                answer.append(line);
            }
        } finally {
            reader.close();
        }

        ArrayList<HashMap<String, String>> images = new ArrayList<HashMap<String, String>>();
        try {
            JSONArray array = new JSONArray(answer.toString());
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                HashMap<String, String> image = new HashMap<String, String>();
                image.put(ORIGINAL_IMAGES, object.getString(ORIGINAL_IMAGES));
                image.put(PREVIEW_IMAGES, object.getString(PREVIEW_IMAGES));
                images.add(image);
            }
        } catch (JSONException e) {
            // Also covers an element that lacks either key, because getString throws JSONException
            // for it.
            throw new IOException("Not a gallery answer: " + url, e);
        }
        return images;
    }
}
