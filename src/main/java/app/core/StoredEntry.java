/*
 * Turns a text line into a StoredEntry holding six metadata fields and an optional value. toString
 * writes back only the metadata, without the value.
 */
package app.core;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class StoredEntry {
    public String tag;
    public String key;
    public String value;
    public String source;
    public int version;
    public int flags;
    public long createdAt;

    // Format: version|flags|source|tag|key|createdAt[:value]
    public static StoredEntry parse(String text) {
        String metaStr;
        String dataStr;
        // Only the first ':' separates metadata from value, so the value may contain ':' or '|'.
        // Example: "2|0|s|t|k|42:a:b" gives the value "a:b".
        int separatorIndex = text.indexOf(':');

        if (-1 == separatorIndex) {
            metaStr = text;
            dataStr = "";
        } else {
            metaStr = text.substring(0, separatorIndex);

            if (separatorIndex >= text.length()) {
                dataStr = "";
            } else {
                dataStr = text.substring(separatorIndex + 1);
            }
        }

        // "|" is a regex metacharacter, so it is quoted to split on the literal bar. An empty
        // metadata string yields zero fields.
        String[] meta = TextUtils.split(metaStr, Pattern.quote("|"));
        int metaLength = meta.length;

        // Extra fields beyond the sixth are ignored. Non-numeric version, flags or createdAt
        // values throw NumberFormatException.
        if (metaLength < 6) {
            throw new IllegalArgumentException("Wrong number of fields.");
        }

        StoredEntry result = new StoredEntry();
        result.value = dataStr;
        result.version = Integer.parseInt(meta[0]);
        result.flags = Integer.parseInt(meta[1]);
        result.source = meta[2];
        result.tag = meta[3];
        result.key = meta[4];
        result.createdAt = Long.parseLong(meta[5]);

        return result;
    }

    @Override
    public String toString() {
        // The value and the ':' are omitted, so parsing this output gives an entry with an empty
        // value.
        return TextUtils.join("|", new Object[] {version, flags, source, tag, key, createdAt});
    }
}
