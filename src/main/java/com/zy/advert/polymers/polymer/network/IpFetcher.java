/*
 * Finds the device's public IP address and stores it in the shared Constant.ip field. getIp and
 * fetchIp start a lookup only while that field is empty. Off the main thread the request runs
 * inline; on the main thread it runs on a new background thread, so getIp may return before that
 * lookup has finished and later calls see the result. requestIp tries the URLs from the given
 * index in order and falls back to MacUtils.getIpAddress when all fail.
 */
package com.zy.advert.polymers.polymer.network;

import android.content.Context;
import android.text.TextUtils;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.Constant;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class IpFetcher {

    private static final IpFetcher instance = new IpFetcher();

    public static IpFetcher getInstance() {
        return instance;
    }

    private IpFetcher() {
    }

    private Thread thread;

    public String getIp(Context context) {
        // Starts from index 1, so the first entry of ipUrls is not tried here.
        if (TextUtils.isEmpty(Constant.ip))
            fetchIp(context, 1);
        return Constant.ip;
    }

    public void fetchIp(Context context, int urlIndex) {
        if (!TextUtils.isEmpty(Constant.ip))
            return;
        if (context == null) {
            context = BaseAgent.getApplication();
            if (context == null)
                return;
        }
        // The class lock makes inline lookups from worker threads run one at a time; on the main
        // thread it is held only while the background thread is started.
        synchronized (IpFetcher.class) {
            if (!AppUtils.isMainThread()) {
                Constant.ip = requestIp(context, urlIndex);
                return;
            }
            fetchIpInBackground(context, urlIndex);
        }
    }

    private void fetchIpInBackground(final Context context, final int urlIndex) {
        if (thread != null) {
            thread = null;
        }
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Constant.ip = requestIp(context, urlIndex);
                thread = null;
            }
        });
        try {
            thread.start();
        } catch (IllegalThreadStateException e) {
            e.printStackTrace();
        }
    }

    private static String requestIp(Context context, int urlIndex) {
        // Any failure (non-200 status, parse or network error) recurses to the next index, e.g. 1
        // then 2; past the last URL the local address from MacUtils is returned.
        if (urlIndex < ipUrls.length) {
            try {
                URL url = new URL(ipUrls[urlIndex]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setReadTimeout(5000);
                conn.setConnectTimeout(5000);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                int resCode = conn.getResponseCode();
                if (resCode == HttpURLConnection.HTTP_OK) {
                    InputStream is = conn.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        sb.append(line);
                    }
                    bufferedReader.close();
                    conn.disconnect();
                    if (urlIndex == 0 || urlIndex == 1) {
                        // Only the text from the first "{" to the first "}" is parsed, so
                        // surrounding text is ignored as long as the object has no nested braces.
                        String jsonStr = sb.substring(sb.indexOf("{"), sb.indexOf("}") + 1);
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        return jsonObject.getString("cip");
                    } else if (urlIndex == 2) {
                        // Here the whole body must be a JSON object with an "ip" key.
                        JSONObject jsonObject = new JSONObject(sb.toString());
                        return jsonObject.getString("ip");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return requestIp(context, urlIndex + 1);
        } else {
            return MacUtils.getIpAddress(context);
        }
    }

    /**
     * Order matters: indexes 0 and 1 are parsed as an embedded object read by "cip", index 2 as
     * plain JSON read by "ip".
     */
    private static String[] ipUrls = {"http://pv.sohu.com/cityjson", "http://pv.sohu.com/cityjson?ie=utf-8",
            "http://ip.chinaz.com/getip.aspx"};

}
