/*
 * Drives the drawer page of MainActivity against the server that ServerTestBase starts. Each test
 * calls start() to build the activity, open the left drawer and keep ll_main as the page. The test
 * then taps rows and checks the started activity, dialog, toast or stored session. Screens reached
 * by a tap are built from the intent the tap started, and results are handed back by hand.
 */
package com.solrovio.zjzzz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrovio.zjzzz.bean.order.Order;
import com.solrovio.zjzzz.config.Constants;
import com.solrovio.zjzzz.dialog.CommonDialog;
import com.solrovio.zjzzz.module.about.AboutActivity;
import com.solrovio.zjzzz.module.help.HelpActivity;
import com.solrovio.zjzzz.module.login.LoginActivity;
import com.solrovio.zjzzz.module.orderdetail.OrderDetailActivity;
import com.solrovio.zjzzz.module.orderlist.OrderListActivity;
import com.solrovio.zjzzz.utils.SessionManager;
import com.solrovio.zjzzz.utils.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends ServerTestBase {
    /**
     * Set by start(), which every test calls before it touches the page.
     */
    private ActivityController<MainActivity> main;
    private View page;

    private void start() {
        // setup runs create, start, resume and visible, so the views exist and are attached before
        // any click.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((DrawerLayout) main.get().findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT, false);
        page = main.get().findViewById(R.id.ll_main);
    }

    /**
     * getNextStartedActivity also removes the intent from the queue, so each tap checks only the
     * activity it started. A tap that starts nothing leaves a null intent and fails with a
     * NullPointerException.
     */
    private Intent tap(int id, Class<?> opens) {
        page.findViewById(id).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(opens.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void loggedOutHeader() {
        start();
        // With no login stored, the header shows 未登录 and the logout row is GONE.
        assertEquals("未登录", text(page, R.id.mine_nickname));
        assertEquals(View.GONE, page.findViewById(R.id.mine_logout_layout).getVisibility());
    }

    @Test
    public void avatarTapLogsInAndHeaderShowsUser() {
        start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, tap(R.id.mine_user_head, LoginActivity.class)).setup().get();
        // An empty mobile number is refused with a toast before any request is made.
        login.findViewById(R.id.login_submit).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.login_mobile)).setText("13800000000");
        login.findViewById(R.id.login_submit).performClick();
        // The login screen finishes once the server has answered, and await turns the looper until
        // then.
        await(login::isFinishing);

        // The header is checked after a pause and resume, as when returning from the login screen.
        main.pause().resume();
        assertEquals("小明", text(page, R.id.mine_nickname));
        assertEquals(View.VISIBLE, page.findViewById(R.id.mine_logout_layout).getVisibility());
        SimpleDraweeView head = page.findViewById(R.id.mine_user_head);
        // The avatar is checked through the controller's string form, which includes the requested
        // URI built from the server's base URL.
        assertTrue(head.getController().toString().contains(server.baseUrl + "images/avatar1.png"));
    }

    @Test
    public void orderListOpensDetailAndTakesItsResult() {
        // login() stores a session before the page opens, so the order list loads as a logged-in
        // user.
        login();
        start();
        ActivityController<OrderListActivity> list = Robolectric.buildActivity(OrderListActivity.class,
                tap(R.id.mine_order_layout, OrderListActivity.class)).setup();
        ListView listView = list.get().findViewById(R.id.order_list);
        // The seed gives five orders, with ZJ101 first.
        await(() -> listView.getCount() == 5);
        assertTrue(listView.getItemAtPosition(0).toString().contains("ZJ101"));

        // An item click starts the detail for a result, so the intent is read with
        // getNextStartedActivityForResult.
        shadowOf(listView).performItemClick(0);
        Intent detail = shadowOf(list.get()).getNextStartedActivityForResult().intent;
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("ZJ101", ((Order) detail.getSerializableExtra("order")).getOrderNumber());

        OrderDetailActivity shown = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
        // The detail screen sets result code 3 once it has the server's copy of the order.
        await(() -> shadowOf(shown).getResultCode() == 3);
        // The result is fed back to the list by hand, and the list must still show ZJ101 first
        // after taking it.
        shadowOf(list.get()).receiveResult(detail, 3, shadowOf(shown).getResultIntent());
        assertTrue(listView.getItemAtPosition(0).toString().contains("ZJ101"));
    }

    @Test
    public void feedbackShowsServerMessageAndNoneWhenEmpty() {
        start();
        page.findViewById(R.id.mine_feedback_layout).performClick();
        // The feedback row fetches its message from the server, so the test waits for a
        // CommonDialog to appear.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof CommonDialog);
        assertEquals(server.state.get("message").getAsString(),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // With an empty message, the loading dialog hides and no new dialog follows, so the latest
        // dialog stays the loading one.
        server.state.addProperty("message", "");
        page.findViewById(R.id.mine_feedback_layout).performClick();
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(loading.isShowing());
        await(() -> !loading.isShowing());
        assertEquals(loading, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void feedbackWithServerDownOnlyHidesLoading() {
        start();
        // The server is stopped before the tap, so the request fails. The only visible effect is
        // that the loading dialog closes.
        server.stop();
        page.findViewById(R.id.mine_feedback_layout).performClick();
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        await(() -> !loading.isShowing());
        assertEquals(loading, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        start();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, tap(R.id.mine_about_layout, AboutActivity.class)).setup().get();
        assertEquals("证件照\n版本 1.0", text(about.getWindow().getDecorView(), R.id.text));
    }

    @Test
    public void helpShowsHelpText() {
        start();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, tap(R.id.mine_help_layout, HelpActivity.class)).setup().get();
        assertEquals(help.getString(R.string.help_text), text(help.getWindow().getDecorView(), R.id.text));
    }

    @Test
    public void logoutClearsUserAndTakesGuestToken() {
        login();
        // The user's token is kept here to prove later that logout replaced it.
        String userToken = Constants.TOKEN;
        start();
        assertEquals("小明", text(page, R.id.mine_nickname));
        page.findViewById(R.id.mine_logout_layout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The header goes back to 未登录 only after the logout request completes, hence the await.
        await(() -> "未登录".equals(text(page, R.id.mine_nickname)));

        // After logout the app holds a new, non-empty token that differs from the user's, and the
        // same value is in Constants and the session store.
        assertFalse(Constants.TOKEN.isEmpty() || Constants.TOKEN.equals(userToken));
        assertEquals(Constants.TOKEN, SessionManager.getInstance().getToken());
        assertFalse(SessionManager.getInstance().isLogin());
        assertEquals("", UserManager.getInstance().getNickname());
        assertEquals(View.GONE, page.findViewById(R.id.mine_logout_layout).getVisibility());
    }

    @Test
    public void shareAppHandsServerShareInfoToChooser() {
        start();
        page.findViewById(R.id.mine_share_layout).performClick();
        // The share text comes from the server, so the test waits until the chooser has been
        // started.
        await(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("证件照\n随手拍出合格的证件照\n" + server.baseUrl + "share", send.getStringExtra(Intent.EXTRA_TEXT));
        // The stream extra is the server's icon URL as a Uri.
        assertEquals(server.baseUrl + "images/icon.png", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void tappingPageLayerClosesDrawer() {
        start();
        DrawerLayout drawer = main.get().findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        // A click on the page layer itself closes the drawer, and the close may animate, so the
        // test awaits it.
        page.performClick();
        await(() -> !drawer.isDrawerOpen(Gravity.LEFT));
    }
}
