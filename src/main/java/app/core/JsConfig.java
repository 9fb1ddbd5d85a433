package app.core;

/** The configuration a JS engine is created with. */
public interface JsConfig {
}
