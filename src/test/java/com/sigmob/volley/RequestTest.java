/*
 * Tests the Request base class through an anonymous subclass built by request(...). The subclass
 * fixes the params and priority, leaves delivery empty and returns null from parsing, and every
 * error it receives goes to the errors list. The tests cover five behaviours: the form body
 * encoding, the cache key for each method, the sort order from compareTo, the point where
 * cancelling stops error delivery, and finish() reporting to its finished-listener.
 */
package com.sigmob.volley;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Sigmob request layer's Request, with a subclass the way the SDK's requests are made.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    /**
     * Only the errors delivered before cancel() end up in this list.
     */
    private final List<VolleyError> errors = new ArrayList<>();

    /**
     * The method is a plain int: these tests treat 0 and -1 as GET-like for the cache key and 1 as
     * a method whose number goes into the key.
     */
    private Request<String> request(int method, String url, Map<String, String> params, Request.Priority priority) {
        return new Request<String>(method, url, errors::add) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public Priority getPriority() {
                return priority;
            }

            @Override
            protected void deliverResponse(String response) {
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Nothing in these tests goes through network parsing, so returning null here is
                // never exercised.
                return null;
            }
        };
    }

    @Test
    public void theFormBodyEncodesEachPairInOrder() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "b c");
        params.put("k&", "v=1/é");

        // Each pair is URL-encoded and followed by '&', the last one included. Examples: the space
        // becomes '+', '&' becomes %26, '=' becomes %3D, '/' becomes %2F, and é becomes its UTF-8
        // bytes %C3%A9.
        byte[] body = request(1, "https://s.example/ad", params, Request.Priority.NORMAL).getBody();

        assertArrayEquals("a=b+c&k%26=v%3D1%2F%C3%A9&".getBytes(StandardCharsets.UTF_8), body);
        // With no params the body is null, not an empty array.
        assertNull(request(1, "https://s.example/ad", Collections.emptyMap(), Request.Priority.NORMAL).getBody());
    }

    @Test
    public void theCacheKeyIsTheUrlForGetsAndCarriesTheMethodOtherwise() {
        assertEquals("https://s.example/a", request(0, "https://s.example/a", null, Request.Priority.NORMAL).getCacheKey());
        assertEquals("https://s.example/a", request(-1, "https://s.example/a", null, Request.Priority.NORMAL).getCacheKey());
        Request<String> post = request(1, "https://s.example/a", null, Request.Priority.NORMAL);
        // For a non-GET method the key is the method number, a dash, then the URL, so a POST and a
        // GET to the same URL never share a cache entry.
        assertEquals("1-https://s.example/a", post.getCacheKey());
        post.setRedirectUrl("https://t.example/b");
        // After a redirect, the key uses the redirect URL in place of the original one.
        assertEquals("1-https://t.example/b", post.getCacheKey());
        // The host hash still comes from the original URL's host, even after the redirect.
        assertEquals("s.example".hashCode(), post.getHostHash());
    }

    @Test
    public void higherPrioritiesComeFirstThenEarlierSequences() {
        Request<String> low = request(0, "https://s.example/1", null, Request.Priority.LOW);
        Request<String> late = request(0, "https://s.example/2", null, Request.Priority.HIGH);
        Request<String> early = request(0, "https://s.example/3", null, Request.Priority.HIGH);
        Request<String> now = request(0, "https://s.example/4", null, Request.Priority.IMMEDIATE);
        low.setSequence(1);
        late.setSequence(5);
        early.setSequence(3);
        now.setSequence(9);
        List<Request<String>> queue = new ArrayList<>(Arrays.asList(low, late, early, now));

        // Sorting uses the requests' compareTo. Higher priority comes first, and within one
        // priority the lower sequence number comes first. So IMMEDIATE leads even with sequence 9,
        // and HIGH sequence 3 comes before HIGH sequence 5.
        Collections.sort(queue);

        assertEquals(Arrays.asList(now, early, late, low), queue);
    }

    @Test
    public void anErrorReachesTheListenerUntilTheRequestIsCancelled() {
        Request<String> request = request(0, "https://s.example/a", null, Request.Priority.NORMAL);
        VolleyError first = new VolleyError();

        request.deliverError(first);
        request.cancel();
        // After cancel(), deliverError no longer reaches the listener, which is why only the first
        // error is recorded.
        request.deliverError(new VolleyError());

        assertEquals(1, errors.size());
        assertSame(first, errors.get(0));
        assertTrue(request.isCanceled());
        // The string of a cancelled request starts with "[X] " followed by the URL.
        assertTrue(request.toString().startsWith("[X] https://s.example/a"));
    }

    @Test
    public void finishingTellsTheQueue() {
        Request<String> request = request(0, "https://s.example/a", null, Request.Priority.NORMAL);
        request.setSequence(4);
        // A new RequestQueue acts as the finished-listener; the test finds its report by the
        // "finished " + request line logged under the Volley tag.
        request.setRequestFinishedListener(new RequestQueue());

        request.finish("done");

        boolean told = false;
        // Every Volley line is scanned because finish() can log other lines under the same tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Volley")) {
            told |= item.msg.equals("finished " + request);
        }
        assertTrue(told);
    }
}
