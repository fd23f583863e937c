package br.com.bellalio.clarofree.core.model.ads;

/**
 * This enum is used to check which Native Ad will be used in Package Purchase screen
 */
public enum CFPackagePurchaseNativeAdType {
    /**
     * Reordering these constants changes their ordinal() numbers and values() iteration order.
     */
    MEDIUM,
    SMALL;
}
