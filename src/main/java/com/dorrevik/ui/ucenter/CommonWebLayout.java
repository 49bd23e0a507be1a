/*
 * Builds the content view of a dialog that shows a web page, with a title bar, an optional strip
 * of title tabs read from the database, and footer buttons for back, forward, home and refresh.
 * Page events from the WebView drive the loading dialog, the footer button states and the title,
 * using the shared flags homeLoad, navigatingBack and pendingTitle. Certain URLs are intercepted:
 * payment result links close the dialog, and Alipay or UnionPay links fetch order data from the
 * server and then start the matching payment SDK. Construct on a thread with a Looper, pass an
 * Activity as context, then add the view from getView() to the dialog.
 */
package com.dorrevik.ui.ucenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dorrevik.Dorrevik;
import com.dorrevik.activity.SdkActivity;
import com.dorrevik.config.ServerConfig;
import com.dorrevik.db.DatabaseUtil;
import com.dorrevik.to.WebTab;
import com.dorrevik.util.R;
import com.dorrevik.util.Util;
import com.dorrevik.widget.base.BaseDialog;
import com.dorrevik.widget.base.OnBackListener;
import com.dorrevik.widget.base.OnResizeListener;
import com.dorrevik.widget.base.ResizeLinearLayout;
import com.dorrevik.widget.loading.LoadingDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 通用的web内容
 * 
 */
