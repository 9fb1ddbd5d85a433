/*
 * Runnable that encodes a bitmap as PNG in memory, then stores the bytes, their mime type and kind
 * 1 as a new TempoMapProto on the owner's state while holding owner.lock, so other code holding
 * that lock sees all four fields together.
 */
package app.core;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

final class PngEncodeTask implements Runnable {
    private ImageHolder owner;
    private Bitmap bitmap;

    PngEncodeTask(ImageHolder owner, Bitmap bmp) {
        this.owner = owner;
        bitmap = bmp;
    }

    @Override
    public final void run() {
        // Write image to memory
        ByteArrayOutputStream ms = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, ms);
        synchronized (owner.lock) {
            owner.state.tempoMap = new TempoMapProto();
            owner.state.tempoMap.data = ms.toByteArray();
            owner.state.tempoMap.mimeType = "image/png";
            owner.state.tempoMap.kind = 1;
        }
    }
}
