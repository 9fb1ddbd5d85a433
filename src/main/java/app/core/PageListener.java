/*
 * Callback contract that reports each page's progress, success or failure by index.
 */
package app.core;

public interface PageListener {
    public abstract void onPageProgress(int pageIndex, int progress);
    public abstract void onPageLoaded(int pageIndex);
    public abstract void onPageFailed(int pageIndex);
}
