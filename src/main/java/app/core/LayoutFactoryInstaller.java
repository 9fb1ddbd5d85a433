/*
 * Installs on the inflater a Factory2 that wraps the given ViewCreator in FactoryAdapter.Wrapper;
 * a null creator is passed through as null.
 */
package app.core;

import android.view.LayoutInflater;

class LayoutFactoryInstaller {

    static void install(LayoutInflater inflater, ViewCreator viewFactory) {
        inflater.setFactory2(viewFactory != null ? new FactoryAdapter.Wrapper(viewFactory) : null);
    }
}
