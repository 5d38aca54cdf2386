/*
 * Shows the user's circle list in a pull-to-refresh list, with an ad banner header and a footer
 * for the city circle, app recommendations and more circles. init builds the views and shows
 * circles cached in CircleDao. It then calls requestData; AQuery hands the reply to requetCallback
 * by method name. That callback fills list, saves the page and calls getLocalAd, which reuses
 * stored ads or fetches them through GetAd and Addate. loadAdImg preloads banner bitmaps into
 * cacheImgs and then autoShowImage starts a Timer whose task posts to handler every five seconds.
 * onResume reapplies the skin and restarts rotation, and onPause stops it.
 */
package cn.albevex.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.albevex.R;
import cn.albevex.activity.AppRecommendList;
import cn.albevex.activity.CirclePostDetail;
import cn.albevex.activity.CirclePostsList;
import cn.albevex.activity.MainFrame;
import cn.albevex.activity.MoreCircleList;
import cn.albevex.activity.PostsDetail;
import cn.albevex.activity.PostsList;
import cn.albevex.activity.SameCircleDetail;
import cn.albevex.activity.SameCirclePosts;
import cn.albevex.activity.Search;
import cn.albevex.activity.WebViewDetail;
import cn.albevex.adapter.CircleListAdapter;
import cn.albevex.data.AdDao;
import cn.albevex.data.CircleDao;
import cn.albevex.bean.AdBean;
import cn.albevex.bean.CricleBean;
import cn.albevex.bean.ModuleBean;
import cn.albevex.bean.ThreadlistBean;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.AnimationUtil;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.EventReporter;
import cn.albevex.util.ErrorPopupHelper;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.QqShare;
import cn.albevex.util.ResultCallback2;
import cn.albevex.util.ShareAction;
import cn.albevex.util.ShareCallback;
import cn.albevex.util.ShareHelper;
import cn.albevex.util.SharePopup;
import cn.albevex.util.SignUtil;
import cn.albevex.util.SkinConfig;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.WebViewUtil;
import cn.albevex.view.OnLoadMoreListener2;
import cn.albevex.view.OnRefreshListener2;
import cn.albevex.view.RefleshListView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 圈子
 */
public class CircleFragment extends Fragment {

    /**
     * iv_night is the night overlay inside the ad header and hot_search is the title-bar search
     * button; both are bound in init.
     */
    ImageView iv_night, hot_search;
    /**
     * Local circle store. init queries it before the first request, requetCallback saves pages to
     * it and clears it, and the delete paths remove rows from it.
     */
    CircleDao circleService;
    TextView tv_top;
    ImageView ad_iv;

    /**
     * Its rows are preceded by two header views, so the listeners map adapter position p to list
     * index p - 2.
     */
    RefleshListView listview;
    ImageView open_square_img;

    /**
     * Built over the same list object that the callbacks fill. Every change to list must be
     * followed by notifyDataSetChanged.
     */
    CircleListAdapter adapter;

    RelativeLayout go_city, go_appre;
    LinearLayout go_more;

    public TextView circle_name;

    /**
     * dialog is the loading overlay, errorView the error page, more the footer row inflated in
     * init, and circle_head_ad the ad banner header.
     */
    View dialog, errorView, more, circle_head_ad;
    /**
     * Shows or hides the list, loading and error views together. Its retry callback acts on tag.
     */
    ErrorPopupHelper erroeMessageUtil;

    TextView tv_deal;

    /**
     * Stores the ads fetched for adPosition, so getLocalAd can reuse them for up to fifteen
     * minutes.
     */
    AdDao adDao;

    /**
     * Index in ad_list of the next ad the timer task will show. It wraps to 0 after the last ad.
     */
    int index = 0;
    /**
     * Page size sent as perpage. A reply with fewer rows than this turns load-more off.
     */
    private int PAGECOUNT = 50;
    /**
     * 1-based page number. It is reset to 1 on refresh and after a child activity reports isDone,
     * and it only advances after a non-empty page for a logged-in user.
     */
    int PAGENOW = 1;
    /**
     * When true, the next non-empty reply replaces list instead of appending to it. An empty reply
     * then clears list and the stored circles.
     */
    boolean isReflash = false;
    /**
     * Backing list for the adapter, holding the circles in display order.
     */
    List<CricleBean> list = new ArrayList<CricleBean>();

    /**
     * Ads for the banner, in rotation order. getLocalAd refills it in place, while Addate replaces
     * the field with a newly parsed list.
     */
    List<AdBean> ad_list = new ArrayList<AdBean>();

    /**
     * timer runs timertask off the main thread. timertask is recreated by each autoShowImage call.
     */
    Timer timer;
    TimerTask timertask;
    /**
     * City used to title the footer's local circle. It is chosen in init from the user or device
     * preferences.
     */
    String city;
    /**
     * An empty uid means nobody is logged in (see isLogion). ad_update_time holds the millisecond
     * time of the last ad fetch, as text.
     */
    String uid, ad_update_time;

    /**
     * Circle chosen for deletion. It is kept in a field because deleteCallback needs it after the
     * network reply arrives.
     */
    CricleBean c_bean;

    /**
     * Chooses what the error page's retry does: 0 requests the list again, 1 opens MoreCircleList
     * to add circles.
     */
    int tag = 0;

    int theme; // 当前主题

    SkinConfig skManager;

    View rootView;

    /**
     * Ad whose image the banner currently shows. The banner click handler reads it.
     */
    AdBean click_adb;

    /**
     * AQuery helper that sends every network request here and loads images into views.
     */
    AQuery aq;

    /**
     * Position in ad_list reached by the image preloading in loadAdImg.
     */
    int adIndex = 0;

    // 广告图片
    public HashMap<String, SoftReference<Bitmap>> cacheImgs = new HashMap<String, SoftReference<Bitmap>>();
    /**
     * Set by Addate to false when exactly one ad arrives and true otherwise.
     */
    public boolean flag = true;

    /**
     * Ad slot key, sent to the server and used as the AdDao query key.
     */
    String adPosition = "index_top";

    private GoToCity goToCity;
    private GoToHot gohot;

    /**
     * Lets getLocalAd run its loading logic only once per fragment instance.
     */
    boolean oneload = true;

