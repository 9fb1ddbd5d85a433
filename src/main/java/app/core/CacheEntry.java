/*
 * Holds the metadata of one cached response and writes it to or reads it from a stream through
 * StreamIo in one fixed order: a header int, key, etag, server date, last-modified, ttl, soft ttl,
 * then the headers. readEntry and writeEntry must change together, because the reader relies on
 * that order and checks only the header int. The body bytes are never written; the constructor
 * records only their length.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

final class CacheEntry {
    public long dataLength;
    public String etag;
    public String key;
    public long lastModified;
    public Map<String, String> responseHeaders;
    public long serverDate;
    public long softTtl;
    public long ttl;

    private CacheEntry() {
    }

    /**
     * Needs a non-null entry.data; the headers map is the same object as the source's, not a copy.
     */
    public CacheEntry(String key, CacheEntry2 entry) {
        this.key = key;
        this.dataLength = entry.data.length;
        this.etag = entry.etag;
        this.serverDate = entry.serverDate;
        this.lastModified = entry.lastModified;
        this.ttl = entry.ttl;
        this.softTtl = entry.softTtl;
        this.responseHeaders = entry.responseHeaders;
    }

    public static CacheEntry readEntry(InputStream is) throws IOException {
        CacheEntry e = new CacheEntry();
        int checkKey = StreamIo.readInt(is);
        // A stream whose first int differs from the one writeEntry writes is rejected before any
        // field is read.
        if (checkKey != 538247942) {
            throw new IOException();
        }
        e.key = StreamIo.readString(is);
        e.etag = StreamIo.readString(is);
        // writeEntry stores a null etag as an empty string, so an empty etag comes back as null.
        if (e.etag.equals("")) {
            e.etag = null;
        }
        e.serverDate = StreamIo.readLong(is);
        e.lastModified = StreamIo.readLong(is);
        e.ttl = StreamIo.readLong(is);
        e.softTtl = StreamIo.readLong(is);
        e.responseHeaders = StreamIo.readStringMap(is);
        return e;
    }

    public final boolean writeEntry(OutputStream os) {
        try {
            StreamIo.writeInt(os, 538247942);
            StreamIo.writeString(os, this.key);
            StreamIo.writeString(os, this.etag == null ? "" : this.etag);
            StreamIo.writeLong(os, this.serverDate);
            StreamIo.writeLong(os, this.lastModified);
            StreamIo.writeLong(os, this.ttl);
            StreamIo.writeLong(os, this.softTtl);
            Map<String, String> allHeaders = this.responseHeaders;
            // A null map is written as a zero count, the same bytes an empty map produces.
            if (allHeaders != null) {
                StreamIo.writeInt(os, allHeaders.size());
                for (Map.Entry<String, String> entry : allHeaders.entrySet()) {
                    StreamIo.writeString(os, entry.getKey());
                    StreamIo.writeString(os, entry.getValue());
                }
            } else {
                StreamIo.writeInt(os, 0);
            }
            os.flush();
            return true;
        } catch (IOException e) {
            Logger.error("%s", e.toString());
            return false;
        }
    }
}
