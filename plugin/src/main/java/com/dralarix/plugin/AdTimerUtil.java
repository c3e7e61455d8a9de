/*
 * Keeps shared static state for ad timing and ad reporting. recordElapsed adds each interval
 * between calls to a comma-separated list stored under "_gdt_ts". cacheCurrentAd keeps a copy of
 * the current ad, and reportAdState reports that ad's state changes through AdEventReporter.
 * reportAdState does nothing until cacheCurrentAd has filled currentAd. States 1 and 2 are each
 * reported once, and state 3 is reported only after state 2 and then drops the cache.
 */
package com.dralarix.plugin;

import android.content.Context;
import android.text.TextUtils;

public class AdTimerUtil {
    /**
     * -1 means there has been no tick yet, so the first recordElapsed call only sets the baseline
     * and stores nothing.
     */
    public static long lastTickMillis = -1L;
    public static AdInfo currentAd;

    // Appends the time since the previous call, in tenths of a second, to the stored list.
    public static void recordElapsed(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        try {
            if (lastTickMillis != -1) {
                // Integer division truncates, so 2350 ms since the last tick gives 23.
                String elapsed = String.valueOf((currentTimeMillis - lastTickMillis) / 100);
                if (!TextUtils.isEmpty(elapsed)) {
                    String existing = StorageHelper.getString(context, "_gdt_ts");
                    if (TextUtils.isEmpty(existing)) {
                        StorageHelper.putString(context, "_gdt_ts", elapsed);
                    } else {
                        StringBuffer updated = new StringBuffer();
                        // For example, a stored "12,7" with an elapsed value of 23 becomes
                        // "12,7,23".
                        updated.append(existing).append(",").append(elapsed);
                        StorageHelper.putString(context, "_gdt_ts", updated.toString());
                    }
                }
            }
        } catch (Exception ignore) {}
        // This is set outside the try, so the baseline still moves forward when storage fails, and
        // the next interval is measured from this call.
        lastTickMillis = currentTimeMillis;
    }

    // Reports each state change of the cached ad once; state 3 also clears the cache.
    public static void reportAdState(Context context, int state) {
        if (currentAd != null) {
            switch (state) {
                case 1:
                    try {
                        // A repeated state 1 reports nothing, so duplicate calls do nothing.
                        if (currentAd.state != 1) {
                            AdEventReporter.reportEvent(context, 13, currentAd);
                            currentAd.state = 1;
                        }
                    } catch (Exception ignore) {
                    }
                    break;
                case 2:
                    try {
                        if (currentAd.state != 2) {
                            AdEventReporter.reportEvent(context, 14, currentAd);
                            currentAd.state = 2;
                        }
                    } catch (Exception ignore) {
                    }
                    break;
                case 3:
                    try {
                        if (currentAd.state == 2) {
                            AdEventReporter.reportEvent(context, 15, currentAd);
                            currentAd.state = 3;
                        }
                        // The cache is cleared even when state 2 was never reached, so a later
                        // state event with no newly cached ad is ignored.
                        currentAd = null;
                    } catch (Exception ignore) {
                    }
                    break;
            }
        }
    }

    /**
     * Copies the identifying fields into a reused AdInfo instead of keeping ad itself. Fields it
     * does not copy, such as state, keep the values from the earlier ad.
     */
    public static synchronized void cacheCurrentAd(AdInfo ad) {
        try {
            if (currentAd == null) {
                currentAd = new AdInfo();
            }
            currentAd.adId = ad.adId;
            currentAd.slotId = ad.slotId;
            currentAd.platform = ad.platform;
            currentAd.platformSlotId = ad.platformSlotId;
            currentAd.requestId = ad.requestId;
            currentAd.adType = ad.adType;
            ad.prepare();
        } catch (Exception ignore) {
        }
    }
}
