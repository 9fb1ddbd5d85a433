/*
 * Immutable pair of a name string and a value string, with package-private getters.
 */
package app.core;

public final class NamePair {
  private final boolean flag;
  private final String name;
  private final String value;

  public NamePair(String str, String str2, boolean z) {
    this.name = str;
    this.value = str2;
    this.flag = false;
  }


  final String getValue() {
    return this.value;
  }

  final String getName() {
    return this.name;
  }
}
