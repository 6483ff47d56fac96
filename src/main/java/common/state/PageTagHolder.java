package common.state;

/** The current page tag and the cart data waiting to be synced to the H5 page. */
public class PageTagHolder {
    public static String pageTag;
    private static Object cartData;
    private static boolean cartUpdated;

    public static void setPageTag(String tag) {
        pageTag = tag;
    }

    public static boolean hasCartUpdate() {
        return cartUpdated;
    }

    /** Clears the update flag. */
    public static Object getCartData() {
        // Reading consumes the update, so hasCartUpdate stays false until the next setCartData.
        cartUpdated = false;
        return cartData;
    }

    public static void setCartData(Object data) {
        cartData = data;
        // Every set marks an update, even when the data is the same.
        cartUpdated = true;
    }
}
