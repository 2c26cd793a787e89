/*
 * Reads campaign values from the referrer string saved in default preferences under "referrer", a
 * list of key=value pairs joined by '&'. Each public getter looks up one key suffix.
 */
package com.zennero.util;

public class ReferrerParams {

    private static String referrerCache;

    /**
     * Only a non-empty value stays cached, so a stored empty string is read from preferences again
     * on every call.
     */
    private static String getReferrer() {
        if(referrerCache == null || referrerCache.isEmpty())
            referrerCache = AppController.getDefaultPrefs().getString("referrer", "");
        return referrerCache;
    }

    /**
     * Matches when the key before the first '=' ends with paramName, so "utm_medium=cpc" answers
     * "medium" and returns "cpc", the text after the first '='. The first matching pair wins.
     */
    private static String getReferrerParam(String paramName) {
        // Check for each attribute in the split Referrer array
        for (String referrerParam : getReferrer().split("&"))
            if (referrerParam.split("=", 2)[0].endsWith(paramName))
                // Return value of the parameter
                return referrerParam.substring(referrerParam.indexOf("=") + 1);
        // Return an empty String if param is not found
        return "";
    }

    public static String getSource() {

        return getReferrerParam("source");
    }

    public static String getMedium() {

        return getReferrerParam("medium");
    }

    public static String getTerm() {

        return getReferrerParam("term");
    }

    public static String getContent() {

        return getReferrerParam("content");
    }

    public static String getCampaign() {

        return getReferrerParam("campaign");
    }

    public static String getGclid() {

        return getReferrerParam("gclid");

    }
}
