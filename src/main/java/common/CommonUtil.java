/*
 * Holds an app's type and id and offers small helpers that take an Android Context: a free-edition
 * check, a runtime permission prompt, theme and banner settings read from the default shared
 * preferences, and text cleansing through Cleansing. The preference readers swallow any exception
 * and fall back to their defaults.
 */
package common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import itotsuka.common.util.Cleansing;

public class CommonUtil {
    public String s_appType = "";
    public String s_appId = "";

    public CommonUtil(String appType, String appId) {
        s_appType = appType;
        s_appId = appId;
    }

    public boolean isFree() {
        boolean ret = false;
        // The match is exact and case-sensitive, so a null or empty type gives false.
        if ("FREE".equals(s_appType)) {
            ret = true;
        }
        return ret;
    }

    /**
     * パーミッション確認
     *
     * @param context コンテキスト
     * @param permission チェック及びリクエストしたいパーミッション
     */
    public void checkPermission(Context context,String permission) {
        // 既に許可しているか確認する
        int permissionCheck = ContextCompat.checkSelfPermission(context, permission);
        // Only an ungranted permission opens the prompt; the cast requires the context to be an
        // Activity, and 1 is the request code that Activity's permission result callback receives.
        if(permissionCheck != PackageManager.PERMISSION_GRANTED){
            // 許可されていないので許可ダイアログを表示する
            ActivityCompat
                    .requestPermissions(
                            ((Activity)context),
                            new String[]{permission},
                            1);
        }
    }

    public int getTheme(Context context) {
        // Stays 0 when the key is absent or reading the preferences fails.
        int ret = 0;
        try {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            ret = settings.getInt("appTheme", 0);
        } catch (Exception e) {
        }
        return ret;
    }

    public boolean isDspBanner(Context context) {
        boolean ret = true;
        try {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            // A missing key reads as 1, so banners show by default; any other stored value, such
            // as 0, hides them.
            int flg = settings.getInt("bannerFlg", 1);
            if (1 != flg) {
                ret = false;
            }
        } catch (Exception e) {
        }
        return ret;
    }

    public String cleansing(String input) {
        return new Cleansing().cleansing(input, "F", true);
    }

}
