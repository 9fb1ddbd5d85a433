/*
 * Base class for page adapters. Subclasses supply the page count and the view-to-object matching,
 * and override instantiateItem and destroyItem. Each ViewGroup overload casts its container to
 * View and delegates to the View overload, so overriding either works; the View versions of
 * instantiateItem and destroyItem throw unless overridden. Change notices go to one observer set
 * via setDataSetObserver and to any number registered through the DataSetObservable.
 */
package app.core;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    /**
     * Holds the observers added through register and unregister.
     */
    private final DataSetObservable observable = new DataSetObservable();

    /**
     * A single observer slot, read and written under the adapter's own lock.
     */
    private DataSetObserver observer;

    public abstract int getCount();

    @SuppressWarnings({"UnusedDeclaration"})
    public void startUpdate(ViewGroup container) {
        startUpdate((View) container);
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public void startUpdate(View container) {
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateItem((View) container, position);
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public Object instantiateItem(View container, int position) {
        // Throws unless a subclass overrides this method or the ViewGroup overload.
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem((View) container, position, object);
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public void destroyItem(View container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        setPrimaryItem((View) container, position, object);
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public void setPrimaryItem(View container, int position, Object object) {
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public void finishUpdate(ViewGroup container) {
        finishUpdate((View) container);
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public void finishUpdate(View container) {
    }

    public abstract boolean isViewFromObject(View view, Object object);

    /**
     * By default no state is saved, and restoreState ignores its input.
     */
    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Returns -1 for every object unless overridden; the pager that calls it decides what the
     * value means.
     */
    public int getItemPosition(Object object) {
        return -1;
    }

    /** Tells the pager's observer and the registered observers that the data changed. */
    public void notifyDataSetChanged() {
        // The single observer is called under the lock, and the registered observers are notified
        // afterwards, outside it.
        synchronized (this) {
            if (observer != null) observer.onChanged();
        }
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public void setDataSetObserver(DataSetObserver observer) {
        synchronized (this) {
            this.observer = observer;
        }
    }

    /**
     * By default each page spans the full width (factor 1).
     */
    public float getPageWidth(int position) {
        return 1.f;
    }

}
