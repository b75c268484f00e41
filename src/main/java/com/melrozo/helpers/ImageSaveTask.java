package com.melrozo.helpers;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.melrozo.R;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image and saves it to a file, showing a loader meanwhile and a message when done.
 * Usage: new ImageSaveTask(context).execute(imageUrl, destinationPath). The image is written to a
 * temporary ".part" file first and replaces the destination only when complete, so a failed
 * download leaves an earlier copy untouched and no partial file behind.
 */
public class ImageSaveTask extends AsyncTask<String, Void, Boolean> {

    private static final String TAG = "ImageSaveTask";
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;
    private static final int MAX_REDIRECTS = 5;

    private Context mContext;
    private CustomeProgressDialog mProgressDialog;
    private String mDestinationPath;

    public ImageSaveTask(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A dialog needs an activity window; with any other context the download runs without a
        // loader.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            mProgressDialog = new CustomeProgressDialog(mContext, R.layout.custom_progess_dialog);
            mProgressDialog.show();
            View progressBar = mProgressDialog.findViewById(R.id.progressBar);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * params[0] is the image URL and params[1] the path of the file to write.
     */
    @Override
    protected Boolean doInBackground(String... params) {
        if (params == null || params.length < 2 || params[0] == null || params[0].trim().length() == 0
                || params[1] == null || params[1].length() == 0) {
            return false;
        }
        mDestinationPath = params[1];
        File file = new File(mDestinationPath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        File partFile = new File(mDestinationPath + ".part");

        HttpURLConnection connection = null;
        InputStream input = null;
        OutputStream output = null;
        boolean saved = false;
        try {
            connection = openFollowingRedirects(params[0].trim());
            if (connection == null) {
                return false;
            }
            input = new BufferedInputStream(connection.getInputStream());
            output = new FileOutputStream(partFile);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                if (isCancelled()) {
                    return false;
                }
                output.write(buffer, 0, read);
            }
            output.flush();
            output.close();
            output = null;
            if (file.exists()) {
                file.delete();
            }
            saved = partFile.renameTo(file);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Image download failed: " + e.getMessage());
        } finally {
            closeQuietly(input);
            closeQuietly(output);
            if (connection != null) {
                connection.disconnect();
            }
            if (partFile.exists()) {
                partFile.delete();
            }
        }
        return saved;
    }

    /**
     * Opens the URL and follows up to MAX_REDIRECTS redirects, including http to https ones,
     * which HttpURLConnection does not follow by itself. Returns null for a non-2xx answer.
     */
    private HttpURLConnection openFollowingRedirects(String urlString) throws IOException {
        URL url = new URL(urlString);
        for (int i = 0; i <= MAX_REDIRECTS; i++) {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setInstanceFollowRedirects(true);
            int code = connection.getResponseCode();
            if (code >= 200 && code < 300) {
                return connection;
            }
            String location = connection.getHeaderField("Location");
            connection.disconnect();
            if (code >= 300 && code < 400 && location != null) {
                url = new URL(url, location);
            } else {
                Log.e(TAG, "Image download failed with HTTP " + code);
                return null;
            }
        }
        return null;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        super.onPostExecute(saved);
        dismissProgress();
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        if (saved != null && saved) {
            // Lets the gallery list the new image.
            MediaScannerConnection.scanFile(mContext.getApplicationContext(), new String[]{mDestinationPath}, null, null);
            File dir = new File(mDestinationPath).getParentFile();
            String folder = dir != null ? dir.getName() : "";
            CommonUtils.showSnackbarWithoutView("Image saved to " + folder, mContext);
        } else {
            CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.default_error), mContext);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        dismissProgress();
    }

    private void dismissProgress() {
        if (mProgressDialog != null) {
            try {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            } catch (IllegalArgumentException ignored) {
                // The window was already gone with its activity.
            }
            mProgressDialog = null;
        }
    }
}
