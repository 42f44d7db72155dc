package billing;

import com.android.billingclient.api.ProductDetails;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Product details by product id, as the store last answered them.
 */
public final class ProductStore {
    public static final ConcurrentHashMap<String, ProductDetails> products = new ConcurrentHashMap<>();
}
