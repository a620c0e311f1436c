/*
 * Builds the maps, tracking URL, query string and header sent with analytics events, reading
 * device, attribution, locale and clock data on every call. buildBaseParams assembles three
 * sections, even, egret and involve. buildAdEvent, buildEventParams and buildEmptyParams each
 * build a fresh base map and add one more top-level section: chimney, beech or alkaloid. Each call
 * reads the clock again and draws a new random UUID, so no two payloads share a timestamp or
 * bathurst value. No state is kept between calls.
 */
package analytics.events;

import android.webkit.WebView;

import com.calvofen.tba.ColorTba;

import device.AttributionInfo;
import device.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Headers;

public final class AdTrackingParams {
    /**
     * The class has no fields, so this one shared instance can serve every caller.
     */
    public static final AdTrackingParams INSTANCE = new AdTrackingParams();

    /**
     * 广告事件参数构建
     *
     * @return map
     */
    public final Map<String, Object> buildAdEvent(
        long amount,
        String adId,
        String adTag,
        String adType,
        String adPrecision,
        String startIp,
        String showIp
    ) {
        // A null argument throws here, before any map is built.
        Intrinsics.checkNotNullParameter(adId, "adId");
        Intrinsics.checkNotNullParameter(adTag, "adTag");
        Intrinsics.checkNotNullParameter(adType, "adType");
        Intrinsics.checkNotNullParameter(adPrecision, "adPrecision");
        Intrinsics.checkNotNullParameter(startIp, "startIp");
        Intrinsics.checkNotNullParameter(showIp, "showIp");
        // LinkedHashMap keeps insertion order, so the keys come out in the order they are put
        // below.
        Map<String, Object> linkedHashMap = new LinkedHashMap<>();

        // 广告核心 key
        linkedHashMap.put("pr", amount);
        linkedHashMap.put("oboist", "USD");      // 币种
        linkedHashMap.put("litton", "Facebook"); // 平台
        linkedHashMap.put("vernal", "admob");    // 广告网络
        linkedHashMap.put("somerset", adId);     // 广告位 id
        linkedHashMap.put("useful", adTag);      // 广告 tag
        // These two keys always carry empty strings.
        linkedHashMap.put("cowpox", "");
        linkedHashMap.put("bullhide", "");
        linkedHashMap.put("niobium", adType);    // 广告类型
        linkedHashMap.put("teresa", adPrecision); // 广告精度级别
        linkedHashMap.put("bulk", startIp);      // 发出广告请求的 ip
        linkedHashMap.put("parson", showIp);     // 显示广告的 ip

        // 广告事件包装在 baseParams 中
        Map<String, Object> baseParams = buildBaseParams();
        // The base map's three sections keep their order, and chimney becomes the fourth top-level
        // key.
        baseParams.put("chimney", linkedHashMap);
        return baseParams;
    }

    /**
     * 构建跟踪链接
     *
     * @return 跟踪链接
     */
    public final String buildTrackingUrl() {
        // URLEncoder.encode(String, String) declares a checked exception, even though "UTF-8", the
        // charset name used here, is one every JVM must support.
        try {
            AttributionInfo instance = AttributionInfo.INSTANCE;
            // 1. baseurl 开头
            StringBuilder sb = new StringBuilder("https://api.example/joshua/saffron/cinnabar/gradate");

            // 2. 添加查询参数
            sb.append("?zs=").append(URLEncoder.encode(instance.getAttributionId(), StandardCharsets.UTF_8.toString()));
            // A raw millisecond count contains only digits, so it needs no encoding.
            sb.append("&dressy=").append(System.currentTimeMillis()); // 使用毫秒级时间戳
            // URLEncoder does form encoding, so a space becomes '+'. For example, a model "Pixel
            // 7" is sent at the dianne key as "Pixel+7".
            sb.append("&gosling=").append(URLEncoder.encode(DeviceInfo.INSTANCE.getIpAddress(), StandardCharsets.UTF_8.toString()));
            // BLEST = 应用包名
            sb.append("&blest=").append(URLEncoder.encode(ColorTba.INSTANCE.getInstance().getPackageName(), StandardCharsets.UTF_8.toString()));
            sb.append("&dianne=").append(URLEncoder.encode(DeviceInfo.INSTANCE.getModel(), StandardCharsets.UTF_8.toString()));
            sb.append("&timex=").append(URLEncoder.encode(instance.getAttributionId(), StandardCharsets.UTF_8.toString()));
            // A letters-only literal, appended without encoding.
            sb.append("&less=").append("vinci");
            sb.append("&rubbery=").append(URLEncoder.encode(DeviceInfo.INSTANCE.getPackageName(), StandardCharsets.UTF_8.toString()));
            sb.append("&ideolect=").append(URLEncoder.encode(ColorTba.INSTANCE.getGaid(), StandardCharsets.UTF_8.toString()));

            // 3. 构建并返回最终的 String
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            // sneakyThrow never returns. The throw keyword only satisfies the compiler's rule that
            // the method must end in a return or a throw.
            throw sneakyThrow(e);
        }
    }

