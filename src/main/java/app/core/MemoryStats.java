/*
 * Takes a snapshot of JVM heap figures in whole mebibytes, truncated by the int casts, each time
 * refresh is called, and formats them for display; every figure reads 0 until refresh runs.
 */
package app.core;

public class MemoryStats {
    @Override
    public String toString() {
        return "free=" + freeHeap + " total(Heap)=" + totalHeap + " => used=" + usedHeap
               + "\ntotal free=" + totalFree + " => max(Heap)=" + maxHeap;
    }


    //<editor-fold des sur="default" desc="fields">
    private int maxHeap;
    private int freeHeap;
    private int totalHeap;
    private int usedHeap;
    private int totalFree;

    public int getTotalFree() {
        return totalFree;
    }

    public int getUsedMemory() {
        return usedHeap;
    }


    //</editor-fold>
    private int extraUsed;

    //<editor-fold des sur="default" desc="constructors">

    public MemoryStats(int extraUsed) {
        this.extraUsed = extraUsed;
    }

    public MemoryStats() {
    }


    //</editor-fold>


    public void refresh() {
        // megabyte: 1024 * 1024
        maxHeap = (int) (Runtime.getRuntime().maxMemory() / 1024.0 / 1024);
        freeHeap = (int) (Runtime.getRuntime().freeMemory() / 1024.0 / 1024);
        totalHeap = (int) (Runtime.getRuntime().totalMemory() / 1024.0 / 1024);
        // Adds the caller-supplied extraUsed to the measured heap use; for example max 256 and
        // measured use 40 plus extra 10 gives 50, so totalFree is 206.
        usedHeap = (int) ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024.0 / 1024) + extraUsed;
        totalFree = maxHeap - usedHeap;

    }


}
