/*
 * Drives the mall screens against the stub server and checks the coins, VIP level and cars the
 * purchases leave on the logged-in user. login installs a fresh cookie store and then logs in
 * through AppHost. mall starts MallFragActivity with a "type" extra and lets it settle.
 * buyFirstVip clicks the first row's buy button and then the confirm dialog. Assertions read the
 * State.User that login returns, so they check the server's record rather than the screen.
 * PropsTreasureTest reuses login.
 */
package com.ixravel.syrifen.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import com.ixravel.syrifen.AppHost;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.MallFragActivity;
import com.ixravel.syrifen.tools.HttpUtils;
import com.loopj.android.http.PersistentCookieStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubserver.State;

/** Buying a VIP card and a car in the mall; too few coins opens the recharge dialog. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

    /** Logs the user in (AppHost.login), with the cookie store that the start screen sets up before any request. */
    static State.User login(String uid) throws Exception {
        // Each call installs a new store on the application context before AppHost.login, in the
        // order the comment above describes.
        HttpUtils.setCookieStore(new PersistentCookieStore(RuntimeEnvironment.getApplication()));
        return AppHost.login(uid);
    }

    /**
     * Opens the mall on the tab that type names ("vip" or "car" here) and idles 1.5 s so the list
     * the screen loads is there before the caller looks it up.
     */
    static Activity mall(String type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallFragActivity.class).putExtra("type", type);
        Activity activity = AppHost.start(intent);
        AppHost.idle(1500);
        return activity;
    }

    /** Buys the first VIP card's first option through the list row's button and the buy dialog. */
    private static void buyFirstVip(Activity activity) throws Exception {
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(R.id.vip_mall_features);
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        assertNotNull("the VIP list is shown", adapter);
        // The row is built through the adapter rather than found on screen, so its buy button
        // exists even if the list has not laid it out; position 0 is the first card.
        View row = adapter.getView(0, null, (ViewGroup) list);
        row.findViewById(R.id.shopMallItemBuyBtn).performClick();
        // The buy button opens a confirm dialog, and nothing else has been shown since, so the
        // latest dialog is that one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.mallItemConfirmBtn).performClick();
        AppHost.idle(1500);
    }

    @Test
    public void buyVipAndCarTakesCoins() throws Exception {
        // The test expects user 10005 to hold enough coins for both purchases; cash is read before
        // anything changes.
        State.User me = login("10005");
        long before = me.cash;
        Activity vip = mall("vip");
        buyFirstVip(vip);
        // The first VIP option is expected to cost 3000: for example, 5000 coins before leave
        // 2000, and vipLevel becomes 1.
        assertEquals(before - 3000, me.cash);
        assertEquals(1, me.vipLevel);

        Activity car = mall("car");
        AdapterView<?> cars = (AdapterView<?>) car.findViewById(R.id.car_category_list);
        assertNotNull("the car list is shown", cars);
        // A null view with position 0 and id 0 triggers the list's item listener for the first
        // car, as a tap on it would.
        cars.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.car_purchase_buy).performClick();
        AppHost.idle(1500);
        // The car takes another 1000 on top of the VIP's 3000 (5000 becomes 1000), and exactly one
        // car is now owned.
        assertEquals(before - 3000 - 1000, me.cash);
        assertEquals(1, me.cars.size());
    }

    @Test
    public void tooFewCoinsOpensRecharge() throws Exception {
        // User 10003 is expected to have too few coins for the VIP card.
        State.User me = login("10003");
        Activity vip = mall("vip");
        buyFirstVip(vip);
        // Cash is still 0, so the refused purchase took nothing.
        assertEquals(0, me.cash);
        // The latest dialog is now the recharge one; its recharge button tells it apart from the
        // buy dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull("the recharge dialog", dialog.findViewById(R.id.button_recharge));
    }
}
