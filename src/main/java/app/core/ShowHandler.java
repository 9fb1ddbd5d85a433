package app.core;

/** Shows an ad once its JS engine is ready. */
interface ShowHandler {
}
