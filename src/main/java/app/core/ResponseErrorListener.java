/*
 * Runnable that reports the owner's text to AdResources.callbacks as a failure; text is read when
 * run executes, not at construction.
 */
package app.core;

/** Reports that the JS engine session for an AdResponseHandler's request could not start. */
final class ResponseErrorListener implements Runnable {
    private final AdResponseHandler owner;

    ResponseErrorListener(AdResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AdResources.callbacks.notifyFailure(owner.text);
    }
}
