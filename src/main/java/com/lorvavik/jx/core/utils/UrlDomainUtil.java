/*
 * Compares a url's host with the root domains of the app's own base, H5 and shop hosts, as
 * HostUrls gives them at the time of the call; an empty host or a failed look-up answers false.
 */
package com.lorvavik.jx.core.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Whether a page's address lies in the app's own domains (its API, H5 and shop hosts), so that the account's
 * parameters may go with it.
 */
public class UrlDomainUtil {

    public static boolean isSelectDomainName(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String[] own;
        try {
            // Any RuntimeException from the host look-up makes the url count as not the app's own.
            own = new String[]{HostUrls.base(), HostUrls.h5(), HostUrls.shop()};
        } catch (RuntimeException e) {
            return false;
        }
        for (String ownUrl : own) {
            String domain = rootDomain(Uri.parse(ownUrl).getHost());
            // Worked: own host api.a.example gives root a.example; page host h5.a.example matches
            // by suffix and a.example by equality, but xa.example fails, because the dot is
            // required.
            if (domain != null && (host.equals(domain) || host.endsWith("." + domain))) {
                return true;
            }
        }
        return false;
    }

    /** The last two labels of a host ("a.b.example" gives "b.example"). */
    private static String rootDomain(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        String[] labels = host.split("\\.");
        // Hosts of one or two labels are returned whole: "localhost" stays "localhost".
        if (labels.length <= 2) {
            return host;
        }
        return labels[labels.length - 2] + "." + labels[labels.length - 1];
    }
}
