/*
 * Shows a market page whose scrolling list is built from header views: an advert banner, a
 * navigation strip and six category sections. Each section has its own inner list, a title, a
 * "more" link and item taps that lead to a detail screen. onCreate sets up the two sliding menus
 * and the outer list, then loadData sends two HTTP requests, one for adverts and one for all six
 * category lists. Each response callback reports to setData, which builds the page once both have
 * arrived. On later pull-to-refresh rounds, setData updates the existing banner and section lists
 * instead, so the two loaded flags and the six list fields are shared by the callbacks and the
 * built sections.
 */
package com.pelraro.zhsc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.lib.view.XListView;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.activity.tiaozao.search.SearchTiaozaoActivity;
import com.pelraro.zhsc.adapter.ChuShouListAdapter2;
import com.pelraro.zhsc.adapter.ErShouChushouListAdapter2;
import com.pelraro.zhsc.adapter.HezuoListAdapter2;
import com.pelraro.zhsc.adapter.LocalChushouListAdapter2;
import com.pelraro.zhsc.adapter.RentListAdapter2;
import com.pelraro.zhsc.adapter.TiaozaoListAdapter;
import com.pelraro.zhsc.adapter.ZhaoPinListAdapter2;
import com.pelraro.zhsc.core.BaseEntity;
import com.pelraro.zhsc.core.SlidingFragmentBaseActivity;
import com.pelraro.zhsc.dict.EnumTiaozaoType;
import com.pelraro.zhsc.entity.CommonEntity;
import com.pelraro.zhsc.entity.ImageGG;
import com.pelraro.zhsc.entity.Sale;
import com.pelraro.zhsc.entity.TZ_ChuZu2;
import com.pelraro.zhsc.entity.SecondHand;
import com.pelraro.zhsc.entity.Transfer;
import com.pelraro.zhsc.entity.LifeService;
import com.pelraro.zhsc.entity.Recruitment;
import com.pelraro.zhsc.fragment.LeftMenuFragment;
import com.pelraro.zhsc.fragment.RightMenuFragment;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;
import com.pelraro.zhsc.util.UnitConversion;
import com.pelraro.zhsc.view.NoScrollListView;
import com.pelraro.zhsc.view.ScrollImagePager2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own pull-to-refresh listener for the outer list and as the click handler for the
 * four toolbar buttons wired in setListener.
 */
public class TiaozaoActivity2 extends SlidingFragmentBaseActivity implements XListView.IXListViewListener, View.OnClickListener {

    /** list view */
    private XListView mListView;
    /**
     * Adapter for the outer list's own rows, recreated from listData at the end of each complete
     * load round; the category content is added above it as header views.
     */
    private TiaozaoListAdapter mAdapter;

    /**
     * Adapters 1 to 6 stay null until the first complete round builds the sections. setData tests
     * only mAdapter1 because all six are created together in the same block.
     */
    private RentListAdapter2 mAdapter1;

    private ChuShouListAdapter2 mAdapter2;

    private ZhaoPinListAdapter2 mAdapter3;

    private LocalChushouListAdapter2 mAdapter4;

    private HezuoListAdapter2 mAdapter5;

    private ErShouChushouListAdapter2 mAdapter6;

    /**
     * Each section list is created once and never reassigned. loadList clears and refills it in
     * place, and setData then notifies the adapter, which only works while the adapter was given
     * this same list object at build time.
     */
    private List<TZ_ChuZu2> rentListData = new ArrayList<TZ_ChuZu2>();

    private List<Sale> saleListData = new ArrayList<Sale>();

    private List<Recruitment> recruitmentListData = new ArrayList<Recruitment>();

    private List<LifeService> lifeServiceListData = new ArrayList<LifeService>();

    private List<Transfer> transferListData = new ArrayList<Transfer>();

    private List<SecondHand> secondHandListData = new ArrayList<SecondHand>();

