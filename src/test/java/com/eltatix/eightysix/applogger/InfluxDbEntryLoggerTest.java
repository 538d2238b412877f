/*
 * Checks how the InfluxDB entry logger batches and posts entries to a local server standing in on
 * the port that configuration.json names. One test drives real sync requests and waits until a
 * posted body carries more than ten timing lines. The other two feed entries straight into a
 * logger. One checks that a failed post leaves the batch waiting again. The other checks how tag
 * values are escaped in the posted line.
 */
package com.eltatix.eightysix.applogger;

import static org.junit.Assert.assertEquals;

import com.eltatix.eightysix.LocalServer;
import com.eltatix.eightysix.StubServer;
import com.eltatix.eightysix.U;
import com.eltatix.eightysix.Wait;
import com.eltatix.eightysix.rest.OnResponse;
import com.eltatix.eightysix.rest.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class InfluxDbEntryLoggerTest {

    /** Where configuration.json's influx_url points. */
    private static final int INFLUX_PORT = 8086;

    /**
     * Accepts both tag orders, since the test does not depend on which order the logger writes the
     * host and path tags in; the last number must have 13 digits.
     */
    private static final Pattern SYNC_LINE = Pattern.compile(
            "request,(host=http://127\\.0\\.0\\.1:8089,path=/sync|path=/sync,host=http://127\\.0\\.0\\.1:8089) requesttime=\\d+ \\d{13}");

    /**
     * Counts the lines of one posted body that record a sync request.
     */
    private static long syncLines(String payload) {
        return payload.lines().filter(line -> SYNC_LINE.matcher(line).matches()).count();
    }

    /**
     * Has no assertion; it passes once the loop ends, which needs a single posted body to hold at
     * least 11 sync lines.
     */
    @Test
    public void requestTimingsGoOutInBatchesOfMoreThanTen() throws Exception {
        StubServer.signIn("1");
        try (LocalServer influx = new LocalServer(INFLUX_PORT, 204, "")) {
            AtomicInteger answered = new AtomicInteger();
            while (influx.bodies.stream().noneMatch(body -> syncLines(body) >= 11)) {
                // Taken before the request, so the wait below is for this request's own answer;
                // requests therefore go out one at a time.
                int expected = answered.get() + 1;
                U.request("sync", (OnResponse<Response>) response -> answered.incrementAndGet(), Response.class);
                Wait.until(() -> answered.get() == expected);
            }
        }
    }

    /**
     * Builds an entry whose line is "test,n=i v=1 (1000+i)", so entry(0) gives "test,n=0 v=1
     * 1000".
     */
    private static BaseEntry entry(int i) {
        return new BaseEntry.Builder().measurement("test").tag("n", String.valueOf(i)).field("v", "1").time(1000 + i).build();
    }

    @Test
    public void aFailedPostPutsTheBatchBack() throws Exception {
        InfluxDbEntryLogger logger = new InfluxDbEntryLogger();
        // A 500 reply makes every post fail, so the eleven entries must come back to the waiting
        // list.
        try (LocalServer influx = new LocalServer(INFLUX_PORT, 500, "database not found")) {
            for (int i = 0; i < 11; i++) {
                logger.log(entry(i));
            }
            // log() took the batch out, so the entries that wait again are the batch put back
            Wait.until(() -> logger.mEntries.size() == 11);
            // The 18 characters are exactly the first line and its newline, so entries are posted
            // in the order they were logged.
            assertEquals("test,n=0 v=1 1000\n", influx.bodies.get(0).substring(0, 18));
            assertEquals(11, influx.bodies.get(0).lines().count());
        }
        // nothing listens now
        logger.log(entry(11));
        // With no server, the twelfth entry must still end up waiting beside the eleven, so no
        // entry is lost when the post cannot connect.
        Wait.until(() -> logger.mEntries.size() == 12);
    }

    @Test
    public void tagValuesAreEscaped() throws Exception {
        InfluxDbEntryLogger logger = new InfluxDbEntryLogger();
        try (LocalServer influx = new LocalServer(INFLUX_PORT, 204, "")) {
            for (int i = 0; i < 11; i++) {
                logger.log(new BaseEntry.Builder().measurement("request").tag("path", "/a b,c=d").field("requesttime", "5").time(1000).build());
            }
            // Eleven logged entries are expected to produce exactly one post.
            Wait.until(() -> influx.bodies.size() == 1);
            // Space, comma and equals sign in a tag value each get a backslash: "/a b,c=d" becomes
            // "/a\ b\,c\=d".
            assertEquals("request,path=/a\\ b\\,c\\=d requesttime=5 1000", influx.bodies.get(0).lines().findFirst().get());
        }
    }
}
