package com.welrovex.android;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int bly=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int login_pwd=0x7f020002;
        public static final int login_tel=0x7f020003;
        public static final int search_cart=0x7f020004;
        public static final int splash=0x7f020005;
    }
    public static final class id {
        public static final int btnUpdate=0x7f080009;
        public static final int btn_login=0x7f080007;
        public static final int btn_reset=0x7f080006;
        public static final int edt_mobile=0x7f080003;
        public static final int edt_pwd=0x7f080005;
        public static final int h5_progress_bar=0x7f080000;
        public static final int img_icon_mobile=0x7f080002;
        public static final int img_icon_pwd=0x7f080004;
        public static final int update_progress=0x7f080008;
        public static final int webView=0x7f080001;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int h5actvity=0x7f030001;
        public static final int login=0x7f030002;
        public static final int pay_result=0x7f030003;
        public static final int softupdate_progress=0x7f030004;
        public static final int updateactivity=0x7f030005;
    }
    public static final class menu {
        public static final int h5activity_menu=0x7f070000;
        public static final int main=0x7f070001;
    }
    public static final class string {
        public static final int action_settings=0x7f050006;
        public static final int app_name=0x7f050000;
        public static final int bly=0x7f05000a;
        public static final int bly_entry=0x7f05000b;
        public static final int bly_yz=0x7f05000c;
        public static final int btn_cancel=0x7f050011;
        public static final int btn_confirm=0x7f05000f;
        public static final int btn_login=0x7f050010;
        public static final int btn_reset=0x7f050012;
        public static final int call_refresh=0x7f050008;
        public static final int call_share=0x7f050009;
        public static final int desc=0x7f050007;
        public static final int edt_search_ware=0x7f050013;
        public static final int edt_search_ware1=0x7f050014;
        public static final int exit_youzan_user=0x7f050003;
        public static final int h5_market=0x7f050001;
        public static final int hello_world=0x7f050005;
        public static final int hint_entry_url=0x7f050016;
        public static final int input_moble=0x7f05000d;
        public static final int input_pwd=0x7f05000e;
        public static final int menu_test_open_wx=0x7f050018;
        public static final int menu_test_pay=0x7f050017;
        public static final int native_market=0x7f050002;
        public static final int pay_result_tip=0x7f050015;
        public static final int refresh=0x7f050004;
        public static final int soft_update_cancel=0x7f050021;
        public static final int soft_update_info=0x7f05001c;
        public static final int soft_update_later=0x7f05001e;
        public static final int soft_update_no=0x7f05001a;
        public static final int soft_update_title=0x7f05001b;
        public static final int soft_update_updatebtn=0x7f05001d;
        public static final int soft_updating=0x7f05001f;
        public static final int soft_wait=0x7f050020;
        public static final int update_button=0x7f050019;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
        public static final int NavPage=0x7f060002;
    }
}
