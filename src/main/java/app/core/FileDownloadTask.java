/*
 * Downloads one URL to a local file on a background thread while showing a cancelable progress
 * dialog, then reports through a shared AsyncTaskCallback. onPreExecute builds the dialog,
 * doInBackground streams the body and publishes percentages, onProgressUpdate moves the bar, and
 * onPostExecute dismisses the dialog and runs the callback. The callback's success, cancelled and
 * status fields are filled in along the way. showProgress is read in onPreExecute and maxBytes
 * during the download, so set both before execute.
 */
package app.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class FileDownloadTask extends AsyncTask<String, Integer, String> {
   private Context context;
   String destPath;
   ProgressDialog progressDialog;
   /**
    * Shared result object: this task writes success, cancelled and status into it and calls run
    * when it finishes.
    */
   AsyncTaskCallback resultHolder;

   /**
    * Upper limit on the reported content length in bytes; 0 turns the check off.
    */
   public int maxBytes;
   /**
    * When false, the dialog is built but never shown, and progress updates leave it untouched.
    */
   public boolean showProgress;

   @Override
   protected String doInBackground(String... params) {
      return this.downloadFile(params);
   }

   @Override
   protected void onPostExecute(String result) {
      this.finish(result);
   }

   @Override
   protected void onProgressUpdate(Integer... values) {
      this.updateProgress(values);
   }

   public FileDownloadTask(Context ctx, String filePath, AsyncTaskCallback handler) {
      this.maxBytes = 0;
      this.showProgress = true;
      this.context = ctx;
      this.destPath = filePath;
      this.resultHolder = handler;
   }

/**
 * Runs on the worker thread with the URL as the first argument. Returns null on success or
 * cancellation, a status message on a non-200 reply, or the exception text on failure.
 */
protected String downloadFile(String... sUrl) {
      // A partial wake lock (level 1) keeps the CPU running during the transfer; the finally block
      // releases it on every path.
      PowerManager.WakeLock mWakeLock = ((PowerManager)this.context.getSystemService("power")).newWakeLock(1, this.getClass().getName());
      mWakeLock.acquire();
      InputStream input = null;
      OutputStream output = null;
      HttpURLConnection connection = null;
       try {
         URL url = new URL(sUrl[0]);
         connection = (HttpURLConnection)url.openConnection();
         // The stream is wrapped in GZIPInputStream only when the reply's Content-Encoding is
         // exactly gzip.
         connection.setRequestProperty("Accept-Encoding", "gzip");
         connection.connect();
         String s;
         if(connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            s = "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
            return s;
         }

         int rawLength = connection.getContentLength();
         // getContentLength is -1 when the length is unknown, so the limit applies only when the
         // server sends one. The exception is caught below and marks the result failed with the
         // message file too large.
         if(this.maxBytes != 0 && rawLength > this.maxBytes) {
           throw new Exception("file too large");
         }

         input = connection.getInputStream();
         String enc = connection.getContentEncoding();
         if("gzip".equals(enc)) {
            input = new GZIPInputStream(input);
         }

         output = new FileOutputStream(this.destPath);
         byte[] data = new byte[4096];
         long total = 0L;

         int count;
         while((count = input.read(data)) != -1) {
            // Checked once per 4 KB chunk, so a cancel stops the copy after at most one more read.
            if(this.isCancelled()) {
               s = null;
               return s;
            }

            total += (long)count;
            // No percentage is published when the length is unknown. Example: 8192 of 20480 bytes
            // gives 8192*100/20480 = 40; long math keeps total*100 from overflowing.
            if(rawLength > 0) {
               int percent = (int)(total * 100L / (long)rawLength);
               this.publishProgress(new Integer[]{Integer.valueOf(percent)});
            }

            output.write(data, 0, count);
         }

         this.resultHolder.success = true;
      } catch (Exception e) {
         this.resultHolder.success = false;
         this.resultHolder.status = new LoadStatus(e.getMessage());
         return e.toString();
      } finally {
         try {
            if(output != null) {
               output.close();
            }

            if(input != null) {
               input.close();
            }
         } catch (IOException ignored) {
            ;
         }

         if(connection != null) {
            connection.disconnect();
         }

         mWakeLock.release();
      }

       return null;
   }

   @Override
protected void onPreExecute() {
      super.onPreExecute();
      this.progressDialog = new ProgressDialog(this.context);
      this.progressDialog.setTitle("Downloading " + FileUtils.getFileName(destPath) + "...");
      this.progressDialog.setIndeterminate(true);
      this.progressDialog.setProgressStyle(1);
      this.progressDialog.setCancelable(true);
      // Cancelling the dialog marks the result failed and cancelled, shows a toast and cancels the
      // task; doInBackground then returns at its next isCancelled check.
      this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
         public void onCancel(DialogInterface dialogInterface) {
         FileDownloadTask.this. resultHolder.success = false;
         FileDownloadTask.this. resultHolder.cancelled = true;
         Toast.makeText(FileDownloadTask.this.context, "download cancelled!", Toast.LENGTH_LONG).show();
         FileDownloadTask.this.cancel(true);
         }
      });
      if(this.showProgress) {
         this.progressDialog.show();
      }

   }

/**
 * Switches to a determinate bar from 0 to 100 on the first update; later calls only set the
 * position.
 */
protected void updateProgress(Integer... progress) {
      super.onProgressUpdate(progress);
      if(this.showProgress) {
         this.progressDialog.setIndeterminate(false);
         this.progressDialog.setMax(100);
         this.progressDialog.setProgress(progress[0].intValue());
      }

   }

/**
 * AsyncTask skips onPostExecute after cancel, so this runs only for downloads that were not
 * cancelled.
 */
protected void finish(String result) {
     if(this.showProgress) {
         this.progressDialog.dismiss();
      }
     this.resultHolder.run();
   }
}
