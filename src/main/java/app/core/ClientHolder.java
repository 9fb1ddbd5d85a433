package app.core;

/**
 * Holds a session and a resource store built from a config source.
 */
@ApiMarker
public final class ClientHolder {
  private final Session session;
  private final ResourceStore store;

  public ClientHolder(Session session, ConfigSource config) {
    this.session = session;
    // The store is built here from the config, so each holder owns its own store.
    store = new ResourceStore(config);
  }

  public final Session getSession() {
    return this.session;
  }

  public final ResourceStore getStore() {
    return this.store;
  }
}
