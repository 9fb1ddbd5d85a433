package app.core;

/** The JS engine could not be created. */
public class JsEngineException extends Exception {
}