    /**
     * 构建基础参数
     */
    public final Map<String, Object> buildBaseParams() {
        // The map becomes the "even" section. The same device id is placed again under sunshade in
        // involve.
        Map<String, Object> params = new LinkedHashMap<>();

        // 1. 顶层 even
        params.put("guenther", DeviceInfo.INSTANCE.getDeviceId());
        params.put("less", "vinci");                                      // LESS
        // SONIC 使用 java.util.Locale 类型
        params.put("sonic", Locale.getDefault());                       // SONIC = 设备语言
        // BLEST 使用 String 类型，为应用包名
        params.put("blest", ColorTba.INSTANCE.getInstance().getPackageName());
        // blest and rubbery both hold a package name, taken from two different sources.
        params.put("rubbery", DeviceInfo.INSTANCE.getPackageName());

        // 2. 同源参数 egret
        Map<String, Object> Egret = new LinkedHashMap<>();
        // This clock read is separate from the one in buildHeaders, so the two values can differ
        // by a few milliseconds.
        Egret.put("dressy", System.currentTimeMillis());                               // DRESSY - 当前时间戳（毫秒级）
        Egret.put("dianne", DeviceInfo.INSTANCE.getModel());
        Egret.put("cement", DeviceInfo.INSTANCE.getOsVersion());
        // Locale.getCountry() returns an empty string when the default locale has no country.
        Egret.put("road", Locale.getDefault().getCountry());           // ROAD - 国家代码
        Egret.put("timex", AttributionInfo.INSTANCE.getAttributionId());

        // 3. 跨应用标识 involve
        Map<String, Object> Involve = new LinkedHashMap<>();
        Involve.put("zs", AttributionInfo.INSTANCE.getAttributionId());
        Involve.put("ideolect", ColorTba.INSTANCE.getGaid());
        // A new random UUID on every call, so repeated payloads never share this value.
        Involve.put("bathurst", UUID.randomUUID().toString());      // BATHURST - 临时唯一标识
        Involve.put("gosling", DeviceInfo.INSTANCE.getIpAddress());
        Involve.put("sunshade", DeviceInfo.INSTANCE.getDeviceId());

        // 最终合并为 even、egret、involve 三部分
        Map<String, Object> itemBodyParams = new LinkedHashMap<>();
        // A new mutable map is returned, which lets the other builders add their own top-level
        // section.
        itemBodyParams.put("even", params);
        itemBodyParams.put("egret", Egret);
        itemBodyParams.put("involve", Involve);
        return itemBodyParams;
    }

    /**
     * 构建请求头
     * @return Headers 对象
     */
    public final Headers buildHeaders() {
        Headers.Builder builder = new Headers.Builder();
        // The header value is the current millisecond time written as a decimal string.
        builder.add("dressy", String.valueOf(System.currentTimeMillis()));
        return builder.build();
    }

    /**
     * 构建事件参数
     *
     * @return map
     */
    public final Map<String, Object> buildEventParams(
        String pollux,
        String lamb,
        Long joyride,
        Long fifteen,
        Long locus,
        Long holiday,
        long decisive,
        long olivia
    ) {
        Map<String, Object> linkedHashMap = new LinkedHashMap<>();

        // The build version is prefixed with the literal "build/".
        linkedHashMap.put("fide", "build/" + DeviceInfo.INSTANCE.getBuildVersion());

        // === Beech 业务数据 ===
        // ROBINSON - 固定为 therell
        linkedHashMap.put("robinson", "therell");

        // LA - User-Agent
        linkedHashMap.put("la", new WebView(ColorTba.INSTANCE.getInstance()).getSettings().getUserAgentString());

        // A null string becomes "" rather than being left out.
        linkedHashMap.put("pollux", pollux != null ? pollux : "");

        linkedHashMap.put("lamb", lamb != null ? lamb : "");

        // Long and int operands are promoted to long, so a null joyride is stored as Long 0, not
        // Integer 0. The next three keys work the same way.
        linkedHashMap.put("joyride", joyride != null ? joyride : 0);

        linkedHashMap.put("fifteen", fifteen != null ? fifteen : 0);

        linkedHashMap.put("locus", locus != null ? locus : 0);

        linkedHashMap.put("holiday", holiday != null ? holiday : 0);

        // Primitive parameters, so there is no null case here.
        linkedHashMap.put("decisive", decisive);

        linkedHashMap.put("olivia", olivia);

        // 最终包装在 beech 中
        Map<String, Object> itemBodyParams = buildBaseParams();
        // beech is added after the base sections and becomes the fourth top-level key.
        itemBodyParams.put("beech", linkedHashMap);
        return itemBodyParams;
    }

    /**
     * 构建查询参数
     * @return 查询参数字符串
     */
    public final String buildQueryString() throws UnsupportedEncodingException {
        // Yields "?sunshade=" followed by the encoded device id. Unlike buildTrackingUrl, this
        // method passes the checked exception on to its caller.
        StringBuilder sb = new StringBuilder();
        sb.append("?");
        sb.append("sunshade=").append(URLEncoder.encode(DeviceInfo.INSTANCE.getDeviceId(), StandardCharsets.UTF_8.toString()));
        return sb.toString();
    }

    /**
     * 构建带空 alkaloid 对象的参数
     *
     * @return map
     */
    public final Map<String, Object> buildEmptyParams() {
        Map<String, Object> params = buildBaseParams();
        // An empty map, not null, so alkaloid is always present.
        params.put("alkaloid", new LinkedHashMap<>());
        return params;
    }

    // 原样重新抛出受检异常，无需在方法签名中声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so this cast does nothing at runtime. The caller infers T as
        // RuntimeException, and the original exception object propagates unchanged.
        throw (T) thrown;
    }
}
