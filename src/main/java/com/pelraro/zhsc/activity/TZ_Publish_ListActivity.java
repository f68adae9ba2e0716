/*
 * Shows one menu of twelve listing categories in one of two modes, chosen by the launching intent.
 * In publish mode a tap opens that category's publish screen. In my-listings mode a tap opens
 * My_Tiaozao_List_Activity with an enum tag naming the category. onCreate picks the mode once,
 * stores it in from and fills the title and twelve labels from the matching array; each
 * publishN_click handler then branches on that flag, and the nested enums supply the extra's key
 * and the tags.
 */
package com.pelraro.zhsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.core.BaseActivity;

/**
 * 将“我的跳蚤发布”与“跳蚤发布”合为一个页面
 *
 */
public class TZ_Publish_ListActivity extends BaseActivity {
    /**
     * Each my-listings tap replaces this with a new Bundle, so extras from an earlier tap are
     * never added to the next intent.
     */
    private Bundle mBundle = null;

    /**
     * Starts false, so publish mode is the default; only onCreate sets it, and every
     * publishN_click handler reads it to pick the target screen.
     */
    private boolean from = false;// true表示从“我的跳蚤发布”过来，false表示从“跳蚤发布”过来

    /**
     * Index 0 is the title and indexes 1 to 12 fill tv1 to tv12 in order; the trailing comma adds
     * no element, so the array holds exactly the 13 entries setText reads.
     */
    private String[] editStringArray = {"选择跳蚤发布", "发布房屋出售", "发布房屋求购", "发布房屋出租",
            "发布房屋求租", "发布二手出售", "发布二手求购", "发布招聘", "发布求职", "发布本地服务出售",
            "发布本地服务求购", "发布合作", "发布转让",};

