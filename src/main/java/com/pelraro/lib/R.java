package com.pelraro.lib;

public final class R {
    public static final class attr {
        public static final int imgSrc=0x7f010011;
        public static final int text=0x7f01000e;
        public static final int textColor=0x7f01000f;
        public static final int textSize=0x7f010010;
    }
    public static final class drawable {
        public static final int cdc_lib_arrow=0x7f02004a;
    }
    public static final class id {
        public static final int arrow=0x7f050161;
        public static final int description=0x7f050163;
        public static final int progress_bar=0x7f050162;
        public static final int pull_to_refresh_head=0x7f050160;
        public static final int textView1=0x7f050046;
        public static final int updated_at=0x7f050164;
        public static final int x_img_btn_img=0x7f050203;
        public static final int x_img_btn_text=0x7f050204;
        public static final int xlistview_footer_content=0x7f050205;
        public static final int xlistview_footer_hint_textview=0x7f050207;
        public static final int xlistview_footer_progressbar=0x7f050206;
        public static final int xlistview_header_arrow=0x7f05020c;
        public static final int xlistview_header_content=0x7f050208;
        public static final int xlistview_header_hint_textview=0x7f05020a;
        public static final int xlistview_header_progressbar=0x7f05020d;
        public static final int xlistview_header_text=0x7f050209;
        public static final int xlistview_header_time=0x7f05020b;
    }
    public static final class layout {
        public static final int pull_to_refresh=0x7f030063;
        public static final int tmp=0x7f03008f;
        public static final int x_img_button=0x7f0300a5;
        public static final int xlistview_footer=0x7f0300a6;
        public static final int xlistview_header=0x7f0300a7;
    }
    public static final class string {
        public static final int cdc_lib_not_updated_yet=0x7f060003;
        public static final int cdc_lib_pull_to_refresh=0x7f060000;
        public static final int cdc_lib_refreshing=0x7f060002;
        public static final int cdc_lib_release_to_refresh=0x7f060001;
        public static final int cdc_lib_time_error=0x7f060006;
        public static final int cdc_lib_updated_at=0x7f060004;
        public static final int cdc_lib_updated_just_now=0x7f060005;
        public static final int xlistview_footer_hint_normal=0x7f06000b;
        public static final int xlistview_footer_hint_ready=0x7f06000c;
        public static final int xlistview_header_hint_loading=0x7f060009;
        public static final int xlistview_header_hint_normal=0x7f060007;
        public static final int xlistview_header_hint_ready=0x7f060008;
        public static final int xlistview_header_last_time=0x7f06000a;
    }
    public static final class styleable {
        public static final int XImgButton_imgSrc = 3;
        public static final int XImgButton_text = 0;
        public static final int XImgButton_textColor = 1;
        public static final int XImgButton_textSize = 2;
        public static final int[] XImgButton = {
            0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011
        };
    }
}
