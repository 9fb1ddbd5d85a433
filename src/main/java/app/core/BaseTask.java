/*
 * Subclasses receive the result through onResult; the constructor keeps no fields.
 */
package app.core;

/** A result handed to an ApiClient callback; subclasses act on it in onResult. */
abstract class BaseTask {
    BaseTask(ApiClient client, Object result) {
    }

    protected abstract void onResult(Object result);
}