    /**
     * Must stay aligned with editStringArray index for index, because publishN_click serves label
     * tvN in both modes.
     */
    private String[] myPublishStringArray = {"我的跳蚤发布", "我发布的房屋出售", "我发布的房屋求购", "我发布的房屋出租",
            "我发布的房屋求租", "我发布的二手出售", "我发布的二手求购", "我发布的招聘", "我发布的求职", "我发布的本地服务出售",
            "我发布的本地服务求购", "我发布的合作", "我发布的转让",};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before setText, since findViewById finds no views until then
        // and setting text on the result would throw.
        setContentView(R.layout.tz_publish_list);
        // The null check comes first so a missing extra falls through to publish mode instead of
        // throwing; only the exact string "mypublish" selects my-listings mode, and any other
        // value, including an empty string, counts as publish mode. Example: an intent with
        // from="mypublish" sets from to true, and the title shows myPublishStringArray[0].
        if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equals("mypublish")) {
            from = true;
            setText(myPublishStringArray);
        } else {
            setText(editStringArray);
        }
    }

    /**
     * Writes str[0] to the title and str[i] to tvi for i from 1 to 12; an array shorter than 13
     * throws ArrayIndexOutOfBoundsException partway through, leaving later labels unset, and any
     * entries past index 12 are ignored.
     */
    private void setText(String[] str) {
        ((TextView) findViewById(R.id.title)).setText(str[0]);
        ((TextView) findViewById(R.id.tv1)).setText(str[1]);
        ((TextView) findViewById(R.id.tv2)).setText(str[2]);
        ((TextView) findViewById(R.id.tv3)).setText(str[3]);
        ((TextView) findViewById(R.id.tv4)).setText(str[4]);
        ((TextView) findViewById(R.id.tv5)).setText(str[5]);
        ((TextView) findViewById(R.id.tv6)).setText(str[6]);
        ((TextView) findViewById(R.id.tv7)).setText(str[7]);
        ((TextView) findViewById(R.id.tv8)).setText(str[8]);
        ((TextView) findViewById(R.id.tv9)).setText(str[9]);
        ((TextView) findViewById(R.id.tv10)).setText(str[10]);
        ((TextView) findViewById(R.id.tv11)).setText(str[11]);
        ((TextView) findViewById(R.id.tv12)).setText(str[12]);
    }

    /**
     * 返回
     */
    public void back_click(View view) {
        // Closes this screen, so the activity below it on the back stack shows again.
        finish();
    }

    /**
     * 发布房屋出售
     */
    public void publish1_click(View view) {
        // In my-listings mode the tap opens the shared list screen and tells it the category by
        // tag, instead of opening a separate screen per category.
        if (from) {// 我的跳蚤发布
            Intent intent = new Intent(TZ_Publish_ListActivity.this, My_Tiaozao_List_Activity.class);
            mBundle = new Bundle();
            // The enum constant travels as a Serializable extra under key1's string, so the list
            // screen has to read it back under that same key string.
            mBundle.putSerializable(MyIntentKeyEnum.key1.getKey(), MyIntentKeyEnum.MyIntentValueEnum.value1);
            intent.putExtras(mBundle);
            startActivity(intent);
        } else {// 跳蚤发布
            // Publish mode starts the category's own publish screen with no extras.
            Intent intent = new Intent(TZ_Publish_ListActivity.this, TZ_Sale_ChuShou_Publish.class);
            startActivity(intent);
        }
    }

    /**
     * 发布房屋求购
     */
    public void publish2_click(View view) {
        if (from) {// 我的跳蚤发布
            Intent intent = new Intent(TZ_Publish_ListActivity.this, My_Tiaozao_List_Activity.class);
            mBundle = new Bundle();
            mBundle.putSerializable(MyIntentKeyEnum.key1.getKey(), MyIntentKeyEnum.MyIntentValueEnum.value2);
            intent.putExtras(mBundle);
            startActivity(intent);
        } else {// 跳蚤发布
            Intent intent = new Intent(TZ_Publish_ListActivity.this, TZ_Sale_QiuGou_Publish.class);
            startActivity(intent);
        }
    }

    /**
     * 发布房屋出租
     */
    public void publish3_click(View view) {
        if (from) {// 我的跳蚤发布
            Intent intent = new Intent(TZ_Publish_ListActivity.this, My_Tiaozao_List_Activity.class);
            // Puts the same key and tag directly on the intent rather than through mBundle; the
            // list screen receives the same extra either way, and mBundle still holds whatever an
            // earlier tap stored.
            intent.putExtra(MyIntentKeyEnum.key1.getKey(), MyIntentKeyEnum.MyIntentValueEnum.value3);
            startActivity(intent);
        } else {// 跳蚤发布
            Intent intent = new Intent(TZ_Publish_ListActivity.this, TZ_Rent_ChuZu_Publish.class);
            startActivity(intent);
        }
    }

    /**
     * 发布房屋求租
     */
    public void publish4_click(View view) {
        if (from) {// 我的跳蚤发布
            Intent intent = new Intent(TZ_Publish_ListActivity.this, My_Tiaozao_List_Activity.class);
            mBundle = new Bundle();
            mBundle.putSerializable(MyIntentKeyEnum.key1.getKey(), MyIntentKeyEnum.MyIntentValueEnum.value4);
            intent.putExtras(mBundle);
            startActivity(intent);
        } else {// 跳蚤发布
            Intent intent = new Intent(TZ_Publish_ListActivity.this, TZ_Rent_QiuZu_Publish.class);
            startActivity(intent);
        }
    }

    /**
     * 发布二手出售
     */
    public void publish5_click(View view) {
        if (from) {// 我的跳蚤发布
            Intent intent = new Intent(TZ_Publish_ListActivity.this, My_Tiaozao_List_Activity.class);
            mBundle = new Bundle();
            mBundle.putSerializable(MyIntentKeyEnum.key1.getKey(), MyIntentKeyEnum.MyIntentValueEnum.value6);
            intent.putExtras(mBundle);
            startActivity(intent);
        } else {// 跳蚤发布
            Intent intent = new Intent(TZ_Publish_ListActivity.this, TZ_ErShou_ChuShou_Publish.class);
            startActivity(intent);
        }

    }

    /**
     * 发布二手求购
     */
    public void publish6_click(View view) {
        if (from) {// 我的跳蚤发布
            Intent intent = new Intent(TZ_Publish_ListActivity.this, My_Tiaozao_List_Activity.class);
            mBundle = new Bundle();
            mBundle.putSerializable(MyIntentKeyEnum.key1.getKey(), MyIntentKeyEnum.MyIntentValueEnum.value5);
            intent.putExtras(mBundle);
            startActivity(intent);
        } else {// 跳蚤发布
            Intent intent = new Intent(TZ_Publish_ListActivity.this, TZ_ErShou_QiuGou_Publish.class);
            startActivity(intent);
        }
    }

    /**
     * 发布招聘
     */
    public void publish7_click(View view) {

        // Same pattern as the handlers above: my-listings mode tags the list screen with the
        // category, and publish mode opens the matching publish screen.
        if (from) {// 我的跳蚤发布
            Intent intent = new Intent(TZ_Publish_ListActivity.this, My_Tiaozao_List_Activity.class);
            mBundle = new Bundle();
            mBundle.putSerializable(MyIntentKeyEnum.key1.getKey(), MyIntentKeyEnum.MyIntentValueEnum.value7);
            intent.putExtras(mBundle);
            startActivity(intent);
        } else {// 跳蚤发布
            Intent intent = new Intent(TZ_Publish_ListActivity.this, TZ_Job_ZhaoPin_Publish.class);
            startActivity(intent);
        }

    }

    /**
     * 发布求职
     */
    public void publish8_click(View view) {
        if (from) {// 我的跳蚤发布
            Intent intent = new Intent(TZ_Publish_ListActivity.this, My_Tiaozao_List_Activity.class);
            mBundle = new Bundle();
            mBundle.putSerializable(MyIntentKeyEnum.key1.getKey(), MyIntentKeyEnum.MyIntentValueEnum.value8);
            intent.putExtras(mBundle);
            startActivity(intent);
        } else {// 跳蚤发布
            Intent intent = new Intent(TZ_Publish_ListActivity.this, TZ_Job_QiuZhi_Publish.class);
            startActivity(intent);
        }
    }

    /**
     * 发布本地服务出售
     */
    public void publish9_click(View view) {
        if (from) {// 我的跳蚤发布
            Intent intent = new Intent(TZ_Publish_ListActivity.this, My_Tiaozao_List_Activity.class);
            mBundle = new Bundle();
            mBundle.putSerializable(MyIntentKeyEnum.key1.getKey(), MyIntentKeyEnum.MyIntentValueEnum.value9);
            intent.putExtras(mBundle);
            startActivity(intent);
        } else {// 跳蚤发布
            Intent intent = new Intent(TZ_Publish_ListActivity.this, TZ_Local_ChuShou_Publish.class);
            startActivity(intent);
        }
    }

    /**
     * 发布本地服务求购
     */
    public void publish10_click(View view) {
        if (from) {// 我的跳蚤发布
            Intent intent = new Intent(TZ_Publish_ListActivity.this, My_Tiaozao_List_Activity.class);
            mBundle = new Bundle();
            mBundle.putSerializable(MyIntentKeyEnum.key1.getKey(), MyIntentKeyEnum.MyIntentValueEnum.value10);
            intent.putExtras(mBundle);
            startActivity(intent);
        } else {// 跳蚤发布
            Intent intent = new Intent(TZ_Publish_ListActivity.this, TZ_Local_QiuGou_Publish.class);
            startActivity(intent);
        }
    }

    /**
     * 发布合作
     */
    public void publish11_click(View view) {
        if (from) {// 我的跳蚤发布
            Intent intent = new Intent(TZ_Publish_ListActivity.this, My_Tiaozao_List_Activity.class);
            mBundle = new Bundle();
            mBundle.putSerializable(MyIntentKeyEnum.key1.getKey(), MyIntentKeyEnum.MyIntentValueEnum.value11);
            intent.putExtras(mBundle);
            startActivity(intent);
        } else {// 跳蚤发布
            Intent intent = new Intent(TZ_Publish_ListActivity.this, TZ_HeZuo_HeZuo_Publish.class);
            startActivity(intent);
        }
    }

    /**
     * 发布转让
     */
    public void publish12_click(View view) {
        // Last of the twelve handlers; it serves tv12, the final label setText fills.
        if (from) {// 我的跳蚤发布
            Intent intent = new Intent(TZ_Publish_ListActivity.this, My_Tiaozao_List_Activity.class);
            mBundle = new Bundle();
            mBundle.putSerializable(MyIntentKeyEnum.key1.getKey(), MyIntentKeyEnum.MyIntentValueEnum.value12);
            intent.putExtras(mBundle);
            startActivity(intent);
        } else {// 跳蚤发布
            Intent intent = new Intent(TZ_Publish_ListActivity.this, TZ_HeZuo_ZhuanRang_Publish.class);
            startActivity(intent);
        }
    }

    /**
     * intent对应的key
     */
    public enum MyIntentKeyEnum {
        /**
         * A receiver must look up the extra with this exact string, so changing it means changing
         * the matching read as well.
         */
        key1("TZ_Publish_ListActivity$Key1");
        private String key;

        private MyIntentKeyEnum(String key) {
            this.key = key;
        }

        /**
         * Returns the string used as the intent extra name.
         */
        public String getKey() {
            return key;
        }

        /***************
         * intent对应的value
         ***************/
        public enum MyIntentValueEnum {
            /**
             * One tag per category; each my-listings handler sends one of these constants as the
             * extra's value.
             */
            value1("TZ_Publish_ListActivity$Value1"),
            value2("TZ_Publish_ListActivity$Value2"),
            value3("TZ_Publish_ListActivity$Value3"),
            value4("TZ_Publish_ListActivity$Value4"),
            value5("TZ_Publish_ListActivity$Value5"),
            value6("TZ_Publish_ListActivity$Value6"),
            value7("TZ_Publish_ListActivity$Value7"),
            value8("TZ_Publish_ListActivity$Value8"),
            value9("TZ_Publish_ListActivity$Value9"),
            value10("TZ_Publish_ListActivity$Value10"),
            value11("TZ_Publish_ListActivity$Value11"),
            value12("TZ_Publish_ListActivity$Value12");

            private String value;

            private MyIntentValueEnum(String value) {
                this.value = value;
            }

            /**
             * Returns the string stored with the constant; the extras above carry the enum
             * constant itself, not this string.
             */
            public String getValue() {
                return value;
            }
        }
    }

}
