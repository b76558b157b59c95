/*
 * Foreground service that keeps one ongoing, quiet notification showing today's Nepali (BS) date,
 * the Gregorian date, Nepal time and, when known, the day's tithi or event. onCreate creates the
 * channel and starts a background thread that parses the holiday JSON asset into a map.
 * onStartCommand posts the notification through startForeground and starts a main-thread loop that
 * rebuilds it each minute. The loader posts one extra refresh when the map is full, and the
 * volatile flag keeps lookups empty until then.
 */
package com.cybenix.app.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.cybenix.app.DashboardActivity;
import com.cybenix.app.R;
import com.cybenix.app.utils.NepaliDateHelper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class NepaliDateNotificationService extends Service {

    /**
     * The same id is used to create the channel and to build every notification, so the two must
     * match.
     */
    private static final String CHANNEL_ID   = "nepali_date_channel";
    /**
     * startForeground and notify share this id, so each rebuild replaces the shown notification
     * instead of adding one.
     */
    private static final int    NOTIF_ID     = 9001;
    // Update every minute so the shown time stays current
    private static final long   UPDATE_INTERVAL_MS = 60_000L;

    /**
     * Bound to the main looper, so the minute loop and the cache-ready refresh both run on the
     * main thread, while the map is filled on the loader thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept in a field so a restart or onDestroy can remove the pending post.
     */
    private Runnable      updateRunnable;

    // "month_day" → "tithi – event"
    private final Map<String, String> holidayCache = new HashMap<>();
    /**
     * Set only after every month has been put into the map. Lookups return empty until then.
     * Volatile, so the main thread that reads it true also sees the loader thread's map.
     */
    private volatile boolean holidayCacheLoaded = false;

    /**
     * Only month names found here are read from the JSON. Their 1-based numbers form the month
     * part of cache keys such as "1_5", matching the bs[1] month that buildNotification passes to
     * getTodayTithi.
     */
    private static final Map<String, Integer> MONTH_INDEX = new HashMap<>();
    static {
        MONTH_INDEX.put("Baishakh", 1);
        MONTH_INDEX.put("Jestha",   2);
        MONTH_INDEX.put("Ashadh",   3);
        MONTH_INDEX.put("Shrawan",  4);
        MONTH_INDEX.put("Bhadra",   5);
        MONTH_INDEX.put("Ashwin",   6);
        MONTH_INDEX.put("Kartik",   7);
        MONTH_INDEX.put("Mangsir",  8);
        MONTH_INDEX.put("Poush",    9);
        MONTH_INDEX.put("Magh",     10);
        MONTH_INDEX.put("Falgun",   11);
        MONTH_INDEX.put("Chaitra",  12);
    }

    // ─────────────────────────────────────────────────────────────
    // LIFECYCLE
    // ─────────────────────────────────────────────────────────────

    @Override
    public void onCreate() {
        super.onCreate();
        createNotificationChannel();
        // This returns at once, so the first notification from onStartCommand may show only the
        // time until the loader posts its refresh.
        loadHolidayCache();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start rebuilds the notification and promotes the service again, and the intent is
        // never read.
        startForeground(NOTIF_ID, buildNotification());
        scheduleUpdates();
        // The system may restart the service after killing it, which runs onStartCommand again and
        // restarts the loop.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the pending loop post is removed, and a loader thread that is still running is not
        // stopped.
        if (updateRunnable != null) handler.removeCallbacks(updateRunnable);
    }

    @Override
    public IBinder onBind(Intent intent) { return null; }

    // ─────────────────────────────────────────────────────────────
    // SCHEDULER
    // ─────────────────────────────────────────────────────────────

    private void scheduleUpdates() {
        // Keep a single update loop when the service is started again
        if (updateRunnable != null) handler.removeCallbacks(updateRunnable);
        // Each run re-posts itself 60 s after finishing, so later runs are timed from the previous
        // run and not re-aligned to the minute.
        updateRunnable = new Runnable() {
            @Override
            public void run() {
                updateNotification();
                handler.postDelayed(this, UPDATE_INTERVAL_MS);
            }
        };
        // Align to the next exact minute boundary so time is always fresh
        long now             = System.currentTimeMillis();
        // If now % 60,000 is 42,500, the first run waits 17,500 ms. At an exact boundary the wait
        // is a full 60,000.
        long msUntilNextMin  = UPDATE_INTERVAL_MS - (now % UPDATE_INTERVAL_MS);
        handler.postDelayed(updateRunnable, msUntilNextMin);
    }

    // ─────────────────────────────────────────────────────────────
    // NOTIFICATION BUILDER
    // ─────────────────────────────────────────────────────────────

    private Notification buildNotification() {
        long now = System.currentTimeMillis();

        // ── Nepali date ───────────────────────────────────────────
        int[] bs      = NepaliDateHelper.todayBs();
        // bs is read as [year, 1-based month, day]. The month is shifted by one to index
        // MONTHS_EN.
        String bsDate = NepaliDateHelper.MONTHS_EN[bs[1] - 1] + " " + bs[2] + ", " + bs[0];

        // ── Tithi / holiday (cache lookup, may be empty) ──────────
        String tithi = getTodayTithi(bs[1], bs[2]);

        // ── Gregorian date label ──────────────────────────────────
        String gregDate = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(new Date(now));

        // ── Time in Nepal timezone UTC+5:45 ───────────────────────
        SimpleDateFormat timeFmt = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        // Time is fixed to Asia/Kathmandu, while the Gregorian date above uses the device's
        // default zone, so near midnight the two can belong to different days.
        timeFmt.setTimeZone(TimeZone.getTimeZone("Asia/Kathmandu"));
        String timeStr = timeFmt.format(new Date(now));

        // Tap notification → open app
        Intent tapIntent = new Intent(this, DashboardActivity.class);
        // SINGLE_TOP reuses the dashboard if it is already on top instead of stacking another
        // copy.
        tapIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A fixed request code with FLAG_UPDATE_CURRENT makes each rebuild update the same
        // PendingIntent. FLAG_IMMUTABLE meets the mutability flag that newer Android versions
        // require.
        PendingIntent contentIntent = PendingIntent.getActivity(
            this, 0, tapIntent,
            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Line 1 (header): BS date + Gregorian date
        String header = bsDate + "   " + gregDate;

        // Line 2 (body): tithi/event + time
        // If no tithi (cache not loaded / no entry) show only time
        String body = tithi.isEmpty()
            ? timeStr + " NPT"
            : tithi + "   " + timeStr + " NPT";

        // BigTextStyle: text shown when notification is expanded
        String expanded = (tithi.isEmpty() ? "" : tithi + "\n")
            + gregDate + "   " + timeStr + " NPT";

        // Low priority, setSilent and null sound and vibration keep the minute updates quiet.
        // Ongoing stops the user swiping it away, and the timestamp is hidden because the body
        // already carries the time.
        return new NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(header)
            .setContentText(body)
            .setStyle(new NotificationCompat.BigTextStyle()
                .setBigContentTitle(bsDate)
                .bigText(expanded))
            .setContentIntent(contentIntent)
            .setOngoing(true)
            .setAutoCancel(false)
            .setSilent(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setSound(null)
            .setVibrate(null)
            .setShowWhen(false)
            .setCategory(NotificationCompat.CATEGORY_STATUS)
            .build();
    }

    private void updateNotification() {
        NotificationManager nm =
            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A null manager skips the update, and the loop goes on posting anyway.
        if (nm != null) nm.notify(NOTIF_ID, buildNotification());
    }

    // ─────────────────────────────────────────────────────────────
    // CHANNEL
    // ─────────────────────────────────────────────────────────────

    private void createNotificationChannel() {
        // Channels exist only from API 26. On older versions the builder's channel id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel ch = new NotificationChannel(
                CHANNEL_ID,
                "Nepali Date",
                NotificationManager.IMPORTANCE_LOW
            );
            ch.setDescription("Shows today's Nepali date and public events");
            ch.setShowBadge(false);
            ch.enableLights(false);
            ch.enableVibration(false);
            ch.setSound(null, null);
            ch.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager nm =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) nm.createNotificationChannel(ch);
        }
    }

    // ─────────────────────────────────────────────────────────────
    // HOLIDAY CACHE  —  parses assets/nepali_holidays.json once
    // ─────────────────────────────────────────────────────────────

    private void loadHolidayCache() {
        // One plain thread is started per onCreate and is not tied to the service lifecycle.
        new Thread(() -> {
            try {
                InputStream is = getAssets().open("nepali_holidays.json");
                byte[] buffer  = new byte[is.available()];
                is.read(buffer);
                is.close();

                String json = new String(buffer, StandardCharsets.UTF_8);
                JSONObject root = new JSONObject(json);

                // The JSON is read as an object keyed by month name. Each value is an array of
                // objects with np (day digits), tithi and event, and a missing month is skipped.
                for (Map.Entry<String, Integer> entry : MONTH_INDEX.entrySet()) {
                    String monthName  = entry.getKey();
                    int    monthIndex = entry.getValue();

                    JSONArray arr = root.optJSONArray(monthName);
                    if (arr == null) continue;

                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject item = arr.getJSONObject(i);
                        String np    = item.optString("np",    "").trim();
                        String tithi = item.optString("tithi", "").trim();
                        String event = item.optString("event", "").trim();

                        if (np.isEmpty()) continue;

                        int npNum = parseNpNum(np);
                        // Entries whose day has no digits, or whose day parses to zero or less,
                        // are dropped.
                        if (npNum <= 0) continue;

                        // With both parts the value is "tithi – event". With one part it is that
                        // part alone, and with neither it is an empty string, which getTodayTithi
                        // shows the same as a missing day.
                        StringBuilder sb = new StringBuilder();
                        if (!tithi.isEmpty()) sb.append(tithi);
                        if (!event.isEmpty()) {
                            if (sb.length() > 0) sb.append(" – ");
                            sb.append(event);
                        }

                        // A second entry for the same month and day overwrites the first.
                        holidayCache.put(monthIndex + "_" + npNum, sb.toString());
                    }
                }
                // Set only after every put. Any exception before it leaves the flag false, so
                // every lookup stays empty and no refresh is posted.
                holidayCacheLoaded = true;

                // Refresh notification now that cache is ready
                handler.post(this::updateNotification);

            } catch (Exception e) {
                // A failure is only printed, and the service keeps running with date and time
                // alone.
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Returns the tithi/event for today.
     * Returns empty string if not found — notification still shows date + time.
     */
    private String getTodayTithi(int bsMonth, int bsDay) {
        // While loading is unfinished this returns "", so the map is never read as it is being
        // written.
        if (!holidayCacheLoaded) return "";
        String val = holidayCache.get(bsMonth + "_" + bsDay);
        return val != null ? val : "";
    }

    // Converts Devanagari and ASCII digits to an int, -1 if none
    private int parseNpNum(String np) {
        if (np == null || np.isEmpty()) return -1;
        StringBuilder sb = new StringBuilder();
        for (char c : np.toCharArray()) {
            // Each Devanagari digit is shifted onto its ASCII digit, so "१५" becomes "15" and then
            // 15. Other characters are dropped, so "1a2" gives 12.
            if (c >= 0x0966 && c <= 0x096F) sb.append((char) (c - 0x0966 + '0'));
            else if (c >= '0' && c <= '9')  sb.append(c);
        }
        // A string with no digits, or a number too large for an int, throws NumberFormatException
        // here and returns −1.
        try { return Integer.parseInt(sb.toString()); }
        catch (NumberFormatException e) { return -1; }
    }
}
