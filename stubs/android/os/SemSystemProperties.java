package android.os;

// Stand-in for the vendor's system properties class: hands on to Android's SystemProperties.
public class SemSystemProperties {
    private static final String SALES_CODE = "ro.csc.sales_code";

    public static String get(String key, String def) {
        return SystemProperties.get(key, def);
    }

    public static String getSalesCode() {
        return SystemProperties.get(SALES_CODE, "");
    }
}
