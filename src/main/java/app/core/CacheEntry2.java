package app.core;

import java.util.Collections;
import java.util.Map;

/** Cache entry. */
public final class CacheEntry2 {

  /** Cached data. */
  public byte[] data;

  /** Etag. */
  public String etag;

  /** Last modified time. */
  public long lastModified;

  /** Time to live. */
  public long ttl;

  /** Soft time to live. */
  public long softTtl;

  /** Server date. */
  public long serverDate;

  /** Response headers. */
  public Map<String, String> responseHeaders = Collections.emptyMap();
}
