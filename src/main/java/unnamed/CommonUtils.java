/*
 * Static helpers shared across the app: tiered price math, text formatting for countdowns,
 * durations, distances, dates and numbers, masking of names and middle characters, pinyin
 * conversion, and one-line launchers that put extras on an Intent and start a screen. Launchers
 * that start for a result cast the context to Activity, so they need an Activity context, and they
 * use request code 0. The only shared state is the last back-press time used by the double-press
 * exit check. Several helpers catch failures and return a default such as an empty string, an
 * empty JSON object or the text built so far.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.pelsator.www.AboutActivity;
import com.pelsator.www.ConfirmOrderActivity;
import com.pelsator.www.DealAbout;
import com.pelsator.www.LoginActivity;
import com.pelsator.www.MainTabActivityb;
import com.pelsator.www.MyAccountActivity;
import com.pelsator.www.PayResultActivity;
import com.pelsator.www.PrizeListActivity;
import com.pelsator.www.PrizeResultActivity;
import com.pelsator.www.R;
import com.pelsator.www.RegisterActivity;
import com.pelsator.www.citylist.CityListActivity;
import com.pelsator.www.collection.CollectionListActivity;
import com.pelsator.www.dealsearch.DealSearchActivity;
import com.pelsator.www.function.account.UserModifyPassword;
import com.pelsator.www.function.adress.AddConsigneeActivity;
import com.pelsator.www.function.adress.ConsigneeList;
import com.pelsator.www.function.adress.ExpresesActivirty;
import com.pelsator.www.function.album.DealAlbumActivity_;
import com.pelsator.www.function.coupon.MyCouponListActivity;
import com.pelsator.www.function.deal.DealDetailActivity;
import com.pelsator.www.function.feedback.FeedBackActivity;
import com.pelsator.www.function.order.OrderDetailActivity;
import com.pelsator.www.function.order.SubmitOrderActivity;
import com.pelsator.www.function.search.SearchListTabActivity;
import com.pelsator.www.function.share.RebateDetailActivity;
import com.pelsator.www.function.share.ShareInvitationActivity;
import com.pelsator.www.function.share.ShareOuthActivity;
import com.pelsator.www.qrcode.CouponQRScanning;
import com.pelsator.www.service.GetAppConstantsService;
import com.pelsator.www.telbind.OrderPhoneBindActivity;
import com.pelsator.www.telbind.TelBingActivity;

import desire.JacksonMapper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 工具类
 *
 */
public final class CommonUtils {

    /**
     * 阶梯定价
     *
     * @param specification 定价规则模型
     * @param salenum       购买数量
     * @return 价格
     */
    public static double calculateStepPrice(ExpressOption specification, double salenum) {
        double price = 0.0d;
        try {
            // Up to firstUnit the flat firstPrice applies; beyond it each started block of
            // continueUnit adds continuePrice. Example: firstUnit 1, continueUnit 1, firstPrice
            // 10, continuePrice 5 and salenum 3.5 give remainder 0.5, so c = (int)2.5 + 1 = 3 and
            // price = 10 + 3 * 5 = 25.
            if (salenum <= specification.firstUnit) {
                price = specification.firstPrice;
            } else {
                int c;
                // An exact multiple counts only the full blocks, while any remainder rounds the
                // count up by one block; with the same rule, salenum 3 gives c = 2 and price 20.
                if ((salenum - specification.firstUnit) % specification.continueUnit == 0) {
                    c = (int) (salenum - specification.firstUnit) / specification.continueUnit;
                } else {
                    c = (int) ((salenum - specification.firstUnit) / specification.continueUnit) + 1;
                }
                BigDecimal basic, step, number, ret;
                // Converting through Double.toString keeps the decimal digits as written, so 0.1
                // adds as 0.1 rather than as its binary approximation.
                basic = new BigDecimal(Double.toString(specification.firstPrice));
                step = new BigDecimal(Double.toString(specification.continuePrice));
                number = new BigDecimal(Integer.toString(c));
                ret = basic.add(number.multiply(step));
                price = ret.doubleValue();
            }
        } catch (ArithmeticException e) {

        }
        return price;
    }

