package br.com.bellalio.clarofree.core.model.ads;

/**
 * This enum is used to check which Native Ad will be used in Challenge Detail screen
 */
public enum CFChallengeDetailNativeAdType {
    /**
     * Declaration order fixes ordinal() and values() order: MEDIUM is 0, SMALL is 1.
     */
    MEDIUM,
    SMALL;
}
