package app.core;

/**
 * Exposes the parts of a link the way a URI splits them.
 */
public interface StoreLinks {
    String getFirstPathSegment();

    String getFragment();

    String getHost();

    String getParameter(String key);

    String getPath();

    int getPort();

    String getQueryParameter(String key);

    String getScheme();
}
