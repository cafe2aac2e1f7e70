package com.calrorel.paopaobingtuan.uc;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int loading=0x7f020001;
    }
    public static final class id {
        public static final int app_upgrade_progressbar=0x7f060002;
        public static final int app_upgrade_progressblock=0x7f060001;
        public static final int app_upgrade_progresstext=0x7f060000;
    }
    public static final class layout {
        public static final int app_upgrade_notification=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int app_upgrade_download_fail=0x7f040002;
        public static final int app_upgrade_download_sucess=0x7f040001;
    }
    public static final class style {
        public static final int MyTheme_NoTitleBar_CustomBackground=0x7f050000;
    }
}
