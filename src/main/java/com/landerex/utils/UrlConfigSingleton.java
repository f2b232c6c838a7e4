package com.landerex.utils;

/**
 * Process-wide URL configuration. The home grid's addresses and names start empty, so the screens
 * use their built-in defaults. The system property weizhang.server (for example
 * http://127.0.0.1:8090) points the app's server and the 122 services at another host.
 */
public class UrlConfigSingleton {
    private static final UrlConfigSingleton ourInstance = new UrlConfigSingleton();
    /**
     * Each plate prefix followed by the host name of its province's 122 service.
     */
    private static final String PROVINCES = "京bj津tj冀he晋sx蒙nm辽ln吉jl黑hl沪sh苏js浙zj皖ah闽fj赣jx鲁sd豫ha鄂hb湘hn粤gd桂gx琼hi渝cq川sc贵gz云yn藏xz陕sn甘gs青qh宁nx新xj";

    private String cheXianUrl;
    private String baoJiaUrl;
    private String hongBaoUrl;
    private String row2nd1;
    private String row2nd2;
    private String row2nd3;
    private String row2nd4;
    private String row2nd1Name;
    private String row2nd2Name;
    private String row2nd3Name;
    private String row2nd4Name;

    public static UrlConfigSingleton getInstance() {
        return ourInstance;
    }

    /**
     * The app's server.
     */
    public static String server() {
        return System.getProperty("weizhang.server", "http://portal.example");
    }

    /**
     * The 122 service of the plate's province, e.g. https://bj.122.gov.cn for 京.
     */
    public String toUrl(String prefix, String plate) {
        int i = PROVINCES.indexOf(prefix);
        String host = PROVINCES.substring(i + 1, i + 3);
        String server = System.getProperty("weizhang.server");
        return server == null ? "https://" + host + ".122.gov.cn" : server + "/122/" + host;
    }

    public String getCheXianUrl() {
        return cheXianUrl;
    }

    public String getBaoJiaUrl() {
        return baoJiaUrl;
    }

    public String getHongBaoUrl() {
        return hongBaoUrl;
    }

    public String getRow2nd1() {
        return row2nd1;
    }

    public String getRow2nd2() {
        return row2nd2;
    }

    public String getRow2nd3() {
        return row2nd3;
    }

    public String getRow2nd4() {
        return row2nd4;
    }

    public String getRow2nd1Name() {
        return row2nd1Name;
    }

    public String getRow2nd2Name() {
        return row2nd2Name;
    }

    public String getRow2nd3Name() {
        return row2nd3Name;
    }

    public String getRow2nd4Name() {
        return row2nd4Name;
    }
}
