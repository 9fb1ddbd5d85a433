/*
 * Contract for creating entries, reading a token, looking up, removing or replacing string values,
 * and submitting a named request with callbacks and flags.
 */
package app.core;

import java.util.ArrayList;

public interface AdRequestSink {
    BrowseEntry createEntry(String first, String second, boolean flag);

    String getToken();

    String lookup(String key);

    void remove(String key);

    void setAll(ArrayList<String> values);

    void submit(BaseActivity activity, String name, AsyncTaskCallback firstCallback, boolean flag, AsyncTaskCallback secondCallback, BooleanBox firstBox, BooleanBox secondBox);
}
