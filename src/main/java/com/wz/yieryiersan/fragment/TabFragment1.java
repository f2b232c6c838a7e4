/*
 * Builds a home tab with a swipeable banner of recent query records and matching indicator dots, a
 * colored caption, a grid of shortcuts that open web pages or a form, and one native express ad.
 * onCreateView picks one of two layouts from the result of d.a().c() and records the layout's grid
 * size in defaultLayoutSize, which onViewCreated and onADLoaded read later. onViewCreated then
 * loads recent records, builds one dot per banner page, sets up the pager, caption, grid and ad
 * container, and requests an ad as its last step. The ad callbacks fill or empty the container,
 * and the current ad view is destroyed when a new one arrives and in onDestroy.
 */
package com.wz.yieryiersan.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.cs.callme.a.d;

import com.landerex.model.db.QueryRecord;
import com.landerex.utils.DbUtils;
import com.landerex.utils.UrlConfigSingleton;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.wz.yieryiersan.Constants;
import com.wz.yieryiersan.Index2rdTabFragment;
import com.wz.yieryiersan.IndexPagerAdapter;
import com.wz.yieryiersan.IndexTabFragment;
import com.wz.yieryiersan.IndexTabFragment1;
import com.wz.yieryiersan.NewActivity;
import com.wz.yieryiersan.R;
import com.wz.yieryiersan.activity.AddWeizhang;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 *首页fragment
 * **/
public class TabFragment1 extends Fragment implements ViewPager.OnPageChangeListener, NativeExpressAD.NativeExpressADListener {
    /**
     * The loader is recreated on each refreshAd call, while nativeExpressADView holds the ad
     * currently shown so it can be destroyed before being replaced.
     */
    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;
    /**
     * Ad host view assigned in onViewCreated; it must be set before refreshAd runs, because
     * onADLoaded writes into it without a null check.
     */
    private ViewGroup container;
    /**
     * 4 marks the smaller layout and 8 the larger one; onCreateView sets it before any other
     * method reads it.
     */
    private int defaultLayoutSize = 4;
    private int iTag;
    private GridView gview;
    private ViewPager vp;
    /**
     * Sized in onViewCreated to hold one dot per page that initView creates.
     */
    private ImageView[] tips;
    private SimpleAdapter sim_adapter;
    /**
     * Backing list shared with the grid adapter; it is created in onViewCreated just before
     * getData appends to it, so calling getData earlier would fail on null.
     */
    private List<Map<String, Object>> data_list;
    /**
     * Replaced by DbUtils.loadRecentlyRecord in onViewCreated; a size of 1 or 2 adds that many
     * record pages and dots, and any other size adds none.
     */
    private List<QueryRecord> recentRecords = new ArrayList<>();
    TextView textView;//主页banner下面的文字
    /**
     * Drawable for unselected dots; the next field is the drawable for the selected dot.
     */
    private int tabIcons = R.drawable.main_icon_zoomout_dis;
    private int tabIconsPressed = R.drawable.main_icon_zoomout;
    //原生icon
    private int[] icon = { R.drawable.icon_chaweizhang,R.drawable.icon_chexian, R.drawable.icon_xinchebaojia,R.drawable.icon_edaijia,
            R.drawable.icon_creditcard,R.drawable.icon_driving,R.drawable.icon_heika,R.drawable.icon_umbrella};
    private int[] icon1 = {R.drawable.icon_chaweizhang, R.drawable.icon_chexian,R.drawable.icon_xinchebaojia,R.drawable.icon_edaijia,
            R.drawable.icon_creditcard};
    /**
     * Default grid labels indexed by grid position.
     */
    private String[] iconName = {"违章查询", "我的车险", "新车报价", "爱车估价", "车主信用卡"};

