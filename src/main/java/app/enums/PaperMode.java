package app.enums;

/**
 * No explicit values, so ordinal() follows declaration order. Reordering the constants changes any
 * stored ordinal.
 */
public enum PaperMode {
    /**
     * gap	标签定位模式:间隙, continuous连续（不定点）纸，black	标签定位模式:黑标
     */
    GAP, CONTINUOUS, BLACK
}
