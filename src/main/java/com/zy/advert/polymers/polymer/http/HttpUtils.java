/*
 * Performs a single HTTP GET or POST with Apache HttpClient and reports the outcome through an
 * HttpCallback. requestAsync starts a new thread that runs request. request builds a client with
 * 30-second connect and read timeouts and sends the request made by createRequest. A 200 response
 * has its body read into a string and passed to onSuccess, while any other status or an
 * IOException goes to onFailure. The callback runs on whichever thread called request.
 */
package com.zy.advert.polymers.polymer.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpUtils
{

    //请求方式
    public static enum HttpMethod{
        GET,POST;
    }


    /**
     * onSuccess receives the response body and the caller's tag unchanged. onFailure receives a
     * string built from the tag plus the status code or exception message, such as "login
     * error:500".
     */
    public interface HttpCallback {
        void onSuccess(String result, Object tag);

        /**
         * 此回调不用于ui操作
         */
        void onFailure(Object error);
    }



    /**
     * Each call starts a fresh, unpooled Thread, so both callbacks run on that background thread
     * rather than the caller's thread.
     */
    public static void requestAsync(final String url, final Map<String, Object> params, final HttpMethod method, final Object tag, final HttpCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                request(url, params, method,  tag,  callback);
            }
        };
        new Thread(runnable).start();
    }

    public static void request(String url, Map<String, Object> params, HttpMethod method,final Object tag, final HttpCallback callback) {
        try {
            BasicHttpParams httpParameters = new BasicHttpParams();
            // Both values are in milliseconds, so 30000 gives a 30-second limit for connecting and
            // a 30-second limit between reads.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
            HttpConnectionParams.setSoTimeout(httpParameters, 30000);
            HttpClient httpClient = new DefaultHttpClient(httpParameters);
            // For GET the params map is ignored, because createRequest builds a bare HttpGet from
            // the url.
            HttpResponse httpResponse = httpClient.execute(createRequest(url,params,method));
            BufferedReader reader = null;
            int statusCode = httpResponse.getStatusLine()
                    .getStatusCode();
            // Only exactly 200 counts as success. A 204 or a 302 goes to onFailure, for example
            // with the tag "cfg" and status 302 the message is "cfg error:302".
            if (statusCode == 200) {
                reader = new BufferedReader(new InputStreamReader(httpResponse
                        .getEntity().getContent()));
                StringBuilder builder = new StringBuilder();
                String line;
                // readLine strips line terminators, so a body "a\nb" reaches onSuccess as "ab".
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                callback.onSuccess(builder.toString(), tag);
            } else {
                callback.onFailure(tag + " error:" + statusCode);
            }
            if(reader!=null){
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            callback.onFailure(tag+ " error:" + e.getLocalizedMessage());
        }
    }


    private static HttpUriRequest createRequest(String url, Map<String, Object> params, HttpMethod method) {
        // A null method throws NullPointerException here. Any value other than POST produces a
        // GET.
        if (method.equals(HttpMethod.POST)) {
            List<NameValuePair> formParams = new ArrayList<>();
            try {
                if (params != null) {
                    for (String key : params.keySet()) {
                        // String.valueOf turns a null map value into the text "null", and a number
                        // such as 1 into "1".
                        String value = String.valueOf(params.get(key));
                        formParams.add(new BasicNameValuePair(key, value));
                    }
                }
                // Pairs are percent-encoded as UTF-8. For example {appKey=k, source=1} becomes a
                // body like appKey=k&source=1, with order following the map's key iteration.
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formParams, "UTF-8");
                entity.setContentType("application/x-www-form-urlencoded");
                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(entity);
                return httpPost;
            }catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                throw new RuntimeException(e.getMessage(),e);
            }
        }else {
            // The url is used exactly as passed, so any query string must already be part of it.
            return new HttpGet(url);
        }
    }
}
