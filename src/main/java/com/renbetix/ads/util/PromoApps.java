/*
 * Holds four parallel arrays that describe promoted apps. Index i in every array refers to the
 * same app, so entries must be added, removed or reordered in all four together. For example,
 * index 0 pairs "Alpha App" with com.example.alpha and a market URL whose id is that package.
 */
package com.renbetix.ads.util;

public class PromoApps {

    public static final String[] appNames = {
            "Alpha App",
            "Beta App",
            "Gamma App",
            "Delta App"
    };

    public static final String[] appPackages = {
            "com.example.alpha",
            "com.example.beta",
            "com.example.gamma",
            "com.example.delta"
    };

    public static final String[] iconUrls = {
            "https://lh3.ggpht.com/Rlwg6zvKMC_4mmWTe73SY28UKwuluA2L3XozFu7i69eFPQQ5jZd0gje1Ov_ovxwwUFNV=w148",
            "https://lh3.ggpht.com/TyTPtNYeu0YcJV30-tznxa_EeDqZ0pfCXeANMHwuCp0rzt3AchID_lxvkQiGt1-26A=w148",
            "https://lh3.ggpht.com/hxphAhhQ85WWiccTEhw3KdwzjrTvcHh0h9WRV6fiMDlaBGJaiWu5IS7n3u7iKFXwwdE=w148",
            "https://lh4.ggpht.com/uanwlhvkoPTnGOXsdCUzbuF9wvDF1_mXpYimWoWLrC0x9tD7Q0oabN3AlsVI1cCLF9td=w148"
    };

    public static final String[] marketUrls = {
            "market://details?id=com.example.alpha&referrer=utm_source%3Dpartner%26utm_medium%3Dcpc%26utm_campaign%3Dscreen",
            "market://details?id=com.example.beta&referrer=utm_source%3Dpartner_banner%26utm_medium%3Dcpc",
            "https://play.google.com/store/apps/details?id=com.example.gamma&referrer=utm_source%3Dpartner%26utm_medium%3Ddesktop%26utm_campaign%3D6201210000",
            "market://details?id=com.example.delta&referrer=utm_source%3Dpartner%26utm_medium%3Dcpc"
    };
}
