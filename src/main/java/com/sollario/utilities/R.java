package com.sollario.utilities;

public final class R {
    private R() {
    }

    public static final class string {
        public static int intentChooser_sendReportUsing;
        public static int intentChooser_shareVia;
        public static int intentChooser_urls;
        public static int urls_googlePlayPackage;

        static {
            intentChooser_sendReportUsing = 2131952799;
            intentChooser_shareVia = 2131952800;
            intentChooser_urls = 2131952801;
            urls_googlePlayPackage = 2131954025;
        }

        private string() {
        }
    }
}