    public static <V> int sizeOf(List<V> aList) {
        // Treats a null list as empty, so callers can size optional lists without a null check.
        return aList == null ? 0 : aList.size();
    }

    public static Bitmap decodeRawBitmap(Context context, int resId) {

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel and no alpha channel, half the memory of ARGB_8888.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        // These two flags let the system reclaim the decoded pixels under memory pressure on
        // Android releases that honour them.
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resId);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        try {
            // The stream is closed after decoding; a failed close is only printed, and the bitmap
            // is still returned.
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 格式化倒计时
     *
     */
    public static String formatCountdown(long ts) {

        long day, hour, minute, second, mod;
        String ret;

        // ts is in seconds; a negative value shows a fixed all-zero countdown.
        if (ts < 0) {
            ret = "还有0小时0分0秒";
        } else {

            // Splits ts into days, hours, minutes and seconds using 86400, 3600 and 60. For
            // example, 90061 gives 1 day, 1 hour, 1 minute and 1 second.
            day = ts / 86400;
            mod = ts % 86400;
            hour = mod / 3600;
            mod = mod % 3600;
            minute = mod / 60;
            mod = mod % 60;
            second = mod;

            // The units shown depend on size: under a minute only seconds; under an hour minutes
            // and seconds; under a day hours through seconds; otherwise days through minutes with
            // seconds dropped. So 90061 shows 1天1时1分 and 3725 shows 1时2分5秒.
            if (ts < 60) {
                ret = ts + "秒";
            } else if (ts >= 60 && ts < 3600) {
                ret = minute + "分" + second + "秒";
            } else if (ts >= 3600 && ts < 24 * 3600) {
                ret = hour + "时" + minute + "分" + second + "秒";
            } else {
                ret = day + "天" + hour + "时" + minute + "分";
            }
        }

        return ret;
    }

    /**
     * 将time按照fmt格式化
     *
     * @param time
     * @param fmt
     * @return
     */
    public static String formatDate(long time, String fmt) {

        // A new formatter is built on each call; time is epoch milliseconds, shown in the device's
        // default time zone. An invalid fmt pattern makes the constructor throw.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(fmt);
        Date date = new Date(time);
        return sdf.format(date);
    }

    /**
     * 解析Json数据
     *
     */
    public static HashMap<String, Object> parseJsonToMap(String json) {
        return JacksonMapper.json2HashMap(json);
    }

    /**
     * 退出应用
     *
     * @param
     */
    private static long lastBackPressTime = 0;

    /**
     * Double-press exit. A call more than 2000 ms after the last recorded press only shows a hint
     * and records the time. A call within that window finishes the activity, stops the constants
     * service and stops ShareSDK. The recorded time is static, so every caller shares it, and its
     * initial 0 makes the first call always show the hint. context must be an Activity.
     */
    public static void exitApp(final Context context) {

        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            showToast(context, R.string.exit_program, Toast.LENGTH_SHORT);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            ((Activity) context).finish();
            stopAppService(context);
            ShareSDK.stopSDK(context); // 结束第三方登陆授权
        }
    }

    /**
     * 显示提示信息
     *
     */
    public static void showToast(Context context, int resid, int howlong) {
        showToast(context, context.getString(resid), howlong);
    }

