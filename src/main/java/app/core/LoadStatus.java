package app.core;

/**
 * Mutable message holder; CollectionLoader appends the names of failed fonts to message.
 */
public class LoadStatus {

    public String message;

    public LoadStatus(String message){
        this.message = message;
    }
}
