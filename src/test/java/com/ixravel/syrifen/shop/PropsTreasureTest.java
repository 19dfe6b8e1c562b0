/*
 * Exercises the props, guard and treasure screens against the stub server, checking the State.User
 * objects that MallTest.login returns. open starts an activity and idles while its requests
 * finish. intent builds an explicit intent for a screen. row inflates a single list row through
 * the adapter, first unwrapping a wrapped adapter so that positions count from the first data
 * item. The props test seeds VIP, car, guard and horn records before it opens the screen, so the
 * screen finds them on start. Each money check subtracts from a cash snapshot taken just before
 * that step.
 */
package com.ixravel.syrifen.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;
import com.google.gson.JsonObject;
import com.ixravel.syrifen.AppHost;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.BetHistoryActivity;
import com.ixravel.syrifen.activities.GuardActivity;
import com.ixravel.syrifen.activities.MyPropActivity;
import com.ixravel.syrifen.activities.OneShopActivity;
import com.ixravel.syrifen.activities.Treasure_Detail;
import com.ixravel.syrifen.activities.WebActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.State;

/** My props, buying a guard, the treasure shop. */
@RunWith(RobolectricTestRunner.class)
public class PropsTreasureTest {

    /**
     * Idles 1.5 s after the start so the activity's first round trips to the server have finished
     * before any view lookup.
     */
    private static Activity open(Intent intent) throws Exception {
        Activity activity = AppHost.start(intent);
        AppHost.idle(1500);
        return activity;
    }

    private static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /**
     * Returns a fresh view for the given row without the list having laid it out; callers then
     * click buttons inside it.
     */
    private static View row(Activity activity, int listId, int position) {
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        // A ListView with header or footer views wraps its adapter, so position 0 of the wrapper
        // would be a header. Unwrapping makes position 0 the first item.
        if (adapter instanceof WrapperListAdapter) {
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }
        assertNotNull("the list is filled", adapter);
        return adapter.getView(position, null, (ViewGroup) list);
    }

    @Test
    public void buyGuardForAnAnchor() throws Exception {
        State.User me = MallTest.login("10005");
        long cash = me.cash;
        // The guard screen is opened for anchor uid 10001, which the purchase must record as
        // beGuardedUid.
        Activity guard = open(intent(GuardActivity.class).putExtra("uid", "10001"));
        row(guard, R.id.our_ScrollListView, 0).findViewById(R.id.shopMallItemBuyBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mallItemConfirmBtn).performClick();
        AppHost.idle(1500);
        // The first guard option is expected to cost 5000.
        assertEquals(cash - 5000, me.cash);
        // The check reads the first guard record, so user 10005 is expected to have held no guard
        // before.
        assertEquals("10001", me.guards.get(0).getAsJsonObject().get("beGuardedUid").getAsString());
    }

    @Test
    public void myPropsRenewVipActivateCarShowGuardsAndOthers() throws Exception {
        State.User me = MallTest.login("10004");
        // Cash is raised to 10000 so the 3000 renewal below cannot fail for lack of coins.
        me.cash = 10000;
        // Ten days in milliseconds: 10 × 24 × 3,600,000 = 864,000,000 ms after now, so every
        // seeded record is still valid when the screen shows it.
        long until = State.now() + 10 * 24 * 3600_000L;
        JsonObject vip = new JsonObject();
        vip.addProperty("level", 1);
        vip.addProperty("expire", until);
        me.vips.add(vip);
        // Car "1" gets status 1 (in use) and car "2" gets status 0; the car step later activates
        // car "2" and expects the two flags to swap.
        for (String id : new String[]{"1", "2"}) {
            JsonObject car = new JsonObject();
            car.addProperty("itemId", id);
            car.addProperty("expire", until);
            car.addProperty("status", id.equals("1") ? 1 : 0);
            me.cars.add(car);
        }
        JsonObject g = new JsonObject();
        g.addProperty("beGuardedUid", "10002");
        g.addProperty("level", 1);
        g.addProperty("expire", until);
        me.guards.add(g);
        // A horn prop for the "other" tab. Its itemCount of "3" is the count that tab must show as
        // remaining.
        JsonObject horn = new JsonObject();
        horn.addProperty("kind", "horn");
        horn.addProperty("id", "1");
        horn.addProperty("itemId", 1);
        horn.addProperty("name", "小喇叭");
        horn.addProperty("itemCount", "3");
        horn.addProperty("itemExpireTime", "0");
        me.props.add(horn);

        long cash = me.cash;
        Activity props = open(intent(MyPropActivity.class));
        List<String> texts = AppHost.texts(props);
        // The VIP header shows an expiry text once a vips record exists; the text list doubles as
        // the failure message.
        assertTrue(texts.toString(), texts.toString().contains("有效期至"));
        props.findViewById(R.id.item_vip_header_renew_btn).performClick();
        // The renew button opens a confirm dialog, and its confirm button sends the renewal.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_left_my_prop_confirm_btn).performClick();
        AppHost.idle(1500);
        assertEquals(cash - 3000, me.cash);
        // Renewal charges 3000 and must push the stored expiry past the seeded one.
        assertTrue(me.vips.get(0).getAsJsonObject().get("expire").getAsLong() > until);

        props.findViewById(R.id.tab_car).performClick();
        AppHost.idle(1500);
        // After the car tab loads, row 1 is car "2"; its item_buy button activates that owned car.
        row(props, R.id.grid_view_car_list, 1).findViewById(R.id.item_buy).performClick();
        AppHost.idle(1500);
        // Only one car stays active: car "2" now has status 1, and car "1" has been cleared to 0.
        assertEquals(1, me.cars.get(1).getAsJsonObject().get("status").getAsInt());
        assertEquals(0, me.cars.get(0).getAsJsonObject().get("status").getAsInt());

        props.findViewById(R.id.tab_guard).performClick();
        AppHost.idle(1500);
        texts = AppHost.texts(props);
        assertTrue(texts.toString(), texts.toString().contains("星河阿澈"));

        props.findViewById(R.id.tab_other).performClick();
        AppHost.idle(1500);
        texts = AppHost.texts(props);
        // List.contains matches whole strings, so the name and the remaining-count text must each
        // be the exact content of one view.
        assertTrue(texts.toString(), texts.contains("小喇叭") && texts.contains("剩余：3个"));
    }

