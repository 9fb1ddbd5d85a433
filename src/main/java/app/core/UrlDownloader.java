/*
 * Copies a URL's body into a file in one blocking call, returning true on success and false on any
 * exception.
 */
package app.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

public final class UrlDownloader {
  private static boolean downloading = false;

  public static boolean downloadTo(String url, File destFile) {
    InputStream input = null;
    OutputStream output = null;
    try {
      URL url2 = new URL(url);
      URLConnection conx = url2.openConnection();
      // Asks for gzip and unwraps the stream only when Content-Encoding is exactly gzip; the
      // connect step waits at most 2000 ms.
      conx.setRequestProperty("Accept-Encoding", "gzip");
      conx.setConnectTimeout(2000);
      conx.connect();

      input = conx.getInputStream();
      String enc = conx.getContentEncoding();
      if("gzip".equals(enc)) {
        input = new GZIPInputStream(input);
      }

      output = new FileOutputStream(destFile);
      byte[] data = new byte[4096];
      long total = 0L;

      int len;
      int contentLength = conx.getContentLength();
      // Copies in 4 KB chunks until read returns -1 at end of stream.
      while((len = input.read(data)) > 0) {
        total += (long)len;
        output.write(data, 0, len);
      }
      output.close();
      input.close();
      return true;
    } catch(Exception e) {
      return false;
    }
  }
}
