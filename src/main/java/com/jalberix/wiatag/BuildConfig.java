package com.jalberix.wiatag;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.tracker";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "wiatag_wialonHosting_whiteLabel_comExampleTracker";
  public static final int VERSION_CODE = 1322;
  public static final String VERSION_NAME = "3.0.8.1322";
  public static final String AUTH_URL = "https://telematics.tracker.example";
  public static final String HELP_URL = "https://www.tracker.example/contact";
  public static final String CONTACT_EMAIL = "support@tracker.example";
  public static final String SEND_LOGS_EMAIL = "support@tracker.example";
  public static final String ASSOCIATED_DOMAIN = "https://links.tracker.example";
  public static final String CUSTOM_SDK_URL = "https://hst-api.wialon.com";
  public static final String PUSH_SENDER_ID = "YOUR_PUSH_SENDER_ID";
  public static final boolean CHAT_IS_ON = true;
  public static final String CUSTOM_HOST = null;
  public static final String CUSTOM_PORT = null;
  public static final boolean IS_WHITELABEL = true;
}
