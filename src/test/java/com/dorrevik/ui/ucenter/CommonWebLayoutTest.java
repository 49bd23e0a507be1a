/*
 * Robolectric tests of the member center as the game reaches it. Setup initializes the plugin,
 * calls userCenter, builds SdkActivity from the intent the game started, and keeps its BaseDialog,
 * WebView, shadow and WebViewClient. Tests then drive the page through views found by id, the
 * client's callbacks and the "androidtojs" bridge. They check loaded URLs, titles, bar visibility,
 * and whether the dialog closed and the activity finished. Payment tests start an OrderServer on
 * the "pre.pay.url" port and use Answers.await, because orders are fetched off the main thread.
 */
package com.dorrevik.ui.ucenter;

import static com.lk.sdk.Answers.await;
import static com.lk.sdk.Answers.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dorrevik.Dorrevik;
import com.dorrevik.activity.SdkActivity;
import com.dorrevik.config.ServerConfig;
import com.dorrevik.util.R;
import com.dorrevik.widget.base.BaseDialog;
import com.dorrevik.widget.loading.LoadingDialog;
import com.lk.sdk.Answers;
import com.lk.sdk.PluginInterface;
import com.unionpay.uppay.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import server.OrderServer;

@RunWith(RobolectricTestRunner.class)
public class CommonWebLayoutTest {
    private Activity game;
    private SdkActivity center;
    private BaseDialog dialog;
    private WebView webView;
    private ShadowWebView page;
    private WebViewClient client;

