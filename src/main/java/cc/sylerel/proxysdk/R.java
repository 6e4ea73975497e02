package cc.sylerel.proxysdk;

public final class R {
	public static final class drawable {
        public static final int dkm_bg_green_image=2130837519;
        public static final int dkm_bg_red_image=2130837520;
        public static final int dkm_bg_white_image=2130837521;
        public static final int dkm_permission_ask_btn_bg=2130837522;
        public static final int sylerel_pay_icon_close=2130837523;
        public static final int sylerel_pay_logo=2130837524;
        public static final int sylerel_pay_question=2130837525;
        public static final int raltato_ball_bg=2130837528;
        public static final int raltato_ball_bg_touch=2130837529;
        public static final int raltato_bbs=2130837530;
        public static final int raltato_icon=2130837555;
        public static final int raltato_my=2130837558;
        public static final int raltato_popwindow_bg=2130837561;
        public static final int raltato_popwindow_bg_right=2130837562;
        public static final int raltato_service=2130837582;
        public static final int raltato_sidebar_bg=2130837583;
        public static final int raltato_sidebar_nomal=2130837584;
        public static final int raltato_sidepop_bg=2130837585;
    }
	
	public static final class layout {
		public static final int dkm_showagreementdialog=2130968588;
		public static final int dkmnew_permission_ask=2130968589;
		public static final int sylerel_login_dialog=2130968591;
		public static final int sylerel_notification_item=2130968592;
		public static final int sylerel_pay_website=2130968593;
	}
	
    public static final class color {
        public static final int dkm_permission_ask_background_FFFCF9=2131361795;
    }
    
	public static final class dimen {
	    public static final int dialog_marginLeft=2131230744;
	    public static final int dialog_marginRight=2131230745;
    }
	public static final class id {
        public static final int webView=2131427351;
        public static final int tv_loading=2131427378;
        public static final int tv_refuse=2131427379;
        public static final int tv_agree=2131427380;
        public static final int btn_sure_ask=2131427381;
        public static final int sylerel_simple_user=2131427393;
        public static final int sylerel_simple_password=2131427394;
        public static final int raltato_notificationImage=2131427395;
        public static final int raltato_notificationTitle=2131427396;
        public static final int raltato_notificationPercent=2131427397;
        public static final int raltato_notificationProgress=2131427398;
        public static final int iv_logo=2131427399;
        public static final int sylerel_pay_iv_question=2131427400;
        public static final int sylerel_pay_webview=2131427401;
    }

}
