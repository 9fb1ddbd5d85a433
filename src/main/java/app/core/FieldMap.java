package app.core;

import android.util.SparseArray;

/** A message's unknown fields by field number, in number order. */
final class FieldMap extends SparseArray<FieldList> {
}
