// Stand-in for the Xiaomi MIMC SDK: gives the SDK a user token.
package com.xiaomi.mimc;

public interface MIMCTokenFetcher {
    String fetchToken();
}
