/*
 * Holds swap figures in MiB as filled by SwapManager.readSwapInfo.
 */
package app.swap.model;

public class SwapInfo {
    public int size = 0;
    public int used = 0;
    public int free = 0;

    public int getFree() {
        return free;
    }

    public int getSize() {
        return size;
    }

    public int getUsed() {
        return used;
    }
}
