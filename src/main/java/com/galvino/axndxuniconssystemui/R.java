package com.galvino.axndxuniconssystemui;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int btn=0x7f020000;
        public static final int btn2=0x7f020001;
        public static final int btn_norm=0x7f020002;
        public static final int btn_norm2=0x7f020003;
        public static final int btn_press=0x7f020004;
        public static final int btn_pro=0x7f020005;
        public static final int default_icon=0x7f020006;
        public static final int dialog=0x7f020007;
        public static final int eight=0x7f020008;
        public static final int four=0x7f020009;
        public static final int ic_action_about=0x7f02000a;
        public static final int ic_action_back=0x7f02000b;
        public static final int ic_action_discard=0x7f02000c;
        public static final int ic_action_email=0x7f02000d;
        public static final int ic_action_favorite=0x7f02000e;
        public static final int ic_action_forward=0x7f02000f;
        public static final int ic_action_help=0x7f020010;
        public static final int ic_action_new=0x7f020011;
        public static final int ic_action_refresh=0x7f020012;
        public static final int ic_action_save=0x7f020013;
        public static final int ic_action_share=0x7f020014;
        public static final int ic_action_warning=0x7f020015;
        public static final int ic_launcher=0x7f020016;
        public static final int ic_new_image=0x7f020017;
        public static final int menu=0x7f020018;
        public static final int one=0x7f020019;
        public static final int seven=0x7f02001a;
        public static final int six=0x7f02001b;
        public static final int three=0x7f02001c;
        public static final int threefive=0x7f02001d;
        public static final int two=0x7f02001e;
        public static final int universal_icons=0x7f02001f;
    }
    public static final class id {
        public static final int action_settings=0x7f0a002b;
        public static final int app_icon=0x7f0a001f;
        public static final int app_name=0x7f0a0020;
        public static final int apply=0x7f0a000c;
        public static final int axndx=0x7f0a001b;
        public static final int bkbtn=0x7f0a0012;
        public static final int bottom=0x7f0a0019;
        public static final int btn_yes=0x7f0a0006;
        public static final int btns=0x7f0a0011;
        public static final int button1=0x7f0a0004;
        public static final int by=0x7f0a001e;
        public static final int cancel=0x7f0a000d;
        public static final int drw=0x7f0a0025;
        public static final int fabbutton=0x7f0a0001;
        public static final int fabbuttonrestart=0x7f0a0002;
        public static final int gridview=0x7f0a000f;
        public static final int howto=0x7f0a0028;
        public static final int icon=0x7f0a0023;
        public static final int imageSwitcher1=0x7f0a0010;
        public static final int imageView1=0x7f0a0016;
        public static final int imageView2=0x7f0a001a;
        public static final int images=0x7f0a0007;
        public static final int inf=0x7f0a001d;
        public static final int infox=0x7f0a0027;
        public static final int listView1=0x7f0a0003;
        public static final int lv1=0x7f0a0000;
        public static final int mail=0x7f0a002a;
        public static final int maskitem=0x7f0a0022;
        public static final int new_icon=0x7f0a0009;
        public static final int new_name=0x7f0a000b;
        public static final int nxbtn=0x7f0a0013;
        public static final int orig_icon=0x7f0a0008;
        public static final int orig_name=0x7f0a000a;
        public static final int pkg=0x7f0a0024;
        public static final int pkgname=0x7f0a0021;
        public static final int rate=0x7f0a0026;
        public static final int save=0x7f0a0018;
        public static final int save_all=0x7f0a002c;
        public static final int screw=0x7f0a001c;
        public static final int scroll=0x7f0a0014;
        public static final int share=0x7f0a0029;
        public static final int textView1=0x7f0a000e;
        public static final int txt_dia=0x7f0a0005;
        public static final int wrapped=0x7f0a0015;
        public static final int yes=0x7f0a0017;
    }
    public static final class layout {
        public static final int activity_main=0x7f040000;
        public static final int all_apps_dialog=0x7f040001;
        public static final int dlg=0x7f040002;
        public static final int final_dialog=0x7f040003;
        public static final int gridview_main=0x7f040004;
        public static final int how_to=0x7f040005;
        public static final int image_zoomdialog=0x7f040006;
        public static final int info=0x7f040007;
        public static final int list_view_item=0x7f040008;
        public static final int mask_item=0x7f040009;
        public static final int null_element=0x7f04000a;
    }
    public static final class menu {
        public static final int act=0x7f090000;
        public static final int main=0x7f090001;
        public static final int save=0x7f090002;
    }
    public static final class mipmap {
        public static final int universal_icons=0x7f030000;
    }
    public static final class string {
        public static final int action_settings=0x7f070001;
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070002;
        public static final int xposed_activation=0x7f070004;
        public static final int xposed_link=0x7f070003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int MyActionButtonOverflow=0x7f080003;
        public static final int MyTheme=0x7f080002;
    }
    public static final class xml {
        public static final int masks=0x7f050000;
    }
}
