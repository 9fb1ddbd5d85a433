package app.core;

/** The service side a CallbackForwarder2 belongs to. */
interface ServiceContext {
}
