/*
 * Keeps the repeated unknown fields of one number in arrival order and writes them back in that
 * order. The size is the sum of each field's own size, and 0 when the list is empty.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/** The unknown fields read under one field number, in read order. */
final class FieldList {
    private final List<UnknownField> fields = new ArrayList<>();

    void add(UnknownField field) {
        fields.add(field);
    }

    int getSerializedSize() {
        int size = 0;
        for (UnknownField field : fields) {
            size += field.getSerializedSize();
        }
        return size;
    }

    void writeTo(ProtoOutput output) throws ProtoOutputException {
        for (UnknownField field : fields) {
            // An exception from one field stops the loop, so the fields before it have already
            // been written.
            field.writeTo(output);
        }
    }

    /**
     * The copy is a new list, but it shares the same UnknownField objects with the original.
     */
    FieldList copy() {
        FieldList copy = new FieldList();
        copy.fields.addAll(fields);
        return copy;
    }
}