    /**
     * Banner images from the last advert response with header code "1". Unlike the section lists
     * it is replaced wholesale, so the pager receives the new list through its constructor or
     * resetImages.
     */
    private List<ImageGG> imagegg = new ArrayList<ImageGG>();

    /**
     * Backing list for the outer adapter; nothing in this class adds to it.
     */
    private List<String> listData = new ArrayList<String>();

    /**
     * Set once the list response of the current round has been handled, whether or not it parsed;
     * cleared by loadData.
     */
    private boolean newsLoaded = false;
    /**
     * 资讯加载标识
     */
    private final int LIST_LOAD = 0;

    /**
     * Same role for the advert response. Both flags must be true before setData builds or updates
     * the page.
     */
    private boolean advertLoaded = false;
    /**
     * 广告加载标识
     */
    private final int ADVERT_LOAD = 1;

    /**
     * Null until the first complete round. Its null state is what tells setData whether to build
     * all headers or only swap the banner images.
     */
    private ScrollImagePager2 imagePager = null;

    /**
     * Endpoint whose single response holds all six category lists; the advert endpoint is written
     * inline in loadAdvert.
     */
    private String listUrl = "http://tz.example/interface/getTzInfoList.aspx?type=0";

    /**
     * Opens this page from any context with a plain intent that carries no extras.
     */
    public static void actionStart(Context view, EnumTiaozaoType zixunType)
    {
        Intent intent = new Intent(view, TiaozaoActivity2.class);
        view.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // initSlidingMenu calls setContentView, so it must run before findViewById below, or
        // tiaozaoListView would not be found.
        super.onCreate(savedInstanceState);

        initSlidingMenu(savedInstanceState);

        mListView = (XListView) findViewById(R.id.tiaozaoListView);
        // Only pull-down refresh is enabled, which is why onLoadMore is left with no body.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(tiaozaoListClickListener);

        // The dialog stays up until setData handles both responses of this first round and calls
        // hideProgressDialog.
        showProgressDialog("加载中");
        loadData();
        setListener();
    }

    /**
     * Routes the four toolbar buttons to this activity's onClick switch.
     */
    private void setListener()
    {
        findViewById(R.id.btnAcount).setOnClickListener(this);
        findViewById(R.id.btnNav).setOnClickListener(this);
        findViewById(R.id.btnHome).setOnClickListener(this);
        findViewById(R.id.btnSearch).setOnClickListener(this);
    }

    /**
     * Sets up a menu on each side. The left one is the behind view holding LeftMenuFragment, and
     * the right one is the secondary menu holding RightMenuFragment. This method also calls
     * setContentView for the page layout, so it has to come first in onCreate.
     */
    private void initSlidingMenu(Bundle savedInstanceState)
    {
        // customize the SlidingMenu
        getSlidingMenu().setMode(2);
        getSlidingMenu().setTouchModeAbove(1);
        getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
        getSlidingMenu().setShadowDrawable(R.drawable.shadow);
        getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
        getSlidingMenu().setFadeDegree(0.35f);
        getSlidingMenu().setFadeEnabled(false);
        setContentView(R.layout.tiaozao);
        setBehindContentView(R.layout.left_menu_frame);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.left_menu_frame, new LeftMenuFragment())
                .commit();