@SuppressLint("HandlerLeak")
public final class CommonWebLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String UNIONPAY_MODE = "00";
    /**
     * Stripped from an intercepted Alipay URL; whatever remains is appended as query text to the
     * server request.
     */
    private static final String ALIPAY_URL_PREFIX = "http://quickpay_alipay:";

    private static final String UNIONPAY_URL_PREFIX = "http://quickpay_udpay:";

    /**
     * Message codes sent by the resize listener and handled in the constructor's Handler to show
     * or hide the footer bar and tab strip together.
     */
    private static final int MSG_SHOW_BARS = 1;
    private static final int MSG_HIDE_BARS = MSG_SHOW_BARS + 1;

    /**
     * Must be an Activity: it is cast to Activity in onPageStarted, in the UnionPay launch and in
     * startAlipayPay.
     */
    Context context;
    BaseDialog dialog;
    LoadingDialog loadingDialog;
    private View menuGroup;
    private TextView titleView;
    private TextView messageCountView;
    WebView webView;
    LinearLayout footerBar;
    ImageView goBackButton;
    ImageView goForwardButton;
    private ImageView homeButton;
    private ImageView refreshButton;
    private ResizeLinearLayout rootView;

    // 基础填充
    private Resources resources;
    RadioGroup titleTabGroup;
    /**
     * Tabs of type TAB_TYPE_MEMBER_CENTER; their urls are matched case-insensitively against
     * loaded URLs to pick titles and the checked tab.
     */
    List<WebTab> titleTabs;
    // 首页加载完成后执行，清除历史记录
    Runnable delayedLoadTask = new Runnable() {
        @Override
        public void run() {
            webView.clearHistory();
            homeLoad = false;
            goBackButton.setEnabled(webView.canGoBack());
            goForwardButton.setEnabled(webView.canGoForward());
        }
    };

    // 页面跳转需要用到的标识
    boolean homeLoad;
    /**
     * Title of the tab whose url matches the page being loaded, or empty; set in onPageStarted and
     * used by the title logic after back or forward navigation.
     */
    String pendingTitle;
    /**
     * Target of the home button; starts as the constructor url and becomes the url of each tab
     * that gets checked.
     */
    private String currentUrl;
    /**
     * Created without an explicit Looper, so it is bound to the constructing thread's Looper.
     */
    Handler handler;

    String unionPayTn;
    /**
     * Static, so it is shared by every instance; written by the Alipay request callback and read
     * by the payment thread in startAlipayPay.
     */
    static String alipayParameters;
    /**
     * Set before goBack/goForward so the page-finish and title callbacks rename the title bar;
     * cleared at the end of onPageFinished.
     */
    boolean navigatingBack;

    /**
     * Guards against starting a second order request while one is pending; both request callbacks
     * clear it on failure, finish and success.
     */
    boolean unionPayInProgress;
    boolean alipayInProgress;

    /**
     * 构造函数
     * 
     * @param context 上下文环境
     * @param url 加载的地址
     * @param title 页面标题
     * @param showMenu 是否展示菜单
     * @param showTitleTabs 是否展示标题栏
     */
    public CommonWebLayout(Context context, BaseDialog dialog, String url,
            String title, boolean showMenu, boolean showTitleTabs) {
        this.context = context;
        this.resources = this.context.getResources();
        this.dialog = dialog;
        this.currentUrl = url;
        titleTabs = DatabaseUtil.getInstance(this.context).getWebTabs(DatabaseUtil.TAB_TYPE_MEMBER_CENTER);
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Returns false for any other message code, leaving it unhandled.
                boolean hasMessage = true;
                if (msg.what == MSG_SHOW_BARS) {
                    footerBar.setVisibility(View.VISIBLE);
                    titleTabGroup.setVisibility(View.VISIBLE);
                } else if (msg.what == MSG_HIDE_BARS) {
                    footerBar.setVisibility(View.GONE);
                    titleTabGroup.setVisibility(View.GONE);
                } else {
                    hasMessage = false;
                }
                return hasMessage;
            }
        });
        // Runs after the Handler exists, because the resize listener posts to it, and before
        // anything below touches titleView or webView.
        initViews();

        // 设定返回事件
        this.dialog.setOnBackListener(new OnBackListener() {
            @Override
            public boolean onBack() {
                // Consumes the back press only when the WebView has history to go back to;
                // otherwise it reports the press as not handled.
                boolean result = false;
                if (webView != null && webView.canGoBack()) {
                    navigatingBack = true;
                    webView.goBack();
                    result = true;
                }
                return result;
            }
        });
        // Runs after initViews, so it overrides any tab title set when a matching tab was checked
        // during initTitleTabs.
        titleView.setText(title);
        // 加载url
        webView.loadUrl(currentUrl);
        updateMessageCount(Dorrevik.getInstance().getNewMsgNum());
        // 设置页面转态
        menuGroup.setVisibility(showMenu ? View.VISIBLE : View.INVISIBLE);
        titleTabGroup.setVisibility(showTitleTabs ? View.VISIBLE : View.GONE);
    }

    /**
     * 根据列数计算显示宽度
     * 
     * @param column 列数
     * @return 显示宽度
     */
    private int getColumnWidth(int column) {
        // Splits the screen width evenly for up to five tabs, then stays at one fifth; for a
        // 1080-pixel screen, 3 tabs give 360 and 7 tabs give 216. Only called with column greater
        // than 0.
        int screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        return column <= 5 ? screenWidth / column : screenWidth / 5;
    }

    /**
     * 设置头部右侧菜单按钮的可见性
     * 
     * @param isVisible 为true时隐藏菜单按钮
     */
    @SuppressWarnings("unused")
    private void setMenuVisible(boolean isVisible) {
        if (menuGroup != null) {
            menuGroup.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 响应支付宝事件
     * 
     * @param url 事件地址
     * @return 事件是否被拦截
     */
    final boolean handleAlipayUrl(Context context, String url) {
        // replace removes every occurrence of the prefix; if the URL does not contain it, the full
        // URL is passed on unchanged.
        String orderInfo = url.replace(ALIPAY_URL_PREFIX, "");
        try {
            // Reinterprets the characters as ISO-8859-1 bytes and decodes them as UTF-8; on
            // failure the stripped string is kept as is.
            orderInfo = new String(orderInfo.getBytes("ISO-8859-1"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Returns true in these early exits too, so the WebView never navigates to the intercepted
        // URL.
        if (alipayInProgress) {
            hideLoading();
            return true;
        }

        if (!Util.checkNet(context)) {
            hideLoading();
            return true;
        }

        this.alipayInProgress = true;

        // The request is the Alipay server URL plus "?act=getquickpay_alipay&", the order text and
        // the common parameters.
        String requestUrl = new StringBuilder().append(ServerConfig.getAlipayServerUrl())
                .append("?act=getquickpay_alipay&").append(orderInfo)
                .append(ServerConfig.getCommonParams()).toString();

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(requestUrl, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(Throwable e, String strMsg) {
                super.onFailure(e, strMsg);
                hideLoading();
                alipayInProgress = false;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                alipayInProgress = false;
            }

            @Override
            public void onSuccess(String content) {
                // A non-empty body is stored as the payment parameters and payment starts at once;
                // an empty body only clears the flag.
                alipayInProgress = false;
                if (!TextUtils.isEmpty(content)) {
                    alipayParameters = content;
                    startAlipayPay();
                }
            }
        });
        return true;
    }

    /**
     * 响应银联支付
     * 
     * @param url 事件地址
     * @return 事件是否被拦截
     */
    @SuppressLint("NewApi")
    final boolean handleUnionPayUrl(Context context, String url) {
        // Same flow as handleAlipayUrl, except that none of its exits hide the loading dialog.
        String orderInfo = url.replace(UNIONPAY_URL_PREFIX, "");
        try {
            orderInfo = new String(orderInfo.getBytes("ISO-8859-1"), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (unionPayInProgress) {
            return true;
        }

        if (!Util.checkNet(context)) {
            return true;
        }

        this.unionPayInProgress = true;

        String requestUrl = new StringBuilder().append(ServerConfig.getUnionPayServerUrl())
                .append("?act=getquickpay_udpay&").append(orderInfo)
                .append(ServerConfig.getCommonParams()).toString();

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(requestUrl, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(Throwable e, String strMsg) {
                super.onFailure(e, strMsg);
                unionPayInProgress = false;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                unionPayInProgress = false;
            }

            @Override
            public void onSuccess(String content) {
                unionPayInProgress = false;
                // A non-empty body is kept as the transaction number and handed to the UnionPay
                // plugin together with UNIONPAY_MODE.
                if (!TextUtils.isEmpty(content)) {
                    unionPayTn = content;
                    // 开始银联插件支付
                    UPPayAssistEx.startPayByJAR((Activity) CommonWebLayout.this.context,
                            PayActivity.class, null, null, unionPayTn, UNIONPAY_MODE);
                }
            }
        });
        return true;
    }

    /**
     * Counts above 99 show as "99+", so 150 shows "99+" and 7 shows "7"; zero or negative counts
     * hide the badge but keep its space.
     */
    private void updateMessageCount(int count) {
        if (messageCountView != null) {
            if (count > 99) {
                messageCountView.setText("99+");
            } else {
                messageCountView.setText(String.valueOf(count));
            }
            messageCountView.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Creates the dialog once and reuses it; later calls only change the message and show it again
     * if it was hidden.
     */
    private void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
        }
        loadingDialog.setMessage(message);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 初始化界面元素 主要注册事件
     */
    private void initViews() {
        rootView = (ResizeLinearLayout) LayoutInflater.from(this.context).inflate(
                R.layout.dcn_common_web, null);
        // Read once here; the resize listener below compares against this value.
        int screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
        rootView.onResizeListener = new OnResizeListener() {
            @Override
            public void onResize(int newWidth, int newHeight, int oldWidth, int oldHeight) {
                // Ignores changes to or from full screen height; between other heights, shrinking
                // hides the bars and growing shows them, so 1700 to 1000 hides and 1000 to 1700
                // shows, while 1920 to 1700 on a 1920 screen is ignored.
                if (newHeight != screenHeight && oldHeight != screenHeight) {
                    int msgType = newHeight < oldHeight ? MSG_HIDE_BARS
                            : MSG_SHOW_BARS;
                    if (handler != null) {
                        handler.obtainMessage(msgType).sendToTarget();
                    }
                }
            }
        };
        menuGroup = rootView.findViewById(R.id.dcn_actionbar_menu_group);
        menuGroup.setOnClickListener(this);

        rootView.findViewById(R.id.dcn_actionbar_btn_back_game).setOnClickListener(this);
        titleView = (TextView) rootView.findViewById(R.id.dcn_actionbar_tv_title);
        messageCountView = (TextView) rootView.findViewById(R.id.dcn_actionbar_tv_count);
        webView = (WebView) rootView.findViewById(R.id.dcn_common_wv_content);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        // Drops the "Mozilla/5.0" token from the default user agent string.
        settings.setUserAgentString(settings.getUserAgentString().replace("Mozilla/5.0", ""));
        // The cache mode is picked once from connectivity at creation; with no network the WebView
        // prefers cached pages.
        if (!Util.hasConnectedNetwork(this.context)) {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setWebViewClient(new WebViewClient() {
            @SuppressLint("NewApi")
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();

                // On KITKAT and above, a page reached by back or forward navigation gets its tab
                // title if it matches a tab, otherwise the page title.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (navigatingBack) {
                        if (!TextUtils.isEmpty(pendingTitle)) {
                            setTitle(pendingTitle);
                            pendingTitle = "";
                        } else {
                            String title = view.getTitle();
                            if (!TextUtils.isEmpty(title)) {
                                // Keeps only the text before the first underscore, so "Gift
                                // Center_Games" becomes "Gift Center"; an underscore at index 0 is
                                // kept.
                                int pos = title.indexOf("_");
                                if (pos > 0) {
                                    title = title.substring(0, pos);
                                }
                                setTitle(title);
                            } else {
                                setTitle(null);
                            }
                        }
                    }
                }

                // After a tab or home load the history is cleared first, and delayedLoadTask then
                // updates the buttons; otherwise they follow the WebView history directly.
                if (homeLoad) {
                    webView.post(delayedLoadTask);
                } else {
                    goBackButton.setEnabled(view.canGoBack());
                    goForwardButton.setEnabled(view.canGoForward());
                }
                navigatingBack = false;
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReLoad) {
                super.doUpdateVisitedHistory(view, url, isReLoad);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Skipped while the Activity is finishing, so no loading dialog is shown then.
                if (!((Activity) context).isFinishing()) {
                    showLoading(context.getString(R.string.dcn_forum_web_loading));
                    pendingTitle = "";
                    // The loop does not stop at the first hit, so if several tabs share the url
                    // the last one's title wins.
                    int length = titleTabs.size();
                    for (int i = 0; i < length; i++) {
                        WebTab tab = titleTabs.get(i);
                        if (url.equalsIgnoreCase(tab.url)) {
                            pendingTitle = tab.title;
                        }
                    }
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                final Context cx = view.getContext();
                // Checks run in this order on substrings; result links close the dialog and return
                // true, so the WebView does not load them.
                if (url.contains("djpaymentresult://success")) {
                    return dismissDialog();
                } else if (url.contains("djpaymentresult://fail")) {
                    return dismissDialog();
                } else if (url.contains("djpaymentresult://wait")) {
                    return dismissDialog();
                } else if (url.contains("alipayclient.do")) {
                    return handleAlipayUrl(cx, url);
                } else if (url.contains("upmpclient.do")) {
                    return handleUnionPayUrl(cx, url);
                }
                // Any other URL is left for the WebView to load.
                return false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    hideLoading();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Only renames after back or forward navigation on KITKAT and above, and never
                // when a tab title is pending.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || !navigatingBack || !TextUtils.isEmpty(pendingTitle)) {
                    return;
                }
                // Skips empty titles and titles containing ".htm" after index 0, such as
                // "index.html", which come from the URL rather than the page.
                if (TextUtils.isEmpty(title) || title.indexOf(".htm") > 0) {
                    return;
                }
                int pos = title.indexOf("_");
                if (pos > 0) {
                    title = title.substring(0, pos);
                }
                setTitle(title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
            }
        });

        // Exposes an AndroidObject bound to this layout to page scripts under the name
        // "androidtojs".
        webView.addJavascriptInterface(new AndroidObject(this), "androidtojs");

        footerBar = (LinearLayout) rootView.findViewById(R.id.dcn_ll_web_footer_bar);
        goBackButton = (ImageView) rootView.findViewById(R.id.dcn_footerbar_iv_go_back);
        goBackButton.setOnClickListener(this);
        homeButton = (ImageView) rootView.findViewById(R.id.dcn_footerbar_iv_home);
        homeButton.setOnClickListener(this);
        refreshButton = (ImageView) rootView.findViewById(R.id.dcn_footerbar_iv_refresh);
        refreshButton.setOnClickListener(this);
        goForwardButton = (ImageView) rootView.findViewById(R.id.dcn_footerbar_iv_go_forward);
        goForwardButton.setOnClickListener(this);

        // Runs last because it uses rootView and the titleTabs loaded in the constructor.
        initTitleTabs();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleTabs() {
        titleTabGroup = (RadioGroup) rootView.findViewById(R.id.dcn_rg_web_title_bar);
        LayoutInflater inflater = LayoutInflater.from(context);
        final int length = this.titleTabs.size();
        if (length > 0) {
            // Only builds tabs when the database returned some, which also keeps getColumnWidth
            // from dividing by zero.
            int itemWidth = getColumnWidth(length);

            // Drawable的宽为控件的3/5
            int imageWidth = itemWidth * 3 / 5;
            int imageMargin = 10 / 2;
            int imageHeight = Util.getInt(context, imageMargin);

            for (int i = 0; i < length; i++) {
                WebTab tab = this.titleTabs.get(i);
                RadioButton item = (RadioButton) inflater.inflate(R.layout.dcn_web_title_bar_item,
                        null);
                // The tab's index is used as its view id inside the RadioGroup.
                item.setId(i);
                item.setLayoutParams(new RadioGroup.LayoutParams(itemWidth, RadioGroup.LayoutParams.MATCH_PARENT));
                Drawable imageDrawable = this.resources.getDrawable(R.drawable.dcn_web_title);
                imageDrawable.setBounds(0, 0, imageWidth, imageHeight);
                item.setCompoundDrawables(null, null, null, imageDrawable);
                item.setText(tab.title);
                item.setTag(tab);
                // The listener is set before setChecked, so checking the matching tab calls
                // onCheckedChanged right away, which sets homeLoad and loads the tab's url.
                item.setOnCheckedChangeListener(this);
                if (this.currentUrl.equalsIgnoreCase(tab.url)) {
                    item.setChecked(true);
                }
                titleTabGroup.addView(item);

            }
        }
    }

    /**
     * 安全关闭当前dialog
     * 
     * @return 总是返回true
     */
    private boolean dismissDialog() {
        // Always returns true so shouldOverrideUrlLoading can return its result and block the
        // intercepted URL.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        return true;
    }

    /**
     * 隐藏后台加载的弹框提示
     */
    final void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 开始支付宝付款
     */
    public final void startAlipayPay() {
        // The pay call and the result check, including dismissDialog, run on a new thread rather
        // than the thread that called this method.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) context);
                String result = alipay.pay(alipayParameters);

                // Only resultStatus is read; "8000" keeps the dialog open and every other status,
                // including "9000", dismisses it.
                PayResult payResult = new PayResult(result);
                String resultStatus = payResult.resultStatus;

                if (TextUtils.equals(resultStatus, "9000")) {
                    dismissDialog();
                } else {
                    // 结果为 "8000" 时保留对话框
                    if (TextUtils.equals(resultStatus, "8000")) {

                    } else {
                        // 其他结果关闭对话框
                        dismissDialog();
                    }
                }

            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
        // Runs right after the thread starts, without waiting for the payment result.
        hideLoading(); // 隐藏支付宝等待界面
    }

    /**
     * 表单的标题
     * 
     * @param title 文字
     */
    public final void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 获取当前界面
     * 
     * @return 界面
     */
    public final View getView() {
        return rootView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Reacts only when a tab becomes checked, not when the previous tab is unchecked.
        if (isChecked && button instanceof RadioButton) {
            WebTab tab = (WebTab) button.getTag();
            homeLoad = true;
            // Drops any clear-history task still queued from an earlier load; onPageFinished for
            // this load posts it again.
            webView.removeCallbacks(delayedLoadTask);
            // The tab url becomes the new home target for the footer home button.
            currentUrl = tab.url;
            webView.loadUrl(currentUrl);
            setTitle(tab.title);
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dcn_actionbar_btn_back_game) {
            hideLoading();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } else if (id == R.id.dcn_actionbar_menu_group) {
            // Opens SdkActivity with KEY_POSITION 8 and closes this dialog.
            Intent intent = new Intent();
            intent.putExtra("KEY_POSITION", 8);
            intent.setClass(context, SdkActivity.class);
            context.startActivity(intent);
            dialog.dismiss();
        } else if (id == R.id.dcn_footerbar_iv_go_back) {
            // Back and forward both set navigatingBack so the title is refreshed for the page they
            // reach.
            navigatingBack = true;
            webView.goBack();
        } else if (id == R.id.dcn_footerbar_iv_home) {
            // Reloads the home URL with homeLoad set, so the history is cleared once it finishes.
            homeLoad = true;
            webView.loadUrl(currentUrl);
        } else if (id == R.id.dcn_footerbar_iv_refresh) {
            webView.reload();
        } else if (id == R.id.dcn_footerbar_iv_go_forward) {
            navigatingBack = true;
            webView.goForward();
        }
    }
}
