package app.core;

/**
 * Links and name of the app store the app is sold in.
 */
public interface StoreLinks {
    String getName();

    String getPackageUrl();

    String getUrlForPackage(String packageName);

    String getWebUrl();

    String getWebUrlForPackage(String packageName);

    String getWebUrlOfApp();

    int getIconRes();

    String getFallbackUrl();
}
