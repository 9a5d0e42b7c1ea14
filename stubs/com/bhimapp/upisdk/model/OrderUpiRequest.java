package com.bhimapp.upisdk.model;

/* Stand-in for the bhimapp UPI SDK's order request model (not served): what the app asks the
 * gateway to create an order for, and the gateway that it goes through. Every getter is sent as a
 * form field. */

import java.io.Serializable;

public class OrderUpiRequest implements Serializable {
    private String apiToken = "", amt = "", type = "", format = "", domainName = "", allowedApiAppList = "", gateway = "";

    public String getApiToken() { return apiToken; }
    public void setApiToken(String apiToken) { this.apiToken = apiToken; }
    public String getAmt() { return amt; }
    public void setAmt(String amt) { this.amt = amt; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getFormat() { return format; }
    public void setFormat(String format) { this.format = format; }
    public String getDomainName() { return domainName; }
    public void setDomainName(String domainName) { this.domainName = domainName; }
    public String getAllowedApiAppList() { return allowedApiAppList; }
    public String getGateway() { return gateway; }
    public void setGateway(String gateway) { this.gateway = gateway; }
}
