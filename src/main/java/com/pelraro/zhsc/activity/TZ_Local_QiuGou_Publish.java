/*
 * Runs a form that publishes a local-service listing of type "10" for a region, business circle
 * and service type, and can be prefilled from an entity passed in by another screen. onCreate
 * binds the fields, prefills them through init and asks TZPublishFilter for the shared region and
 * service-type lists, whose arrival comes back through onLoad. onLoad turns any prefilled names
 * into list indices. The three click handlers show the lists in a Popup2 and record the chosen
 * indices, sure_click validates the form and builds httpParam from those indices, and toPublish
 * posts it and reads the JSON reply.
 */
package com.pelraro.zhsc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.adapter.TZPublishFilterListAdapter;
import com.pelraro.zhsc.common.TZPublishFilter;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.entity.CommonEntity;
import com.pelraro.zhsc.entity.Local;
import com.pelraro.zhsc.test.utils.Test;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpPostHelper;
import com.pelraro.zhsc.util.SharedPreferencesUtil;
import com.pelraro.zhsc.view.Popup2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 本地服务 求购
 */
public class TZ_Local_QiuGou_Publish extends BaseActivity implements TZPublishFilter.OnLoad {

    private int frag = -1;// 当前区域索引
    /**
     * Index of the chosen region in TZPublishFilter.quyuData; -1 until the user picks a region or
     * onLoad matches a prefilled name. sure_click refuses to submit while it is -1.
     */
    private int p1 = -1;
    /**
     * Index into the circle list of region frag; -1 until a circle is picked or matched, and
     * sure_click refuses to submit while it is -1.
     */
    private int p2 = -1;
    /**
     * Index into TZPublishFilter.serviceTypeData; while it stays -1, serviceTypeId is left out of
     * the request.
     */
    private int p3 = -1;
    /**
     * Request parameters, reused for every submit: sure_click clears and refills the list, and
     * toPublish hands the same list to the HTTP helper.
     */
    List<NameValuePair> httpParam = new ArrayList<NameValuePair>();
    private String UploadUrl = "https://publish.example/interface/releaseTzInfo.aspx";
    private TZPublishFilterListAdapter qu_yuAdapter = null, shang_quanAdapter = null, fu_wu_lei_xingAdapter = null;
    private EditText mquyu, mshangquan, mserviceType, mtitle, mintroduce, mname, mphone, mpublish_password;
    /**
     * Counts the type-2 onLoad callbacks, one per region's circle list. Matching a prefilled
     * circle waits until this count reaches the number of regions.
     */
    private int shang_quanLoaded = 0;
    private RelativeLayout mll;
    private SharedPreferencesUtil sp;
    /**
     * Entity received through the "obj" extra; only set when the screen is opened from
     * TiaozaoDetailActivity.
     */
    private CommonEntity obj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tz_local_qiugou_publish);
        mll = (RelativeLayout) findViewById(R.id.layout);
        mquyu = (EditText) findViewById(R.id.quyu);
        mshangquan = (EditText) findViewById(R.id.shangquan);
        mserviceType = (EditText) findViewById(R.id.serviceType);
        mpublish_password = (EditText) findViewById(R.id.publish_password);
        mname = (EditText) findViewById(R.id.name);
        mphone = (EditText) findViewById(R.id.phone);
        mtitle = (EditText) findViewById(R.id.title);
        mintroduce = (EditText) findViewById(R.id.introduce);
        sp = new SharedPreferencesUtil(this);
        // Must run after the EditTexts are bound, because it writes into them, and before the
        // filter loads, so onLoad has the prefilled names to match.
        init();

        // The loaded data lands in TZPublishFilter's static lists and is announced through onLoad
        // with type 1, 2 or 13.
        TZPublishFilter.getQuYu(this);
        TZPublishFilter.getServiceType(this);
    }

    private void init() {
        String from = getIntent().getStringExtra("from");
        if (from != null) {
            if (from.equals(TiaozaoDetailActivity.class.getName())) {
                // The extra is cast to Local. Only the text fields are filled here; p1, p2 and p3
                // stay -1 until onLoad finds the matching names in the loaded lists.
                obj = (CommonEntity) getIntent().getExtras().get("obj");
                Local entity = (Local) obj;
                mquyu.setText(entity.getAreaName());
                mshangquan.setText(entity.getCircleName());
                mserviceType.setText(entity.getServiceTypeName());
                mname.setText(entity.getContacts());
                mphone.setText(entity.getPhone());
                mtitle.setText(entity.getTitle());
                mintroduce.setText(entity.getIntroduce());
            }
        }
    }

    public void back_click(View view) {
        this.finish();
    }


    /**
     * 发布须知
     *
     * @param view
     */
    public void know_click(View view) {
        Intent intent = new Intent(this, TZ_PublishKnow.class);
        startActivity(intent);
    }


    /**
     * 区域
     *
     * @param view
     */
    public void quyu_click(View view) {
        // Created lazily over the shared region list, so later dialogs reuse one adapter. onLoad
        // may already have created it and marked the selection.
        if (qu_yuAdapter == null)
            qu_yuAdapter = new TZPublishFilterListAdapter(TZ_Local_QiuGou_Publish.this,
                    TZPublishFilter.quyuData);
        // 标题弹出框
        final Popup2 mPop;
        LinearLayout v1 = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.popup_layout_item3, null);
        // Sized from the root layout: a 1080×1920 root gives a 720×960 popup (1080 × 2 / 3 and
        // 1920 / 2).
        mPop = new Popup2(TZ_Local_QiuGou_Publish.this, v1, R.id.popup_layout_item3,
                mll.getWidth() * 2 / 3, mll.getHeight() / 2);
        mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
        mPop.update();
        TextView title = (TextView) v1.findViewById(R.id.title);
        title.setText("选择区域");
        ImageView mClose = (ImageView) v1.findViewById(R.id.close);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        ListView lv1 = (ListView) v1.findViewById(R.id.listview);

        lv1.setAdapter(qu_yuAdapter);
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                mPop.dismiss();
                // The position indexes the same quyuData list that backs the adapter, so the shown
                // name and the stored index agree.
                mquyu.setText(TZPublishFilter.quyuData.get(position).getClassName());
                p1 = position;
                frag = position;
                // The circle list depends on the region, so the old circle text is cleared.
                // sure_click's empty check then forces a new circle pick.
                mshangquan.setText("");
            }
        });
    }

    /**
     * 商圈
     *
     * @param view
     */
    public void shangquan_click(View view) {
        // frag is -1 until a region is picked or matched, and the circle list is chosen by region.
        if (frag == -1) {
            Toast.makeText(TZ_Local_QiuGou_Publish.this, "请先选择区域！", Toast.LENGTH_SHORT)
                    .show();
        } else if (TZPublishFilter.shangquanData == null) {
            Toast.makeText(TZ_Local_QiuGou_Publish.this, "商圈数据未加载，请稍候！",
                    Toast.LENGTH_SHORT).show();

        } else {
            // The single adapter is kept and only its data is swapped to the current region's
            // circles, so switching regions between dialogs shows the right list.
            if (shang_quanAdapter == null)
                shang_quanAdapter = new TZPublishFilterListAdapter(
                        TZ_Local_QiuGou_Publish.this,
                        TZPublishFilter.shangquanData.get(frag));
            else
                shang_quanAdapter.setListData(TZPublishFilter.shangquanData
                        .get(frag));
            // 标题弹出框
            final Popup2 mPop;
            LinearLayout v1 = (LinearLayout) LayoutInflater.from(this)
                    .inflate(R.layout.popup_layout_item3,
                            null);
            mPop = new Popup2(
                    TZ_Local_QiuGou_Publish.this,
                    v1,
                    R.id.popup_layout_item3,
                    mll.getWidth() * 2 / 3,
                    mll.getHeight() / 2);
            mPop.showAtLocation(mll, Gravity.CENTER, 0,
                    0);
            mPop.update();
            TextView title = (TextView) v1.findViewById(R.id.title);
            title.setText("选择商圈");
            ImageView mClose = (ImageView) v1.findViewById(R.id.close);
            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPop.dismiss();
                }
            });
            ListView lv1 = (ListView) v1.findViewById(R.id.listview);

            lv1.setAdapter(shang_quanAdapter);
            lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    mPop.dismiss();
                    p2 = position;
                    // Reads from the same frag list the adapter shows, so p2 and the text refer to
                    // the same entry.
                    mshangquan.setText(TZPublishFilter.shangquanData.get(frag)
                            .get(position).getClassName());
                }
            });
        }
    }

    public void serviceType_click(View view) {
        // Same lazy pattern as the region adapter, over the service-type list.
        if (fu_wu_lei_xingAdapter == null)
            fu_wu_lei_xingAdapter = new TZPublishFilterListAdapter(this,
                    TZPublishFilter.serviceTypeData);

        // 标题弹出框
        final Popup2 mPop;
        LinearLayout v1 = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.popup_layout_item3, null);
        mPop = new Popup2(TZ_Local_QiuGou_Publish.this, v1, R.id.popup_layout_item3,
                mll.getWidth() * 2 / 3, mll.getHeight() / 2);
        mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
        mPop.update();
        TextView title = (TextView) v1.findViewById(R.id.title);
        title.setText("选择服务类型");
        ImageView mClose = (ImageView) v1.findViewById(R.id.close);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        ListView lv1 = (ListView) v1.findViewById(R.id.listview);

        lv1.setAdapter(fu_wu_lei_xingAdapter);
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                mPop.dismiss();
                // The name is shown and p3 is kept; sure_click sends the id at p3, not the text.
                mserviceType
                        .setText(TZPublishFilter.serviceTypeData.get(position)
                                .getClassName());
                p3 = position;
            }
        });
    }

    /**
     * 发布
     *
     * @param view
     */
    public void sure_click(View view) {
        // Checks run in a fixed order, and only the first empty field is reported before
        // returning.
        if (TextUtils.isEmpty(mquyu.getText().toString())) {
            Toast.makeText(TZ_Local_QiuGou_Publish.this, "区域为必填", Toast.LENGTH_SHORT)
                    .show();
        } else if (TextUtils.isEmpty(mshangquan.getText().toString())) {
            Toast.makeText(TZ_Local_QiuGou_Publish.this, "商圈为必填", Toast.LENGTH_SHORT)
                    .show();
        } else if (TextUtils.isEmpty(mserviceType.getText().toString())) {
            Toast.makeText(TZ_Local_QiuGou_Publish.this, "服务类型为必填", Toast.LENGTH_SHORT)
                    .show();
        } else if (TextUtils.isEmpty(mtitle.getText().toString())) {
            Toast.makeText(TZ_Local_QiuGou_Publish.this, "标题为必填！", Toast.LENGTH_SHORT)
                    .show();
        } else if (TextUtils.isEmpty(mintroduce.getText().toString())) {
            Toast.makeText(TZ_Local_QiuGou_Publish.this, "描述说明为必填！", Toast.LENGTH_SHORT)
                    .show();
        } else if (TextUtils.isEmpty(mname.getText().toString())) {
            Toast.makeText(TZ_Local_QiuGou_Publish.this, "联系人为必填！", Toast.LENGTH_SHORT)
                    .show();
        } else if (TextUtils.isEmpty(mphone.getText().toString())) {
            Toast.makeText(TZ_Local_QiuGou_Publish.this, "联系电话为必填！", Toast.LENGTH_SHORT)
                    .show();
        } else if (p1 == -1 || p2 == -1) {
            Toast.makeText(TZ_Local_QiuGou_Publish.this, "请重新选择区域和商圈！", Toast.LENGTH_SHORT)
                    .show();
        } else {
            // Cleared first, because the field list survives between submits and would otherwise
            // repeat parameters.
            httpParam.clear();
            httpParam.add(new BasicNameValuePair("userId", sp.getString("memberID", "")));
            httpParam.add(new BasicNameValuePair("token", sp.getString("token", "")));
            // The publish password is optional and sent trimmed; when it is blank the parameter is
            // omitted.
            if (!TextUtils.isEmpty(mpublish_password.getText().toString().trim())) {
                httpParam.add(new BasicNameValuePair("sendPsw", mpublish_password.getText().toString().trim()));
            }
            httpParam.add(new BasicNameValuePair("type", "10"));
            httpParam.add(new BasicNameValuePair("title", mtitle.getText()
                    .toString()));
            // Ids are looked up by the stored indices, not by the displayed text.
            httpParam.add(new BasicNameValuePair("areaId",
                    TZPublishFilter.quyuData.get(p1).getClassId()));
            // frag is used as the region index here; quyu_click and onLoad set it together with
            // p1, so both point at the same region.
            httpParam.add(new BasicNameValuePair("circleId",
                    TZPublishFilter.shangquanData.get(frag).get(p2).getClassId()));
            // The service-type text is mandatory above, but the id is only added when an index is
            // known.
            if (p3 != -1) {
                Log.v("", "id = ["
                        + TZPublishFilter.serviceTypeData.get(p3).getClassId() + "]");
                httpParam.add(new BasicNameValuePair("serviceTypeId",
                        TZPublishFilter.serviceTypeData.get(p3).getClassId()));
            }
            httpParam.add(new BasicNameValuePair("contacts", mname.getText()
                    .toString()));
            httpParam.add(new BasicNameValuePair("phone", mphone.getText()
                    .toString()));
            httpParam.add(new BasicNameValuePair("introduce", mintroduce
                    .getText().toString()));
            toPublish(UploadUrl);
        }

    }

    //发送请求提交数据
    private void toPublish(String url) {
        // The dialog cannot be cancelled and stays up until assist calls hideProgressDialog.
        showNotCancelDialog("发布中，请稍后...");
        AsyncHttpAssistant cha = new AsyncHttpAssistant() {
            @Override
            public void assist(String result) {
                hideProgressDialog();
                try {
                    Test.toast(TZ_Local_QiuGou_Publish.this, result);
                    System.out.println("本地服务求购发布返回结果result=" + result);
                    // The reply is expected to hold a "header" object whose code "1" means the
                    // request was accepted, plus a "body" object. A missing key throws and is
                    // caught below.
                    JSONObject obj = new JSONObject(result).getJSONObject("header");
                    if ("1".equals(obj.getString("code"))) {//请求成功
                        JSONObject obj2 = new JSONObject(result).getJSONObject("body");
                        // An empty body carries no outcome, so the header message is shown and the
                        // page stays open.
                        if (obj2.length() == 0) {
                            Toast.makeText(TZ_Local_QiuGou_Publish.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                        } else {
                            // Only "sucess" equal to "1" (the key spelled as the server sends it)
                            // closes the page. Any other value shows an error.
                            if ("1".equals(obj2.getString("sucess"))) {//1发布成功
                                Toast.makeText(TZ_Local_QiuGou_Publish.this, obj2.getString("message"), Toast.LENGTH_SHORT).show();
                                TZ_Local_QiuGou_Publish.this.finish();
                            } else {
                                // On failure the header message is preferred, unless it is blank,
                                // in which case the body message is shown.
                                if (obj.getString("message").trim().isEmpty()) {
                                    Toast.makeText(TZ_Local_QiuGou_Publish.this, obj2.getString("message"), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(TZ_Local_QiuGou_Publish.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        Toast.makeText(TZ_Local_QiuGou_Publish.this, "发布失败", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e1) {
                    // Parse errors are printed and shown as a failure; the page stays open.
                    e1.printStackTrace();
                    Toast.makeText(TZ_Local_QiuGou_Publish.this, "发布失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void cancel() {

            }
        };
        // The helper gets the same httpParam list that sure_click just filled.
        AsyncHttpPostHelper taskHelper = new AsyncHttpPostHelper(httpParam, cha);
        for (int i = 0; i < httpParam.size(); i++) {
            String name = httpParam.get(i).getName();
            // 令牌和发布密码不写入日志
            if ("token".equals(name) || "sendPsw".equals(name)) {
                continue;
            }
            Log.v("", name + " " + httpParam.get(i).getValue());
        }
        // Starts the POST. assist runs with the response text and handles both success and
        // failure.
        taskHelper.execute(url);
    }

    //筛选数据加载完成回调
    @Override
    public void onLoad(int type) {
        // Called as each filter list arrives. Each case creates the adapter if needed and turns
        // the prefilled text into an index by exact name comparison.
        switch (type) {
            case 1:
                if (qu_yuAdapter == null)
                    qu_yuAdapter = new TZPublishFilterListAdapter(
                            TZ_Local_QiuGou_Publish.this,
                            TZPublishFilter.quyuData);
                // Finds the region whose name equals the prefilled text, then sets p1 and frag and
                // highlights that row. With no match, both stay as they were.
                int lent = TZPublishFilter.quyuData.size();
                for (int i = 0; i < lent; i++) {
                    if (TZPublishFilter.quyuData.get(i).getClassName()
                            .equals(mquyu.getText().toString())) {
                        p1 = i;
                        qu_yuAdapter.setSelectedPosition(i);
                        frag = i;
                        break;
                    }

                }
                break;
            case 2:
                // The counter grows on every circle-list callback. With 5 regions, the matching
                // runs on the 5th callback, and only if a region index is already known; earlier
                // callbacks do nothing.
                if (++shang_quanLoaded == TZPublishFilter.quyuData.size()
                        && frag != -1) {
                    if (shang_quanAdapter == null)
                        shang_quanAdapter = new TZPublishFilterListAdapter(
                                TZ_Local_QiuGou_Publish.this,
                                TZPublishFilter.shangquanData.get(frag));
                    // lent is declared in case 1 and reassigned here; only the circles of region
                    // frag are searched for the prefilled name.
                    lent = TZPublishFilter.shangquanData.get(frag).size();
                    for (int i = 0; i < lent; i++) {
                        if (TZPublishFilter.shangquanData.get(frag).get(i)
                                .getClassName()
                                .equals(mshangquan.getText().toString())) {
                            p2 = i;
                            shang_quanAdapter.setSelectedPosition(i);
                            break;
                        }
                    }
                }
                break;
            // The service-type list: the matching entry sets p3, which sure_click needs to send
            // serviceTypeId.
            case 13:
                if (fu_wu_lei_xingAdapter == null)
                    fu_wu_lei_xingAdapter = new TZPublishFilterListAdapter(
                            TZ_Local_QiuGou_Publish.this,
                            TZPublishFilter.serviceTypeData);
                lent = TZPublishFilter.serviceTypeData.size();
                for (int i = 0; i < lent; i++) {
                    if (TZPublishFilter.serviceTypeData.get(i).getClassName()
                            .equals(mserviceType.getText().toString())) {
                        p3 = i;
                        fu_wu_lei_xingAdapter.setSelectedPosition(i);
                        break;
                    }
                }
                break;
        }
    }


    /**
     * Starts this screen with the entity under "obj" and the caller's name under "from". init only
     * prefills when "from" equals TiaozaoDetailActivity's class name.
     */
    public static void actionStart(Context context, CommonEntity obj, String fromActivity) {
        Intent intent = new Intent(context, TZ_Local_QiuGou_Publish.class);
        intent.putExtra("obj", obj);
        intent.putExtra("from", fromActivity);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        hideProgressDialog();
        super.onDestroy();
    }

}
