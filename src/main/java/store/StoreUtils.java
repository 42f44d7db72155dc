package store;

public final class StoreUtils {
    /**
     * Store types: 4 is RuStore; the others are Google Play's (2 the Play Store app, 3 purchases
     * through Apphud, 5 the Play Billing connection). Returns 1 when that store is not in this
     * build, else 0.
     */
    public static int getStoreStatus(int storeType) {
        boolean inBuild = storeType == 4 ? com.belromex.intrace.Class.a() : com.belromex.intrace.Class.b();
        return inBuild ? 0 : 1;
    }
}
