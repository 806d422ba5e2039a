/*
 * Holds one ad click's package, two URLs and company; they are set once in the constructor and
 * only read back through the getters.
 */
package com.renbetix.ads.model;

public class ClickInfo
{
    private String packageName;
    private String postUrl;
    /**
     * MarketHelperTest shows that the tracker receives this value as posturl, while the click
     * table stores postUrl.
     */
    private String reportUrl;
    private String company;

    public ClickInfo(String packageName, String postUrl, String reportUrl, String company)
    {
        this.packageName = packageName;
        this.postUrl = postUrl;
        this.reportUrl = reportUrl;
        this.company = company;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getCompany() {
        return company;
    }
}
