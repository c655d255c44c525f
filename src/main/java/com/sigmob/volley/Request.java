package com.sigmob.volley;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * Base class for all network requests.
 *
 * @param <T> The type of parsed response this request expects.
 */
public abstract class Request<T> implements Comparable {

    /**
     * Null unless VolleyLog.MarkerLog.a is set when the request is built. addMarker and finish
     * check the same flag before they touch it.
     */
    private final VolleyLog.MarkerLog markerLog = VolleyLog.MarkerLog.a ? new VolleyLog.MarkerLog() : null;
    /**
     * Guards canceled, responseDelivered, errorListener and queueListener. All other fields are
     * read and written without it.
     */
    protected final Object lock = new Object();
    /**
     * Base URL of this request.
     */
    private final String url;
    /**
     * Computed once from the URL given to the constructor, so it keeps the original host even
     * after setRedirectUrl.
     */
    private final int hostHash;
    /**
     * The redirect url to use for 3xx http responses
     */
    private String redirectUrl;
    /**
     * Request method of this request.
     */
    private final int method;
    /**
     * Listener interface for errors.
     */
    private Response.ErrorListener errorListener;
    /**
     * Boxed, and null until setSequence runs. compareByPriority and toString both read it.
     */
    private Integer sequence;
    private RequestListener queueListener;
    private RequestQueue requestQueue;
    private boolean shouldCache = true;
    private boolean canceled = false;
    private boolean responseDelivered = false;
    private boolean cacheHit = false;
    private RetryPolicy retryPolicy;
    private Cache.Entry cacheEntry = null;
    private Object tag;

