// Stand-in for Tencent TRTC: the types a call delegate receives; no TRTC engine runs here, so none are ever made.
package com.tencent.trtc;

public class TRTCCloudDef {

    /** Network quality of one user in a call. */
    public static class TRTCQuality {
        public String userId;
        public int quality;
    }
}
