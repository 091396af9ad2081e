/*
 * Shows one deal or article in full: it reads the item id from the launching Intent, asks
 * AppDataHelper for the detail, then fills the header, a WebView body and a paged review list when
 * the reply arrives. Every network call is given the single handler, and its message codes drive
 * all later UI changes. For that reason, views must be bound and popups built (initViewID, then
 * SetListener) before initData sends the first request. The fields isat, isreply and listposition
 * carry the review chosen in the reply popup into sendReview. Popups handle commenting, replying,
 * voting and sharing through the Umeng social SDK, and a gesture detector on every touch lets a
 * quick rightward swipe close the page.
 */
package com.miremex.yhdtejia.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miremex.library.AnimateFirstDisplayListener;
import com.miremex.library.AppDataHelper;
import com.miremex.library.AppManager;
import com.miremex.library.BitmapHelp;
import com.miremex.library.ConfigUtil;
import com.miremex.library.DateTimeUtil;
import com.miremex.library.DebugUtil;
import com.miremex.library.DensityUtil;
import com.miremex.library.PingUtil;
import com.miremex.library.StaticDataUtil;
import com.miremex.library.UserDataUtil;
import com.miremex.library.model.InfoDetailModel;
import com.miremex.library.model.ReviewModel;
import com.miremex.library.model.UserInfoModel;
import com.miremex.library.widget.MyScrollListView;
import com.miremex.library.widget.MyScrollView;
import com.miremex.library.widget.MySwipeRefreshLayout;
import com.miremex.yhdtejia.R;
import com.miremex.yhdtejia.adapter.ReviewListAdapter;
import com.miremex.yhdtejia.util.ApplicationUtil;
import com.miremex.yhdtejia.util.UIHelper;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 详情页
 *
 */