    /**
     * Opens the tapped circle. The screen chosen depends on the circle's fid and site flag.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                long arg3) {

            // Subtracts the two header rows to get the list index.
            CricleBean detail_bean = list.get(position - 2);
            Intent mIntent = null;
            // A circle with fid -10000 is a fixed entry that opens a web page instead of a circle
            // screen.
            if ("-10000".equals(detail_bean.getFid())) {// 跳转到早教资源库网页
                mIntent = new Intent(getActivity(), WebViewDetail.class);
                mIntent.putExtra("urlpath", ApiUrls.EARLY_EDUCATION_URL);
                mIntent.putExtra("title", "宝贝听听·早教资源库");
                ActivityStackManager.getInstance().startActivity(getActivity(),
                        mIntent);
            } else {
                // A null or mmq site flag opens CirclePostsList with the whole bean, tlq opens
                // SameCirclePosts with name and fid, and any other flag opens PostsList.
                if (detail_bean.getSiteflag() == null
                        || "mmq".equals(detail_bean.getSiteflag())) {
                    mIntent = new Intent(getActivity(), CirclePostsList.class);
                    mIntent.putExtra("site", "mmq");
                    mIntent.putExtra("criclebean", detail_bean);
                } else if ("tlq".equals(detail_bean.getSiteflag())) {
                    mIntent = new Intent(getActivity(), SameCirclePosts.class);
                    mIntent.putExtra("ffname", detail_bean.getName());
                    mIntent.putExtra("fid", detail_bean.getFid());
                } else {
                    mIntent = new Intent(getActivity(), PostsList.class);
                    // PostsList gets a ModuleBean built from the circle's fields, passed as the
                    // moduleBean extra together with the site flag.
                    ModuleBean moduleBean = new ModuleBean();
                    moduleBean.setFid(detail_bean.getFid());
                    moduleBean.setName(detail_bean.getName());
                    moduleBean.setIcon(detail_bean.getIcon());
                    moduleBean.setPosts(detail_bean.getPosts());
                    moduleBean.setThreads(detail_bean.getThreads());
                    moduleBean.setTodayposts(detail_bean.getTodayposts());
                    mIntent.putExtra("moduleBean", moduleBean);
                    mIntent.putExtra("site", detail_bean.getSiteflag());

                }
                EventReporter.reportEvent(getActivity(),
                        "quan_goname" + detail_bean.getName());
                // onActivityResult ignores the request code. It reloads only on RESULT_OK with
                // isDone set in the result.
                startActivityForResult(mIntent, 100);
            }

        }
    };

    /**
     * Offers deletion of the long-pressed circle. It always returns true, so no click follows the
     * long press.
     */
    AdapterView.OnItemLongClickListener onListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view,
                int position, long id) {

            // Skips header positions 0 and 1 and anything past the last circle. With three
            // circles, positions 2 to 4 pass, and position 5, the footer, fails because 3 is
            // greater than 2.
            if (position - 2 <= list.size() - 1 && position != 0
                    && position != 1) {

                if (isLogion()) {
                    CricleBean cricleBean = list.get(position - 2);

                    // The four fixed SIGN circles cannot be removed, so only a toast is shown.
                    if (MMApplication.SIGN1.equals(cricleBean.getFid())
                            || MMApplication.SIGN2.equals(cricleBean.getFid())
                            || MMApplication.SIGN3.equals(cricleBean.getFid())
                            || MMApplication.SIGN4.equals(cricleBean.getFid())) {

                        ToastUtil.showToast(getActivity(), "该圈子不能被删除");
                    } else {
                        // Local Dialog that shadows the dialog field, which is the loading
                        // overlay.
                        final Dialog dialog = new Dialog(getActivity(),
                                R.style.Dialog_Transparent_Style);

                        dialog.setContentView(View.inflate(getActivity(),
                                R.layout.menu_circle_delect, null));
                        dialog.getWindow()
                                .getAttributes().width = LayoutParams.MATCH_PARENT;
                        // The position is stored as the button's tag and read back on click to
                        // find the circle again.
                        dialog.findViewById(R.id.del_circle).setTag(position);
                        dialog.findViewById(R.id.del_circle).setOnClickListener(
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        c_bean = list
                                                .get(Integer.valueOf(v.getTag()
                                                        .toString()) - 2);
                                        // Only the request is sent here. The row leaves list in
                                        // deleteCallback, once the server accepts.
                                        deleteCircleByLogin(c_bean);
                                        dialog.cancel();
                                    }
                                });
                        dialog.show();
                    }
                } else {

                    // Logged-out branch. Whichever row was pressed, the delete button removes only
                    // the SIGN5 circle, from the database (with uid "0") and from list.
                    final Dialog dialog = new Dialog(getActivity(),
                            R.style.Dialog_Transparent_Style);

                    dialog.setContentView(View.inflate(getActivity(),
                            R.layout.menu_circle_delect, null));
                    dialog.getWindow().getAttributes().width = LayoutParams.MATCH_PARENT;
                    dialog.findViewById(R.id.del_circle)
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    circleService.deleteCircleByFid(
                                            MMApplication.SIGN5, "0");
                                    if (list == null) {
                                        list = new ArrayList<CricleBean>();
                                    }

                                    CricleBean c_bean = new CricleBean();
                                    c_bean.setName("同城妈妈系列");
                                    c_bean.setFid(MMApplication.SIGN5);
                                    // List.remove matches through CricleBean.equals against this
                                    // new bean carrying the SIGN5 fid and that name.
                                    list.remove(c_bean);
                                    adapter.setList(list);
                                    adapter.notifyDataSetChanged();
                                    dialog.cancel();
                                }
                            });
                    dialog.show();
                }
            }
            return true;
        }

    };

    /**
     * Runs the first-use guide. requetCallback posts message 1 after one second and message 0
     * after 2.5 seconds.
     */
    Handler delayHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 0:
                EventReporter.reportEvent(getActivity(), "quan_guide_next");
                // Hides the guide overlay, then offers any pending share prompt, as later launches
                // do directly.
                rootView.findViewById(R.id.first_bg).setVisibility(View.GONE);

                isBind();// 绑定分享

                break;
            case 1:
                EventReporter.reportEvent(getActivity(), "quan_guide");
                // Places the guide overlay just below the footer's guide line. If the line sits at
                // window y 600 and measures 2 px high, the top padding is 603.
                View fb = rootView.findViewById(R.id.first_bg);
                int[] pos = new int[2];
                more.findViewById(R.id.guide_line).getLocationInWindow(pos);
                fb.setPadding(0, pos[1]
                        + more.findViewById(R.id.guide_line)
                                .getMeasuredHeight() + 1, 0, 0);
                fb.setVisibility(View.VISIBLE);
                break;
            }
        };
    };

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment. The timer task posts here so view work happens on that thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                // Shows the ad sent by the timer. Ads with no entry in cacheImgs are skipped and
                // the previous ad stays clickable.
                AdBean bean = (AdBean) msg.obj;

                if (cacheImgs.size() > 0) {
                    String path = bean.getAttrcontent();

                    SoftReference<Bitmap> soft = cacheImgs.get(path);
                    if (soft != null) {
                        Bitmap loadedImage = cacheImgs.get(path).get();

                        if (loadedImage != null) {
                            // 得到图片显示的比率
                            float ratio = (float) loadedImage.getHeight()
                                    / (float) loadedImage.getWidth();
                            aq.id(ad_iv).image(loadedImage, ratio);
                            AnimationUtil.playExitAnimation(getActivity(),
                                    ad_iv);
                            click_adb = bean;
                        } else {
                            // The soft reference was cleared under memory pressure, so the bitmap
                            // is reloaded from the disk cache and put back into the map.
                            Bitmap cachedBitmap = ShareHelper
                                    .loadCachedBitmap(path);
                            if (cachedBitmap != null) {
                                click_adb = bean;
                                cacheImgs.put(path, new SoftReference<Bitmap>(
                                        cachedBitmap));
                                float ratio = (float) cachedBitmap.getHeight()
                                        / (float) cachedBitmap.getWidth();
                                aq.id(ad_iv).image(cachedBitmap,
                                        ratio);
                                AnimationUtil.playExitAnimation(getActivity(),
                                        ad_iv);
                            }
                        }
                    }
                }

                break;
            // Sent 300 ms before each message 0, so this animation runs before the image changes.
            case 1:
                AnimationUtil.playEnterAnimation(getActivity(), ad_iv);
                break;
            default:
                break;
            }
        }

    };

    /**
     * Share action used by the share prompt when MMApplication.errorCount is 1.
     */
    ShareAction SinaOnShare = new ShareAction() {

        @Override
        public void share() {
            EventReporter.reportEvent(getActivity(), "login_sharesinaok");
            shareSina();
        }
    };

    /**
     * Share action used by the share prompt for any other non-zero errorCount. The result goes to
     * onShareDone.
     */
    ShareAction qqOnShare = new ShareAction() {

        @Override
        public void share() {
            QqShare qqShare = new QqShare(getActivity());
            EventReporter.reportEvent(getActivity(), "login_shareqqok");
            qqShare.setShareContent("我安装了妈妈圈的应用",
                    "http://app.example/share.html",
                    "我正在使用示例网出品的#妈妈圈#,分享怀孕育儿经验，聊聊情感人生和八卦，还能一起海淘团购买卖二手...快来和我一起，玩转妈妈圈吧！http://app.example/share.html");
            qqShare.share(onShareDone);
        }
    };

    /**
     * Reapplies the day or night skin only when SkinConfig's style differs from theme. theme
     * starts at 0, so the first call with a style id always applies.
     */
    private void changeSkin() {
        // skManager is created in onCreateView after init, so calls before that do nothing.
        if (skManager == null) {
            return;
        }
        int resId = skManager.getSkinResId();
        if (theme != resId) {
            theme = resId;
            Resources res = getResources();
            int themecolor;
            if (theme == R.style.night) {
                rootView.setBackgroundResource(R.drawable.bottom_bg_night);

                rootView.findViewById(R.id.ll_tit).setBackgroundResource(
                        R.drawable.top_bg_night);
                themecolor = res.getColor(R.color.theme_color_night);
                tv_top.setTextColor(themecolor);
                open_square_img.setBackgroundResource(R.drawable.menu_btn_night);
                hot_search.setBackgroundResource(R.drawable.date_bg_night);
                // An empty BitmapDrawable removes the list's pressed highlight at night.
                listview.setSelector(new BitmapDrawable());
                go_city.setBackgroundResource(R.drawable.list_item_bg_night);
                go_appre.setBackgroundResource(R.drawable.list_item_bg_night);
                ((TextView) more.findViewById(R.id.circle_name))
                        .setTextColor(themecolor);
                ((TextView) more.findViewById(R.id.circle_city))
                        .setTextColor(themecolor);
                ((TextView) more.findViewById(R.id.tv_trianage))
                        .setTextColor(themecolor);
                ((TextView) more.findViewById(R.id.more_name))
                        .setTextColor(themecolor);
                ((TextView) more.findViewById(R.id.other_app))
                        .setTextColor(themecolor);
                more.findViewById(R.id.city_iv).setBackgroundResource(
                        R.drawable.city_iv_icon_night);
                more.findViewById(R.id.appre_iv).setBackgroundResource(
                        R.drawable.city_iv_icon_night);
                more.findViewById(R.id.iv_night).setVisibility(View.VISIBLE);
                more.findViewById(R.id.guide_line)
                        .setVisibility(View.VISIBLE);
                more.findViewById(R.id.go_more).setBackgroundResource(
                        R.drawable.more_iv_common_newquan_night);
                more.findViewById(R.id.iv_image)
                        .setBackgroundResource(R.drawable.app_iv_icon_night);
                iv_night.setBackgroundResource(android.R.drawable.screen_background_dark_transparent);
                iv_night.setVisibility(View.VISIBLE);
                // tv_loading takes the day theme colour even in night mode.
                themecolor = res.getColor(R.color.theme_color);
                ((TextView) rootView.findViewById(R.id.tv_loading))
                        .setTextColor(themecolor);
            } else {
                rootView.setBackgroundColor(getResources().getColor(
                        R.color.bg_color));

                rootView.findViewById(R.id.ll_tit).setBackgroundResource(
                        R.drawable.top_bg);

                open_square_img.setBackgroundResource(R.drawable.menu_btn);

                hot_search.setBackgroundResource(R.drawable.date_icon_bg);
                themecolor = res.getColor(R.color.theme_color);
                tv_top.setTextColor(themecolor);
                listview.setSelector(R.color.transparent);
                go_city.setBackgroundResource(R.drawable.list_item_click_bg);
                go_appre.setBackgroundResource(R.drawable.list_item_click_bg);
                themecolor = res.getColor(R.color.common_txt_color);
                ((TextView) more.findViewById(R.id.circle_name))
                        .setTextColor(themecolor);
                ((TextView) more.findViewById(R.id.circle_city))
                        .setTextColor(themecolor);
                ((TextView) more.findViewById(R.id.other_app))
                        .setTextColor(themecolor);
                themecolor = res.getColor(R.color.more_text_color);
                ((TextView) more.findViewById(R.id.tv_trianage))
                        .setTextColor(themecolor);
                ((TextView) more.findViewById(R.id.more_name))
                        .setTextColor(themecolor);
                more.findViewById(R.id.city_iv).setBackgroundResource(
                        R.drawable.city_iv_icon);
                more.findViewById(R.id.appre_iv).setBackgroundResource(
                        R.drawable.city_iv_icon);
                more.findViewById(R.id.iv_night).setVisibility(View.GONE);
                more.findViewById(R.id.guide_line).setVisibility(View.GONE);
                more.findViewById(R.id.go_more).setBackgroundResource(
                        R.drawable.more_iv_common_newquan);
                more.findViewById(R.id.iv_image)
                        .setBackgroundResource(R.drawable.app_icon_img);
                themecolor = res.getColor(R.color.trans_txt_color);
                ((TextView) rootView.findViewById(R.id.tv_loading))
                        .setTextColor(themecolor);
                iv_night.setVisibility(View.GONE);
            }

            // The adapter gets the same theme so its rows can restyle on the redraw that follows.
            adapter.setThemeMode(theme);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks the server to remove the user from the circle, with the loading overlay shown until
     * deleteCallback runs.
     */
    final void deleteCircleByLogin(CricleBean bean) {
        dialog.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        map.put("t", PrefsUtil.getTimestamp(getActivity()));
        map.put("fid", bean.getFid());
        map.put("siteflag", bean.getSiteflag());
        map.put("source", "1");
        // The token is signed over the entries put before it, so any new parameter belongs above
        // this line.
        map.put("token", SignUtil.sign(map));

        // AQuery calls back the method named deleteCallback on this object with (url, json,
        // status). Renaming that method breaks the reply.
        aq.ajax("http://api.example/circle_cdc/v1_0_0/api/circle/mmq_group_quit.php", map, String.class, this,
                "deleteCallback");
    }

    /**
     * Runs once per instance, after the first list reply. Ads fetched less than fifteen minutes
     * ago are read from AdDao in the background; otherwise, or with no stored time, they are
     * fetched again.
     */
    final void getLocalAd() {
        if (oneload) {
            if (ad_update_time != null && !"".equals(ad_update_time)) {
                long pre = Long.valueOf(ad_update_time);
                // 15 * 60 * 1000 is 900000 ms. A fetch made ten minutes ago (600000 ms) reuses the
                // stored ads.
                if (System.currentTimeMillis() - pre > 15 * 60 * 1000) {
                    GetAd();
                } else {
                    new AsyncTask<Void, Void, List<AdBean>>() {
                        @Override
                        protected List<AdBean> doInBackground(Void... params) {
                            return adDao.queryAds(adPosition, "");
                        }

                        @Override
                        protected void onPostExecute(List<AdBean> result) {
                            // Runs on the main thread, so refilling ad_list and touching the
                            // banner is done here.
                            ad_list.clear();
                            if (result != null) {
                                ad_list.addAll(result);
                                // Builds the view-count payload: each ad's pv code plus uid,
                                // URL-encoded and joined by "^||^". Codes a and b with uid 7 give
                                // a7^||^b7.
                                String separator = "";
                                String pv = "";
                                for (int i = 0; i < ad_list.size(); i++) {
                                    String code = URLEncoder.encode(ad_list.get(i).getPv_code() + uid);
                                    pv = pv + separator + code;
                                    separator = "^||^";
                                }
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("pv", pv);
                                map.put("token", SignUtil.sign(map));
                                ShareHelper.postForm(getActivity(),
                                        "http://api.example/circle_cdc/v1_0_0/api/circle/ad_pv.php", map);
                                // The banner is shown and preloading starts only when at least one
                                // stored ad exists, because loadAdImg reads ad_list at adIndex.
                                if (ad_list.size() > 0) {
                                    circle_head_ad.setVisibility(View.VISIBLE);
                                    loadAdImg();
                                }
                            }
                            super.onPostExecute(result);
                        }

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                        }

                    }.execute();
                }
            } else {
                GetAd();
            }
            // Cleared on every path, so later replies never reload ads.
            oneload = false;
        }
    }

    /**
     * Binds the views, wires the listeners, shows cached circles and then sends the first list
     * request. aq, dialog and circleService must exist before requestData runs and its callback
     * fires.
     */
    private void init() {
        list.clear();
        timer = new Timer();
        adDao = new AdDao(getActivity());
        uid = PrefsUtil.getUserString(getActivity(), "uid");
        ad_update_time = PrefsUtil.getString(getActivity(),
                "ad_updatecircle_time");

        // The loading overlay starts hidden. requestData(true) keeps it hidden, and the cached
        // rows stay visible instead.
        dialog = rootView.findViewById(R.id.loadingPageLayout);
        dialog.setVisibility(View.GONE);

        // 用户信息，是否登陆
        uid = PrefsUtil.getUserString(getActivity(), "uid");
        // A logged-in user's city comes from the user's preferences, falling back to
        // my_local_city. Otherwise the general cityname preference is used.
        if (!uid.equals("")) {// 已经登录
            city = PrefsUtil.getUserString(getActivity(), "cityname");
            if ("".equals(city))
                city = PrefsUtil.getString(getActivity(),
                        "my_local_city");
        } else {// 未登录
            city = PrefsUtil.getString(getActivity(), "cityname");
        }

        // 顶部栏
        tv_top = (TextView) rootView.findViewById(R.id.top_circle_txt);

        listview = (RefleshListView) rootView.findViewById(R.id.listview);

        more = LayoutInflater.from(getActivity()).inflate(
                R.layout.more_circle_listitem, null);
        View head_ad = LayoutInflater.from(getActivity()).inflate(
                R.layout.circle_ad_listitem, null);
        circle_head_ad = head_ad;
        ad_iv = (ImageView) circle_head_ad.findViewById(R.id.ad_iv);
        iv_night = (ImageView) circle_head_ad.findViewById(R.id.iv_night);
        ad_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ads with no type are not clickable. The click code with uid appended is
                // requested before go_to opens the target.
                if (click_adb != null && click_adb.getType() != null) {
                    int type = Integer.valueOf(click_adb.getType());
                    String url = click_adb.getClick_code() + uid;
                    ShareHelper.requestJson(getActivity(), url);
                    go_to(type, click_adb);
                }
            }
        });
        View headIV = LayoutInflater.from(getActivity()).inflate(
                R.layout.include_head_ll, null);
        headIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                WebViewUtil.openCommunity(getActivity());
            }
        });
        // The plain header goes first and the ad header second, which is why the list listeners
        // subtract 2.
        listview.addHeaderView(headIV);
        listview.addHeader(circle_head_ad, 1);
        listview.addFooter(more, 0);
        circle_name = (TextView) more.findViewById(R.id.circle_name);

        // Names of one to three characters lose 市 and get 生活圈 appended; an empty or longer name
        // falls back to 同城生活圈.
        if (city.length() > 0 && city.length() <= 3) {
            circle_name.setText(city.replace("市", "") + "生活圈");
        } else {
            circle_name.setText("同城生活圈");
        }
        // 跳转到城市选择
        go_city = (RelativeLayout) more.findViewById(R.id.go_city);
        go_city.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // onMainClick is set by the host and may be null, in which case the tap does
                // nothing.
                if (onMainClick != null)
                    onMainClick.goCity();
            }
        });
        // 跳转到应用推荐
        go_appre = (RelativeLayout) more.findViewById(R.id.go_appre);
        go_appre.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                ActivityStackManager.getInstance().startActivityOfClass(
                        getActivity(), AppRecommendList.class);
            }
        });
        // 更多圈子
        go_more = (LinearLayout) more.findViewById(R.id.go_more);
        go_more.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                EventReporter.reportEvent(getActivity(), "quan_morequan");
                // Request code 0. A result flagged isDone reloads the list in onActivityResult.
                startActivityForResult(new Intent(getActivity(),
                        MoreCircleList.class), 0);
            }
        });

        // 打开侧边栏
        open_square_img = (ImageView) rootView
                .findViewById(R.id.open_square_img);
        open_square_img.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                EventReporter.reportEvent(getActivity(), "square_quan");
                MainFrame.sm.showMenu();
            }
        });

        // 全圈搜索
        hot_search = (ImageView) rootView.findViewById(R.id.hot_search);
        hot_search.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Search.class);
                intent.putExtra("site", "mmq");
                intent.putExtra("fidName", "");
                EventReporter.reportEvent(getActivity(), "list_search");
                EventReporter.reportEvent(getActivity(), "quan_search");
                ActivityStackManager.getInstance().startActivity(getActivity(),
                        intent);
            }
        });

        adapter = new CircleListAdapter(getActivity(), list);
        listview.setAdapter(adapter);
        listview.setOnItemLongClickListener(onListener);
        // A pull refreshes from page 1 and marks the reply as a replacement. Load-more is
        // re-enabled only for logged-in users.
        listview.setOnRefreshListener(new OnRefreshListener2() {

            @Override
            public void onRefresh() {
                isReflash = true;
                PAGENOW = 1;
                if (!isLogion()) {
                    requestData(true);
                } else {
                    listview.setLoadMoreable(true);
                    requestData(true);
                }

            }

        });
        listview.setOnItemClickListener(onItemClickListener);
        listview.setOnLoadMoreListener(new OnLoadMoreListener2() {

            @Override
            public void onLoadMore() {
                // Requests the page held in PAGENOW, which requetCallback advances after each
                // logged-in page.
                requestData(true);
            }

        });

        errorView = rootView.findViewById(R.id.errorPageLayout);
        tv_deal = (TextView) rootView.findViewById(R.id.tv_deal); // 点击重新操作
        erroeMessageUtil = new ErrorPopupHelper(getActivity());
        erroeMessageUtil.setResultCallback(new ResultCallback2() {

            @Override
            public void Result() {
                // tag records whether the last failure was a failed request (0) or an empty circle
                // list (1).
                if (tag == 0) {
                    requestData(true);
                } else if (tag == 1) {
                    dialog.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);

                    EventReporter.reportEvent(getActivity(), "quan_morequan");
                    startActivityForResult(new Intent(getActivity(),
                            MoreCircleList.class), 0);
                }

            }

        });

        listview.setRefleshHeadVisibility();
        aq = new AQuery(getActivity());

        // 获取数据库， 初始化
        circleService = new CircleDao(getActivity());
        // Cached circles are shown at once. isReflash makes the server reply replace them instead
        // of being appended.
        List<CricleBean> datas = circleService.queryCircles(uid);

        listview.setVisibility(View.VISIBLE);
        list.clear();
        if (datas != null) {
            list.addAll(datas);
            adapter.notifyDataSetChanged();
            isReflash = true;
        }
        // true keeps the loading overlay hidden while the request runs.
        requestData(true);

    }

    /**
     * Shows the pending share prompt, if any: errorCount 1 offers the Sina share and any other
     * non-zero value the QQ share. The count is then reset to 0, so the prompt appears once.
     */
    final void isBind() {
        if (MMApplication.errorCount != 0) {
            if (MMApplication.errorCount == 1) {
                new SharePopup(getActivity(), SinaOnShare).showShareDialog(
                        rootView.findViewById(R.id.ll_tit), true);
            } else {
                new SharePopup(getActivity(), qqOnShare).showShareDialog(
                        rootView.findViewById(R.id.ll_tit), false);
            }
            MMApplication.errorCount = 0;
        }
    }

    /**
     * Logged in means a non-empty uid.
     */
    final boolean isLogion() {
        return !uid.equals("");
    }

    /**
     * Sends a signed request for the circle list page PAGENOW, and AQuery delivers the reply to
     * requetCallback. The parameter only decides whether the loading overlay is shown, with false
     * showing it.
     */
    final void requestData(boolean share) {
        if (!share) {
            dialog.setVisibility(View.VISIBLE);
        }

        // The footer stays hidden until the reply arrives, so it never shows under a half-loaded
        // list.
        more.setVisibility(View.GONE);
        Map<String, String> map = new HashMap<String, String>();
        // Logged-in requests send uid and hash and read the baby profile from the user's
        // preferences. Logged-out requests read it from the general preferences.
        if (!uid.equals("")) {// 已经登录
            map.put("uid", uid);
            map.put("hash", PrefsUtil.getUserString(getActivity(), "hash"));

            String type = PrefsUtil.getUserString(getActivity(), "bb_type");
            // An empty baby type is sent as 4. A birthday is added only for types 3 and 2.
            map.put("type", "".equals(type) ? "4" : type);
            if ("3".equals(type)) {
                map.put("birthday", PrefsUtil.getUserString(getActivity(), "bb_birthday"));
            } else if ("2".equals(type)) {
                map.put("birthday", PrefsUtil.getUserString(getActivity(), "bb_birthday"));
            }

        } else {// 未登录

            String type = PrefsUtil.getString(getActivity(), "bb_type");
            map.put("type", "".equals(type) ? "4" : type);

            if ("3".equals(type)) {
                map.put("birthday",
                        PrefsUtil.getString(getActivity(), "bb_birthday"));
            } else if ("2".equals(type)) {
                map.put("birthday",
                        PrefsUtil.getString(getActivity(), "bb_birthday"));
            }

        }
        map.put("t", PrefsUtil.getTimestamp(getActivity()));
        map.put("page", PAGENOW + "");
        map.put("perpage", PAGECOUNT + "");
        map.put("source", "1");
        // Signed last, after page, perpage and source are in the map.
        map.put("token", SignUtil.sign(map));

        aq.ajax("http://api.example/circle_cdc/v1_0_0/api/circle/mmq_group_list.php", map, String.class, this,
                "requetCallback");

    }

    /**
     * Handles the QQ share result. On success it clears ShareHelper.shareThread and requests
     * credit, anchored at the title bar.
     */
    ShareCallback onShareDone = new ShareCallback() {

        @Override
        public void OnShare(boolean flag) {
            if (flag) {

                ShareHelper.shareThread = false;
                ShareHelper.requestCredit(getActivity(),
                        rootView.findViewById(R.id.ll_tit));
                ToastUtil.showToast(getActivity(), "分享成功");

            } else {
                ToastUtil.showToast(getActivity(), "分享失败");
            }

        }
    };

    // 新浪分享
    final void shareSina() {
        // Posts a fixed text to Sina Weibo through the shared Umeng service. The listener reports
        // the outcome as a toast.
        UMShareMsg msg = new UMShareMsg();
        msg.text = "我正在使用示例网出品的#妈妈圈#,分享怀孕育儿经验，聊聊情感人生和八卦，还能一起海淘团购买卖二手...快来和我一起，玩转妈妈圈吧！@示例网微博http://app.example/share.html";
        ShareHelper.umSocialService.postShare(getActivity(),
                SHARE_MEDIA.SINA, msg, new SnsPostListener() {

                    public void onStart() {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int stCode,
                            SocializeEntity socializeEntity) {
                        // 200 means success and follows the same credit path as onShareDone. Code
                        // -101 adds a not-authorised note, giving for example 分享失败[-101] 没有授权.
                        if (stCode == 200) {
                            ShareHelper.shareThread = false;
                            ShareHelper.requestCredit(getActivity(),
                                    rootView.findViewById(R.id.ll_tit));
                            Toast.makeText(getActivity(), "分享成功.",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            String eMsg = "";
                            if (stCode == -101) {
                                eMsg = "没有授权";
                            }
                            Toast.makeText(
                                    getActivity(),
                                    "分享失败[" + stCode + "] " + eMsg,
                                    Toast.LENGTH_SHORT).show();
                        }

                    }

                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getActivity();
        // Any child started with startActivityForResult can trigger a reload by returning
        // RESULT_OK with isDone true. The list scrolls to the top, restarts from page 1 and is
        // replaced.
        if (resultCode == Activity.RESULT_OK) {
            if (null != data) {
                boolean isDone = data.getBooleanExtra("isDone", false);
                if (isDone) {
                    listview.setSelection(0);
                    listview.setRefleshHeadVisibility();
                    PAGENOW = 1;
                    isReflash = true;
                    erroeMessageUtil.showOneHideOther(listview, errorView);
                    requestData(true);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // init runs before skManager is created. The skin is applied in onResume, which comes
        // after this.
        rootView = inflater.inflate(R.layout.fragment_circle, null);
        EventReporter.reportEvent(getActivity(), "quan_quan");
        init();
        skManager = new SkinConfig(getActivity());
        Log.i("msg", "圈子fragment");
        return rootView;
    }

    @Override
    public void onDestroy() {
        // timer is created in init, so it exists here. Cancelling it ends its thread.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Stops banner rotation while the fragment is hidden. onResume calls startScroll to
        // schedule it again.
        if (timertask != null && timer != null) {
            timertask.cancel();
            timer.purge();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Skin changes made on other screens take effect when the fragment returns.
        changeSkin();
        startScroll();
        super.onResume();
    }

    /**
     * AQuery calls this by name with the list reply; a null json means no response arrived.
     * Loading state is cleared first. A non-empty page is appended, or replaces the rows after a
     * refresh, and then saved. An empty page either clears the list or ends paging. Every branch
     * then calls getLocalAd, and the first-use guide or the share prompt follows.
     */
    public void requetCallback(String url, String json, AjaxStatus status) {
        dialog.setVisibility(View.GONE);
        listview.setVisibility(View.VISIBLE);
        listview.onRefreshComplete();
        listview.resetFooter();
        listview.setLoadMoreable(true);
        more.setVisibility(View.VISIBLE);
        if (json != null) {
            if (JsonResponseUtil.checkStatusWithToast(getActivity(), json, true)) {
                List<ThreadlistBean> threadlistBeans = new ArrayList<ThreadlistBean>(); // 为了传空返回参数类型
                BeanJsonParser<CricleBean> CricleBeanBean = new BeanJsonParser<CricleBean>(
                        CricleBean.class, ThreadlistBean.class, "threadlist",
                        threadlistBeans);
                // Circles are parsed together with their nested threadlist entries. The empty
                // threadlistBeans list only supplies the nested type.
                List<CricleBean> datas = CricleBeanBean.parseNestedLists(json);

                if (datas != null && datas.size() > 0) {

                    // A short page means no more data. With 50 per page, a 30-row reply turns
                    // load-more off.
                    if (datas.size() < PAGECOUNT) {
                        listview.setLoadMoreable(false);
                    }
                    if (isReflash) {
                        list.clear();
                        isReflash = false;
                    }

                    // Logged-out users get one page: load-more is turned off and PAGENOW never
                    // advances.
                    if (!isLogion()) {// 未登录

                        listview.setLoadMoreable(false);
                        list.addAll(datas);
                        new SaveCirclesTask(this).execute(datas);
                        adapter.notifyDataSetChanged();

                    } else {// 已登录
                        list.addAll(datas);
                        // The field takes the list returned by CircleDao.addDefaultCircle. Only
                        // the freshly received page is saved by SaveCirclesTask.
                        this.list = circleService.addDefaultCircle(list);

                        new SaveCirclesTask(this).execute(datas);

                        adapter.notifyDataSetChanged();
                        PAGENOW++;
                    }

                } else {

                    // An empty reply to a refresh means the user has no circles, so the stored
                    // ones are deleted as well.
                    if (isReflash) {
                        circleService.deleteCirclesByUser(uid);
                        list.clear();
                        isReflash = false;
                        adapter.notifyDataSetChanged();
                    }

                    // With nothing to show, the error page prompts the user to add circles and tag
                    // 1 sends retry to MoreCircleList. Otherwise the end of paging was reached.
                    if (list.size() == 0) {
                        tag = 1;
                        tv_deal.setText("添加圈子");
                        erroeMessageUtil.showMessageState(listview, dialog,
                                errorView, "请先添加圈子");

                    } else {
                        ToastUtil.showToast(getActivity(), "没有更多页数");
                        listview.setLoadMoreable(false);
                    }

                }
                getLocalAd();
            } else {
                // A failed status or network error shows the error page only when no cached rows
                // are visible. tag 0 makes retry request again.
                if (list.size() <= 0) {
                    tag = 0;
                    tv_deal.setText("请刷新");
                    erroeMessageUtil.showMessageState(listview, dialog,
                            errorView, "请重新刷新");
                }
                getLocalAd();
            }

        } else {

            if (list.size() <= 0) {
                tag = 0;
                tv_deal.setText("请刷新");
                erroeMessageUtil.showErrorState(listview, dialog, errorView);

            }
            getLocalAd();

        }
        // 如果是第一次进入
        if (PrefsUtil.getString(getActivity(), "IsFirstUsed_Menu").equals("")) {
            delayHandler.sendEmptyMessageDelayed(1, 1000);
            delayHandler.sendEmptyMessageDelayed(0, 2500);
            PrefsUtil.putString(getActivity(), "IsFirstUsed_Menu", "1");
        } else {
            isBind();
        }

    }

    public OnMainClick getOnMainClick() {
        return onMainClick;
    }

    public void setOnMainClick(OnMainClick onMainClick) {
        this.onMainClick = onMainClick;
    }

    /**
     * Host callbacks for city and hot navigation. Every caller checks it for null.
     */
    public OnMainClick onMainClick;

    public interface OnMainClick {
        public void goCity();

        public void goHot();
    }

    /**
     * AQuery calls this by name with the ad reply. The fetch time is saved whenever a body
     * arrives, even with a failed status. A successful status replaces the stored ads, reports
     * views and starts preloading.
     */
    public void Addate(String url, String json, AjaxStatus status) {
        if (json != null) {
            PrefsUtil.putString(getActivity(),
                    "ad_updatecircle_time",
                    System.currentTimeMillis() + "");
            if (JsonResponseUtil.isStatusOk(json)) {
                // Stored ads for this slot are deleted before the new list is saved, so old ads do
                // not stay in AdDao.
                adDao.deleteAds(adPosition, "");
                BeanJsonParser<AdBean> adBeanBean = new BeanJsonParser<AdBean>(
                        AdBean.class);
                ad_list = adBeanBean.parseDataList(json);

                if (ad_list != null && ad_list.size() > 0) {
                    new SaveCircleAdsTask(this).execute(ad_list);

                    circle_head_ad.setVisibility(View.VISIBLE);

                    String separator = "";
                    String pv = "";
                    for (int i = 0; i < ad_list.size(); i++) {
                        String code = URLEncoder.encode(ad_list.get(i).getPv_code() + uid);
                        pv = pv + separator + code;
                        separator = "^||^";
                    }
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("pv", pv);
                    map.put("token", SignUtil.sign(map));
                    ShareHelper.postForm(getActivity(),
                            "http://api.example/circle_cdc/v1_0_0/api/circle/ad_pv.php", map);

                    // flag records whether exactly one ad arrived.
                    if (ad_list.size() == 1) {
                        flag = false;
                    } else {
                        flag = true;
                    }
                    // Preloading starts at the current adIndex and ends by starting the rotation.
                    loadAdImg();
                }

            }
        } else {
            ToastUtil.showNetError(getActivity());
        }
    }

    /**
     * Requests the ads for adPosition with a signed source, timestamp and position. The reply goes
     * to Addate.
     */
    public void GetAd() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("source", "1");
        map.put("t", PrefsUtil.getTimestamp(getActivity()));
        map.put("position", adPosition);
        map.put("token", SignUtil.sign(map));

        aq.ajax("http://api.example/circle_cdc/v1_0_0/api/circle/ad_get.php", map, String.class, this, "Addate");
    }

    /**
     * Schedules rotation only while the banner is visible. Each run posts message 1, waits 300 ms
     * on the timer thread, then posts message 0 with the ad at index and advances index. With
     * three ads, index goes 0, 1, 2, 0.
     */
    public void autoShowImage() {
        if (circle_head_ad.getVisibility() == View.VISIBLE) {
            timertask = new TimerTask() {

                @Override
                public void run() {
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    handler.sendMessage(message);
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message msg = handler.obtainMessage();
                    msg.obj = ad_list.get(index);
                    msg.what = 0;

                    handler.sendMessage(msg);
                    index++;

                    if (index >= ad_list.size())
                        index = 0;
                }
            };
            // A cancelled Timer cannot schedule new tasks, so a fresh one replaces it each time.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            // The first change comes five seconds after scheduling, and then one every five
            // seconds.
            timer.scheduleAtFixedRate(timertask, 5000, 5000);
        }
    }

    /**
     * AQuery calls this by name with the delete reply. Only on a successful status does c_bean
     * leave list and the local store; a null body shows a network error.
     */
    public void deleteCallback(String url, String json, AjaxStatus status) {
        dialog.setVisibility(View.GONE);
        if (json != null) {
            if (JsonResponseUtil.checkStatusWithToast(getActivity(), json,
                    true)) {
                list.remove(c_bean);
                adapter.notifyDataSetChanged();
                circleService.deleteCircle(c_bean, uid);
                // Removing the last circle shows the empty-data message in place of the list.
                if (list.size() == 0) {
                    erroeMessageUtil.showMessageState(listview, dialog,
                            errorView, "暂无数据");
                }
            }
        } else {
            ToastUtil.showNetError(getActivity());
        }

    }

    /**
     * Preloads ad images one at a time, starting at adIndex. Each ad is taken from the disk cache
     * or downloaded through AQuery and kept in cacheImgs. A failed download is skipped. After the
     * last ad, autoShowImage starts the rotation. With three ads where the second fails, ads 0 and
     * 2 are cached and rotation starts.
     */
    public void loadAdImg() {
        // Callers first make sure ad_list has at least one ad, because this line reads it at
        // adIndex.
        String path = ad_list.get(adIndex).getAttrcontent();
        Bitmap cachedBitmap = ShareHelper.loadCachedBitmap(path);
        if (cachedBitmap != null) {
            cacheImgs.put(ad_list.get(adIndex).getAttrcontent(),
                    new SoftReference<Bitmap>(cachedBitmap));
            adIndex++;
            if (adIndex > ad_list.size() - 1) {
                autoShowImage();
            } else {
                loadAdImg();
            }
        } else {
            // The callback runs later, on the main thread. It reads adIndex again, which still
            // points at this ad because nothing else advances it in the meantime.
            aq.ajax(path, Bitmap.class, new AjaxCallback<Bitmap>() {

                @Override
                public void callback(String url, Bitmap object, AjaxStatus status) {
                    if (object != null) {
                        // 放进map集合
                        cacheImgs
                                .put(ad_list.get(adIndex).getAttrcontent(),
                                        new SoftReference<Bitmap>(object));
                        try {
                            // Saves the bitmap to disk under a key derived from its path, so later
                            // loads can use the disk cache. A write failure is only logged.
                            ShareHelper.saveBitmapByMd5(
                                    ad_list.get(adIndex).getAttrcontent(),
                                    object);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        adIndex++;

                        if (adIndex > ad_list.size() - 1) {
                            autoShowImage();
                        } else {
                            loadAdImg();
                        }
                    } else {
                        adIndex++;
                        if (adIndex > ad_list.size() - 1) {
                            autoShowImage();
                        } else {
                            loadAdImg();
                        }
                    }
                }
            });
        }
    }

    /**
     * Opens the banner ad's target according to its numeric type: 1 a circle, 2 a post, 5 and 6
     * host navigation, and 7 an external link. Any other type does nothing.
     */
    void go_to(int type, AdBean adb) {
        switch (type) {
        case 1:
            Intent intent;
            String fname1 = adb.getFname();
            String fid1 = adb.getFid();
            String site = adb.getSiteflag();
            // Circle ads choose the screen by site flag: tlq, mmq, or any other flag for
            // PostsList.
            if (site.equals("tlq")) {
                intent = new Intent(getActivity(), SameCirclePosts.class);
                intent.putExtra("fid", fid1);
                intent.putExtra("ffname", fname1);
                ActivityStackManager.getInstance().startActivity(getActivity(),
                        intent);
            } else if (site.equals("mmq")) {
                intent = new Intent(getActivity(),
                        CirclePostsList.class);
                intent.putExtra("fid", fid1);
                intent.putExtra("fidName", fname1);
                ActivityStackManager.getInstance().startActivity(getActivity(),
                        intent);
                
            } else {
                intent = new Intent(getActivity(), PostsList.class);

                intent.putExtra("fid", fid1);
                intent.putExtra("fidName", fname1);
                intent.putExtra("site", site);
                ActivityStackManager.getInstance().startActivity(getActivity(),
                        intent);
            }

            break;
        case 2:
        	// Post ads choose the detail screen by site flag in the same way, passing fid and tid.
        	site = adb.getSiteflag();
            String fid = adb.getFid();
            String tid = adb.getTid();
            if (site.equals("mmq")) {
                intent = new Intent(getActivity(), CirclePostDetail.class);
                intent.putExtra("fid", fid);
                intent.putExtra("tid", tid);
                ActivityStackManager.getInstance().startActivity(getActivity(),
                        intent);
            } else if (site.equals("tlq")) {
				intent = new Intent(getActivity(),
                        SameCircleDetail.class);
				intent.putExtra("tid", tid);
				intent.putExtra("fid", fid);
				intent.putExtra("site", site);
                ActivityStackManager.getInstance().startActivity(getActivity(),
                        intent);
			} else {
            intent = new Intent(getActivity(), PostsDetail.class);

            intent.putExtra("fid", fid);
            intent.putExtra("tid", tid);
            intent.putExtra("site", site);
            ActivityStackManager.getInstance().startActivity(getActivity(),
                    intent);
			}
            break;
        case 5:
            if (onMainClick != null) {
                onMainClick.goHot();
            }
            break;
        case 6:
            if (onMainClick != null) {
                onMainClick.goCity();
            }
            break;
        case 7: // web
            // The link opens in whatever app handles ACTION_VIEW for it.
            Uri uri = Uri.parse(adb.getAdlink());
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                // No app can open this link, so the click is ignored.
            }
            break;

        default:
            break;
        }
    }

    /**
     * Cancels the current rotation task and purges it from the timer before scheduling a new one.
     * autoShowImage only reschedules when the banner is visible.
     */
    private void startScroll() {
        if (timertask != null) {
            timertask.cancel();
        }
        if (timer != null) {
            timer.purge();
        }
        autoShowImage();

    }
}
