package com.zenvania.reconciliation;

public final class R {
    public static final class anim {
        public static final int in_from_left=0x7f040000;
        public static final int in_from_right=0x7f040001;
        public static final int out_to_left=0x7f040002;
        public static final int out_to_right=0x7f040003;
    }
    public static final class array {
        public static final int currency_array=0x7f080001;
        public static final int measurement_array=0x7f080000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int transparent=0x7f060000;
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int tab_bg_selected=0x7f020001;
        public static final int tab_bg_selector=0x7f020002;
        public static final int tab_bg_unselected=0x7f020003;
        public static final int tab_divider=0x7f020004;
        public static final int tab_text_selector=0x7f020005;
    }
    public static final class id {
        public static final int adview=0x7f0b0005;
        public static final int calculate=0x7f0b0022;
        public static final int chart=0x7f0b0029;
        public static final int chart_detail=0x7f0b0026;
        public static final int compName=0x7f0b0027;
        public static final int company=0x7f0b0025;
        public static final int consump=0x7f0b0009;
        public static final int detail=0x7f0b0006;
        public static final int existing_orders=0x7f0b0004;
        public static final int extra=0x7f0b000b;
        public static final int extracuncos=0x7f0b000e;
        public static final int extracutwaste=0x7f0b0010;
        public static final int extracutwasteval=0x7f0b000f;
        public static final int extrapercent=0x7f0b000c;
        public static final int extraquant=0x7f0b000d;
        public static final int extrashrink=0x7f0b0012;
        public static final int extrashrinkval=0x7f0b0011;
        public static final int extratotalfab=0x7f0b0013;
        public static final int gen_pdf=0x7f0b0028;
        public static final int menu_about=0x7f0b002c;
        public static final int menu_od_about=0x7f0b002f;
        public static final int menu_od_delete=0x7f0b002e;
        public static final int menu_od_rename=0x7f0b002d;
        public static final int new_order=0x7f0b0003;
        public static final int order_name=0x7f0b0007;
        public static final int prosfabreq=0x7f0b000a;
        public static final int quantity=0x7f0b0008;
        public static final int record=0x7f0b001a;
        public static final int recordactual=0x7f0b001c;
        public static final int recordinstock=0x7f0b001b;
        public static final int setting=0x7f0b001d;
        public static final int setting_cname=0x7f0b001e;
        public static final int settingcost=0x7f0b0021;
        public static final int settingcunit=0x7f0b0020;
        public static final int settingmunit=0x7f0b001f;
        public static final int stock=0x7f0b0014;
        public static final int stockfabrecv=0x7f0b0016;
        public static final int stockinstock=0x7f0b0015;
        public static final int stockissuecut=0x7f0b0018;
        public static final int stockremen=0x7f0b0019;
        public static final int stocktotal=0x7f0b0017;
        public static final int t1=0x7f0b0023;
        public static final int t2=0x7f0b0024;
        public static final int textView1=0x7f0b0001;
        public static final int textView2=0x7f0b0000;
        public static final int textView3=0x7f0b0002;
        public static final int tabsLayout=0x7f0b002a;
        public static final int tabsText=0x7f0b002b;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int order_details=0x7f030002;
        public static final int order_entry=0x7f030003;
        public static final int result_detail=0x7f030004;
        public static final int result_first=0x7f030005;
        public static final int tab_bg=0x7f030006;
    }
    public static final class menu {
        public static final int activity_main=0x7f0a0000;
        public static final int order_detail=0x7f0a0001;
    }
    public static final class raw {
        public static final int logo=0x7f050000;
    }
    public static final class string {
        public static final int about_credit=0x7f07003a;
        public static final int about_detail=0x7f070039;
        public static final int about_email=0x7f07003b;
        public static final int about_logo=0x7f070038;
        public static final int appKeyAmazon=0x7f070001;
        public static final int app_name=0x7f070000;
        public static final int billing_not_supported_message=0x7f070030;
        public static final int billing_not_supported_title=0x7f07002f;
        public static final int calc=0x7f070025;
        public static final int cannot_connect_message=0x7f070032;
        public static final int cannot_connect_title=0x7f070031;
        public static final int colon=0x7f070024;
        public static final int detail=0x7f070006;
        public static final int detail_name=0x7f070007;
        public static final int detail_perpcunsump=0x7f070009;
        public static final int detail_profabreq=0x7f07000a;
        public static final int detail_quantity=0x7f070008;
        public static final int existing_orders=0x7f070004;
        public static final int extra=0x7f07000b;
        public static final int extra_cuncos=0x7f070010;
        public static final int extra_cutwaste=0x7f070011;
        public static final int extra_fabric=0x7f07000d;
        public static final int extra_garment=0x7f07000c;
        public static final int extra_percent=0x7f07000e;
        public static final int extra_quant=0x7f07000f;
        public static final int extra_shrinkage=0x7f070012;
        public static final int extra_totalfab=0x7f070013;
        public static final int free_versios_buyNow=0x7f07002c;
        public static final int free_versios_detail=0x7f07002d;
        public static final int free_versios_plsBuy=0x7f07002b;
        public static final int full_bought=0x7f070035;
        public static final int full_bought_succ=0x7f070036;
        public static final int full_version=0x7f07002e;
        public static final int help_url=0x7f070033;
        public static final int learn_more=0x7f070034;
        public static final int menu_about=0x7f070027;
        public static final int menu_buy=0x7f070026;
        public static final int menu_delete=0x7f07002a;
        public static final int menu_exit=0x7f070028;
        public static final int menu_rename=0x7f070029;
        public static final int more_apps_button=0x7f070037;
        public static final int new_order=0x7f070003;
        public static final int pdf_gen=0x7f070005;
        public static final int record=0x7f07001a;
        public static final int record_actual=0x7f07001d;
        public static final int record_fabric=0x7f07001b;
        public static final int record_instock=0x7f07001c;
        public static final int result_detail=0x7f070023;
        public static final int setting=0x7f07001e;
        public static final int setting_cname=0x7f07001f;
        public static final int setting_cost=0x7f070022;
        public static final int setting_cunit=0x7f070021;
        public static final int setting_munit=0x7f070020;
        public static final int status=0x7f070002;
        public static final int stock=0x7f070014;
        public static final int stock_fabrecv=0x7f070016;
        public static final int stock_instock=0x7f070015;
        public static final int stock_issuecut=0x7f070018;
        public static final int stock_remen=0x7f070019;
        public static final int stock_total=0x7f070017;
    }
    public static final class style {
        public static final int AppTheme=0x7f090000;
    }
}
