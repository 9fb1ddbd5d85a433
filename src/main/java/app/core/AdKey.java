/*
 * Holds an immutable pair of a string key and an int slot, exposed through the KeyedValue getters;
 * two instances are equal only when both the key and the slot match.
 */
package app.core;

@ApiMarker
public final class AdKey extends KeyedValue {
  private final String key;
  private final int slot;

  public AdKey(String key, int slot) {
    this.key = key;
    this.slot = slot;
  }

  @Override public final boolean equals(Object object) {
    if (object == null || !(object instanceof AdKey)) {
      return false;
    } else {
      AdKey other = (AdKey) object;
      return ObjectUtil.equal(key, other.key)
        && ObjectUtil.equal(Integer.valueOf(slot), Integer.valueOf(other.slot));
    }
  }

  @Override public final String getKey() {
    return key;
  }

  @Override public final int getSlot() {
    return slot;
  }
}
