package app.core;

/**
 * Mutable message holder; CollectionLoader appends the names of failed fonts to text.
 */
public class LoadStatus {

    public String text;

    public LoadStatus(String text){
        this.text = text;
    }
}