    /**
     * Full width, with height left for the ad SDK to size to the content.
     */
    private ADSize getMyADSize() {
        // 1.ADSize宽度设置为MATCH_PARENT,即-1
        // 2.ADSize高度设置为自适应ADSize.AUTO_HEIGHT，即-2
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Keeps the dots in step with the page the user swiped to.
     */
    @Override
    public void onPageSelected(int selectItem) {
        setImageBackground(selectItem);
    }

    /**
     * Builds the banner pages: the first record goes to an IndexTabFragment, the second to an
     * Index2rdTabFragment, each passed in its arguments under the key "index11", and a trailing
     * IndexTabFragment1 is always appended. Example: two records give three pages, which matches
     * the three dots onViewCreated creates.
     */
    private void initView(View view) {
        vp = view.findViewById(R.id.main_banner_vp);
        //初始化fragment
        List<Fragment> fragments = new ArrayList<>();
        // Sizes other than 1 or 2, including zero, add no record pages, so the pager then shows
        // only the trailing page.
        switch (recentRecords.size()) {
            case 1:
                Fragment index_fragment = new IndexTabFragment();
                Bundle index1 = new Bundle();
                index1.putSerializable("index11", recentRecords.get(0));
                index_fragment.setArguments(index1);
                fragments.add(index_fragment);//违章信息
                break;
            case 2:
                Fragment index_fragment2 = new IndexTabFragment();
                Bundle index2 = new Bundle();
                index2.putSerializable("index11", recentRecords.get(0));
                index_fragment2.setArguments(index2);
                fragments.add(index_fragment2);//违章信息

                Fragment index11_fragment2 = new Index2rdTabFragment();
                Bundle index11 = new Bundle();
                index11.putSerializable("index11", recentRecords.get(1));
                index11_fragment2.setArguments(index11);
                fragments.add(index11_fragment2);//违章信息
                break;
            default:
                break;
        }


        fragments.add(new IndexTabFragment1());//空fragment控制banner图

        // Uses the child fragment manager because these pages are nested inside this fragment.
        IndexPagerAdapter mainMainRecPagerAdapter = new IndexPagerAdapter(getChildFragmentManager(), fragments);
        vp.setAdapter(mainMainRecPagerAdapter);

        vp.setCurrentItem(0);
        // With at most three pages, a limit of 2 keeps every page alive from any position.
        vp.setOffscreenPageLimit(2);
        // Registered after the adapter and first item are set, so later page changes drive
        // setImageBackground.
        vp.addOnPageChangeListener(this);
    }

    private void initWebView() {
        refreshAd();
    }

    /**
     * Creates a loader with this fragment as its listener and asks for one ad; the result arrives
     * through onADLoaded or onNoAD.
     */
    private void refreshAd() {
        // 媒体ID与广告位ID
        nativeExpressAD = new NativeExpressAD(getContext(), getMyADSize(), Constants.APPID, "YOUR_POS_ID",
                this);
        // Policy 0 with muted playback for video ads.
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0) // WIFI network auto play video
                .setAutoPlayMuted(true)
                .build());
        // Requests a single ad, which is why onADLoaded reads only index 0.
        nativeExpressAD.loadAD(1);
    }

    //将底下的原点设置。
    private void setImageBackground(int selectItem) {
        // Marks only the selected dot; example: selectItem 1 with three dots makes dot 1 pressed
        // and dots 0 and 2 plain.
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItem) {
                tips[i].setBackgroundResource(tabIconsPressed);
            } else {
                tips[i].setBackgroundResource(tabIcons);
            }
        }
    }

    //获得图标和提示语
    public List<Map<String, Object>> getData() {

        // Builds four entries under the keys "image" and "text", the same keys SimpleAdapter maps
        // in onViewCreated. Position 1 takes its label from whether the insurance URL, configured
        // or the built-in default, contains a fixed marker; positions 0, 2 and 3 take their label
        // from iconName.
        for (int i = 0; i < 4; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", icon[i]);
            map.put("text", i == 1 ? (TextUtils.isEmpty(UrlConfigSingleton.getInstance().getCheXianUrl()) ?
                    "https://product.haibaobaoxian.com/index?pcode=chawz-h5-all" : UrlConfigSingleton.getInstance().getCheXianUrl())
                    .contains("haibao") ? "我的车险" : "汽车资讯" :
                    i == 4 ? TextUtils.isEmpty(UrlConfigSingleton.getInstance().getRow2nd1Name()) ? iconName[i] : UrlConfigSingleton.getInstance().getRow2nd1Name() :
                            i == 5 ? TextUtils.isEmpty(UrlConfigSingleton.getInstance().getRow2nd2Name()) ? iconName[i] : UrlConfigSingleton.getInstance().getRow2nd2Name() :
                                    i == 6 ? TextUtils.isEmpty(UrlConfigSingleton.getInstance().getRow2nd3Name()) ? iconName[i] : UrlConfigSingleton.getInstance().getRow2nd3Name() :
                                            i == 7 ? TextUtils.isEmpty(UrlConfigSingleton.getInstance().getRow2nd4Name()) ? iconName[i] : UrlConfigSingleton.getInstance().getRow2nd4Name() : iconName[i]);
            // Appends rather than replaces, so calling getData twice would duplicate every grid
            // entry.
            data_list.add(map);
        }
        // Returns the same list the adapter holds, not a copy.
        return data_list;
    }

    /**
     * Clears any earlier ad before showing the new one: destroy the old view, make the container
     * visible, then remove its old children.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        //释放前一个NativeExpressADView的资源
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        // Kept even when not attached, so the next onADLoaded or onDestroy still destroys it.
        nativeExpressADView = adList.get(0);
        // The ad is attached in the larger layout, or in the smaller one only if d.a().c() now
        // returns true; otherwise the container stays visible but empty.
        if (defaultLayoutSize != 4 || d.a().c()) {
            container.addView(nativeExpressADView);
            // Rendered after it is added to the container.
            nativeExpressADView.render();
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView arg0) {
    }

    @Override
    public void onADExposure(NativeExpressADView arg0) {
    }

    @Override
    public void onADClicked(NativeExpressADView arg0) {
    }

    /**
     * The null check covers a close callback arriving before onViewCreated assigned the container;
     * closing empties the container and hides it.
     */
    @Override
    public void onADClosed(NativeExpressADView adView) {
        //对可能存在的close View进行移除
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView arg0) {
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView arg0) {
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onNoAD(AdError adError) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The container parameter here is the parent view, not the ad container field.
        View view;
        // A false result selects the four-slot layout, and a true result selects the eight-slot
        // layout.
        if (!d.a().c()) {
            defaultLayoutSize = 4;
            view = inflater.inflate(R.layout.fragment_tab_fragment1, container, false);
        }else {
            defaultLayoutSize = 8;
            view = inflater.inflate(R.layout.fragment_tab_fragment1_5, container, false);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads iTag from the private "first_pref" preferences, defaulting to 0.
        SharedPreferences sp = getContext().getSharedPreferences("first_pref", Context.MODE_PRIVATE);
        iTag = sp.getInt("iTag", 0);
        // Must be loaded before the dots are sized and before initView builds pages from it.
        recentRecords = DbUtils.loadRecentlyRecord();
        //初始化引导图标
        ViewGroup group = view.findViewById(R.id.viewGroup);
        // The dot count is the number of record pages plus the trailing page: one record gives 2,
        // two give 3, anything else gives 1.
        switch (recentRecords.size()) {
            case 1:
                tips = new ImageView[2];
                break;
            case 2:
                tips = new ImageView[3];
                break;
            default:
                //viewpager只有一页
                tips = new ImageView[1];
        }
        int length = tips.length;
        for (int i = 0; i < length; i++) {
            ImageView imageView = new ImageView(getContext());
            // These 10 by 10 params are replaced by the LinearLayout params passed to addView,
            // which add a 5 pixel margin on each side.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
            tips[i] = imageView;
            // Dot 0 starts pressed to match setCurrentItem(0) in initView.
            if (i == 0) { //初始化的时候默认显示第0个小图标
                tips[i].setBackgroundResource(tabIconsPressed);
            } else {
                tips[i].setBackgroundResource(tabIcons);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 5;
            layoutParams.rightMargin = 5;
            group.addView(imageView, layoutParams);
        }
        // Runs after tips is filled, since the page listener it registers reads tips.
        initView(view);
        //主页面文字
        textView = view.findViewById(R.id.oic_prices);
        //文字转化为系统的可编辑文字
        SpannableStringBuilder styledText = new SpannableStringBuilder(textView.getText().toString());
        ForegroundColorSpan foregroundColor1 = new ForegroundColorSpan(Color.BLUE);
        ForegroundColorSpan foregroundColor2 = new ForegroundColorSpan(Color.BLACK);
        ForegroundColorSpan foregroundColor3 = new ForegroundColorSpan(Color.RED);
        ForegroundColorSpan foregroundColor4 = new ForegroundColorSpan(Color.GRAY);
        ForegroundColorSpan foregroundColor5 = new ForegroundColorSpan(Color.GREEN);
        ForegroundColorSpan foregroundColor6 = new ForegroundColorSpan(Color.LTGRAY);
        // Each LTGRAY range needs its own span object, because setting one span again on a
        // Spannable moves it instead of adding a second range.
        ForegroundColorSpan foregroundColor7 = new ForegroundColorSpan(Color.LTGRAY);
        ForegroundColorSpan foregroundColor8 = new ForegroundColorSpan(Color.LTGRAY);
        styledText.setSpan(foregroundColor1, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(foregroundColor6, 9, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(foregroundColor3, 11, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(foregroundColor2, 15, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(foregroundColor7, 20, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(foregroundColor5, 22, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(foregroundColor8, 31, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(foregroundColor4, 33, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(styledText);

        //初始化GridView
        gview = view.findViewById(R.id.icon_gview);
        // Must exist before getData runs on the next lines.
        data_list = new ArrayList<Map<String, Object>>();
        container = view.findViewById(R.id.container);
        // The larger layout shows the ad area at once; the smaller one waits for onADLoaded to
        // make it visible.
        if (defaultLayoutSize == 8) {
            container.setVisibility(View.VISIBLE);
        }

        getData();
        //新建适配器
        String[] from = {"image", "text"};
        // Maps the "image" and "text" keys to the matching view ids in gview_item.
        int[] to = {R.id.image, R.id.text};
        sim_adapter = new SimpleAdapter(getContext(), data_list, R.layout.gview_item, from, to);
        //配置适配器
        gview.setAdapter(sim_adapter);
        gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 opens the AddWeizhang form; positions 1 to 7 open NewActivity with
                // "url" and "title" extras, each using the UrlConfigSingleton value when it is
                // non-empty and a built-in default otherwise.
                Intent mIntent;
                switch (position)
                {
                    case 0:
                        mIntent = new Intent(getActivity(), AddWeizhang.class);
                        break;
                    case 1:
                        //如果有车险用车险，没有用自己的，名称不同。
                        mIntent = new Intent(getActivity(), NewActivity.class);
                        // The same URL choice is kept in xUrl so the title follows the URL
                        // actually sent.
                        String xUrl = TextUtils.isEmpty(UrlConfigSingleton.getInstance().getCheXianUrl()) ?
                                "https://product.haibaobaoxian.com/index?pcode=chawz-h5-all" : UrlConfigSingleton.getInstance().getCheXianUrl();
                        mIntent.putExtra("url", TextUtils.isEmpty(UrlConfigSingleton.getInstance().getCheXianUrl()) ?
                                "https://product.haibaobaoxian.com/index?pcode=chawz-h5-all" : UrlConfigSingleton.getInstance().getCheXianUrl());
                        mIntent.putExtra("title", xUrl.contains("haibao") ? "我的车险" : "汽车资讯");
                        break;
                    case 2:
                        mIntent = new Intent(getActivity(), NewActivity.class);
                        mIntent.putExtra("url", TextUtils.isEmpty(UrlConfigSingleton.getInstance().getBaoJiaUrl()) ?
                                "https://siteapp.news18a.com/m/price/select_brands/brand/?ina_from=chaweizhangg" : UrlConfigSingleton.getInstance().getBaoJiaUrl());
                        mIntent.putExtra("title", "新车报价");
                        break;
                    case 3:
                        mIntent = new Intent(getActivity(), NewActivity.class);
                        mIntent.putExtra("url", TextUtils.isEmpty(UrlConfigSingleton.getInstance().getHongBaoUrl()) ? "https://qd.jingzhengu.com/xiansuo/sellcar-chaweizhang.html" : UrlConfigSingleton.getInstance().getHongBaoUrl());
                        mIntent.putExtra("title", "爱车估价");
                        break;
                    case 4:
                        mIntent = new Intent(getActivity(), NewActivity.class);
                        mIntent.putExtra("url", TextUtils.isEmpty(UrlConfigSingleton.getInstance().getRow2nd1()) ?
                                "http://portal.example/xinyongka.html" : UrlConfigSingleton.getInstance().getRow2nd1());
                        mIntent.putExtra("title", TextUtils.isEmpty(UrlConfigSingleton.getInstance().getRow2nd1Name()) ? "车主信用卡" : UrlConfigSingleton.getInstance().getRow2nd1Name());
                        break;
                    case 5:
                        mIntent = new Intent(getActivity(), NewActivity.class);
                        mIntent.putExtra("url", TextUtils.isEmpty(UrlConfigSingleton.getInstance().getRow2nd2()) ?
                                "http://l.zuzuche.com/jOz0E" : UrlConfigSingleton.getInstance().getRow2nd2());
                        mIntent.putExtra("title", TextUtils.isEmpty(UrlConfigSingleton.getInstance().getRow2nd2Name()) ? "国际驾照" : UrlConfigSingleton.getInstance().getRow2nd2Name());
                        break;
                    case 6:
                        mIntent = new Intent(getActivity(), NewActivity.class);
                        mIntent.putExtra("url", TextUtils.isEmpty(UrlConfigSingleton.getInstance().getRow2nd3()) ?
                                "https://ultimavip.cn/m/mposter.html?source=fzwh5_001_t_mposter" : UrlConfigSingleton.getInstance().getRow2nd3());
                        mIntent.putExtra("title", TextUtils.isEmpty(UrlConfigSingleton.getInstance().getRow2nd3Name()) ? "环球黑卡" : UrlConfigSingleton.getInstance().getRow2nd3Name());
                        break;
                    case 7:
                        mIntent = new Intent(getActivity(), NewActivity.class);
                        mIntent.putExtra("url", TextUtils.isEmpty(UrlConfigSingleton.getInstance().getRow2nd4()) ?
                                "http://wap.newtank.cn/newtank/act/ddhb_1/index.html?adCode=c6481004" : UrlConfigSingleton.getInstance().getRow2nd4());
                        mIntent.putExtra("title", TextUtils.isEmpty(UrlConfigSingleton.getInstance().getRow2nd4Name()) ? "滴滴红包" : UrlConfigSingleton.getInstance().getRow2nd4Name());
                        break;
                    // Any other position returns without starting anything, which guarantees
                    // mIntent is assigned before startActivity.
                    default:
                        return;
                }
                startActivity(mIntent);
            }
        });
        // Requested last, after container is assigned, because onADLoaded writes into it.
        initWebView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放广告资源
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
    }
}
