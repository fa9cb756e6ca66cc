package com.sollario.downloads;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int ic_action_search;

        static {
            ic_action_search = 2131231360;
        }

        private drawable() {
        }
    }

    public static final class string {
        public static int Connection_TimedOut;
        public static int Content_Unavailable;
        public static int Network_Error;
        public static int No_Cache;
        public static int No_Internet_Connection;
        public static int Service_Unavailable;
        public static int Unexpected_Error;
        public static int app_name;
        public static int intentChooser_sendReportUsing;
        public static int intentChooser_shareVia;
        public static int intentChooser_urls;
        public static int urls_connectionCheck;
        public static int urls_googlePlayPackage;
        public static int use_user_agent;

        static {
            Content_Unavailable = 2131951703;
            Network_Error = 2131951737;
            No_Internet_Connection = 2131951739;
            Connection_TimedOut = 2131951702;
            No_Cache = 2131951738;
            Service_Unavailable = 2131951767;
            Unexpected_Error = 2131951780;
            intentChooser_sendReportUsing = 2131952799;
            intentChooser_shareVia = 2131952800;
            intentChooser_urls = 2131952801;
            urls_connectionCheck = 2131954022;
            urls_googlePlayPackage = 2131954025;
            use_user_agent = 2131954042;
            app_name = 2131951968;
        }

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2132017185;

        private style() {
        }
    }
}
