/*
 * Gives a cloned ProtoMessage its own unknown-field map, with every value in it copied, so later
 * edits to one message leave the other unchanged.
 */
package app.core;

/** Copies a message's unknown fields into its clone, so the two do not share the lists. */
final class MessageCopier {
    static void copyFields(ProtoMessage<?> source, ProtoMessage<?> target) {
        // A null map means the source has no unknown fields, and the target keeps whatever map it
        // already held.
        if (source.unknownFields == null) {
            return;
        }
        // A fresh map replaces any map the target had, and entries are copied in index order from
        // keyAt and valueAt.
        target.unknownFields = new FieldMap();
        for (int i = 0; i < source.unknownFields.size(); i++) {
            target.unknownFields.put(source.unknownFields.keyAt(i), source.unknownFields.valueAt(i).copy());
        }
    }
}