    /**
     * 高亮关键字
     *
     */
    public static void highlightText(Context context, TextView v, String content, String keyword) {

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.clear();
        builder.clearSpans();

        // color
        int color = context.getResources().getColor(R.color.verify_text_red);

        // Only the first occurrence of keyword is colored, and keyword must occur in content for
        // start and end to form a valid span range.
        int start = content.indexOf(keyword);
        int end = start + keyword.length();

        builder.append(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // INCLUSIVE_INCLUSIVE makes text inserted later at either edge of the span take the color
        // too.
        int flag = Spannable.SPAN_INCLUSIVE_INCLUSIVE;
        builder.setSpan(colorSpan, start, end, flag);
        v.setText(builder);
    }

    /**
     * 安装.Apk
     *
     */
    public static void installApk(Context context, File file) {

        // A file-scheme Uri with the package-archive MIME type hands the APK to the system
        // installer.
        Uri uri = Uri.fromFile(file);
        Intent it = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-Activity context, such as a service, start the installer.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(it);
    }

    /**
     * 打开某个Activity
     *
     */
    public static void openActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    public static void showToast(Context context, String text) {
        // Defaults to Toast.LENGTH_LONG.
        showToast(context, text, Toast.LENGTH_LONG);
    }

    /**
     * 显示提示信息
     */
    public static void showToast(Context context, String text, int howlong) {
        Toast.makeText(context, text, howlong).show();
    }

    public static void openPrizeResult(Context context, String drawId, String prizeName, String number, int requestCode) {
        Intent intent = new Intent(context, PrizeResultActivity.class);
        intent.putExtra("com.pelsator.www.intent.extra.EXTRA_PRIZE_RESULT", drawId);
        intent.putExtra("com.pelsator.www.intent.extra.EXTRA_FLAG", prizeName);
        intent.putExtra("com.pelsator.www.intent.extra.EXTRA_PRIZE_NUM", number);
        context.startActivity(intent);
    }

    /**
     * Starts the express screen for a result with request code 0, so the result comes back to the
     * calling activity's onActivityResult.
     */
    public static void openExpress(Context context, String orderid, ExpressOption sp) {
        Intent intent = new Intent(context, ExpresesActivirty.class);
        intent.putExtra("com.pelsator.www.intent.extra.ORDER", orderid);
        // Objects passed as extras here and in the other launchers go through putExtra's
        // Serializable or Parcelable overloads.
        intent.putExtra("com.pelsator.www.intent.extra.EXTRA_EXPRESS", sp);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    /**
     * Opens the consignee list for a result, passing the current consignee and the caller's type
     * value.
     */
    public static void openConsigneeList(Context context, Consignee consignee, int type) {
        Intent intent = new Intent(context, ConsigneeList.class);
        intent.putExtra("com.pelsator.www.intent.extra.TYPE", type);
        intent.putExtra("com.pelsator.www.intent.extra.EXTRA_CONSIGNEE", consignee);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    public static void openDealAlbum(Context context, Product deal) {
        Intent intent = new Intent(context, DealAlbumActivity_.class);
        intent.putExtra("com.pelsator.www.intent.extra.EXTRA_DEAL", deal);
        context.startActivity(intent);
    }

    /**
     * Passes both the deal object and a separate deal id, then starts the screen for a result.
     */
    public static void openDealDetail(Context context, Product deal, String dealId) {
        Intent intent = new Intent(context, DealDetailActivity.class);
        intent.putExtra("com.pelsator.www.intent.extra.EXTRA_DEAL", deal);
        intent.putExtra("com.pelsator.www.intent.extra.DEALID", dealId);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    public static void openPayResult(Context context, Order order, Product deal, int type, String message) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra("com.pelsator.www.intent.extra.ORDER", order);
        intent.putExtra("com.pelsator.www.intent.extra.EXTRA_DEAL", deal);
        intent.putExtra("com.pelsator.www.intent.extra.TYPE", type);
        intent.putExtra("com.pelsator.www.intent.extra.ARG1", message);
        context.startActivity(intent);
    }

    public static void openConfirmOrder(Context context, Order order, Product deal, ArrayList<AttrValue> attrs) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra("com.pelsator.www.intent.extra.ORDER", order);
        intent.putExtra("com.pelsator.www.intent.extra.EXTRA_DEAL", deal);
        // The chosen attribute list travels under the TYPE key, so the receiving screen must read
        // it from there.
        intent.putExtra("com.pelsator.www.intent.extra.TYPE", attrs);
        context.startActivity(intent);
    }

    /**
     * With backToMain set, the main tab screen starts first, so the order detail opens on top of
     * it in the task.
     */
    public static void openOrderDetail(Context context, Order order, boolean backToMain) {

        if (backToMain) context.startActivity(new Intent(context, MainTabActivityb.class));

        Intent intent = new Intent(context, OrderDetailActivity.class);
        // Only the order id is passed, not the Order object.
        intent.putExtra("com.pelsator.www.intent.extra.ORDER", order.orderId);
        context.startActivity(intent);
    }

    public static void openRebateDetail(Context context, RebateInfo rebate) {

        Intent intent = new Intent(context, RebateDetailActivity.class);
        intent.putExtra("com.pelsator.www.intent.extra.EXTRA_UID", rebate.uid);
        intent.putExtra("com.pelsator.www.intent.extra.EXTRA_PHONE", rebate.phone);
        intent.putExtra("com.pelsator.www.intent.extra.EXTRA_ROLE", rebate.isSeller);

        context.startActivity(intent);
    }

    /**
     * 判断SDCard是否被挂载
     *
     * @return boolean
     */
    public static boolean isSdCardMounted() {
        // Compares against MEDIA_MOUNTED, so a read-only mount counts as not mounted.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取SDCard的绝对路径
     *
     * @return String
     */
    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 格式化有效时间
     *
     * @param ts 时长(秒)
     * @return 格式化字符串
     */
    public static String formatDuration(long ts) {

        long day, hour, minute, second, mod;
        String ret;

        // Uses the same split as formatCountdown but with coarser output; a negative ts gives 0秒.
        if (ts < 0) {
            ret = "0秒";
        } else {

            day = ts / 86400;
            mod = ts % 86400;
            hour = mod / 3600;
            mod = mod % 3600;
            minute = mod / 60;
            mod = mod % 60;
            second = mod;

            // Seconds appear only under a minute. For example, 7384 gives 2时3分钟, and 90000 gives
            // 1天1时 with minutes dropped.
            if (ts < 60) {
                ret = ts + "秒";
            } else if (ts >= 60 && ts < 3600) {
                ret = minute + "分钟";
            } else if (ts >= 3600 && ts < 24 * 3600) {
                ret = hour + "时" + minute + "分钟";
            } else {
                ret = day + "天" + hour + "时";
            }
        }
        return ret;
    }

    public static String trimTrailingZeros(String number) {
        // Strips one zero per recursive call, and only while a dot is present, then drops a dot
        // left at the end: 12.500 becomes 12.5, 3.00 becomes 3, and 100 stays 100. number must be
        // non-empty because the last character is always read.
        if (number.indexOf(".") != -1 && number.charAt(number.length() - 1) == '0') {
            return trimTrailingZeros(number.substring(0, number.length() - 1));
        } else if (number.charAt(number.length() - 1) == '.') {
            return number.substring(0, number.length() - 1);
        }
        return number;
    }

    public static void openDealSearch(Context context) {
        context.startActivity(new Intent(context, DealSearchActivity.class));
    }

    public static void openSearchList(Context context, String searchName) {

        Intent i = new Intent(context, SearchListTabActivity.class);
        i.putExtra("com.pelsator.www.intent.extra.EXTRA_SEARCH_NAME", searchName);
        context.startActivity(i);
    }

    public static void openAddConsignee(Context context, Consignee consignee, int type) {

        Intent i = new Intent(context, AddConsigneeActivity.class);
        i.putExtra("com.pelsator.www.intent.extra.TYPE", type);
        i.putExtra("com.pelsator.www.intent.extra.EXTRA_CONSIGNEE", consignee);
        ((Activity) context).startActivityForResult(i, 0);
    }

    public static void openSubmitOrder(Context context, Product deal) {
        Intent intent = new Intent(context, SubmitOrderActivity.class);
        intent.putExtra("com.pelsator.www.intent.extra.EXTRA_DEAL", deal);
        context.startActivity(intent);
    }

    public static void openDealAbout(Context context, Product deal, String dealId) {
        Intent intent = new Intent(context, DealAbout.class);
        intent.putExtra("com.pelsator.www.intent.extra.EXTRA_DEAL", deal);
        intent.putExtra("com.pelsator.www.intent.extra.DEALID", dealId);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    public static String formatDistanceMeters(long meters) {

        String ret;

        // Below 1000 the raw meter count is shown; from 1000 on the value is kilometres with one
        // decimal, so 1234 becomes 1.2公里. Negative input shows 0米.
        if (meters < 0) {

            ret = "0米";

        } else if (meters >= 0 && meters < 1000) {

            ret = meters + "米";

        } else if (meters >= 1000) {

            DecimalFormat df = new DecimalFormat("0.0");
            double km = (double) meters / 1000.00d;
            ret = df.format(km) + "公里";

        } else {

            ret = "";
        }
        return ret;
    }

    public static String formatDistanceText(String meters) {

        String ret;

        try {

            // A null or non-numeric string lands in the catch and yields 未知.
            int m = Integer.parseInt(meters);

            // Values under 1 give an empty string; 499 gives <0.5km, 750 gives <1km and 2468 gives
            // 2.5km.
            if (m < 1) {

                ret = "";

            } else if (m < 500) {

                ret = "<0.5km";

            } else if (m >= 500 && m < 1000) {

                ret = "<1km";

            } else if (m >= 1000) {

                DecimalFormat df = new DecimalFormat("0.0");
                double km = (double) m / 1000.00d;
                ret = df.format(km) + "km";

            } else {

                ret = "未知";
            }

        } catch (Exception e) {

            ret = "未知";
        }

        return ret;
    }

    public static void openTelBind(Context context) {
        Intent intent = new Intent(context, TelBingActivity.class);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    public static long toDays(long second) {
        // Counts whole days only and drops the remainder, so 172799 seconds gives 1.
        return second / 86400;
    }

    public static String maskMiddle(String content) {

        if (content == null) return "";

        String tmp = "";

        int len = content.length();
        int maskLen;
        // maskLen is len/3 rounded up, and the masked run is centered, with any odd leftover going
        // to the right side. For example, 11 characters give maskLen 4 and begin 3, keeping 3
        // leading and 4 trailing characters around ****. An empty string yields an empty result.
        if (len % 3 == 0) {
            maskLen = len / 3;
        } else {
            maskLen = len / 3 + 1;
        }

        int begin = (len - maskLen) / 2;

        String left = content.substring(0, begin);
        String right = content.substring(begin + maskLen, len);

        for (int i = 0; i < maskLen; i++) {
            left = left + "*";
        }

        tmp = left + right;

        return tmp;
    }

    public static void openOrderPhoneBind(Context context) {
        Intent intent = new Intent(context, OrderPhoneBindActivity.class);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    /**
     * 格式化日期  yyyy.MM.dd
     *
     * @param time
     * @return
     */
    public static String formatDotDate(long time) {

        // Uses a fixed year.month.day pattern on epoch milliseconds in the default time zone.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        Date date = new Date(time);
        return sdf.format(date);
    }

    public static String toPinyin(String str) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        // The input is trimmed first, so leading and trailing whitespace never reaches the result.
        char[] input = str.trim().toCharArray();
        String output = "";

        try {
            for (char curchar : input) {
                // Only characters from U+4E00 to U+9FA5 are converted. Each becomes the first of
                // its readings, in lowercase, without tone marks and with ü written as v; every
                // other character passes through unchanged.
                if (java.lang.Character.toString(curchar).matches(
                        "[\\u4E00-\\u9FA5]+")) {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(
                            curchar, format);
                    output += temp[0];
                } else
                    output += java.lang.Character.toString(curchar);
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        // If an exception ended the loop early, this is the partial text built up to that
        // character.
        return output;
    }

    public static void openModifyPassword(Context context) {
        Intent i = new Intent(context, UserModifyPassword.class);
        context.startActivity(i);
    }


    /**
     * 格式化日期  yyyy-MM-dd
     *
     * @param time
     * @return
     */
    public static String formatDashDate(long time) {

        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(time);
        return sdf.format(date);
    }

    public static String firstLetterPinyin(String str) {
        String py = "";
        char[] chars = str.toCharArray();   // 转换汉字为pinyin.
        HanyuPinyinOutputFormat defaultSetting;
        defaultSetting = new HanyuPinyinOutputFormat();
        defaultSetting.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        defaultSetting.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        // The break at the end of the loop body means only the first character is examined, so the
        // result holds at most one character. It is the character itself when its code is 128 or
        // below, otherwise the uppercase first letter of its first reading, or nothing when there
        // is no reading; empty input returns an empty string.
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] <= 128) {
                py += chars[i];
            } else {
                try {
                    if (PinyinHelper.toHanyuPinyinStringArray(chars[i],
                            defaultSetting) != null) {
                        py += PinyinHelper.toHanyuPinyinStringArray(chars[i], defaultSetting)[0]
                                .charAt(0);
                    }

                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            }
            break;
        }
        return py;
    }

    public static void openMainTab(Context context) {
        context.startActivity(new Intent(context, MainTabActivityb.class));
    }

    public static String insertSpaces(String data) {
        StringBuilder sb = new StringBuilder();
        // Strings of three characters or fewer come back unchanged. Longer ones are cut into
        // groups of three joined by two spaces with nothing trailing, so 1234567 becomes 123  456
        // 7 and 123456 becomes 123  456.
        if (data.length()>3) {
            for (int i = 0; i < data.length(); i += 3) {
                if (i + 3 >= data.length()) {
                    sb.append(data.substring(i, data.length()));
                } else {
                    sb.append(data.substring(i, i + 3) + "  ");
                }

            }
            return sb.toString();
        }else return data;
    }

    public static void openCityList(Context context){
        context.startActivity(new Intent(context, CityListActivity.class));
    }

    public static String maskName(String name){
        if (name==null)return "";
        // Keeps only the first and last characters around three stars, so abc becomes a***c. A
        // one-character or empty name becomes ***, and null becomes an empty string.
        if (name.length()>1){
            return name.substring(0,1)+"***"+name.substring(name.length()-1);
        }else {
            return "***";
        }
    }

    public static void openLogin(Context context){
        Intent intent = new Intent(context,LoginActivity.class);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    public static JSONObject parseJson(String content){
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON yields an empty object after the stack trace is printed, so callers
            // cannot tell it apart from an empty {} response.
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    public static void openRegister(Context context){
        context.startActivity(new Intent(context,RegisterActivity.class));
    }

    public static void openMyAccount(Context context){
        Intent i = new Intent(context,MyAccountActivity.class);
        ((Activity) context).startActivityForResult(i, 0);
    }

    public static void openPrizeList(Context context){
        context.startActivity(new Intent(context, PrizeListActivity.class));
    }

    /**
     * The prize list starts after the main tab screen, so it sits on top and backing out of it
     * lands on the main tab screen.
     */
    public static void openMainAndPrizeList(Context context){
        context.startActivity(new Intent(context, MainTabActivityb.class));
        context.startActivity(new Intent(context, PrizeListActivity.class));
    }

    public static void openCouponScan(Context context){
        context.startActivity(new Intent(context, CouponQRScanning.class));
    }

    public static void openCouponList(Context context){
        context.startActivity(new Intent(context, MyCouponListActivity.class));
    }

    /**
     * Same stacking as openMainAndPrizeList, with the coupon list on top of the main tab screen.
     */
    public static void openMainAndCouponList(Context context){
        context.startActivity(new Intent(context, MainTabActivityb.class));
        context.startActivity(new Intent(context, MyCouponListActivity.class));
    }

    public static void openCollectionList(Context context){
        context.startActivity(new Intent(context, CollectionListActivity.class));
    }

    public static void openAbout(Context context){
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    public static void openShareAuth(Context context){
        context.startActivity(new Intent(context, ShareOuthActivity.class));
    }

    public static void openShareInvitation(Context context){
        context.startActivity(new Intent(context, ShareInvitationActivity.class));
    }

    public static void openFeedback(Context context){
        context.startActivity(new Intent(context, FeedBackActivity.class));
    }

    /**
     * * 方法
     * 功能:检测当前网络是否可用  *
     *
     * @param context *
     * @return boolean  *
     */
    public static boolean isNetworkAvailable(Context context) {
        //获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取网络连接管理的对象
        if (connectivityManager.getActiveNetworkInfo() != null) {
            //判断当前网络是否已经连接
            return connectivityManager.getActiveNetworkInfo().isAvailable();
        }
        // Reached only when there is no active network.
        return false;
    }

    public static String getVersionName(Context context) {
        String versionString = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionString = pInfo.versionName;

            // A null or empty version name is returned as an empty string, and a lookup failure is
            // logged and also leaves the empty string, so the result is never null.
            if (null == versionString || versionString.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionString;
    }

    public static void stopAppService(Context context) {

        // Called by exitApp as part of the exit sequence.
        context.stopService(new Intent(context, GetAppConstantsService.class));
    }

}
