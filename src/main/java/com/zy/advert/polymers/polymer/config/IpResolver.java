/*
 * Finds the device's public IP address by querying a fixed list of lookup endpoints one after
 * another, and keeps the first non-empty result in memory and in the Cache under "localIp".
 * resolveIp sets the resolving flag and passes the list to startResolve. startResolve runs tryUrl
 * directly when already off the main thread, and otherwise on a new Thread. tryUrl fetches one
 * endpoint and hands the body to parseResponse, then recurses to the next index while localIp is
 * still empty. getIp reads the stored result and falls back to the address reported by MacUtils.
 */
package com.zy.advert.polymers.polymer.config;

import android.content.Context;
import android.text.TextUtils;

import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.Cache;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.network.MacUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IP 地址获取管理类
 * <p>
 * 负责从网络解析设备的外网 IP 地址，并提供缓存机制
 * 支持多个 IP 查询接口的自动降级
 */
public class IpResolver {

    /**
     * Eager singleton, so every caller shares localIp and the resolving flag.
     */
    private static final IpResolver instance = new IpResolver();

    private final String logTag = "zy_ZyIpHandler_";

    /**
     * True from resolveIp until tryUrl either finds an address or passes the last index; while it
     * is set, further resolveIp calls return at once, so only one lookup chain runs.
     */
    private boolean resolving;
    /**
     * Filled from Cache or by parseResponse; an empty value is what makes tryUrl move on to the
     * next endpoint.
     */
    private String localIp;
    private Thread thread;

    private IpResolver() {
    }

    /**
     * 获取单例实例
     *
     * @return IpResolver 实例
     */
    public static IpResolver getInstance() {
        return instance;
    }

    /**
     * 获取本地 IP 地址
     * 优先从缓存获取，如果没有则使用 MacUtils 获取设备 IP
     *
     * @param context 上下文
     * @return 本地 IP 地址
     */
    public String getIp(Context context) {
        // getCachedIp also assigns localIp from Cache as a side effect, which is why the field
        // itself can be returned here.
        if (!TextUtils.isEmpty(getCachedIp(context))) {
            return localIp;
        }
        // This fallback is not stored in localIp, so a later resolveIp still tries the network.
        return MacUtils.getLocalIpAddress(context);
    }

    /**
     * 解析并获取外网 IP 地址
     * 通过调用第三方 IP 查询接口，获取设备的公网 IP
     *
     * @param context 上下文
     */
    public void resolveIp(Context context) {
        if(resolving) {
            LogUtils.d(logTag + "initIng");
            return;
        }
        resolving = true;
        final String[] urls = {
            "http://pv.sohu.com/cityjson",
            "http://pv.sohu.com/cityjson?ie=utf-8",
            "http://ip.chinaz.com/getip.aspx"
        };
        // The position of each URL in this array decides how parseResponse reads its body, and the
        // length bounds the recursion in tryUrl.
        startResolve(context, urls, urls.length);
    }

    /**
     * 从缓存获取 IP 地址
     *
     * @param context 上下文
     * @return 内存或本地缓存中的 IP 地址
     */
    private String getCachedIp(Context context) {
        if (!TextUtils.isEmpty(localIp)) {
            return localIp;
        }
        localIp = Cache.getInstance(context).get("localIp");
        if (!TextUtils.isEmpty(localIp)) return localIp;
        return localIp;
    }

    private void startResolve(final Context context, final String[] urls, final int count) {
        // Android forbids network I/O on the main thread, so only main-thread callers get a new
        // Thread; other callers block here until every attempt has finished.
        if (!AppUtils.isMainThread()) {
            tryUrl(context, urls, count, 0);
            return;
        }

        Runnable ipRun = new Runnable() {
            @Override
            public void run() {
                tryUrl(context, urls, count, 0);
            }
        };
        if (thread != null) thread = null;

        thread = new Thread(ipRun);
        try {
            thread.start();
        } catch (IllegalThreadStateException e) {
            e.printStackTrace();
        }
    }

    private void tryUrl(final Context context, final String[] urls, final int count, final int index) {
        // Ends the recursion; for example, with three URLs, index 3 clears resolving while localIp
        // is still empty.
        if(index >= count) {
            resolving = false;
            LogUtils.d(logTag + "out length");
            return;
        }
        HttpURLConnection httpURLConnection = null;

        try {
            URL url = new URL(urls[index]);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("GET");
            // Each endpoint can wait up to 5 s to connect and up to 5 s for each read before it
            // fails and the next one is tried.
            httpURLConnection.setReadTimeout(5000);
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setUseCaches(false);
            int response = httpURLConnection.getResponseCode();
            // A non-200 status is not parsed; the finally block then falls through to the next
            // endpoint.
            if (response == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = httpURLConnection.getInputStream();
                parseResponse(context, inputStream, index);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            if (httpURLConnection != null) {
                try {
                    httpURLConnection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The finally block runs after success, a non-200 status or a caught exception, so the
            // decision to continue is made in every case.
            LogUtils.d(logTag + "ip:" + localIp);

            // 当前接口未取到 IP 时尝试下一个接口
            if (TextUtils.isEmpty(localIp)) {
                // Because the call is recursive on the same thread, each endpoint is tried only
                // after the previous one has ended.
                tryUrl(context, urls, count, index + 1);
            } else {
                resolving = false;
            }
        }
    }

    /**
     * Joins the whole body into one UTF-8 string with line breaks dropped, then picks the parsing
     * format by endpoint index.
     */
    private void parseResponse(Context context, InputStream inputStream, int index) {
        if (inputStream == null) {
            LogUtils.d(logTag + "inputStream null");
            return;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        StringBuilder ipBuilder = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                ipBuilder.append(line);
            }
            reader.close();

            // The last endpoint returns plain JSON whose "ip" field is taken; optString gives ""
            // when the field is missing, so nothing is cached.
            if (index == 2) {
                JSONObject object = new JSONObject(ipBuilder.toString());
                localIp = object.optString("ip");
                if (!TextUtils.isEmpty(localIp)) {
                    Cache.getInstance(context).put("localIp", localIp);
                }
                return;
            }

            if (index != 0 && index != 1) return;
            // If there is no brace, indexOf returns -1 and substring throws
            // IndexOutOfBoundsException, which is caught below and leaves localIp unchanged.
            String ipStr = ipBuilder.substring(ipBuilder.indexOf("{"), ipBuilder.indexOf("}") + 1);
            JSONObject object = new JSONObject(ipStr);
            localIp = object.optString("cip");
            if (!TextUtils.isEmpty(localIp)) {
                Cache.getInstance(context).put("localIp", localIp);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