    /**
     * Creates a new request with the given method.
     *
     * @param method        the request method to use
     * @param url           URL to fetch the response at
     * @param errorListener Listener to receive the {@link VolleyError} response if error occurs
     */
    public Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
        // Every request starts with a DefaultRetryPolicy, so getTimeoutMs and getRetryCount have a
        // policy to ask from the start.
        setRetryPolicy(new DefaultRetryPolicy());
        this.hostHash = hostHashOf(url);
    }

    private static int hostHashOf(String url) {
        int result = 0;
        if (!TextUtils.isEmpty(url)) {
            final Uri uri = Uri.parse(url);
            if (uri != null) {
                final String host = uri.getHost();
                if (host != null) {
                    result = host.hashCode();
                }
            }
        }

        return result;
    }

    /**
     * Returns a list of extra HTTP headers to go along with this request.
     */
    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    public int getMethod() {
        return method;
    }

    /**
     * Returns the hash code of the URL's host, or 0 if there is none.
     */
    public int getHostHash() {
        return hostHash;
    }


    public String getUrl() {
        // Once a redirect URL is set, it replaces the base URL wherever getUrl is used, including
        // getCacheKey and toString.
        return (redirectUrl != null) ? redirectUrl : url;
    }

    /**
     * Returns the cache key for this request.  By default, this is the URL.
     */
    public String getCacheKey() {
        final String url = getUrl();

        // Only perform custom cache key logic for certain methods.
        // GET (0) and the deprecated GET-or-POST (-1) use the plain URL.
        int method = getMethod();
        if (method == 0 || method == -1) {
            return url;
        } else {
            return Integer.toString(method) + '-' + url;
        }
    }

    /**
     * Annotates this request with an entry retrieved for it from cache. Used for cache coherency
     * support.
     */
    public Request<?> setCacheEntry(Cache.Entry entry) {
        this.cacheEntry = entry;
        return this;
    }

    /**
     * Returns the cache entry for this request, or null if one wasn't set.
     */
    public Cache.Entry getCacheEntry() {
        return cacheEntry;
    }

    /**
     * Mark this request as canceled.  No callback will be delivered.
     */
    public void cancel() {
        synchronized (lock) {
            // The listener is dropped under the lock, so a later deliverError reads null and
            // delivers nothing.
            canceled = true;
            errorListener = null;
        }
    }

    /**
     * Returns true if this request has been canceled.
     */
    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    /**
     * Returns a Map of parameters to be used for a POST or PUT request.
     *
     * <p>Note that this method may be called more than once with varying return values if
     * {@link #setRetryPolicy(RetryPolicy)} causes a request to be retried.
     */
    protected Map<String, String> getParams() {
        return null;
    }

    /**
     * Returns which encoding should be used when converting POST or PUT parameters returned by
     * {@link #getParams()} into a raw POST or PUT body.
     *
     * <p>This controls both encodings:
     * <ol>
     * <li>The string encoding used when converting parameter names and values into bytes prior
     *     to URL encoding them.</li>
     * <li>The string encoding used when converting the URL encoded parameters into a raw
     *     byte array.</li>
     * </ol>
     */
    protected String getParamsEncoding() {
        return "UTF-8";
    }

    /**
     * Returns the content type of the POST or PUT body.
     */
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    /**
     * Returns the raw POST or PUT body to be sent.
     *
     * <p>By default, the body consists of the request parameters in
     * application/x-www-form-urlencoded format. When overriding this method, consider overriding
     * {@link #getBodyContentType()} as well to match the new body format.
     */
    public byte[] getBody() {
        Map<String, String> params = getParams();
        // A null or empty parameter map yields a null body rather than an empty array.
        if (params != null && params.size() > 0) {
            return encodeParams(params, getParamsEncoding());
        }
        return null;
    }

    /**
     * Converts <code>params</code> into an application/x-www-form-urlencoded encoded string.
     */
    private byte[] encodeParams(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            // Every pair is followed by '&', so {a="b c"} with UTF-8 encodes to "a=b+c&". Keys and
            // values use the same charset that later turns the result into bytes.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            // An unknown charset from getParamsEncoding surfaces as an unchecked exception, so
            // getBody declares no checked exceptions.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    /**
     * Set whether or not responses to this request should be cached.
     */
    public final Request<?> setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
        return this;
    }

    /**
     * Returns true if responses to this request should be cached.
     */
    public final boolean isShouldCache() {
        return shouldCache;
    }

    /**
     * Returns true if this request was parsed from a cache hit.
     */
    public final boolean isCacheHit() {
        return cacheHit;
    }

    /**
     * Returns the {@link Priority} of this request; {@link Priority#NORMAL} by default.
     */
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    /**
     * Returns the socket timeout in milliseconds per retry attempt, as given by the retry policy.
     */
    public final int getTimeoutMs() {
        return getRetryPolicy().a();
    }

    /**
     * Returns the retry policy that should be used  for this request.
     */
    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    /**
     * Sets the retry policy for this request.
     */
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    /**
     * Adds an event to this request's event log; for debugging.
     */
    public void addMarker(String tag) {
        if (VolleyLog.MarkerLog.a) {
            markerLog.add(tag, Thread.currentThread().getId());
        }
    }

    /**
     * Associates this request with the given queue. The request queue will be notified when this
     * request has finished.
     */
    public Request<?> setRequestFinishedListener(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
        return this;
    }

    /**
     * Notifies the request queue that this request has finished (successfully or with error).
     *
     * <p>Also dumps all events from this request's event log; for debugging.
     */
    void finish(final String tag) {
        // The queue is notified before the event log is dumped, so this step always runs on the
        // calling thread, whatever the Looper check below decides.
        if (requestQueue != null) {
            requestQueue.b(this);
        }

        if (VolleyLog.MarkerLog.a) {
            // The thread id is captured here so the last marker names the thread that finished the
            // request, not the main thread the dump may be posted to.
            final long threadId = Thread.currentThread().getId();
            // Off the main thread, the last marker and the dump are posted to the main looper. On
            // the main thread they run at once.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        markerLog.add(tag, threadId);
                        markerLog.finish(Request.this.toString());
                    }
                });
                // Returning here keeps the marker from being added and the log from being finished
                // a second time below.
                return;
            }

            markerLog.add(tag, threadId);
            markerLog.finish(this.toString());
        }
    }

    /**
     * Sets the listener that is told about responses and the end of this request.
     */
    void setQueueListener(RequestListener queueListener) {
        synchronized (lock) {
            this.queueListener = queueListener;
        }
    }

    /**
     * Notifies the queue listener that this request has finished without a usable response.
     */
    public void notifyFinished() {
        RequestListener listener = null;
        synchronized (lock) {
            // The listener is read under the lock but called outside it, so the callback never
            // runs while lock is held.
            listener = queueListener;
        }
        if (listener != null) {
            listener.onFinished(this);
        }
    }

    /**
     * Notifies the queue listener that a response was received for this request.
     */
    public void notifyQueue(Response<?> response) {
        RequestListener listener = null;
        synchronized (lock) {
            listener = queueListener;
        }
        if (listener != null) {
            listener.onResponse(this, response);
        }
    }

    /**
     * To comply with {@link Comparable}, compares by priority and then by sequence number.
     *
     * @param another request
     * @return int
     */
    @Override
    public int compareTo(Object another) {
        // Anything that is not a Request fails this cast with ClassCastException.
        return compareByPriority((Request<T>) another);
    }

    /**
     * Comparison by priority.
     *
     * @param other Request<T>
     * @return int
     */
    public int compareByPriority(Request<T> other) {
        // Priority ordinals run from LOW 0 to IMMEDIATE 3. HIGH against LOW gives 0 - 2 = -2, so
        // HIGH sorts first. At equal priority, sequences 3 and 5 give -2, so the earlier request
        // sorts first. Both sequences must be set, because unboxing a null Integer throws.
        Priority left = this.getPriority();
        Priority right = other.getPriority();

        // High-priority requests are "lesser" so they are sorted to the front.
        // Equal priorities are sorted by sequence number to provide FIFO ordering.
        return left == right ?
                this.sequence - other.sequence :
                right.ordinal() - left.ordinal();
    }

    /**
     * Sets the sequence number of this request.  Used by {@link RequestQueue}.
     *
     * @param sequence sequence
     */
    public final Request<?> setSequence(int sequence) {
        this.sequence = sequence;
        return this;
    }

    /**
     * Annotates this request with an object.
     */
    public Request<?> setTag(Object tagObj) {
        this.tag = tagObj;
        return this;
    }

    /**
     * Returns the traffic stats tag associated with this request.
     */
    public int getTrafficStatsTag() {
        return Integer.MIN_VALUE;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public final int getRetryCount() {
        return getRetryPolicy().c();
    }

    @Override
    public String toString() {
        String hostHashHex = "0x" + Integer.toHexString(getHostHash());
        // A live request reads like "[ ] <url> 0x<host hash> NORMAL 4". isCanceled takes the lock.
        return (isCanceled() ? "[X] " : "[ ] ") + getUrl() + " " + hostHashHex + " "
                + getPriority() + " " + sequence;
    }

    /**
     * 针对response返回 delivery threads 每个请求需要给其处理各自的response回调
     *
     * @param response response
     */
    protected abstract void deliverResponse(T response);

    /**
     * Priority values.  Requests will be processed from higher priorities to
     * lower priorities, in FIFO order.
     */
    public enum Priority {
        //低
        LOW,
        //普通
        NORMAL,
        //高
        HIGH,
        //最高
        IMMEDIATE
    }


    /**
     * 针对网络请求回来的byte[] data 进行解析为对应的T response，其中包含缓存信息的解析
     *
     * @param response response
     * @return Response
     */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /**
     * Subclasses can override this method to parse 'networkError' and return a more specific error.
     * <p/>
     * <p>The default implementation just returns the passed 'networkError'.</p>
     *
     * @param volleyError the error retrieved from the network
     * @return a VolleyError instance to be delivered to the listener
     */
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return volleyError;
    }

    /**
     * Delivers the error to the error listener, if one is still set.
     *
     * @param volleyError error
     */
    public void deliverError(VolleyError volleyError) {
        Response.ErrorListener listener;
        synchronized (lock) {
            // Copied under the lock so a concurrent cancel cannot clear it between the null check
            // and the call. The callback itself runs outside the lock.
            listener = errorListener;
        }
        if (listener != null) {
            listener.onErrorResponse(volleyError);
        }
    }

    /**
     * 是否已经被标记为发送
     *
     * @return boolean
     */
    public boolean isResponseDelivered() {
        synchronized (lock) {
            return responseDelivered;
        }
    }

    /**
     * Marks this request as having had its response delivered.
     */
    public void markDelivered() {
        synchronized (lock) {
            responseDelivered = true;
        }
    }

    /**
     * queue request listener
     */
    interface RequestListener {
        /**
         * called when the request is finished without a usable response
         *
         * @param req finished request without any response
         */
        void onFinished(Request<?> req);

        /**
         * callback with response.
         *
         * @param req  a request inqueue.
         * @param resp the response of the request.
         */
        void onResponse(Request<?> req, Response<?> resp);
    }

}
