/*
 * Runnable that passes the AdRequest2 to the holder's loader through zza, then releases the
 * holder's resource if one is set. It clears the field afterwards, so a later run does not release
 * it twice.
 */
package app.core;

final class ResourceReleaser
        implements Runnable
{
    private AdRequest2 data;
    private AdResources holder;

    ResourceReleaser(AdResources paramLoadAdRequest, AdRequest2 paramAdRequest)
    {
        this.holder = paramLoadAdRequest;
        this.data = paramAdRequest;
    }


    public final void run()
    {
        this.holder.loader.zza(this.data);
        if (this.holder.resource != null)
        {
            this.holder.resource.release();
            this.holder.resource = null;
        }
    }
}