        getSlidingMenu().setSecondaryMenu(R.layout.right_menu_frame);
        getSlidingMenu().setSecondaryShadowDrawable(R.drawable.shadowright);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.right_menu_frame, new RightMenuFragment())
                .commit();
    }

    /**
     * The action bar's home item opens the secondary (right-hand) menu rather than navigating up;
     * any other item falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled;
        switch (item.getItemId())
        {
            case android.R.id.home:
                showSecondaryMenu();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Starts one load round. Both flags are cleared before either request is sent, so setData
     * waits for the two new responses. It is called from onCreate and from pull-to-refresh.
     */
    private void loadData()
    {
        newsLoaded = false;
        advertLoaded = false;
        loadAdvert();
        loadList();
    }

    /**
     * Requests the banner adverts and always ends by reporting ADVERT_LOAD to setData, whatever
     * the response held.
     */
    private void loadAdvert()
    {
        AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

            @Override
            public void cancel()
            {
            }

            @Override
            public void assist(String result)
            {
                try
                {
                    JSONObject obj = new JSONObject(result);
                    JSONObject header = obj.getJSONObject("header");
                    // Adverts are read only when the header code is "1". Any other code, or a
                    // parse exception (which is logged), still marks adverts as loaded for this
                    // round, keeping whatever images are held.
                    if ("1".equals(header.getString("code")))
                    {
                        imagegg = new ImageGG().jsonString2EntityArray(result);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                setData(ADVERT_LOAD);
            }
        };
        AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);

        // Fixed advert endpoint; the result reaches assist above.
        taskHelper.execute("http://203.0.113.164:60003/zhsc/interface/newAdvert?type=51");
    }

    /**
     * Requests listUrl and always ends by reporting LIST_LOAD to setData. The six section lists
     * change only when the response header code is "1".
     */
    private void loadList()
    {
        AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

            @Override
            public void cancel()
            {
            }

            @Override
            public void assist(String result)
            {
                try
                {
                    JSONObject obj = new JSONObject(result);
                    JSONObject header = obj.getJSONObject("header");
                    if ("1".equals(header.getString("code")))
                    {
                        // One response carries all six sections. Each entity type extracts its own
                        // list from the same result string, into the list its section's adapter holds.
                        rentListData.clear();
                        rentListData.addAll(new TZ_ChuZu2().jsonString2EntityArray(result));
                        saleListData.clear();
                        saleListData.addAll(new Sale().jsonString2EntityArray(result));
                        recruitmentListData.clear();
                        recruitmentListData.addAll(new Recruitment().jsonString2EntityArray(result));
                        lifeServiceListData.clear();
                        lifeServiceListData.addAll(new LifeService().jsonString2EntityArray(result));
                        transferListData.clear();
                        transferListData.addAll(new Transfer().jsonString2EntityArray(result));
                        secondHandListData.clear();
                        secondHandListData.addAll(new SecondHand().jsonString2EntityArray(result));
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                // A response that cannot be parsed still counts as a finished list load, so
                // the page can be shown with whatever lists are held. A well-formed response
                // whose header code is not "1" counts as well.
                setData(LIST_LOAD);
            }
        };
        AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);

        taskHelper.execute(listUrl);
    }

    /**
     * Synchronized, so two calls from the response callbacks cannot run at once on this activity.
     * For example, if the list arrives first in the first round, LIST_LOAD sets newsLoaded, finds
     * mAdapter1 null and stops at the both-loaded test. When the adverts arrive, both flags are
     * true and the headers are built from the lists already filled. On a refresh where the adverts
     * come first, nothing happens until the list response notifies the six adapters and reaches
     * the else branch to reset the banner.
     */
    private synchronized void setData(int type)
    {
        switch (type)
        {
            case LIST_LOAD:
                newsLoaded = true;
                // The section lists are refilled in place, so built sections are told at once.
                if (mAdapter1 != null)
                {
                    mAdapter1.notifyDataSetChanged();
                    mAdapter2.notifyDataSetChanged();
                    mAdapter3.notifyDataSetChanged();
                    mAdapter4.notifyDataSetChanged();
                    mAdapter5.notifyDataSetChanged();
                    mAdapter6.notifyDataSetChanged();
                }
                break;
            case ADVERT_LOAD:
                advertLoaded = true;
                break;
            default:
                break;
        }

        // build the page only once both the list and the adverts have arrived
        if (newsLoaded && advertLoaded)
        {
            if (imagePager == null)
            {
                imagePager = new ScrollImagePager2(this, imagegg);

                // 广告列表
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        UnitConversion.pd2px(this, 180));

                // The params are of AbsListView type because the pager sits as a header inside the
                // list; the 180 height is passed through pd2px for this context.
                imagePager.setLayoutParams(lp);

                // Headers appear in the order they are added: banner, nav strip, then rent, sale,
                // jobs, life services, transfer and second-hand sections.
                mListView.addHeaderView(imagePager);

                // 导航栏
                LinearLayout.LayoutParams lpNav = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // The nav strip is inflated from tiaozao_nav and added without the lpNav params
                // built above.
                View navView = LayoutInflater.from(this).inflate(
                        R.layout.tiaozao_nav, null);
                mListView.addHeaderView(navView);

                // 1 房屋出租 view

                View singleView1 = LayoutInflater.from(this).inflate(
                        R.layout.tiaozao_list_item2, null);
                // Every section reuses tiaozao_list_item2, so listview, textTitle and textMore are
                // looked up inside that section's own view, not in the activity.
                mListView.addHeaderView(singleView1);

                NoScrollListView listview1 = (NoScrollListView) singleView1.findViewById(R.id.listview);
                // The adapter is given rentListData itself, which loadList later refills in place.
                mAdapter1 = new RentListAdapter2(this, rentListData);
                listview1.setAdapter(mAdapter1);

                TextView mTitle1 = (TextView) singleView1.findViewById(R.id.textTitle);
                mTitle1.setText("房屋租赁");

                TextView mMore1 = (TextView) singleView1.findViewById(R.id.textMore);
                // The "more" link opens the full rent screen, the same one the first nav tab
                // opens.
                mMore1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(TiaozaoActivity2.this, TiaozaoRent.class);
                        startActivity(intent);
                    }
                });
                // No headers are added to the inner list here, so position indexes rentListData
                // directly. A tapped entry that is not a CommonEntity opens nothing.
                listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        BaseEntity entity = rentListData.get(position);
                        if (entity instanceof CommonEntity)
                        {
                            CommonEntity item = (CommonEntity) entity;
                            TiaozaoDetailActivity.actionStart(TiaozaoActivity2.this, item);
                        }
                    }
                });


                // 2 房屋出售 view
                View singleView2 = LayoutInflater.from(this).inflate(
                        R.layout.tiaozao_list_item2, null);
                // Sale section, built like the rent section over saleListData, with its "more"
                // link going to TiaozaoSale.
                mListView.addHeaderView(singleView2);

                NoScrollListView listview2 = (NoScrollListView) singleView2.findViewById(R.id.listview);
                mAdapter2 = new ChuShouListAdapter2(this, saleListData);
                listview2.setAdapter(mAdapter2);

                TextView mTitle2 = (TextView) singleView2.findViewById(R.id.textTitle);
                mTitle2.setText("房屋出售");

                TextView mMore2 = (TextView) singleView2.findViewById(R.id.textMore);
                mMore2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(TiaozaoActivity2.this, TiaozaoSale.class);
                        startActivity(intent);
                    }
                });
                listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        // Same tap rule as the rent section, indexing saleListData by position.
                        BaseEntity entity = saleListData.get(position);
                        if (entity instanceof CommonEntity)
                        {
                            CommonEntity item = (CommonEntity) entity;
                            TiaozaoDetailActivity.actionStart(TiaozaoActivity2.this, item);
                        }
                    }
                });


                // 3 求职招聘
                View singleView3 = LayoutInflater.from(this).inflate(
                        R.layout.tiaozao_list_item2, null);
                // Jobs section over recruitmentListData, with its "more" link going to TiaozaoJob.
                mListView.addHeaderView(singleView3);

                NoScrollListView listview3 = (NoScrollListView) singleView3.findViewById(R.id.listview);
                mAdapter3 = new ZhaoPinListAdapter2(this, recruitmentListData);
                listview3.setAdapter(mAdapter3);

                TextView mTitle3 = (TextView) singleView3.findViewById(R.id.textTitle);
                mTitle3.setText("求职招聘");

                TextView mMore3 = (TextView) singleView3.findViewById(R.id.textMore);
                mMore3.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(TiaozaoActivity2.this, TiaozaoJob.class);
                        startActivity(intent);
                    }
                });
                listview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        BaseEntity entity = recruitmentListData.get(position);
                        if (entity instanceof CommonEntity)
                        {
                            CommonEntity item = (CommonEntity) entity;
                            TiaozaoDetailActivity.actionStart(TiaozaoActivity2.this, item);
                        }
                    }
                });


                // 4生活服务
                View singleView4 = LayoutInflater.from(this).inflate(
                        R.layout.tiaozao_list_item2, null);
                // Life services section over lifeServiceListData, with its "more" link going to
                // TiaozaoLocal.
                mListView.addHeaderView(singleView4);

                NoScrollListView listview4 = (NoScrollListView) singleView4.findViewById(R.id.listview);
                mAdapter4 = new LocalChushouListAdapter2(this, lifeServiceListData);
                listview4.setAdapter(mAdapter4);

                TextView mTitle4 = (TextView) singleView4.findViewById(R.id.textTitle);
                mTitle4.setText("生活服务");

                TextView mMore4 = (TextView) singleView4.findViewById(R.id.textMore);
                mMore4.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(TiaozaoActivity2.this, TiaozaoLocal.class);
                        startActivity(intent);
                    }
                });
                listview4.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        BaseEntity entity = lifeServiceListData.get(position);
                        if (entity instanceof CommonEntity)
                        {
                            CommonEntity item = (CommonEntity) entity;
                            TiaozaoDetailActivity.actionStart(TiaozaoActivity2.this, item);
                        }
                    }
                });


                // 5合作转让
                View singleView5 = LayoutInflater.from(this)
                        .inflate(R.layout.tiaozao_list_item2, null);
                // Transfer section over transferListData, with its "more" link going to
                // TiaozaoHezuo.
                mListView.addHeaderView(singleView5);

                NoScrollListView listview5 = (NoScrollListView) singleView5.findViewById(R.id.listview);
                mAdapter5 = new HezuoListAdapter2(this, transferListData);
                listview5.setAdapter(mAdapter5);

                TextView mTitle5 = (TextView) singleView5.findViewById(R.id.textTitle);
                mTitle5.setText("合作转让");

                TextView mMore5 = (TextView) singleView5.findViewById(R.id.textMore);
                mMore5.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(TiaozaoActivity2.this, TiaozaoHezuo.class);
                        startActivity(intent);
                    }
                });
                listview5.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        BaseEntity entity = transferListData.get(position);
                        if (entity instanceof CommonEntity)
                        {
                            CommonEntity item = (CommonEntity) entity;
                            TiaozaoDetailActivity.actionStart(TiaozaoActivity2.this, item);
                        }
                    }
                });


                // 6二手出售
                View singleView6 = LayoutInflater.from(this)
                        .inflate(R.layout.tiaozao_list_item2, null);
                // Second-hand section over secondHandListData, with its "more" link going to
                // TiaozaoErShou.
                mListView.addHeaderView(singleView6);

                NoScrollListView listview6 = (NoScrollListView) singleView6.findViewById(R.id.listview);
                mAdapter6 = new ErShouChushouListAdapter2(this, secondHandListData);
                listview6.setAdapter(mAdapter6);

                TextView mTitle6 = (TextView) singleView6.findViewById(R.id.textTitle);
                mTitle6.setText("二手物品");

                TextView mMore6 = (TextView) singleView6.findViewById(R.id.textMore);
                mMore6.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(TiaozaoActivity2.this, TiaozaoErShou.class);
                        startActivity(intent);
                    }
                });
                listview6.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        BaseEntity entity = secondHandListData.get(position);
                        if (entity instanceof CommonEntity)
                        {
                            CommonEntity item = (CommonEntity) entity;
                            TiaozaoDetailActivity.actionStart(TiaozaoActivity2.this, item);
                        }
                    }
                });


            } else
            {
                // A repeat round swaps the banner images in place instead of creating a new pager.
                // The section lists were already told when the list arrived (LIST_LOAD).
                imagePager.resetImages(imagegg);
            }

            // Runs on every complete round. The outer adapter is first set only after all headers
            // have been added, and later rounds set a new one over the same listData.
            mAdapter = new TiaozaoListAdapter(this, listData);
            mListView.setAdapter(mAdapter);

            // This is also reached on refresh rounds, where this class has shown no dialog.
            hideProgressDialog();
            onLoad();
        }
    }

    /**
     * Stops both the refresh and load-more indicators of the outer list. It is called only after
     * both responses of a round are handled, so a pull-down spinner keeps going until then.
     */
    private void onLoad()
    {
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    /**
     * Pull-down starts a new round through loadData; the spinner is stopped later by onLoad from
     * setData.
     */
    @Override
    public void onRefresh()
    {
        loadData();
    }

    /**
     * Left without a body; pull-to-load is turned off in onCreate.
     */
    @Override
    public void onLoadMore()
    {
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * Listener for the outer list, set in onCreate; taps on section rows are handled by the inner
     * lists' own listeners set in setData.
     */
    private AdapterView.OnItemClickListener tiaozaoListClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
        }
    };

    /**
     * btnAcount toggles the sliding menu, btnNav opens TZ_Publish_ListActivity, btnSearch opens
     * SearchTiaozaoActivity and btnHome opens HomeActivity; other ids do nothing.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnAcount:
                toggle();
                break;
            case R.id.btnNav:
                Intent publishIntent = new Intent(TiaozaoActivity2.this, TZ_Publish_ListActivity.class);
                startActivity(publishIntent);
                break;
            case R.id.btnHome:
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                // Finishing here removes this page, so going back from the home screen does not
                // return to it.
                finish();
                break;
            case R.id.btnSearch:
                startActivity(new Intent(TiaozaoActivity2.this, SearchTiaozaoActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Public, with a single View parameter, which is the form Android needs for a method named in
     * a layout's android:onClick attribute. Each tab method opens the same category screen as the
     * matching section's "more" link; tab 1 opens the rent screen.
     */
    public void tiaozao_nav_tab1_click(View view)
    {
        Intent intent = new Intent(this, TiaozaoRent.class);
        startActivity(intent);
    }

    /**
     * Tab 2 opens the sale screen, as the second section's "more" link does.
     */
    public void tiaozao_nav_tab2_click(View view)
    {
        Intent intent = new Intent(this, TiaozaoSale.class);
        startActivity(intent);
    }

    /**
     * Tab 3 opens the jobs screen.
     */
    public void tiaozao_nav_tab3_click(View view)
    {
        Intent intent = new Intent(this, TiaozaoJob.class);
        startActivity(intent);
    }

    /**
     * Tab 4 opens the life services screen, TiaozaoLocal.
     */
    public void tiaozao_nav_tab4_click(View view)
    {
        Intent intent = new Intent(this, TiaozaoLocal.class);
        startActivity(intent);
    }

    /**
     * Tab 5 opens the transfer screen, TiaozaoHezuo.
     */
    public void tiaozao_nav_tab5_click(View view)
    {
        Intent intent = new Intent(this, TiaozaoHezuo.class);
        startActivity(intent);
    }

    /**
     * Tab 6 opens the second-hand screen, TiaozaoErShou.
     */
    public void tiaozao_nav_tab6_click(View view)
    {
        Intent intent = new Intent(this, TiaozaoErShou.class);
        startActivity(intent);
    }
}
