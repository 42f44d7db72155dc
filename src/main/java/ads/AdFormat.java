/*
 * Ad formats AdManager.load can request; only the interstitial exists.
 */
package ads;

public enum AdFormat {
    INTERSTITIAL
}