    @Before
    public void openMemberCenterFromTheGame() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        PluginInterface.getInstance().init(game, "GameRoot", new Answers());
        // 100 new messages are set so the count badge shows the capped "99+".
        Dorrevik.setNewMsgNum(100);
        // idle runs work that userCenter posted, so the started intent exists before it is read.
        PluginInterface.getInstance().userCenter("{}");
        idle();
        open(shadowOf(game).getNextStartedActivity());
    }

    /**
     * Builds SdkActivity through onCreate and takes the newest dialog as the member center. It
     * must be called right after building, before any other dialog is shown.
     */
    private void open(Intent intent) {
        assertEquals(SdkActivity.class.getName(), intent.getComponent().getClassName());
        center = Robolectric.buildActivity(SdkActivity.class, intent).setup().get();
        dialog = (BaseDialog) ShadowDialog.getLatestDialog();
        webView = dialog.findViewById(R.id.dcn_common_wv_content);
        page = shadowOf(webView);
        client = page.getWebViewClient();
    }

    private String text(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void memberCenterShowsItsPageTitleAndNewMessageCount() {
        assertTrue(dialog.isShowing());
        assertEquals(ServerConfig.getMemberCenterUrl(0), page.getLastLoadedUrl());
        assertEquals("会员中心", text(R.id.dcn_actionbar_tv_title));
        // A count above 99 is shown as "99+", while exactly 99 is shown as it is.
        assertEquals("99+", text(R.id.dcn_actionbar_tv_count));

        Dorrevik.setNewMsgNum(99);
        // The member center is reopened so a new layout shows the lowered count.
        open(new Intent(game, SdkActivity.class));
        assertEquals("99", text(R.id.dcn_actionbar_tv_count));
    }

    @Test
    public void checkingATitleTabLoadsItsPage() {
        RadioGroup tabs = dialog.findViewById(R.id.dcn_rg_web_title_bar);
        // There are three tabs, one per seeded member-center tab, and the first is checked on
        // open. Clicking the second loads position 1 and takes that tab's title.
        assertEquals(3, tabs.getChildCount());
        assertTrue(((RadioButton) tabs.getChildAt(0)).isChecked());
        tabs.getChildAt(1).performClick();
        assertEquals(ServerConfig.getMemberCenterUrl(1), page.getLastLoadedUrl());
        assertEquals("我的消息", text(R.id.dcn_actionbar_tv_title));
    }

    @Test
    public void footerAndBackKeyWalkThePageHistoryThenClose() {
        // Two history entries give go-back and go-forward somewhere to go.
        page.pushEntryToHistory("http://127.0.0.1/a");
        page.pushEntryToHistory("http://127.0.0.1/b");
        click(R.id.dcn_footerbar_iv_go_back);
        assertEquals(1, page.getGoBackInvocations());
        click(R.id.dcn_footerbar_iv_go_forward);
        assertEquals(1, page.getGoForwardInvocations());
        click(R.id.dcn_footerbar_iv_refresh);
        assertEquals(1, page.getReloadInvocations());
        // The home button loads position 0 again rather than stepping through history.
        click(R.id.dcn_footerbar_iv_home);
        assertEquals(ServerConfig.getMemberCenterUrl(0), page.getLastLoadedUrl());

        // The first back press is consumed as a page step back and the dialog stays. The second
        // closes it, and idle lets the dismiss reach SdkActivity's listener, which finishes the
        // activity.
        dialog.onBackPressed();
        assertEquals(2, page.getGoBackInvocations());
        assertTrue(dialog.isShowing());
        dialog.onBackPressed();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(center.isFinishing());
    }

    @Test
    public void loadingDialogShowsWhileAPageLoadsAndTheHomePageClearsHistory() {
        page.pushEntryToHistory("http://127.0.0.1/a");
        // onPageStarted shows a LoadingDialog, which becomes the newest dialog. onPageFinished on
        // the home URL hides it and clears history, so canGoBack is false.
        client.onPageStarted(webView, ServerConfig.getMemberCenterUrl(0), null);
        LoadingDialog loading = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        client.onPageFinished(webView, ServerConfig.getMemberCenterUrl(0));
        idle();
        assertFalse(loading.isShowing());
        assertFalse(webView.canGoBack());

        page.pushEntryToHistory("http://127.0.0.1/a");
        page.pushEntryToHistory("http://127.0.0.1/b");
        // Finishing a non-home page with history behind it enables go-back. There is nothing
        // ahead, so go-forward stays disabled.
        client.onPageFinished(webView, "http://127.0.0.1/b");
        assertTrue(dialog.findViewById(R.id.dcn_footerbar_iv_go_back).isEnabled());
        assertFalse(dialog.findViewById(R.id.dcn_footerbar_iv_go_forward).isEnabled());
    }

    @Test
    public void keyboardShrinkingTheLayoutHidesTheBars() {
        View footer = dialog.findViewById(R.id.dcn_ll_web_footer_bar);
        View tabs = dialog.findViewById(R.id.dcn_rg_web_title_bar);
        // The window shrinks from 450 to 250 pixels high and grows back. The shrink must hide both
        // the footer and the tab bar, and the growth must show them again. idle lets layout and
        // onSizeChanged run after each step.
        dialog.getWindow().setLayout(320, 450);
        idle();
        dialog.getWindow().setLayout(320, 250);
        idle();
        assertEquals(View.GONE, footer.getVisibility());
        assertEquals(View.GONE, tabs.getVisibility());
        dialog.getWindow().setLayout(320, 450);
        idle();
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals(View.VISIBLE, tabs.getVisibility());
    }

    @Test
    public void backToGameAndPaymentResultsCloseTheDialog() {
        // The back-to-game button both dismisses the dialog and finishes the activity.
        click(R.id.dcn_actionbar_btn_back_game);
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(center.isFinishing());

        for (String result : new String[] {"success", "fail", "wait"}) {
            open(new Intent(game, SdkActivity.class));
            assertTrue(client.shouldOverrideUrlLoading(webView, "djpaymentresult://" + result));
            assertFalse(dialog.isShowing());
        }
        open(new Intent(game, SdkActivity.class));
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1/other"));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void menuOpensTheSdkActivityAtPositionEight() {
        // The menu starts a new SdkActivity with KEY_POSITION 8 and closes the current dialog.
        // Opening that intent loads the position-8 page.
        click(R.id.dcn_actionbar_menu_group);
        Intent menu = shadowOf(center).getNextStartedActivity();
        assertEquals(8, menu.getIntExtra("KEY_POSITION", 0));
        assertFalse(dialog.isShowing());
        open(menu);
        assertEquals(ServerConfig.getMemberCenterUrl(8), page.getLastLoadedUrl());
    }

    @Test
    public void alipayPageFetchesTheOrderAndPaysItThroughPayTask() throws Exception {
        // The server uses OrderServer.SIGN_KEY, so its signed reply is accepted.
        OrderServer server = Answers.startServer(game, OrderServer.SIGN_KEY);
        try {
            // The quickpay_alipay URL is consumed. The order passed to PayTask is the URL's query
            // with every value quoted, followed by the common parameters quoted the same way. For
            // example, order_id=A1 becomes order_id="A1", and the string ends with
            // server_seq_num="1".
            assertTrue(client.shouldOverrideUrlLoading(webView, "http://quickpay_alipay:order_id=A1&money=6&from=alipayclient.do"));
            await(() -> !dialog.isShowing());
            assertEquals("order_id=\"A1\"&money=\"6\"&from=\"alipayclient.do\"&app_id=\"3107\"&merchant_id=\"1086\""
                    + "&server_seq_num=\"1\"", PayTask.getLastOrder());
        } finally {
            server.stop();
        }

        open(new Intent(game, SdkActivity.class));
        // The bridge's setTitle is posted to the handler, so idle must run before the title is
        // read.
        AndroidObject bridge = (AndroidObject) page.getJavascriptInterface("androidtojs");
        bridge.setTitle("支付");
        idle();
        assertEquals("支付", text(R.id.dcn_actionbar_tv_title));
        // Status "8000" keeps the dialog open. The sleep and idle let the result come back before
        // that is checked.
        PayTask.setNextStatus("8000");
        bridge.startAlipayPay("out_trade_no=\"A2\"");
        await(() -> "out_trade_no=\"A2\"".equals(PayTask.getLastOrder()));
        Thread.sleep(100);
        idle();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void unionPayPageStartsThePaymentWithTheServersTransactionNumber() throws Exception {
        OrderServer server = Answers.startServer(game, OrderServer.SIGN_KEY);
        try {
            // The quickpay_udpay URL starts PayActivity with a 21-digit "tn" taken from the
            // server's answer and mode "00".
            assertTrue(client.shouldOverrideUrlLoading(webView, "http://quickpay_udpay:order_id=U1&money=6&from=upmpclient.do"));
            await(() -> shadowOf(center).peekNextStartedActivity() != null);
        } finally {
            server.stop();
        }
        Intent pay = shadowOf(center).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getStringExtra("tn").matches("\\d{21}"));
        assertEquals("00", pay.getStringExtra("mode"));
    }

    @Test
    public void withoutNetworkNoPaymentIsFetched() throws Exception {
        // With no active network, both payment URLs are still consumed, but nothing is fetched.
        // PayTask's last order stays the very same object, no activity starts, and the dialog
        // stays. The sleep gives any stray background work time to show up.
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        String before = PayTask.getLastOrder();
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://quickpay_alipay:order_id=A3&from=alipayclient.do"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://quickpay_udpay:order_id=U3&from=upmpclient.do"));
        Thread.sleep(100);
        idle();
        assertSame(before, PayTask.getLastOrder());
        assertNull(shadowOf(center).getNextStartedActivity());
        assertTrue(dialog.isShowing());
    }
}
