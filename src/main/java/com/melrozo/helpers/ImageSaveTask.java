/*
 * Downloads an image between two UI-thread steps of AsyncTask. onPreExecute opens the shared
 * loader, and doInBackground streams the URL into the destination file. onPostExecute then closes
 * the loader and reports the outcome. mDestinationPath carries the path from the background step
 * to the final one.
 */
package com.melrozo.helpers;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;

import com.melrozo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads an image and saves it to a file, showing the loader meanwhile and a message when done.
 * Usage: new ImageSaveTask(context).execute(imageUrl, destinationPath).
 */
public class ImageSaveTask extends AsyncTask<String, Void, Boolean> {

    private Context mContext;
    private String mDestinationPath;

    public ImageSaveTask(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onPreExecute() {
        CommonUtils.showLoader(mContext);
    }

    /**
     * params[0] is the image URL and params[1] the path of the file to write.
     */
    @Override
    protected Boolean doInBackground(String... params) {
        // Kept in a field because onPostExecute receives only the Boolean result and still needs
        // the path.
        mDestinationPath = params[1];
        try (InputStream input = new URL(params[0]).openStream();
             OutputStream output = new FileOutputStream(mDestinationPath)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            // True also requires both streams to close without error, since a failing close throws
            // into the catch and the result becomes false.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        CommonUtils.showDismiss(mContext);
        if (saved) {
            // Lets the gallery list the new image.
            MediaScannerConnection.scanFile(mContext.getApplicationContext(), new String[]{mDestinationPath}, null, null);
            // The message names only the folder holding the file; for example, a path ending in
            // Pictures/a.jpg shows "Pictures".
            CommonUtils.showSnackbarWithoutView("Image saved to " + new File(mDestinationPath).getParentFile().getName(), mContext);
        } else {
            CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.default_error), mContext);
        }
    }
}