    @Test
    public void treasureListDetailBetAndHistory() throws Exception {
        State.User me = MallTest.login("10005");
        long cash = me.cash;
        Activity shop = open(intent(OneShopActivity.class));
        // The shop list must show the seeded prize's name before anything is bought.
        assertTrue(AppHost.texts(shop).toString(), AppHost.texts(shop).toString().contains("iPhone 手机"));
        shop.findViewById(R.id.shop_buy_button).performClick();
        // follow waits up to 2000 ms for the activity that the buy button starts and returns it.
        Activity detail = AppHost.follow(shop, 2000);
        assertTrue(detail instanceof Treasure_Detail);
        AppHost.idle(1500);

        // 积分夺宝 takes points (shown on the account card), not beans.
        long points = me.points;
        long beans = me.bean;
        detail.findViewById(R.id.treasure_buy).performClick();
        Dialog byPoints = ShadowDialog.getLatestDialog();
        ((EditText) byPoints.findViewById(R.id.buyCountEdit)).setText("1");
        byPoints.findViewById(R.id.buySubmitButton).performClick();
        AppHost.idle(1500);
        assertEquals("成功夺宝1人次", ShadowToast.getTextOfLatestToast());
        // One bet costs 10 points and leaves beans unchanged; for example, 500 points become 490.
        assertEquals(points - 10, me.points);
        assertEquals(beans, me.bean);
        // This button opens a dialog with the account card, and its points field must show the
        // balance that is now lower by 10.
        detail.findViewById(R.id.treasure_buy_bgtn).performClick();
        AppHost.idle(1500);
        assertEquals(String.valueOf(points - 10), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.user_points)).getText().toString());
        // Closed so that only the coin buy dialog opened next is showing.
        ShadowDialog.getLatestDialog().dismiss();

        detail.findViewById(R.id.treasure_buy_plus).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        ((EditText) buy.findViewById(R.id.buyCountEdit)).setText("");
        // An empty count is refused: a hint dialog shows the message, and the next check confirms
        // that cash did not move.
        buy.findViewById(R.id.buySubmitButton).performClick();
        assertEquals("请输入正确的投注数量",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_hint)).getText().toString());
        assertEquals(cash, me.cash);
        ((EditText) buy.findViewById(R.id.buyCountEdit)).setText("99");
        // A count of 99 is accepted at one coin per bet, so cash drops by exactly 99.
        buy.findViewById(R.id.buySubmitButton).performClick();
        AppHost.idle(1500);
        assertEquals("成功夺宝99人次", ShadowToast.getTextOfLatestToast());
        assertEquals(cash - 99, me.cash);

        detail.findViewById(R.id.treasure_lishidetail).performClick();
        // The history screen is reached from the detail screen and must list the bets under the
        // user's nickname.
        Activity history = AppHost.follow(detail, 2000);
        assertTrue(history instanceof BetHistoryActivity);
        AppHost.idle(1500);
        assertTrue(AppHost.texts(history).toString(), AppHost.texts(history).toString().contains(me.nickName));
    }

    @Test
    public void webPageOpensWithSessionCookies() throws Exception {
        MallTest.login("10001");
        // Read after login: the session id that the web view's cookie must carry as PHPSESSID.
        String sid = com.ixravel.syrifen.config.LiveRoomState.streamName;
        open(intent(OneShopActivity.class));
        // The stub server's base address comes from the syrifen.server system property.
        String url = System.getProperty("syrifen.server") + "/files/help.html";
        Bundle extras = new Bundle();
        extras.putString("url", url);
        extras.putString("title", "帮助");
        // The page is given its URL and title through the "url" and "title" extras; the title must
        // appear among the screen's texts.
        Activity web = open(intent(WebActivity.class).putExtras(extras));
        assertTrue(AppHost.texts(web).contains("帮助"));
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        // The cookie string serves as both the failure message and the checked value, so a failure
        // shows what was actually set.
        assertTrue(CookieManager.getInstance().getCookie(url), CookieManager.getInstance().getCookie(url).contains("PHPSESSID=" + sid));
    }
}
