/*
 * Checks the web-based home tab. It covers the URL built from AppConfig state, the "android"
 * JavaScript bridge that sets PageTagHolder.pageTag, and cart data that reaches the page only when
 * the home tab is shown again. It also covers the retry view after a main-frame load error and how
 * the fragment's argument and static flags change the query parameters. A second test parses
 * promotion JSON and checks the fallback picture and label used when fields are missing.
 */
package com.rs.dhb.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.net.Uri;
import android.view.View;
import android.webkit.*;
import com.rs.dhb.*;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.home.activity.*;
import com.rs.dhb.home.model.HomeMidBean;
import com.rsung.dhbplugin.json.JsonUtils;
import common.state.PageTagHolder;
import java.lang.reflect.Method;
import java.util.*;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class H5HomeTest extends ServerTestBase {

    /**
     * The fragment's web view wrapper exposes the platform WebView through getView; the cast gives
     * the object that Robolectric's ShadowWebView wraps.
     */
    private static WebView sys(H5HomeFragment f) {
        return (WebView) f.getWebView().getView();
    }

    @Test
    public void homePageLoadsTalksToAppSyncsCartReloadsAfterFailureAndTakesFlags() throws Exception {
        signIn("client");
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        H5HomeFragment f = (H5HomeFragment) a.getSupportFragmentManager().findFragmentByTag("tab0");
        ShadowWebView web = shadowOf(sys(f));
        // u is an effectively final copy for the anonymous request below, since url is reassigned
        // later.
        String url = web.getLastLoadedUrl(), u = url;
        assertTrue(url.startsWith(C.H5Url + "/mobile-index/?skey=" + server.key("client")
                + "&isMoreSupplier=F&platform=android&statusHeight=" + AppConfig.getStatusHeight(a) + "&is_valet_order=F&timestamp="));
        // The timestamp differs on every run, so only the prefix and the suffix of the URL are
        // asserted.
        assertTrue(url.endsWith("&guest=F&appVersion=2"));
        // When the page finishes, the fragment must evaluate a script that refers to
        // android.postMessage.
        web.getWebViewClient().onPageFinished(sys(f), url);
        assertTrue(web.getLastEvaluatedJavascript().contains("android.postMessage"));
        Object js = web.getJavascriptInterface("android");
        // The bridge object's class may not be accessible from this package, so its method is
        // looked up by name and made accessible before it is invoked.
        Method post = js.getClass().getMethod("postMessage", String.class);
        post.setAccessible(true);
        post.invoke(js, "goods_detail");
        idleMainLooper();
        assertEquals("goods_detail", PageTagHolder.pageTag);
        a.findViewById(R.id.tabCategory).performClick();
        idleMainLooper();
        assertEquals("CategoryFragment", PageTagHolder.pageTag);
        // Cart data set while the category tab is showing must not be evaluated on the page yet.
        PageTagHolder.setCartData(Collections.singletonMap("g1", 2));
        assertFalse(web.getLastEvaluatedJavascript().startsWith("syncCart"));
        a.findViewById(R.id.tabHome).performClick();
        idleMainLooper();
        // Returning to the home tab pushes the pending cart map to the page as a JSON argument of
        // syncCart.
        assertEquals("syncCart({\"g1\":2})", web.getLastEvaluatedJavascript());
        assertEquals("H5HomeFragment", PageTagHolder.pageTag);
        // A main-frame error with code -2 for the loaded URL must show failed_layout; clicking it
        // hides the layout and calls reload exactly once.
        web.getWebViewClient().onReceivedError(sys(f), new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(u); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return null; }
            public Map<String, String> getRequestHeaders() { return null; }
        }, new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "404"; }
        });
        View failed = a.findViewById(R.id.failed_layout);
        assertEquals(View.VISIBLE, failed.getVisibility());
        failed.performClick();
        assertEquals(View.GONE, failed.getVisibility());
        assertEquals(1, web.getReloadInvocations());
        // These static flags are read when the new fragment builds its URL. With argument "T", a
        // null skey and isValetOrder true, isMoreSupplier, is_valet_order and guest all become T.
        // isValetOrder is reset afterward because it is shared by later tests.
        AppConfig.isValetOrder = true;
        AppConfig.skey = null;
        f = H5HomeFragment.newInstance("T");
        a.getSupportFragmentManager().beginTransaction().add(R.id.container, f).commitNow();
        url = shadowOf(sys(f)).getLastLoadedUrl();
        assertTrue(url.contains("isMoreSupplier=T&") && url.contains("&is_valet_order=T&") && url.contains("&guest=T&"));
        AppConfig.isValetOrder = false;
    }

    @Test
    public void promotionWithoutPictureTakesItsTypesPlaceholderAndLabel() {
        // The first special promotion has only a type; the second has a picture and its own label
        // "x".
        HomeMidBean.PromotionBean d = JsonUtils.fromJson("{\"data\":{\"promotion_special_list\":[{\"promotion_type\":\"special\"},"
                + "{\"promotion_type\":\"group_buy\",\"picture_url\":\"http://p/1.png\",\"promotion_type_zh\":\"x\"}],"
                + "\"promotion_package_list\":[{\"package_name\":\"夏季套餐\"}]}}", HomeMidBean.class).getData();
        String s = d.getPromotion_package_list().get(0).getPackage_name();
        for (HomeMidBean.PromotionBean.PromotionListBean p : d.getPromotion_special_list()) {
            s += ";" + p.getPicture_url() + " " + p.getPromotion_type_zh();
        }
        assertEquals("夏季套餐;res://com.rs.dhb/2131231363 特价专区;http://p/1.png 限时团购", s);
    }
}