public class NewDetailActivity extends Activity implements OnTouchListener,
        OnClickListener {
    /**
     * Title in the top bar. It is first set from the launching extras, then replaced in setValue
     * by a label chosen from the info type. Tapping it scrolls back to the top.
     */
    private TextView barTitle;
    private TextView infotitle_tv, infoprice_tv, infotime_tv, mallname_tv,
            collect_tv, vote_tv, reviewcount_tv;
    private TextView infonull_tv; // 信息不存在的提示
    private TextView reply_nickname;
    private EditText review_content_et;
    private ImageView infoimage_iv, vote_iv, collect_iv, backtop_iv;
    private WebView content_wb;
    private MyScrollListView listview;
    private MyScrollView scrollview;
    private TextView editor_tv, detail_pg_title;
    private RelativeLayout detail_pg_layout, review_layout;
    private LinearLayout neterror_layout, mid_layout, sharelayout,
            collect_layout, vote_layout, footbar_layout, topbar_layout,
            backtop_layout, reviewcount_buttom_layout, backbn;
    private Button reviewbn, sendreviewbn, redirect_bn, reviewlisterror_bn,
            dingbn, caibn, cancelbn, replybn, attabn;
    private ProgressBar reviewlist_pg, collect_pg, vote_pg, round_pb, review_pg;

    private TextView reviewcount_buttom;// 底部评论提示

    /**
     * Four popups, each built once in initViewID and reused. reviewpw holds the comment editor,
     * replypw offers reply and @ on a tapped review, votepw offers up and down votes, and sharepw
     * lists the share targets.
     */
    private PopupWindow reviewpw, sharepw, votepw, replypw;

    private LinearLayout sharetomoments, sharetomore, sharetocopylink,
            sharetoweixin, sharetotencentweibo, sharetosina;

    private Button cancel_share;

    private BitmapUtils bitmapUtils;

    /**
     * Null until the detail reply (message 33) arrives. Click handlers, share texts and review
     * requests all read it; refreshReviewList and the share button check for null first.
     */
    private InfoDetailModel infomodel;
    private UserDataUtil userdata;

    public DisplayImageOptions options;
    /**
     * isat and isreply select how sendReview treats the draft. isat cites the nickname of
     * reviewlist[listposition], and isreply also adds that review to the floor chain. Both are
     * cleared on cancel, when a plain comment is started, and after a successful post.
     */
    private boolean isat = false, isreply = false;
    /**
     * Read once in onCreate. When false and the big-image setting is on, setValue swaps image URLs
     * to their _small variants.
     */
    private boolean isWifi = false; // 判断数据流量

    // 第三方分享
    private String shareContent_common = "", shareContent_weibo = "", shareUrl = "";

    /**
     * Appended only to the Sina and Tencent Weibo share texts; the system chooser and WeChat
     * shares leave it off.
     */
    private final String sharefrommobile = " (分享自示例购手机客户端)";

    private ApplicationUtil appUtil;
    private UserInfoModel userinfo;
    /**
     * reviewlist backs the adapter. It is rebuilt from scratch on each refresh (64) and extended
     * on each load-more (67); tempreviewlist just holds the page that came in.
     */
    private ArrayList<ReviewModel> reviewlist, tempreviewlist;
    private ReviewListAdapter adapter;
    /**
     * Guards load-more requests. It is set when a next-page request goes out and cleared when that
     * page or its failure returns. Message 69 leaves it true, so no further pages are requested
     * until a refresh (64) clears it.
     */
    private Boolean isReviewlistLoading = false; // 是否正在载入更多的评论
    /**
     * 1-based page number sent with every review request. Refreshes reset it to 1 and each
     * load-more pre-increments it, so the first load-more after a refresh asks for page 2.
     */
    private int reviewlistIndex;
    /**
     * Keeps taps on the review footer from stacking refresh requests. It is cleared by the refresh
     * outcomes 64, 65 and 66, and before the reload that follows a posted comment.
     */
    private boolean isreviewlistrefresh = false;
    private AppDataHelper appdataHelper;
    /**
     * Index into reviewlist of the review whose reply popup was opened. It is set on item tap and
     * reset to 0 when a plain comment is started.
     */
    private int listposition; // 标记listview 中某个项点击的位置
    private ConfigUtil config;
    private AppManager appmanager = AppManager.getAppManager();
    /**
     * Remembers whether the pending vote was up (true) or down, so message 21 knows which count to
     * raise when it recomputes the percentage.
     */
    private boolean isding = true;

    /**
     * Page size sent with every review request. Load-more only triggers once at least this many
     * reviews are loaded, so a first page shorter than 20 never asks for more.
     */
    private int pagesize = 20;

    private UMSocialService mController;

    /**
     * Becomes true only at the end of setValue, so the share panel opens only after the share
     * prefixes have been chosen.
     */
    private boolean iscanshare = false;
    private GestureDetector gd;
    /**
     * Review total on screen. It is seeded from the detail and raised locally on each successful
     * post, without fetching the detail again.
     */
    private int reviewcount = 0; //评论总数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_newdetail);
        // 关掉分享控件的log
        Log.LOG = false;
        PingUtil.pingGoApi(getApplicationContext());
        // Options for the universal-image-loader call that shows the main image in setValue. A
        // white placeholder covers the loading, empty-URI and failed states, and images are cached
        // in memory and on disk.
        options =
                new DisplayImageOptions.Builder().showImageOnLoading(R.color.white) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.color.white) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.color.white) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)        // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)          // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)   // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)  // 设置图片以如何的编码方式显示
                .build(); // 构建完成
        appUtil = (ApplicationUtil) this.getApplication();
        // The user profile is read once here; vote, setCollect and sendReview all use this
        // snapshot.
        userinfo = appUtil.getUserinfo();
        // Registered with AppManager so that finish can remove it again and check whether a
        // MainActivity is still tracked.
        appmanager.addActivity(this);

        appdataHelper = AppDataHelper.getAppDataHelper(getApplicationContext());
        userdata = appdataHelper.getUserdataUtil();
        config = new ConfigUtil(getApplicationContext());

        // This BitmapUtils instance is passed to each ReviewListAdapter. It uses a transparent
        // loading image, a default failure image and RGB_565, which uses two bytes per pixel
        // instead of the four of ARGB_8888.
        bitmapUtils = BitmapHelp.getBitmapUtils(getApplicationContext());
        bitmapUtils.configDefaultLoadingImage(R.color.transcolor);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.scrollerviewdefaultimage);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

        // Umeng social service shared by all share targets. Its own toasts are turned off, so only
        // the SnsPostListener callbacks in onClick report results.
        mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
        mController.getConfig().closeToast();

        mController.getConfig().setDefaultShareLocation(false); // 关闭显示地址
        // Fed from dispatchTouchEvent and onTouch; GestureDetectorListener turns a fast horizontal
        // swipe into finish.
        gd = new GestureDetector(this, new GestureDetectorListener());

        // 判断是否是wifi环境，确定是否给大图
        ConnectivityManager connectMgr = (ConnectivityManager) this
                .getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no connection, which counts as not Wi-Fi
        // here, so small images are chosen.
        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        if ((info != null) && (info.getType() == ConnectivityManager.TYPE_WIFI)) {
            isWifi = true;
        } else {
            isWifi = false;
        }

        // Order matters: SetListener attaches to views and popups that initViewID creates.
        // initData starts the first request, and its reply touches both through handler.
        initViewID();
        SetListener();
        initData();
    }

    /**
     * 初始化各个控件的引用
     *
     */
    private void initViewID() {

        // 下拉刷新
        swipeLayout = (MySwipeRefreshLayout) findViewById(R.id.swipelayout_detail);
        // Four colours cycled by the pull-to-refresh spinner. Refreshing starts true so the
        // spinner shows during the initial load; the first handler message of any kind turns it
        // off.
        swipeLayout.setColorScheme(R.color.barcolor, R.color.yellowcolor,
                R.color.transorangecolor, R.color.orangecolor);
        swipeLayout.setRefreshing(true);

        infonull_tv = (TextView) findViewById(R.id.infonull_tv);
        topbar_layout = (LinearLayout) findViewById(R.id.top_layout_detail);
        footbar_layout = (LinearLayout) findViewById(R.id.footbar_layout_detail);
        detail_pg_layout = (RelativeLayout) findViewById(R.id.detail_pg_layout);
        detail_pg_title = (TextView) findViewById(R.id.detail_pg_title);
        neterror_layout = (LinearLayout) findViewById(R.id.neterror_layout_newdetail);
        round_pb = (ProgressBar) findViewById(R.id.roundProgressBar);
        mid_layout = (LinearLayout) findViewById(R.id.mid_layout);
        infoimage_iv = (ImageView) findViewById(R.id.infoimage_iv_newdetail);
        infotitle_tv = (TextView) findViewById(R.id.infotitle_tv_newdetail);
        infoprice_tv = (TextView) findViewById(R.id.infoprice_tv_newdetail);
        mallname_tv = (TextView) findViewById(R.id.mallname_tv_newdetail);

        redirect_bn = (Button) findViewById(R.id.redirect_bn);
        collect_layout = (LinearLayout) findViewById(R.id.collect_layout);
        collect_tv = (TextView) findViewById(R.id.collect_tv);
        collect_iv = (ImageView) findViewById(R.id.collect_iv_newdetail);

        vote_layout = (LinearLayout) findViewById(R.id.vote_layout);
        vote_tv = (TextView) findViewById(R.id.vote_tv);
        vote_iv = (ImageView) findViewById(R.id.vote_iv_newdetail);

        review_layout = (RelativeLayout) findViewById(R.id.review_layout);
        reviewcount_tv = (TextView) findViewById(R.id.reviewcount_tv);
        content_wb = (WebView) findViewById(R.id.content_wb);
        // Set up on the WebView here, before setValue loads any content into it.
        UIHelper.addWebImageShow(this, content_wb);
        backbn = (LinearLayout) findViewById(R.id.back_Layout);
        infotime_tv = (TextView) findViewById(R.id.infotime_tv_newdetail);
        listview = (MyScrollListView) findViewById(R.id.reviewlist_newdetail);
        reviewcount_buttom = (TextView) findViewById(R.id.reviewcount_tv_buttom_newdetail);
        reviewcount_buttom_layout = (LinearLayout) findViewById(R.id.reviewcount_buttom_layout);
        editor_tv = (TextView) findViewById(R.id.editor_tv_newdetail);
        sharelayout = (LinearLayout) findViewById(R.id.share_layout);

        reviewlisterror_bn = (Button) findViewById(R.id.reviewlisterror_bn_newdetail);
        reviewlist_pg = (ProgressBar) findViewById(R.id.reviewlist_pg_newdetail);
        scrollview = (MyScrollView) findViewById(R.id.scrollview_newdetail);
        barTitle = (TextView) findViewById(R.id.title_detail);

        collect_pg = (ProgressBar) findViewById(R.id.collect_pb_newdetail);
        vote_pg = (ProgressBar) findViewById(R.id.vote_pb_newdetail);

        backtop_iv = (ImageView) findViewById(R.id.backtop_iv_newdetail);
        backtop_layout = (LinearLayout) findViewById(R.id.backtop_layout_newdetail);

        reviewbn = (Button) findViewById(R.id.reviewcontentbn);

        // ==================弹出评论输入框======================
        LayoutInflater inflater = LayoutInflater.from(this);
        // The comment editor is inflated without a parent because it lives only inside reviewpw,
        // not in the activity layout.
        View view = inflater.inflate(R.layout.review, null);
        reply_nickname = (TextView) view.findViewById(R.id.reply_nickname);
        cancelbn = (Button) view.findViewById(R.id.cancel_bn);
        sendreviewbn = (Button) view.findViewById(R.id.review_bn);
        review_pg = (ProgressBar) view.findViewById(R.id.review_pg);
        review_content_et = (EditText) view.findViewById(R.id.review_content_et);
        initpop(view);

        // ====================回复评论弹出框=====================
        replyView = inflater.inflate(R.layout.view_reply, null);
        attabn = (Button) replyView.findViewById(R.id.atta_bn);
        replybn = (Button) replyView.findViewById(R.id.reply_bn);
        initReplypop(replyView);
        // ===============赞踩==================================
        View voteview = inflater.inflate(R.layout.view_vote, null);
        dingbn = (Button) voteview.findViewById(R.id.ding_bn);
        caibn = (Button) voteview.findViewById(R.id.cai_bn);
        initVotepop(voteview);
        // ==========分享============================================
        View shareview = inflater.inflate(R.layout.view_share, null);

        sharetotencentweibo = (LinearLayout) shareview.findViewById(R.id.share_tencentweibo_layout);
        sharetosina = (LinearLayout) shareview.findViewById(R.id.share_sina_layout);
        sharetoweixin = (LinearLayout) shareview.findViewById(R.id.share_weixin_layout);
        sharetomoments = (LinearLayout) shareview.findViewById(R.id.share_momnets_layout);
        sharetomore = (LinearLayout) shareview.findViewById(R.id.share_more_layout);
        sharetocopylink = (LinearLayout) shareview.findViewById(R.id.share_copylink_layout);
        cancel_share = (Button) shareview.findViewById(R.id.cancel_sharelayout);
        initsharepop(shareview);

        // 评论弹出框关闭时还原背景
        reviewpw.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Undoes the half dim applied whenever reviewpw is shown. Outside touch, back and
                // the cancel button all end here.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                lp.dimAmount = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // Caps a comment at 500 characters by dropping the newest input once the limit is passed.
        review_content_et.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the sequence handed in before the edit; afterTextChanged checks its
                // length.
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                /** 得到光标开始和结束位置 ,超过最大数后删除刚输入的字符**/
                selectionStart = review_content_et.getSelectionStart();
                selectionEnd = review_content_et.getSelectionEnd();
                DebugUtil.i("gongbiao1", "" + selectionStart);
                // Past 500 characters, a toast shows and the span from one before the cursor to
                // the selection end is removed. With no selection, that is the character just
                // typed. The text is then written back, and the cursor is put at the saved start,
                // because setText moves it.
                if (temp.length() > 500) {
                    Toast.makeText(NewDetailActivity.this, "超过字数限制", Toast.LENGTH_SHORT).show();
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    review_content_et.setText(s);
                    review_content_et.setSelection(tempSelection);
                }
            }
        });

    }

    /**
     * Shared click handler for the share rows, the share cancel button and the two vote buttons.
     * sharepw is dismissed first for every id, so choosing a target or voting always hides the
     * share panel.
     */
    @Override
    public void onClick(View v) {
        sharepw.dismiss();
        switch (v.getId()) {
            case R.id.cancel_sharelayout:
                sharepw.dismiss();
                break;
            case R.id.share_weixin_layout: //微信
                // WeChat needs its handlers and share media registered on mController right before
                // each post. addWXPlatform reads infomodel, so the detail must already be loaded.
                addWXPlatform();
                mController.postShare(this, SHARE_MEDIA.WEIXIN,
                        new SocializeListeners.SnsPostListener() {

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onComplete(SHARE_MEDIA platform, int eCode,
                                                   SocializeEntity entity) {
                                DebugUtil.i("onComplete", eCode + "");
                                // Code 200 counts as success, 40000 produces no toast at all, and
                                // every other code shows the retry message. The same rule is
                                // repeated in each share callback.
                                if (eCode == 200) {
                                    UIHelper.ToastMessage(getApplicationContext(), "分享成功！");
                                } else if (eCode != 40000) {
                                    UIHelper.ToastMessage(getApplicationContext(), "分享失败，请稍候重试。");
                                }
                            }
                        });
                break;
            case R.id.share_momnets_layout: //微信朋友圈
                // Same registration as plain WeChat; only the target platform passed to postShare
                // differs.
                addWXPlatform();
                mController.postShare(this, SHARE_MEDIA.WEIXIN_CIRCLE,
                        new SocializeListeners.SnsPostListener() {

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onComplete(SHARE_MEDIA platform, int eCode,
                                                   SocializeEntity entity) {
                                DebugUtil.i("onComplete", eCode + "");
                                if (eCode == 200) {
                                    UIHelper.ToastMessage(getApplicationContext(), "分享成功！");
                                } else if (eCode != 40000) {
                                    UIHelper.ToastMessage(getApplicationContext(), "分享失败，请稍候重试。");
                                }
                            }
                        });
                break;
            case R.id.share_sina_layout://新浪微博
                // Weibo text is the Weibo prefix, then 【title price】, then the item URL, then the
                // from-mobile suffix, with the main image attached. For example, prefix P, title T
                // and price 9 give "P【T 9】  " followed by the URL and the suffix.
                mController
                        .setShareContent(
                                shareContent_weibo
                                        + "【"
                                        + infomodel.getInfoTitle() + " " + infomodel.getCommodityPrice()
                                        + "】  " + infomodel.getInfoUrl() + sharefrommobile);
                mController.setShareImage(new UMImage(getApplicationContext(),
                        infomodel.getMainImage()));
                mController.postShare(this, SHARE_MEDIA.SINA,
                        new SocializeListeners.SnsPostListener() {

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onComplete(SHARE_MEDIA platform, int eCode,
                                                   SocializeEntity entity) {
                                DebugUtil.i("onComplete", eCode + "");
                                if (eCode == 200) {
                                    UIHelper.ToastMessage(getApplicationContext(), "分享成功！");
                                } else if (eCode != 40000) {
                                    UIHelper.ToastMessage(getApplicationContext(), "分享失败，请稍候重试。");
                                }
                            }
                        });
                break;
            case R.id.share_tencentweibo_layout://腾讯微博
                mController.setShareContent(
                        shareContent_common + "【"
                                + infomodel.getInfoTitle() + " " + infomodel.getCommodityPrice()
                                + "】  " + infomodel.getInfoUrl() + sharefrommobile);
                mController.setShareImage(new UMImage(getApplicationContext(),
                        infomodel.getMainImage()));

                // Tencent Weibo uses the common prefix instead of the Weibo one, and installs its
                // SSO handler on the controller before posting.
                mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
                mController.postShare(this, SHARE_MEDIA.TENCENT,
                        new SocializeListeners.SnsPostListener() {

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onComplete(SHARE_MEDIA platform, int eCode,
                                                   SocializeEntity entity) {
                                if (eCode == 200) {
                                    UIHelper.ToastMessage(getApplicationContext(), "分享成功！");
                                } else if (eCode != 40000) {
                                    UIHelper.ToastMessage(getApplicationContext(), "分享失败，请稍候重试。");
                                }
                            }
                        });
                break;
            case R.id.share_copylink_layout://复制链接
                // Puts only the item URL on the clipboard, with no share text.
                ClipboardManager cbm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cbm.setText(infomodel.getInfoUrl());
                UIHelper.ToastMessage(getApplicationContext(), "链接复制成功");
                break;
            case R.id.share_more_layout://更多
                // Hands plain text to the system chooser. This path attaches no image and no
                // from-mobile suffix.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain"); // 纯文本
                intent.putExtra(Intent.EXTRA_TEXT, shareContent_common + "【"
                        + infomodel.getInfoTitle() + " "
                        + infomodel.getCommodityPrice()
                        + "】  "
                        + infomodel.getInfoUrl());
                startActivity(Intent.createChooser(intent, "选择分享"));
                break;
            case R.id.ding_bn:
                // isding is set before vote so message 21 can tell which count the vote raised; 1
                // is sent for an up vote and 0 for a down vote.
                isding = true;
                vote(1);
                break;
            case R.id.cai_bn:
                isding = false;
                vote(0);
                break;
            default:
                break;
        }
    }

    /**
     * 监听
     */
    private void SetListener() {
        // Only these rows and buttons use the activity's onClick; every other view gets its own
        // listener below.
        sharetotencentweibo.setOnClickListener(this);
        sharetosina.setOnClickListener(this);
        sharetoweixin.setOnClickListener(this);
        sharetomoments.setOnClickListener(this);
        sharetomore.setOnClickListener(this);
        sharetocopylink.setOnClickListener(this);
        cancel_share.setOnClickListener(this);
        dingbn.setOnClickListener(this);
        caibn.setOnClickListener(this);
        //下拉刷新
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads only the review list, not the detail itself.
                refreshReviewList();
            }

        });
        review_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the review count scrolls to the bottom edge of the article body.
                scrollview.smoothScrollTo(0, content_wb.getBottom());
            }
        });

        sharelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens only after setValue has run (iscanshare) and while the panel is not
                // already showing. shareUrl is built from the info id at that moment.
                if (infomodel != null && iscanshare) {
                    if (sharepw != null && !sharepw.isShowing()) {
                        sharepw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                        shareUrl = "http://m.shop.example/detail/" + infomodel.getInfoID();
                    } else {
                        UIHelper.ToastMessage(getApplicationContext(), "信息加载完成即可分享");
                    }
                } else {
                    UIHelper.ToastMessage(getApplicationContext(), "信息加载完成即可分享");
                }
            }
        });
        reviewcount_buttom_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击后重新加载
                if (!isreviewlistrefresh) {
                    // The footer acts as a retry: a tap restarts from page 1, and further taps are
                    // ignored until a refresh outcome clears isreviewlistrefresh.
                    isreviewlistrefresh = true;
                    reviewlistIndex = 1;
                    appdataHelper.getRefreshInfoReviewList(infomodel.getInfoID(), reviewlistIndex + "",
                            pagesize + "", 1, handler);

                }
            }
        });


        // 回到顶部的监听事件
        backtop_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The title, the back-to-top layout and its icon all do the same thing:
                // smooth-scroll to 0 and hide the button at once, without waiting for the scroll
                // callback.
                scrollview.smoothScrollTo(0, 0);
                backtop_layout.setVisibility(View.GONE);
            }
        });
        barTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollview.smoothScrollTo(0, 0);
                backtop_layout.setVisibility(View.GONE);
            }
        });
        backtop_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollview.smoothScrollTo(0, 0);
                backtop_layout.setVisibility(View.GONE);
            }
        });

        // 监听自定义scrollview的位置
        scrollview.setOnScrollListener(new MyScrollView.OnScrollChangedListener() {

            // Runs on every scroll step, so the back-to-top button reappears as soon as the view
            // leaves the top.
            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {
                // 到达顶部隐藏返回顶部按钮
                if (scrollview.isAtTop()) {
                    backtop_layout.setVisibility(View.GONE);
                } else {
                    backtop_layout.setVisibility(View.VISIBLE);
                }

            }
        });

        // 监听scrollview的滚动,这样触发loadmore
        scrollview.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Load-more is checked only on finger moves. Returning false lets the ScrollView
                // go on scrolling normally.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        DebugUtil.d("scroll view", "view.getMeasuredHeight() = " + scrollview.getMeasuredHeight()
                                + ", v.getHeight() = " + v.getHeight() + ", v.getScrollY() = " + v.getScrollY()
                                + ", scrollview.getChildAt(0).getMeasuredHeight() = " + scrollview.getChildAt(0).getMeasuredHeight());
                        // Fires when the content bottom is reached, that is, when child height <=
                        // visible height + scrollY. For example, child 3000, view 1200 and scrollY
                        // 1800 give 3000 <= 3000. It also needs at least pagesize reviews loaded
                        // and no request pending.
                        if (v.getScrollY() > 0
                                && scrollview.getChildAt(0).getMeasuredHeight() <= v.getHeight()
                                + v.getScrollY() && reviewlist != null
                                && reviewlist.size() >= pagesize
                                && !isReviewlistLoading) {
                            DebugUtil.d("scroll view", "loadingmore");
                            // ++reviewlistIndex advances the page before the request. The loading
                            // flag is set right after, so further moves do nothing until the
                            // handler answers with 67, 68 or 69.
                            appdataHelper.getLoadMoreInfoReviewList(
                                    infomodel.getInfoID(), (++reviewlistIndex)
                                            + "", pagesize + "",
                                    1, handler);
                            isReviewlistLoading = true;
                            reviewlist_pg.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                return false;
            }
        });


        reviewlisterror_bn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry after a failed refresh (65): shows the spinner and restarts from page 1.
                // Unlike the footer, this button is not guarded by isreviewlistrefresh.
                reviewlist_pg.setVisibility(View.VISIBLE);
                reviewlistIndex = 1;
                appdataHelper.getRefreshInfoReviewList(infomodel.getInfoID(), (reviewlistIndex) + "",
                        pagesize + "", 1, handler);
            }
        });

        cancelbn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel drops the draft and the reply or @ mode together, so the next opening
                // starts as a plain comment.
                if (reviewpw.isShowing()) {
                    reviewpw.dismiss();
                    review_content_et.setText("");
                    isat = false;
                    isreply = false;
                }
            }
        });

        sendreviewbn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks in order: logged in with a profile, at least 3 characters, and no
                // "script" substring in any letter case; only then is the review sent. A user who
                // is not logged in is sent to LoginActivity.
                if (userdata.getLoginState() && userinfo != null) {
                    if (review_content_et.length() >= 3) {
                        if (review_content_et.getText().toString().toLowerCase().contains("script")) {
                            UIHelper.showToast(getApplicationContext(), "内容含有敏感字符", Toast.LENGTH_SHORT);
                        } else {
                            sendReview();
                        }
                    } else {
                        UIHelper.showToast(getApplicationContext(), "评论至少3个字哦", Toast.LENGTH_SHORT);
                    }
                } else {
                    UIHelper.ToastMessage(getApplicationContext(), "登陆后即可发表评论");
                    startActivity(new Intent(NewDetailActivity.this, LoginActivity.class));
                }
            }
        });

        // 点击图标进行预览
        infoimage_iv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Full-size preview of the main image; the URL from the model is passed, not the
                // _small variant shown on this page.
                Intent i = new Intent(NewDetailActivity.this, ImageZoomDialog.class);
                i.putExtra("img_url", infomodel.getMainImage());
                startActivity(i);
            }
        });

        backbn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        neterror_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry after a detail failure (34): shows the loading layer again and repeats
                // initData with the same Intent extras.
                detail_pg_layout.setVisibility(View.VISIBLE);
                neterror_layout.setVisibility(View.GONE);
                initData();
            }
        });

        // 收藏
        collect_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setCollect();
            }
        });
        // 赞踩
        vote_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int[] location = new int[2];
                vote_layout.getLocationOnScreen(location);
                if (votepw != null && !votepw.isShowing()) {
                    // The popup content has no width until it has been laid out once, so the first
                    // show falls back to fixed offsets of 80dp left and 50dp up. After that, the
                    // popup is centred on half the button's x and placed its own height above it.
                    // For example, x=600 and a 200-px-wide popup give a left edge of 300-100=200.
                    if (votepw.getContentView().getWidth() / 2 != 0) {
                        votepw.showAtLocation(vote_layout,
                                Gravity.NO_GRAVITY,
                                location[0] / 2 - votepw.getContentView().getWidth()
                                        / 2, location[1]
                                        - votepw.getContentView().getHeight());
                    } else {
                        votepw.showAtLocation(vote_layout,
                                Gravity.NO_GRAVITY,
                                (location[0] / 2 - DensityUtil
                                        .dip2px(
                                                getApplicationContext(), 80)), (location[1] - DensityUtil
                                .dip2px(
                                        getApplicationContext(), 50)));
                    }
                }
            }
        });

        // 跳转的监听事件
        redirect_bn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds the outbound link from StaticDataUtil's base plus the info id and a
                // trailing slash. It shows that link in a toast, then opens it with the title in
                // the mall view.
                String url = StaticDataUtil.getGOBASEURL() + infomodel.getInfoID() + "/";
                UIHelper.showToast(getApplicationContext(), url);
                String title = infomodel.getInfoTitle();
                UIHelper.showMallViewActivity(NewDetailActivity.this, url, title);
            }
        });

        // 网页加载完成后刷新评论，网页内链接交给gotoView处理
        content_wb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reviews are requested once the page reports at least 80% progress, so they load
                // after the body. onPageFinished can fire more than once for one page, and each
                // such call refreshes again.
                if (view.getProgress() >= 80) {
                    refreshReviewList();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                DebugUtil.i("shouldOverrideUrlLoading", url);
                // Every link tap in the body goes to UIHelper.gotoView, and returning true stops
                // the WebView itself from navigating.
                UIHelper.gotoView(url, infomodel.getInfoTitle(), NewDetailActivity.this);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description,
                        failingUrl);
            }

        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Opens the reply and @ popup over the tapped review. It is centred on the screen
                // width and placed just above the review text, with the same 80dp/50dp fallback on
                // its first show.
                int[] location = new int[2];
                DisplayMetrics metric = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metric);
                int width = metric.widthPixels; // 屏幕宽度（像素）

                TextView content = (TextView) view
                        .findViewById(R.id.review_content_tv);
                content.getLocationOnScreen(location);
                if (replypw != null && !replypw.isShowing()) {
                    // Recorded before the popup shows, so attabn and replybn know which review was
                    // picked.
                    listposition = position;
                    if (replypw.getContentView().getWidth() / 2 != 0) {
                        replypw.showAtLocation(content,
                                Gravity.NO_GRAVITY,
                                width / 2
                                        - replypw.getContentView().getWidth()
                                        / 2, location[1]
                                        - replypw.getContentView().getHeight());
                    } else {
                        replypw.showAtLocation(content,
                                Gravity.NO_GRAVITY,
                                (width / 2 - DensityUtil
                                        .dip2px(
                                                getApplicationContext(), 80)), (location[1] - DensityUtil
                                .dip2px(
                                        getApplicationContext(), 50)));
                    }
                }

            }
        });

        reviewbn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts a plain comment: clears the reply and @ modes, hides the reply label,
                // dims the window to half and re-enables the send button, which a previous success
                // left unclickable.
                if (reviewpw != null && !reviewpw.isShowing()) {
                    isat = false;
                    isreply = false;
                    listposition = 0;
                    reply_nickname.setVisibility(View.GONE);
                    reviewpw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.5f;
                    lp.dimAmount = .5f;
                    getWindow().setAttributes(lp);
                    sendreviewbn.setText("发表");
                    sendreviewbn.setClickable(true);

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard state so it comes up together with the
                    // editor.
                    imm.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        // @某条评论的作者
        attabn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // @ mode closes the reply popup, opens the editor and prefills "@nickname " with
                // the cursor at the end. sendReview then cites that nickname without building a
                // floor chain.
                if (replypw != null && replypw.isShowing()) {
                    replypw.dismiss();
                }
                if (reviewpw != null && !reviewpw.isShowing()) {
                    isat = true;
                    reviewpw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.5f;
                    lp.dimAmount = .5f;
                    getWindow().setAttributes(lp);
                    sendreviewbn.setText("发表");
                    sendreviewbn.setClickable(true);
                    reply_nickname.setVisibility(View.GONE);
                    review_content_et
                            .setText("@"
                                    + reviewlist.get(listposition).getNickName()
                                    + " ");
                    review_content_et.setSelection(review_content_et.getText()
                            .length());

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        replybn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 回复别人
                reply_nickname.setVisibility(View.VISIBLE);
                review_content_et.setText("");
                if (replypw != null && replypw.isShowing()) {
                    replypw.dismiss();
                }
                if (reviewpw != null && !reviewpw.isShowing()) {
                    isreply = true;
                    isat = false;
                    reviewpw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.5f;
                    lp.dimAmount = .5f;
                    getWindow().setAttributes(lp);
                    sendreviewbn.setText("发表");
                    sendreviewbn.setClickable(true);
                    reply_nickname.setVisibility(View.VISIBLE);
                    reply_nickname.setText("回复"
                            + "\""
                            + reviewlist.get(listposition).getNickName()
                            + "\":");

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

    }

    /**
     * 发表回复或评论
     */
    private void sendReview() {
        // Swaps the send button for a spinner until the handler receives 30, 31 or 32.
        review_pg.setVisibility(View.VISIBLE);
        sendreviewbn.setVisibility(View.GONE);
        String userid = userinfo.getUserID();
        String username = userinfo.getUserName();
        String nickname = userinfo.getNickname();
        String userrank = userinfo.getUserRank() + "";
        String headimage = userinfo.getHeadImage();
        String url = infomodel.getInfoUrl();
        String content = review_content_et.getText().toString();

        // A new review is always sent with zero up and down counts, for both itself and the floor.
        int isgood = 0, isbad = 0;
        String citenickname = "";

        // 楼层相关参数
        String floorreviewid = "", floorUserID = "", floorUserName = "", floorNickname = "",
                floorReviewContent = "";
        int floorIsGood = 0, floorIsBad = 0;
        String seperator = "", spv = "";

        // Reply and @ both cite the selected review's nickname; only a reply also extends the
        // floor chain.
        if (isat || isreply) {
            ReviewModel rm = reviewlist.get(listposition);
            citenickname = rm.getNickName();
            if (isreply) {
                // Separators are added only when the quoted review already has a chain. For
                // example, chain ids "5" and review id 17 give "5,17", while an empty chain gives
                // just "17". IDs, user ids and names are joined with commas, and contents with a
                // fixed marker string.
                if (!rm.getFloorReviewID().equals("")) {
                    // 若floorreviewid不为空，则加入分隔符
                    seperator = ",";
                    spv = "||miremex||";
                }
                floorreviewid = rm.getFloorReviewID() + seperator + rm.getReviewID();
                floorUserID = rm.getFloorUserID() + seperator + rm.getUserID();
                floorUserName = rm.getFloorUserName() + seperator + rm.getUserName();
                floorNickname = rm.getFloorNickname() + seperator + rm.getNickName();
                floorReviewContent = rm.getFloorReviewContent() + spv + rm.getReviewContent();
            }
        } else {
            // 判断单词里有没有@
            if (content.contains("@")) {
                // A plain comment can still cite a name by typing @. The name runs from just after
                // the first @ to the next space, or to the end. For example, "hi @Tom nice" gives
                // "Tom", "hi @Tom" gives "Tom", and "@ x" gives "".
                int start = content.indexOf("@") + 1;
                // 昵称到@之后的第一个空格为止，没有空格则到结尾
                int end = content.indexOf(" ", start);
                if (end < 0) {
                    end = content.length();
                }
                citenickname = content.substring(start, end);

            } else {
                citenickname = "";
            }
        }

        // All fields go out in one call tagged "Android"; the result comes back through handler as
        // 31, 30 or 32.
        appdataHelper.ReviewInfoInsertWithReply(infomodel.getInfoID(), userid,
                username, nickname, userrank, headimage, url, content, isgood,
                isbad, citenickname, "Android",
                floorreviewid, floorUserID, floorUserName, floorNickname,
                floorReviewContent, floorIsGood, floorIsBad, handler);

    }

    private View replyView;

    /**
     * 初始化评论输入层
     */
    public void initpop(View view) {
        // 设置PopupWindow的View
        reviewpw = new PopupWindow(view, LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        // 设置背景
        reviewpw.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_searchview_tab));
        // 设置触摸外面时消失
        reviewpw.setOutsideTouchable(true);
        // 设置动画
        reviewpw.setAnimationStyle(android.R.style.Animation_Dialog);
        // 刷新状态
        reviewpw.update();
        // 设置弹出窗体可点击
        reviewpw.setTouchable(true);
        // 设置弹出窗体可聚焦
        reviewpw.setFocusable(true);
        // The editor needs focus and the input method. SOFT_INPUT_ADJUST_RESIZE lets the keyboard
        // resize the window around the popup instead of covering it.
        reviewpw.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        reviewpw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 初始化赞踩层
     */
    public void initVotepop(View view) {
        // 设置PopupWindow的View
        votepw = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // 设置背景
        votepw.setBackgroundDrawable(getResources().getDrawable(R.color.transcolor));
        // 设置触摸外面时消失
        votepw.setOutsideTouchable(true);
        // 设置动画
        votepw.setAnimationStyle(android.R.style.Animation_Dialog);
        // 刷新状态
        votepw.update();
        // 设置弹出窗体可点击
        votepw.setTouchable(true);
        // 设置弹出窗体不可聚焦
        votepw.setFocusable(false);
    }

    /**
     * 初始化回复评论的层
     */
    public void initReplypop(View view) {
        // 设置PopupWindow的View
        replypw = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // 设置背景
        replypw.setBackgroundDrawable(getResources().getDrawable(R.color.transcolor));
        // 设置触摸外面时消失
        replypw.setOutsideTouchable(true);
        // 设置动画
        replypw.setAnimationStyle(android.R.style.Animation_Dialog);
        // 刷新状态
        replypw.update();
        // 设置弹出窗体可点击
        replypw.setTouchable(true);
        // 设置弹出窗体不可聚焦
        replypw.setFocusable(false);
    }

    /**
     * 初始化分享和信息控件
     */
    public void initsharepop(View view) {
        // 设置PopupWindow的View
        sharepw = new PopupWindow(view, LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        // 设置背景
        sharepw.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        // 设置触摸外面时消失
        sharepw.setOutsideTouchable(true);
        // 设置动画
        sharepw.setAnimationStyle(R.style.umeng_socialize_dialog_animations);
        // 刷新状态
        sharepw.update();
        // 设置弹出窗体可点击
        sharepw.setTouchable(true);
        // 设置弹出窗体可聚焦
        sharepw.setFocusable(true);
    }

    /*
     * 微信分享需要添加这个
     */
    private void addWXPlatform() {
        // 注册微信分享
        String appID = "YOUR_WEIXIN_APP_ID";
        // Two handlers with the same app id are registered on each call: one for chats, and one
        // with setToCircle(true) for Moments. Both target the item URL.
        UMWXHandler wxHandler = new UMWXHandler(this, appID);
        wxHandler.setTitle("示例购网购分享：");
        wxHandler.setTargetUrl(infomodel.getInfoUrl());
        wxHandler.addToSocialSDK();

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this, appID);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.setTitle(shareContent_common + "【"
                + infomodel.getInfoTitle() + " " + infomodel.getCommodityPrice()
                + "】  ");
        wxCircleHandler.setTargetUrl(infomodel.getInfoUrl());
        wxCircleHandler.addToSocialSDK();
        // 微信分享内容
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        // Chat content is the common prefix plus 【title price】. The Moments content below drops
        // the prefix and repeats the bracketed text in its title.
        weixinContent.setShareContent(shareContent_common + "【"
                + infomodel.getInfoTitle() + " " + infomodel.getCommodityPrice()
                + "】  ");
        weixinContent.setTitle("示例购网购分享：");
        weixinContent.setTargetUrl(infomodel.getInfoUrl());
        weixinContent.setShareImage(new UMImage(getApplicationContext(),
                infomodel.getMainImage()));
        // Both media objects are set on the shared controller immediately before postShare is
        // called in onClick.
        mController.setShareMedia(weixinContent);

        // 设置朋友圈分享的内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent("【" + infomodel.getInfoTitle() + " "
                + infomodel.getCommodityPrice() + "】  ");
        circleMedia.setTitle("示例购网购分享：\n【" + infomodel.getInfoTitle() + " "
                + infomodel.getCommodityPrice() + "】  ");
        circleMedia.setShareImage(new UMImage(getApplicationContext(),
                infomodel.getMainImage()));
        circleMedia.setTargetUrl(infomodel.getInfoUrl());
        mController.setShareMedia(circleMedia);
    }

    private void vote(int PostNum) {
        // Requires login and a profile; otherwise LoginActivity opens with isfromdetailactivity.
        // While the request runs, the icon becomes a spinner and vote_layout takes no clicks,
        // until message 21, 22 or 23 restores both.
        if (appdataHelper.getUserdataUtil().getLoginState()
                && (userinfo != null)) {
            vote_pg.setVisibility(View.VISIBLE);
            vote_iv.setVisibility(View.GONE);
            vote_layout.setClickable(false);
            String userid = userinfo.getUserID();
            String username = userinfo.getUserName();
            appdataHelper.Vote(infomodel.getInfoID(), userid,
                    username, PostNum + "", handler);
        } else {
            Intent i = new Intent(NewDetailActivity.this, LoginActivity.class);
            i.putExtra("isfromdetailactivity", true);
            startActivity(i);
        }
    }

    /**
     * 收藏
     */
    private void setCollect() {
        // Only the login state is checked here before the user's id and name are read from
        // userinfo. The same request can come back as added (27), removed (28) or failed (29), and
        // each of these restores the icon and clickability.
        if (appdataHelper.getUserdataUtil().getLoginState()) {
            collect_iv.setVisibility(View.GONE);
            collect_pg.setVisibility(View.VISIBLE);
            collect_layout.setClickable(false);

            String userid = userinfo.getUserID();
            String username = userinfo.getUserName();
            appdataHelper.setCollectInfo(infomodel.getInfoID(), userid,
                    username, handler);
        } else {
            Intent i = new Intent(NewDetailActivity.this, LoginActivity.class);
            i.putExtra("isfromdetailactivity", true);
            startActivity(i);
        }
    }

    /**
     * 初始化从其他页面传递过来的数据
     */
    private void initData() {
        // Reads the extras supplied by the opening screen: infotitle, shown HTML-decoded on the
        // loading layer; bartitle; and the int infoid.
        Bundle b = getIntent().getExtras();
        // Older platforms use the one-argument getString, with no fallback texts. Newer ones fall
        // back to a loading message and a default bar title when an extra is missing.
        if (getAndroidSDKVersion() < 14) {
            String pgtitle = b.getString("infotitle");
            String bartitle = b.getString("bartitle");
            barTitle.setText(bartitle);
            detail_pg_title.setText(Html.fromHtml(pgtitle));
        } else {
            String pgtitle = b.getString("infotitle", "信息加载中...");
            String bartitle = b.getString("bartitle", "优惠详情");

            barTitle.setText(bartitle);
            detail_pg_title.setText(Html.fromHtml(pgtitle));
        }
        // getInt yields 0 when infoid is absent, and that 0 is still requested. The reply arrives
        // as 33, 34 or 35.
        int infoid = b.getInt("infoid");
        appdataHelper.getInfoDetail(infoid, handler);

    }

    /*
     * 动态赋值
     */
    private void setValue(InfoDetailModel infodetailmodel) {
        // The type is read from the infomodel field, which message 33 set to this same object just
        // before the call.
        int infotype = infomodel.getInfoType();

        // Types 1, 2 and 5 get their own bar titles; any other type keeps the generic one.
        String bartitle = "详情";
        if (infotype == 1) {
            bartitle = "优惠详情";
        } else if (infotype == 2) {
            bartitle = "发现详情";
        } else if (infotype == 5) {
            bartitle = "海淘详情";
        }
        barTitle.setText(bartitle);
        // The body is UIHelper's style, script and function prefixes followed by the string form
        // of the content after Html.fromHtml.
        String body = UIHelper.WEB_STYLE + UIHelper.JAVASCRIPT + UIHelper.function
                + Html.fromHtml(infodetailmodel.getInfoContent());
        // Whitespace between tags is removed; for example, "</p>\n  <p>" becomes "</p><p>".
        body = body.replaceAll("(>\\s+<)", "><");
        // Self-closing embed tags are replaced by an orange notice paragraph saying online media
        // playback is not supported.
        body = body
                .replaceAll(
                        "<embed[^>]*?/>.*?",
                        "<p><font color=\"orange\">示例购Android客户端暂不支持在线媒体播放</font><p/>");
        // 去掉图片的默认宽高,并且添加图片点击监听事件
        if (getAndroidSDKVersion() > 10) {
            // Above SDK 10, each img loses its width and height attributes and gets an onClick
            // that passes its src to mWebViewImageListener.onImageClick. For example, <img
            // width=100 src="a.jpg" becomes <img src="a.jpg" onClick=...('a.jpg').
            body = body
                    .replaceAll("(<img[^>]*?)\\s+width\\s*=\\s*\\S+", "$1")
                    .replaceAll("(<img[^>]*?)\\s+height\\s*=\\s*\\S+", "$1")
                    .replaceAll("(<img[^>]+src=\")(\\S+)\"",
                            "$1$2\" onClick=\"javascript:mWebViewImageListener.onImageClick('$2')\"");
        }
        // 非wifi时大图改小图
        if (!isWifi && config.getIsBigImage()) {
            // On non-Wi-Fi with the big-image option on, "_small" goes before the extension of
            // each src that directly follows <img src=". For example, "x/a.jpg" becomes
            // "x/a_small.jpg". This must run before the next rewrite, which gives every img the
            // lazy class, a bundled placeholder src and fixed sizes, and moves the real URL into
            // data-original.
            body = body.replaceAll("(?<=(<img src=\"))(.+?)(?=(\\.[^\\.]+?\"))", "$2_small");
        }
        // 在图片前添加占位符
        body = body
                .replaceAll(
                        "<img[^>]+src",
                        "<img class=\"lazy\" src=\"file:///android_asset/detailplaceholder.png\" "
                                + "width=\"640\" heigh=\"480\" data-original");

        // An empty or blank mall name or price hides its view; the text is still set below.
        String mallname = infodetailmodel.getMallName();
        String price = infodetailmodel.getCommodityPrice();
        // 商城名或价格为空时隐藏
        if ("".equals(mallname.trim())) {
            mallname_tv.setVisibility(View.GONE);
        }
        if ("".equals(price.trim())) {
            infoprice_tv.setVisibility(View.GONE);
        }

        infotitle_tv.setText(Html.fromHtml(infodetailmodel.getInfoTitle()));
        infoprice_tv
                .setText(Html.fromHtml(infodetailmodel.getCommodityPrice()));

        infotime_tv.setText(infodetailmodel.getInfoTime());
        mallname_tv.setText(Html.fromHtml(infodetailmodel.getMallName()));

        // 非wifi状态大图设置为小图
        String imageurl = infodetailmodel.getMainImage();
        String newimageurl = "";
        // The same switch for the main image: "_small" is inserted before the last dot, so
        // "x/a.jpg" becomes "x/a_small.jpg". The URL is expected to contain a dot.
        if (!isWifi && config.getIsBigImage()) {
            newimageurl = imageurl.substring(0, imageurl.lastIndexOf("."))
                    + "_small"
                    + imageurl.substring(imageurl.lastIndexOf("."));
        } else {
            newimageurl = imageurl;
        }
        // round_pb follows this load: it shows on start and during progress, and hides on
        // completion, failure or cancel.
        ImageLoader.getInstance().displayImage(newimageurl, infoimage_iv, options,
                new AnimateFirstDisplayListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        round_pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                        round_pb.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        round_pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        super.onLoadingCancelled(imageUri, view);
                        round_pb.setVisibility(View.GONE);
                    }
                }, new ImageLoadingProgressListener() {


                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current,
                                                 int total) {
                        round_pb.setVisibility(View.VISIBLE);
                        // Progress in percent using integer math; for example, 30 of 120 bytes
                        // gives 25.
                        round_pb.setProgress(100 * current / total);
                    }
                });

        // The flag that message 27 stores locally under the info id selects the collected icon;
        // without it, the layout default stays.
        if (userdata.getBoolValue(infodetailmodel.getInfoID() + "")) {
            collect_iv.setImageResource(R.drawable.collectselected);
        }
        collect_tv
                .setText(infodetailmodel.getInfoCollection() + "");
        reviewcount = infodetailmodel.getInfoReview();
        reviewcount_tv.setVisibility(View.VISIBLE);

        reviewcount_tv.setText(reviewcount + "");

        // The vote label is up-votes over all votes as a percentage; with no votes at all,
        // CaculatePercent shows 100%.
        int isgood = infodetailmodel.getIsGood();
        int isbad = infodetailmodel.getIsBad();
        int all = isgood + isbad;
        vote_tv.setText(CaculatePercent(isgood, all));
        String name = "";
        // An empty nickname shows the editor's name instead; otherwise the recommender's nickname
        // is shown.
        if (infodetailmodel.getNickname().equals("")) {
            name = "小编: " + infodetailmodel.getEditorName();
        } else {
            name = "推荐人：" + infodetailmodel.getNickname();
        }
        editor_tv.setText(name + " | ");
        // 内容UI
        content_wb.setVerticalScrollBarEnabled(false);
        content_wb.setHorizontalScrollBarEnabled(false);

        DebugUtil.i("body", body);
        // Loaded with a null base URL as UTF-8 HTML. JavaScript is switched on right after this
        // call, and the inline img onClick handlers rely on it.
        content_wb.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);

        content_wb.getSettings().setJavaScriptEnabled(true);

        // mid_layout is made visible only here, once every header field has been filled.
        mid_layout.setVisibility(View.VISIBLE);

        // 友盟统计 详情页点击量
        HashMap<String, String> map = new HashMap<String, String>();
        // One Umeng "Detail" event per view. Its single key lists the field names, and its value
        // holds the matching values joined by commas in the same order.
        map.put("username,clicktime,infoid,mallname,infotitle",
                userdata.getUserNameInUserinfo() + "," + DateTimeUtil
                        .getNowDateOnly()
                        + "," + infomodel.getInfoID()
                        + "," + infomodel.getMallName() + ","
                        + infomodel.getInfoTitle());
        MobclickAgent.onEvent(getApplicationContext(), "Detail", map);

        // 分享内容
        if (infomodel.getCatUrl() != null) {
            // Share prefixes depend on the category URL. Guide, headline and promotion categories
            // each get their own wording; anything else, or a null category URL, gets the deal
            // wording.
            if (infomodel.getCatUrl().contains("gonglve")) {
                shareContent_common = "我刚刚在示例购上发现这篇攻略文章，一起涨姿势吧：";
                shareContent_weibo = ("#示例购# "
                        + "我刚刚在 @示例购 上发现这篇文章，一起涨姿势吧" + " ：");
            } else if (infomodel.getCatUrl().contains("toutiao")) {
                shareContent_common = ("我刚刚在示例购上发现这篇攻略文章，一起涨姿势吧：");
                shareContent_weibo = ("#示例购# "
                        + "我刚刚在 @示例购 上发现这篇攻略文章，一起涨姿势吧" + " ：");
            } else if (infomodel.getCatUrl().contains("cuxiao")) {
                shareContent_common = "我刚刚在示例购上发现这个促销活动，一起剁手吧：";
                shareContent_weibo = "#示例购# 我刚刚在 @示例购 上发现这个促销活动，一起剁手吧" + " ：";
            } else {
                shareContent_common = ("我刚刚在示例购上发现这款特价商品，一起剁手吧：");
                shareContent_weibo = ("#示例购# "
                        + "我刚刚在 @示例购 上发现这款特价商品，一起剁手吧" + " ：");
            }
        } else {
            shareContent_common = ("我刚刚在示例购上发现这款特价商品，一起剁手吧：");
            shareContent_weibo = ("#示例购# 我刚刚在 @示例购 上发现这款特价商品，一起剁手吧" + " ：");
        }

        iscanshare = true;
    }

    /**
     * 计算好评率
     */
    private String CaculatePercent(int num, int sum) {
        // result defaults to 1, so zero total votes formats as 100%. Otherwise num/sum is
        // formatted with the locale percent format and no forced decimals; for example, 3 of 4
        // gives 0.75, shown as 75%.
        double result = 1;
        NumberFormat nt;
        if (sum != 0) {
            try {
                result = Double.parseDouble(num + "") / Double.parseDouble(sum + "");
            } catch (NumberFormatException e) {
                result = 1;
                e.printStackTrace();
            }
        }
        nt = NumberFormat.getPercentInstance();
        nt.setMinimumFractionDigits(0);

        return nt.format(result);
    }

    /*
     * 返回键先关闭回复弹出框，否则结束页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the reply popup if it is showing; otherwise the page finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (replypw != null && replypw.isShowing()) {
                replypw.dismiss();
            } else {
                finish();
            }
        }

        return false;
    }

    /**
     * 获取当前的sdk
     */
    private int getAndroidSDKVersion() {
        int version = 0;
        try {
            // Build.VERSION.SDK is a string. A value that does not parse yields 0, which both SDK
            // checks treat as the oldest platform.
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
        }
        return version;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // In the activity's OnTouchListener role, touches are only forwarded to the gesture
        // detector.
        return gd.onTouchEvent(event);
    }

    /**
     * Turns a quick rightward swipe into closing the page. All other gestures return fixed values
     * and trigger nothing.
     */
    class GestureDetectorListener implements
            GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // A leftward swipe (start x minus end x over 120 px, horizontal speed over 1000 px/s,
            // vertical drift under 120 px) runs flingRight, which is empty. A rightward swipe with
            // the same limits runs flingleft, which finishes. For example, x from 50 to 300 at
            // 1500 px/s with 40 px drift closes the page.
            if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 1000
                    && Math.abs(e1.getY() - e2.getY()) < 120) {
                flingRight();
            } else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 1000
                    && Math.abs(e1.getY() - e2.getY()) < 120) {
                flingleft();
            } else if (e1.getY() - e2.getY() > 0) {
            } else if (e2.getY() - e1.getY() > 0) {
            }
            // Every fling reports itself consumed, but dispatchTouchEvent ignores the detector's
            // return value.
            return true;
        }

        private void flingleft() {
            NewDetailActivity.this.finish();
        }

        private void flingRight() {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

    }

    /**
     * Cross-fades from a transparent layer to the loaded bitmap over 500 ms.
     */
    private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
        final TransitionDrawable transitionDrawable = new TransitionDrawable(
                new Drawable[]{
                        TRANSPARENT_DRAWABLE,
                        new BitmapDrawable(imageView.getResources(), bitmap)});
        imageView.setImageDrawable(transitionDrawable);
        transitionDrawable.startTransition(500);
    }

    private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(android.R.color.transparent);

    /**
     * 自定义ImageView显示Callback，实现渐显动画和process显示
     */
    public class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {

        /**
         * Drives round_pb from xUtils progress as 100*current/total; for example, 512 of 2048
         * gives 25. Completion fades the bitmap in and hides the bar, and failure hides it after
         * the default handling.
         */
        @Override
        public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {
            if (uri.equals("")) {
                round_pb.setVisibility(View.GONE);
            }
            round_pb.setVisibility(View.VISIBLE);
            round_pb.setProgress((int) (100 * current / total));
        }

        @Override
        public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
            fadeInDisplay(container, bitmap);
            round_pb.setProgress(100);
            round_pb.setVisibility(View.GONE);
        }

        @Override
        public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
            super.onLoadFailed(container, uri, drawable);
            round_pb.setVisibility(View.GONE);
        }

    }

    /**
     * All async results come back here on the main thread, keyed by msg.what. Every message,
     * whatever its code, first stops the pull-to-refresh spinner.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            swipeLayout.setRefreshing(false);
            switch (msg.what) {
                case 31: // 评论成功
                    // 31, post accepted: the count rises locally, modes and draft reset, and the
                    // button reads done and stays unclickable until the editor is reopened. The
                    // list then reloads from page 1.
                    reviewcount_tv.setText((++reviewcount) + "");
                    isat = false;
                    isreply = false;
                    reply_nickname.setText("");
                    review_pg.setVisibility(View.GONE);
                    sendreviewbn.setVisibility(View.VISIBLE);
                    sendreviewbn.setText("已发表");
                    review_content_et.setText("");
                    sendreviewbn.setClickable(false);
                    if (reviewpw.isShowing()) {
                        reviewpw.dismiss();
                    }
                    // 评论成功后，更新数据
                    isreviewlistrefresh = false;
                    reviewlistIndex = 1;
                    appdataHelper.getRefreshInfoReviewList(infomodel.getInfoID(), reviewlistIndex + "",
                            pagesize + "", 1, handler);
                    UIHelper.ToastMessage(getApplicationContext(), "发表成功！");
                    break;

                // 30, post failed: the button comes back clickable and the draft is kept for
                // another try.
                case 30: // 评论失败
                    review_pg.setVisibility(View.GONE);
                    sendreviewbn.setVisibility(View.VISIBLE);
                    sendreviewbn.setClickable(true);
                    UIHelper.ToastMessage(getApplicationContext(), "网络错误");
                    break;

                // 32, empty content rejected: the spinner hides and the button returns, with the
                // draft kept.
                case 32: // 评论内容为空
                    UIHelper.ToastMessage(getApplicationContext(), "评论内容不能为空");
                    review_pg.setVisibility(View.GONE);
                    sendreviewbn.setVisibility(View.VISIBLE);
                    break;

                case 34: // 获取详情失败
                    // 34, detail failed: the error layout appears, and tapping it repeats
                    // initData.
                    detail_pg_layout.setVisibility(View.GONE);
                    neterror_layout.setVisibility(View.VISIBLE);
                    break;

                case 33: // 获取详情成功
                    detail_pg_layout.setVisibility(View.GONE);
                    // 33 is the only place infomodel is assigned; setValue then fills every view
                    // from it.
                    infomodel = (InfoDetailModel) msg.obj;
                    setValue(infomodel);
                    break;

                case 35: // 详情不存在
                    // 35, detail missing: the not-found text replaces the loading layer, and
                    // infomodel stays null.
                    infonull_tv.setVisibility(View.VISIBLE);
                    detail_pg_layout.setVisibility(View.GONE);
                    break;
                case 21: // 投票成功
                    String percent = "";
                    // 21, vote accepted: the percentage is recomputed with the new vote included.
                    // With 3 up and 1 down, an up vote gives 4/5 = 80% and a down vote gives 3/5 =
                    // 60%. The counts in infomodel are not changed.
                    if (isding) {
                        percent = CaculatePercent(infomodel.getIsGood() + 1,
                                infomodel.getIsGood() + 1 + infomodel.getIsBad());
                    } else {
                        percent = CaculatePercent(infomodel.getIsGood(), infomodel.getIsGood() + 1 + infomodel.getIsBad());
                    }
                    vote_tv.setText(percent);
                    vote_iv.setImageResource(R.drawable.goodbuttonselected);
                    vote_pg.setVisibility(View.GONE);
                    vote_iv.setVisibility(View.VISIBLE);
                    vote_layout.setClickable(true);
                    if (votepw.isShowing()) {
                        votepw.dismiss();
                    }
                    break;
                case 22: // 投票失败
                    // 22 and 23 restore the vote icon and clickability and close the popup; 23
                    // also tells the user they already voted.
                    vote_pg.setVisibility(View.GONE);
                    vote_iv.setVisibility(View.VISIBLE);
                    vote_layout.setClickable(true);
                    if (votepw.isShowing()) {
                        votepw.dismiss();
                    }
                    break;
                case 23: // 已经投过票
                    vote_pg.setVisibility(View.GONE);
                    vote_iv.setVisibility(View.VISIBLE);
                    vote_layout.setClickable(true);
                    if (votepw.isShowing()) {
                        votepw.dismiss();
                    }
                    UIHelper.ToastMessage(getApplicationContext(), "您已经投过票了哦");
                    break;
                case 27: // 收藏成功
                    // 27, added: shows the stored count + 1 and saves the local flag. 28, removed:
                    // shows the stored count and drops the flag. infomodel's count itself never
                    // changes.
                    collect_tv.setText(infomodel
                            .getInfoCollection() + 1 + "");
                    collect_iv.setImageResource(R.drawable.collectselected);
                    userdata.setBoolValue(infomodel.getInfoID()
                            + "", true);
                    collect_iv.setVisibility(View.VISIBLE);
                    collect_pg.setVisibility(View.GONE);
                    collect_layout.setClickable(true);
                    break;
                case 28: // 取消收藏成功
                    collect_tv.setText(infomodel
                            .getInfoCollection() + "");
                    collect_iv.setImageResource(R.drawable.collectdefault);
                    userdata.Remove(infomodel.getInfoID()
                            + "");
                    collect_iv.setVisibility(View.VISIBLE);
                    collect_pg.setVisibility(View.GONE);
                    collect_layout.setClickable(true);
                    UIHelper.ToastMessage(getApplicationContext(), "取消收藏");
                    break;
                case 29: // 收藏失败
                    UIHelper.ToastMessage(getApplicationContext(), "收藏失败");
                    collect_pg.setVisibility(View.GONE);
                    collect_iv.setVisibility(View.VISIBLE);
                    collect_layout.setClickable(true);
                    break;

                case 64: // 刷新评论列表成功
                    // 64, refresh result: the list is replaced by a copy of the page and a new
                    // adapter is set. Both guards are cleared, so load-more and footer refresh
                    // work again.
                    tempreviewlist = (ArrayList<ReviewModel>) msg.obj;
                    reviewlist = new ArrayList<ReviewModel>();
                    reviewlist.addAll(tempreviewlist);
                    adapter = new ReviewListAdapter(
                            getApplicationContext(), reviewlist, bitmapUtils);
                    listview.setAdapter(adapter);
                    reviewcount_buttom_layout.setVisibility(View.VISIBLE);
                    reviewcount_buttom.setText("最新评论");
                    listview.setVisibility(View.VISIBLE);
                    reviewlisterror_bn.setVisibility(View.GONE);
                    reviewlist_pg.setVisibility(View.GONE);
                    isreviewlistrefresh = false;
                    isReviewlistLoading = false;
                    break;
                case 65: // 刷新评论列表失败
                    // 65, refresh failed: the retry button appears and the footer guard is
                    // released.
                    reviewlisterror_bn.setVisibility(View.VISIBLE);
                    reviewlist_pg.setVisibility(View.GONE);
                    isreviewlistrefresh = false;
                    break;
                case 66: // 暂无评论
                    // 66, no reviews: the existing list is left as it was, so on the first load
                    // reviewlist stays null and load-more cannot trigger.
                    reviewlist_pg.setVisibility(View.GONE);
                    reviewcount_buttom_layout.setVisibility(View.VISIBLE);
                    reviewcount_buttom.setText("暂无评论，快来抢沙发吧");
                    isreviewlistrefresh = false;
                    break;
                case 67: // 加载更多评论成功
                    tempreviewlist = (ArrayList<ReviewModel>) msg.obj;
                    // 67, next page: appended to the same list the adapter holds, so
                    // notifyDataSetChanged is enough.
                    reviewlist.addAll(tempreviewlist);
                    adapter.notifyDataSetChanged();
                    // 加载完就可以触发下一次
                    isReviewlistLoading = false;
                    reviewlist_pg.setVisibility(View.GONE);
                    break;
                case 68: // 加载更多评论失败
                    // 68, next page failed: the guard is released so the next move at the bottom
                    // retries the same page number plus one.
                    UIHelper.ToastMessage(getApplicationContext(), "貌似网络不给力");
                    isReviewlistLoading = false;
                    reviewlist_pg.setVisibility(View.GONE);
                    break;
                case 69:
                    // 69 keeps the load-more guard set while hiding the spinner, so no further
                    // page is requested until a refresh (64) clears it.
                    isReviewlistLoading = true;
                    reviewlist_pg.setVisibility(View.GONE);
                    break;
            }
        }
    };
    /**
     * Bound in initViewID; every handler message turns its spinner off.
     */
    private MySwipeRefreshLayout swipeLayout;
    boolean istopbaranimhide = false;
    boolean istopbaranimshow = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch on the activity window first closes the reply popup and feeds the gesture
        // detector, then is dispatched normally, so swipes work even over the WebView and list.
        if (replypw != null && replypw.isShowing()) {
            replypw.dismiss();
        }
        gd.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 结束时若主界面已不存在则重新打开主界面
     */
    @Override
    public void finish() {
        // Used by the back button, the back key and the swipe. After finishing, MainActivity is
        // started if AppManager no longer tracks one, and this activity is then removed from
        // AppManager.
        super.finish();
        if (appmanager.getActivity(MainActivity.class) == null)
            startActivity(new Intent(this, MainActivity.class));
        appmanager.finishActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session timing, paired with onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 刷新评论列表
     */
    public void refreshReviewList() {
        if (infomodel == null) { // 详情未加载时无评论可刷新
            swipeLayout.setRefreshing(false);
            return;
        }
        // Shows the footer and restarts from page 1; the handler stops the swipe spinner when the
        // reply arrives.
        reviewcount_buttom_layout.setVisibility(View.VISIBLE);
        reviewlistIndex = 1;
        appdataHelper.getRefreshInfoReviewList(infomodel.getInfoID(), reviewlistIndex + "",
                pagesize + "", 1, handler);
    }

}
