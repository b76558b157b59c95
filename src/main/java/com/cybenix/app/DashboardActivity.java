/*
 * Runs the home screen as two tabs. The overview tab shows this month's income, expense and
 * balances, an expense pie chart, a per-day income/expense bar chart and recent transactions. The
 * calendar tab hosts a calendar fragment that is added the first time the tab is opened. Overview
 * figures come from LiveData queries on the transaction DAO, and each source is registered through
 * tracked() so that onResume can drop the last load's observers, recompute the month window and
 * observe again. Month items and holidays are loaded on plain worker threads and handed back
 * through runOnUiThread. A floating button expands into four labelled shortcuts, and the toolbar
 * bell shows the unread count.
 */
package com.cybenix.app;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenix.app.adapters.RecentTransactionAdapter;
import com.cybenix.app.data.EventEntity;
import com.cybenix.app.data.dao.TransactionDao;
import com.cybenix.app.data.database.AppDatabase;
import com.cybenix.app.models.CategorySum;
import com.cybenix.app.utils.DefaultDataSeeder;
import com.cybenix.app.utils.NepaliDateHelper;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Worker threads here only build local lists and post them with runOnUiThread, so fields such as
 * allMonthPersonalItems and the adapters are changed only on the main thread.
 */
public class DashboardActivity extends BaseActivity {

    private FloatingActionButton fabMain, fabAddIncome, fabAddExpense, fabTransactions, fabNotes;
    private TextView tvFabIncome, tvFabExpense, tvFabTransactions, tvFabNotes;
    private View dimBackground;
    /**
     * Set at the start of openFabMenu and closeFabMenu, before any animation ends, so a second tap
     * during an animation reverses the menu instead of repeating the same direction.
     */
    private boolean isFabOpen = false;
    private PieChart pieChart;
    private BarChart barChart;
    private TextView tvMonthLabel, tvCurrentIncome, tvCurrentExpense;
    private TextView tvCurrentBalance, tvPreviousBalance, tvTotalBalance;
    private TextView tvViewAll;
    private TextView tvNepaliDate;
    private RecyclerView rvRecentTransactions;
    private MaterialCardView cardAddIncome, cardAddExpense, cardTransactions;
    private TabLayout tabLayout;
    private View dashboardContent;
    private NestedScrollView calendarContainer;

    private TextView tvNotifBadge;
    private View notifActionView;
    private TransactionDao dao;
    private RecentTransactionAdapter recentAdapter;
    /**
     * Inclusive millisecond bounds of the current Gregorian month in local time, from
     * calculateCurrentMonthDates. Every overview query reads them, so they must be set before
     * loadDashboardData runs.
     */
    private long currentMonthStart, currentMonthEnd;
    /**
     * Latest totals from separate LiveData callbacks, cached so the balance methods can combine
     * whichever values have arrived so far. Before a source first reports, its value is 0 or the
     * value from the previous load.
     */
    private double currentIncome = 0, currentExpense = 0, previousBalance = 0;

    // Grouped bar chart data maps: day -> amount
    private final Map<Integer, Float> dailyIncome  = new HashMap<>();
    /**
     * Keys are day-of-month numbers from 1 to at most 31. Each emission clears and refills its own
     * map, so a map never mixes two query results.
     */
    private final Map<Integer, Float> dailyExpense = new HashMap<>();
    // Flags to render chart only when both queries have returned
    private boolean incomeLoaded  = false;
    /**
     * Both flags are reset in onResume, so after a reload the chart waits until both new sources
     * have emitted once.
     */
    private boolean expenseLoaded = false;

    // Calendar destination tabs
    private TabLayout tabCalendarSub;
    private FrameLayout calendarPersonalContainer;
    private LinearLayout layoutPersonalContent, layoutPublicContent;
    private RecyclerView rvPersonalItems, rvHolidays;
    private TextView tvNoPersonalItems, tvNoHolidays;
    private TextView chipAll, chipEvents, chipIncome, chipExpense;

    /**
     * Guards loadCalendarFragment so the fragment transaction runs at most once for this activity
     * instance.
     */
    private boolean calendarFragmentLoaded = false;
    private MonthPersonalItemAdapter personalAdapter;
    private HolidayAdapter holidayAdapter;
    /**
     * Values 1, 2 and 3 match MonthPersonalItem.TYPE_EVENT, TYPE_INCOME and TYPE_EXPENSE. In
     * applyPersonalFilter, any other value falls to the default branch and behaves as All.
     */
    private int activePersonalFilter = 0; // 0=All 1=Events 2=Income 3=Expense

    // Holds flat list of all date-headed items for the current month
    private final List<MonthPersonalItem> allMonthPersonalItems = new ArrayList<>();

    /**
     * The last range passed to onCalendarMonthChanged. 0 means no range has arrived yet, and
     * loadMonthPersonalData returns early on zero bounds.
     */
    private long calendarRangeStart = 0, calendarRangeEnd = 0;

    private boolean subTabsInitialized = false;

    // The LiveData the overview observes; onResume drops their observers before the next load.
    private final List<LiveData<?>> overviewSources = new ArrayList<>();

    // BS month name → index map for holiday JSON lookup
    private static final Map<String, Integer> MONTH_INDEX = new HashMap<>();
    static {
        // The names must match the top-level keys of nepali_holidays.json. loadHolidaysForBsMonth
        // searches this map from number back to name, which works in any HashMap order because
        // each number appears once.
        MONTH_INDEX.put("Baishakh",1);MONTH_INDEX.put("Jestha",2);
        MONTH_INDEX.put("Ashadh",3);MONTH_INDEX.put("Shrawan",4);
        MONTH_INDEX.put("Bhadra",5);MONTH_INDEX.put("Ashwin",6);
        MONTH_INDEX.put("Kartik",7);MONTH_INDEX.put("Mangsir",8);
        MONTH_INDEX.put("Poush",9);MONTH_INDEX.put("Magh",10);
        MONTH_INDEX.put("Falgun",11);MONTH_INDEX.put("Chaitra",12);
    }

    // true = show BS calendar, false = show AD calendar
    private boolean useNepaliCalendar = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // The label choices in setupTabs, calculateCurrentMonthDates and the loaders all read this
        // flag, so it is set before any of them runs.
        useNepaliCalendar = false; // default: AD/English
        // Every step after this reads the view fields, so bindViews must come first.
        bindViews();
        setupFabMenu();

        // Seed default categories in background thread
        new Thread(() -> {
            // The seeding thread is never joined, so the loads below start without waiting for
            // seeding to finish.
            DefaultDataSeeder.seedCategories(this);
        }).start();

        // The DAO must exist before loadDashboardData and loadRecentTransactions, which use it
        // straight away.
        dao = AppDatabase.getInstance(this).transactionDao();
        recentAdapter = new RecentTransactionAdapter();
        rvRecentTransactions.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty; loadRecentTransactions fills it when its LiveData emits.
        rvRecentTransactions.setAdapter(recentAdapter);

        tvViewAll.setOnClickListener(v ->
                startActivity(new Intent(this, TransactionActivity.class)));

        setupToolbarAndNavigation();
        setupTabs();
        setupActionCards();
        // The month bounds are computed here because the queries started on the next line take
        // them as arguments.
        calculateCurrentMonthDates();
        loadDashboardData();
        loadRecentTransactions();
        updateNepaliDateDisplay();
    }

    /**
     * findViewById gives null for ids missing from the layout. Fields that later code null-checks
     * (tvNepaliDate, tabLayout and the calendar sub-views) may be absent; all the others are used
     * without a check and must exist in activity_dashboard.
     */
    private void bindViews() {

        dimBackground     = findViewById(R.id.dimBackground);
        fabMain           = findViewById(R.id.fabMain);
        fabAddIncome      = findViewById(R.id.fabAddIncome);
        fabAddExpense     = findViewById(R.id.fabAddExpense);
        fabTransactions   = findViewById(R.id.fabTransactions);
        fabNotes          = findViewById(R.id.fabNotes);
        tvFabIncome       = findViewById(R.id.tvFabIncome);
        tvFabExpense      = findViewById(R.id.tvFabExpense);
        tvFabTransactions = findViewById(R.id.tvFabTransactions);
        tvFabNotes        = findViewById(R.id.tvFabNotes);

        pieChart   = findViewById(R.id.pieChart);
        barChart   = findViewById(R.id.barChartIncome);
        tvMonthLabel     = findViewById(R.id.tvMonthLabel);
        tvCurrentIncome  = findViewById(R.id.tvCurrentIncome);
        tvCurrentExpense = findViewById(R.id.tvCurrentExpense);
        tvCurrentBalance = findViewById(R.id.tvCurrentBalance);
        tvPreviousBalance= findViewById(R.id.tvPreviousBalance);
        tvTotalBalance   = findViewById(R.id.tvTotalBalance);
        tvViewAll        = findViewById(R.id.tvViewAll);
        tvNepaliDate     = findViewById(R.id.tvNepaliDate);
        rvRecentTransactions = findViewById(R.id.rvRecentTransactions);
        cardAddIncome    = findViewById(R.id.cardAddIncome);
        cardAddExpense   = findViewById(R.id.cardAddExpense);
        cardTransactions = findViewById(R.id.cardTransactions);

        tabLayout        = findViewById(R.id.tabLayoutDashboard);
        dashboardContent = findViewById(R.id.dashboardScrollContent);
        calendarContainer = findViewById(R.id.calendarContainer);

        // Calendar sub-tabs
        tabCalendarSub      = findViewById(R.id.tabCalendarSub);
        calendarPersonalContainer = findViewById(R.id.calendarPersonalContainer);
        layoutPersonalContent   = findViewById(R.id.layoutPersonalContent);
        layoutPublicContent     = findViewById(R.id.layoutPublicContent);
        rvPersonalItems         = findViewById(R.id.rvPersonalItems);
        tvNoPersonalItems       = findViewById(R.id.tvNoPersonalItems);
        rvHolidays              = findViewById(R.id.rvHolidays);
        tvNoHolidays            = findViewById(R.id.tvNoHolidays);
        chipAll                 = findViewById(R.id.chipAll);
        chipEvents              = findViewById(R.id.chipEvents);
        chipIncome              = findViewById(R.id.chipIncome);
        chipExpense             = findViewById(R.id.chipExpense);
    }

    /**
     * The todayBs() result is used as year, month (1 to 12) and day, and month minus one indexes
     * the month-name arrays. The weekday index comes from Calendar, where Sunday is 1, so
     * Wednesday (4) gives index 3 into DAYS_NP.
     */
    private void updateNepaliDateDisplay() {
        if (tvNepaliDate == null) return;
        int[] bsToday = NepaliDateHelper.todayBs();
        int adDayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1; // 0=Sun
        if (useNepaliCalendar) {
            tvNepaliDate.setText(NepaliDateHelper.DAYS_NP[adDayOfWeek] + ", "
                + NepaliDateHelper.toNpNum(bsToday[2]) + " "
                + NepaliDateHelper.MONTHS_NP[bsToday[1]-1] + " "
                + NepaliDateHelper.toNpNum(bsToday[0]));
        } else {
            // The English branch still shows the BS date, only with English month names and a BS
            // suffix. For example, month 1, day 5 gives MONTHS_EN[0] followed by " 5, " plus the
            // year and " BS".
            tvNepaliDate.setText(NepaliDateHelper.MONTHS_EN[bsToday[1]-1] + " "
                + bsToday[2] + ", " + bsToday[0] + " BS");
        }
        tvNepaliDate.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        // Get badge text view from action layout
        MenuItem bellItem = menu.findItem(R.id.action_notifications);
        if (bellItem != null) {
            // getActionView is null when the item has no action layout; then no badge, click
            // handler or count observer is set up.
            notifActionView = bellItem.getActionView();
        }
        if (notifActionView != null) {
            tvNotifBadge = notifActionView.findViewById(R.id.tvBadge);
            // A custom action view takes its own clicks, so the notifications sheet is opened from
            // this listener rather than through onOptionsItemSelected.
            notifActionView.setOnClickListener(v -> {
                new NotificationsBottomSheet()
                    .show(getSupportFragmentManager(), "Notifications");
            });
            // Observe unread count
            AppDatabase.getInstance(this).appNotificationDao()
                .getUnreadCount().observe(this, count -> {
                    if (tvNotifBadge == null) return;
                    if (count != null && count > 0) {
                        tvNotifBadge.setVisibility(View.VISIBLE);
                        // A null or zero count hides the badge. Counts above 99 are capped, so 150
                        // shows "99+" while 7 shows "7".
                        tvNotifBadge.setText(count > 99 ? "99+" : String.valueOf(count));
                    } else {
                        tvNotifBadge.setVisibility(View.GONE);
                    }
                });
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Position 0 is the overview and any other position is the calendar. Without a tabLayout the
     * method returns before touching visibility, leaving whatever the layout declares.
     */
    private void setupTabs() {
        if (tabLayout == null) return;
        // Start on Overview tab
        dashboardContent.setVisibility(View.VISIBLE);
        calendarContainer.setVisibility(View.GONE);
        TabLayout.Tab overviewTab = tabLayout.getTabAt(0);
        TabLayout.Tab calendarTab = tabLayout.getTabAt(1);
        if (overviewTab != null) overviewTab.setText(useNepaliCalendar ? "गृह" : "Overview");
        if (calendarTab != null) calendarTab.setText(useNepaliCalendar ? "पात्रो" : "Calendar");
        // Only onTabSelected acts, so reselecting the current tab neither reloads data nor changes
        // visibility.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                if (pos == 0) {
                    dashboardContent.setVisibility(View.VISIBLE);
                    calendarContainer.setVisibility(View.GONE);
                    fabMain.setVisibility(View.VISIBLE);
                } else {
                    // Close FAB if open before switching
                    if (isFabOpen) closeFabMenu();
                    dashboardContent.setVisibility(View.GONE);
                    calendarContainer.setVisibility(View.VISIBLE);
                    fabMain.setVisibility(View.GONE);
                    // Load calendar fragment only when tab first opened
                    loadCalendarFragment();
                }
            }
            @Override public void onTabUnselected(TabLayout.Tab tab) {}
            @Override public void onTabReselected(TabLayout.Tab tab) {}
        });
    }

    /* ── Calendar sub-tab setup ────────────────── */
    private void setupCalendarSubTabs() {
        // Runs once: hides the sub-tab bar, both content layouts and the filter chips.
        if (subTabsInitialized || tabCalendarSub == null) return;
        // The flag is set before the views are hidden, so repeat calls return at the guard above.
        subTabsInitialized = true;

        // Hide the sub-tab bar entirely
        tabCalendarSub.setVisibility(View.GONE);
        if (layoutPersonalContent != null) layoutPersonalContent.setVisibility(View.GONE);
        if (layoutPublicContent != null)   layoutPublicContent.setVisibility(View.GONE);
        if (chipAll != null) chipAll.setVisibility(View.GONE);
        if (chipEvents != null) chipEvents.setVisibility(View.GONE);
        if (chipIncome != null) chipIncome.setVisibility(View.GONE);
        if (chipExpense != null) chipExpense.setVisibility(View.GONE);
    }

    // Called when the calendar navigates to a new month
    public void onCalendarMonthChanged(long startMs, long endMs) {
        calendarRangeStart = startMs;
        calendarRangeEnd   = endMs;
        // Only load personal data if personal tab is active
        if (tabCalendarSub != null && tabCalendarSub.getSelectedTabPosition() == 0) {
            loadMonthPersonalData(startMs, endMs);
        }
        // Reload holidays for new month if public tab active
        if (tabCalendarSub != null && tabCalendarSub.getSelectedTabPosition() == 1) {
            loadHolidaysForMonth(startMs, endMs);
        }
    }

    /* ── Personal data: load ALL events + income + expenses for the month ── */
    public void loadMonthPersonalData(long startMs, long endMs) {
        // Zero in either bound means no range is known yet, so nothing is queried.
        if (startMs == 0 || endMs == 0) return;
        // The synchronous DAO calls run on this worker thread. Only the finished list reaches the
        // UI thread, posted below.
        new Thread(() -> {
            AppDatabase db = AppDatabase.getInstance(this);
            List<EventEntity>   events  = db.eventDao()
                    .getEventsInRangeSync(startMs, endMs);
            List<com.cybenix.app.data.ExpenseEntity>  expenses = db.expenseDao()
                    .getExpensesByDateRangeSync(startMs, endMs);
            List<com.cybenix.app.data.IncomeEntity> income = db.incomeDao()
                    .getIncomeByDateRangeSync(startMs, endMs);

            // Group all items by day-key
            java.util.TreeMap<Long, List<MonthPersonalItem>> grouped = new java.util.TreeMap<>();
            // SimpleDateFormat is not thread-safe, so a fresh instance is made for each load and
            // used only on this thread.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM", Locale.getDefault());

            for (EventEntity ev : events) {
                long dayKey = getDayKey(ev.eventDate);
                if (!grouped.containsKey(dayKey)) grouped.put(dayKey, new ArrayList<>());
                // A null or unrecognised eventType keeps the pin emoji.
                String emoji = "📌";
                if (ev.eventType != null) {
                    switch (ev.eventType) {
                        case "BIRTHDAY": emoji = "🎂"; break;
                        case "FUNCTION": emoji = "🎉"; break;
                        case "MEETING":  emoji = "🤝"; break;
                    }
                }
                MonthPersonalItem item = new MonthPersonalItem(MonthPersonalItem.TYPE_EVENT,
                        ev.eventDate, emoji, ev.title, null, ev.color != null ? ev.color : "#1E88E5", ev.id);
                grouped.get(dayKey).add(item);
            }
            for (com.cybenix.app.data.IncomeEntity inc : income) {
                long dayKey = getDayKey(inc.date);
                if (!grouped.containsKey(dayKey)) grouped.put(dayKey, new ArrayList<>());
                MonthPersonalItem item = new MonthPersonalItem(MonthPersonalItem.TYPE_INCOME,
                        inc.date, "📥", "+" + formatAmount(inc.amount),
                        inc.remarks != null && !inc.remarks.isEmpty() ? inc.remarks : "Income",
                        "#43A047", inc.id);
                grouped.get(dayKey).add(item);
            }
            for (com.cybenix.app.data.ExpenseEntity exp : expenses) {
                long dayKey = getDayKey(exp.date);
                if (!grouped.containsKey(dayKey)) grouped.put(dayKey, new ArrayList<>());
                MonthPersonalItem item = new MonthPersonalItem(MonthPersonalItem.TYPE_EXPENSE,
                        exp.date, "📤", "-" + formatAmount(exp.amount),
                        exp.remarks != null && !exp.remarks.isEmpty() ? exp.remarks : "Expense",
                        "#E53935", exp.id);
                grouped.get(dayKey).add(item);
            }

            // Flatten into date-headed list
            List<MonthPersonalItem> result = new ArrayList<>();
            // Each day becomes a header followed by its items. For example, an event and an income
            // on the 3rd and an income on the 10th give [header 3, event, income, header 10,
            // income]. applyPersonalFilter depends on this header-then-items shape.
            for (Map.Entry<Long, List<MonthPersonalItem>> entry : grouped.entrySet()) {
                long dayKey = entry.getKey();
                String dateTxt;
                // The BS label shows the weekday, day and month but no year. The AD label uses the
                // sdf pattern of weekday, two-digit day and short month name in the device locale.
                if (useNepaliCalendar) {
                    int[] bs = NepaliDateHelper.toBs(dayKey);
                    dateTxt = NepaliDateHelper.DAYS_NP[getDayOfWeekIndex(dayKey)] + ", "
                        + NepaliDateHelper.toNpNum(bs[2]) + " "
                        + NepaliDateHelper.MONTHS_NP[bs[1]-1];
                } else {
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(dayKey);
                    dateTxt = sdf.format(c.getTime());
                }
                result.add(new MonthPersonalItem(dateTxt, dayKey));
                result.addAll(entry.getValue());
            }

            // Store for filtering, on the UI thread that filters it
            runOnUiThread(() -> {
                allMonthPersonalItems.clear();
                allMonthPersonalItems.addAll(result);
                applyPersonalFilter();
            });
        }).start();
    }

    /**
     * Rounds down to midnight in the default time zone, so a 09:30 and a 21:45 timestamp on the
     * same local day share one key.
     */
    private long getDayKey(long ms) {
        // Normalize to start of day for grouping
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /* ── 0=Sun … 6=Sat for DAYS_NP lookup ── */
    private int getDayOfWeekIndex(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        return c.get(Calendar.DAY_OF_WEEK) - 1; // android DAY_OF_WEEK: 1=Sun
    }

    /**
     * Changes only the view: the cached month list is filtered again without a new query.
     */
    private void setPersonalFilter(int filter) {
        activePersonalFilter = filter;
        updateChipStyles();
        applyPersonalFilter();
    }

    private void updateChipStyles() {
        setChipSelected(chipAll,   activePersonalFilter == 0);
        setChipSelected(chipEvents, activePersonalFilter == 1);
        setChipSelected(chipIncome, activePersonalFilter == 2);
        setChipSelected(chipExpense,activePersonalFilter == 3);
    }

    /**
     * Skips missing chips. Selected chips get the selected background and on-primary text colour,
     * and the others get the unselected pair.
     */
    private void setChipSelected(TextView chip, boolean selected) {
        if (chip == null) return;
        chip.setBackgroundResource(selected ? R.drawable.bg_chip_selected : R.drawable.bg_chip_unselected);
        chip.setTextColor(ContextCompat.getColor(this, selected ? R.color.text_on_primary : R.color.text_secondary));
    }

    /* ── Type-filter + hide empty date headers ── */
    private void applyPersonalFilter() {
        List<MonthPersonalItem> filtered = new ArrayList<>();
        for (int i = 0; i < allMonthPersonalItems.size(); i++) {
            MonthPersonalItem it = allMonthPersonalItems.get(i);
            if (it.viewType == MonthPersonalItem.TYPE_HEADER) {
                // Collect items after this header until next header or end
                List<MonthPersonalItem> sectionItems = new ArrayList<>();
                // Scans forward to the next header, keeping the items of this day that pass the
                // type filter.
                int j = i + 1;
                while (j < allMonthPersonalItems.size()) {
                    MonthPersonalItem next = allMonthPersonalItems.get(j);
                    if (next.viewType == MonthPersonalItem.TYPE_HEADER) break;
                    // Apply type filter
                    boolean include = false;
                    switch (activePersonalFilter) {
                        // Java matches case labels regardless of where default is written, so
                        // filter 0 and any unknown value include every item.
                        default: include = true; break;
                        case 1: include = (next.viewType == MonthPersonalItem.TYPE_EVENT); break;
                        case 2: include = (next.viewType == MonthPersonalItem.TYPE_INCOME); break;
                        case 3: include = (next.viewType == MonthPersonalItem.TYPE_EXPENSE); break;
                    }
                    if (include) sectionItems.add(next);
                    j++;
                }
                // Only add header + items if section has items
                if (!sectionItems.isEmpty()) {
                    filtered.add(it);
                    filtered.addAll(sectionItems);
                }
                // Setting i to j - 1 means the outer i++ lands exactly on the next header (or the
                // end), so each section is scanned once.
                i = j - 1; // advance outer index past the section we processed
            }
        }

        // With no adapter attached, only the visibility of the list and the empty message change.
        if (personalAdapter != null) personalAdapter.update(filtered);
        boolean empty = filtered.isEmpty();
        if (rvPersonalItems != null) rvPersonalItems.setVisibility(empty ? View.GONE : View.VISIBLE);
        // The empty message depends on both the active filter and the language flag, so it is
        // rebuilt on every filter pass.
        if (tvNoPersonalItems != null) {
            String msg;
            switch (activePersonalFilter) {
                case 1: msg = useNepaliCalendar ? "यस महिना कुनै घटना छैन" : "No events this month"; break;
                case 2: msg = useNepaliCalendar ? "यस महिना कुनै आम्दानी छैन" : "No income this month"; break;
                case 3: msg = useNepaliCalendar ? "यस महिना कुनै खर्च छैन" : "No expenses this month"; break;
                default: msg = useNepaliCalendar ? "यस महिना कुनै डेटा छैन" : "Nothing this month"; break;
            }
            tvNoPersonalItems.setText(msg);
            tvNoPersonalItems.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    /* ── Public holidays: load from local JSON ── */
    private void loadHolidaysForCurrentMonth() {
        // Index 1 of todayBs() is the BS month number, from 1 to 12.
        int[] bs = NepaliDateHelper.todayBs();
        loadHolidaysForBsMonth(bs[1]);
    }

    private void loadHolidaysForMonth(long startMs, long endMs) {
        // Only the BS month of startMs picks the holiday list, and the year plays no part in the
        // lookup.
        int bsMonthNum = NepaliDateHelper.toBs(startMs)[1];
        loadHolidaysForBsMonth(bsMonthNum);
    }

    /**
     * The adapter and layout manager are created once and reused; later calls only replace the
     * adapter's data.
     */
    private void loadHolidaysForBsMonth(int bsMonthNum) {
        if (rvHolidays == null) return;
        if (holidayAdapter == null) {
            holidayAdapter = new HolidayAdapter(new ArrayList<>());
            rvHolidays.setLayoutManager(new LinearLayoutManager(this));
            rvHolidays.setAdapter(holidayAdapter);
            rvHolidays.setNestedScrollingEnabled(false);
        }
        new Thread(() -> {
            try {
                InputStream is = getAssets().open("nepali_holidays.json");
                // The buffer is sized by available() and filled with a single read before the
                // UTF-8 decode.
                byte[] buf = new byte[is.available()];
                is.read(buf); is.close();
                String json = new String(buf, java.nio.charset.StandardCharsets.UTF_8);
                // Find month key
                String monthKey = null;
                // Searches for the name that belongs to the month number. A number outside 1 to 12
                // leaves monthKey null, gives an empty list and shows the no-holidays message.
                for (Map.Entry<String,Integer> e : MONTH_INDEX.entrySet())
                    if (e.getValue() == bsMonthNum) { monthKey = e.getKey(); break; }

                List<HolidayItem> items = new ArrayList<>();
                if (monthKey != null) {
                    org.json.JSONObject root = new org.json.JSONObject(json);
                    // optJSONArray gives null when the month key is missing or is not an array,
                    // which also ends with an empty list.
                    org.json.JSONArray arr = root.optJSONArray(monthKey);
                    if (arr != null) {
                        for (int i=0; i<arr.length(); i++) {
                            org.json.JSONObject o = arr.getJSONObject(i);
                            // optString falls back to "" for missing fields before trimming, so an
                            // entry without np or event text fails the check below.
                            String np   = o.optString("np","").trim();
                            String en   = o.optString("en","").trim();
                            String tith = o.optString("tithi","").trim();
                            String ev   = o.optString("event","").trim();
                            String dow  = o.optString("day","").trim();
                            boolean sp  = o.optBoolean("specialday", false);
                            boolean ho  = o.optBoolean("holiday", false);
                            // Only show holidays and special days
                            if (!np.isEmpty() && !ev.isEmpty() && (ho || sp)) {
                                items.add(new HolidayItem(np, en, tith, ev, dow, sp, ho, monthKey));
                            }
                        }
                    }
                }
                runOnUiThread(() -> {
                    if (items.isEmpty()) {
                        rvHolidays.setVisibility(View.GONE);
                        if (tvNoHolidays != null) { tvNoHolidays.setVisibility(View.VISIBLE);
                            tvNoHolidays.setText(useNepaliCalendar ? "यस महिना कुनै बिदा छैन" : "No holidays this month"); }
                    } else {
                        if (tvNoHolidays != null) tvNoHolidays.setVisibility(View.GONE);
                        rvHolidays.setVisibility(View.VISIBLE);
                        holidayAdapter.updateData(items);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    if (tvNoHolidays != null) { tvNoHolidays.setVisibility(View.VISIBLE);
                        tvNoHolidays.setText("Could not load holidays"); }
                });
            }
        }).start();
    }

    /**
     * The calendar class is chosen from useNepaliCalendar at the first call and is not swapped
     * afterwards.
     */
    private void loadCalendarFragment() {
        // Only load once — subsequent open reuses existing fragment
        if (calendarFragmentLoaded) return;
        calendarFragmentLoaded = true;
        Fragment calFrag = useNepaliCalendar ? new NepaliCalendarFragment() : new CalendarFragment();
        // replace() puts the fragment into calendarPersonalContainer, and commit() schedules the
        // transaction rather than running it at once.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.calendarPersonalContainer, calFrag)
                .commit();
    }

    /**
     * Each shortcut closes the menu before starting its activity, so the menu is already collapsed
     * when the user comes back.
     */
    private void setupFabMenu() {
        fabMain.setOnClickListener(v -> {
            if (isFabOpen) closeFabMenu(); else openFabMenu();
        });
        // Tapping the dimmed background is the other way to dismiss the menu, besides fabMain and
        // back.
        dimBackground.setOnClickListener(v -> closeFabMenu());
        fabAddIncome.setOnClickListener(v -> {
            closeFabMenu();
            startActivity(new Intent(this, AddIncomeActivity.class));
        });
        fabAddExpense.setOnClickListener(v -> {
            closeFabMenu();
            startActivity(new Intent(this, AddExpenseActivity.class));
        });
        fabTransactions.setOnClickListener(v -> {
            closeFabMenu();
            startActivity(new Intent(this, TransactionActivity.class));
        });
        fabNotes.setOnClickListener(v -> {
            closeFabMenu();
            startActivity(new Intent(this, NotesActivity.class));
        });
    }

    /**
     * The overlay fades from 0 to 1 over 200 ms while fabMain turns 45 degrees. The shortcuts pop
     * in at 0, 50, 100 and 150 ms in the order expense, income, transactions, notes.
     */
    private void openFabMenu() {
        isFabOpen = true;
        dimBackground.setVisibility(View.VISIBLE);
        dimBackground.setAlpha(0f);
        dimBackground.animate().alpha(1f).setDuration(200).start();
        fabMain.animate().rotation(45f).setDuration(300)
                .setInterpolator(new OvershootInterpolator()).start();
        animateFabIn(fabAddExpense, tvFabExpense, 0);
        animateFabIn(fabAddIncome, tvFabIncome, 50);
        animateFabIn(fabTransactions, tvFabTransactions, 100);
        animateFabIn(fabNotes, tvFabNotes, 150);
    }

    /**
     * Runs in the reverse order of openFabMenu: notes at 0 ms through expense at 90 ms, each
     * lasting 200 ms. The overlay is set to GONE only when its fade ends, so it still catches taps
     * while fading.
     */
    private void closeFabMenu() {
        isFabOpen = false;
        dimBackground.animate().alpha(0f).setDuration(200)
                .withEndAction(() -> dimBackground.setVisibility(View.GONE)).start();
        fabMain.animate().rotation(0f).setDuration(300)
                .setInterpolator(new OvershootInterpolator()).start();
        animateFabOut(fabNotes, tvFabNotes, 0);
        animateFabOut(fabTransactions, tvFabTransactions, 30);
        animateFabOut(fabAddIncome, tvFabIncome, 60);
        animateFabOut(fabAddExpense, tvFabExpense, 90);
    }

    /**
     * Each view is reset to alpha 0 and scale 0 before animating, so an open always starts from
     * the collapsed state even if a close animation was halfway through.
     */
    private void animateFabIn(FloatingActionButton fab, TextView label, long delay) {
        fab.setVisibility(View.VISIBLE);
        label.setVisibility(View.VISIBLE);
        fab.setAlpha(0f); fab.setScaleX(0f); fab.setScaleY(0f);
        label.setAlpha(0f); label.setScaleX(0f); label.setScaleY(0f);
        fab.animate().alpha(1f).scaleX(1f).scaleY(1f)
                .setDuration(300).setStartDelay(delay)
                .setInterpolator(new OvershootInterpolator()).start();
        label.animate().alpha(1f).scaleX(1f).scaleY(1f)
                .setDuration(300).setStartDelay(delay)
                .setInterpolator(new OvershootInterpolator()).start();
    }

    /**
     * The views end INVISIBLE rather than GONE, so they keep their layout space and do not shift
     * on the next open.
     */
    private void animateFabOut(FloatingActionButton fab, TextView label, long delay) {
        fab.animate().alpha(0f).scaleX(0f).scaleY(0f)
                .setDuration(200).setStartDelay(delay)
                .setInterpolator(new AccelerateInterpolator())
                .withEndAction(() -> fab.setVisibility(View.INVISIBLE)).start();
        label.animate().alpha(0f).scaleX(0f).scaleY(0f)
                .setDuration(200).setStartDelay(delay)
                .setInterpolator(new AccelerateInterpolator())
                .withEndAction(() -> label.setVisibility(View.INVISIBLE)).start();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open shortcut menu and only leaves the screen when the menu is
        // already closed.
        if (isFabOpen) { closeFabMenu(); return; }
        super.onBackPressed();
    }

    private void setupActionCards() {
        cardAddIncome.setOnClickListener(v ->
                startActivity(new Intent(this, AddIncomeActivity.class)));
        cardAddExpense.setOnClickListener(v ->
                startActivity(new Intent(this, AddExpenseActivity.class)));
        cardTransactions.setOnClickListener(v ->
                startActivity(new Intent(this, TransactionActivity.class)));
    }

    /**
     * The start is day 1 at 00:00:00.000 and the end is the last day at 23:59:59.999, found with
     * getActualMaximum, so a 28-day month ends on day 28. The BS label shows the BS month that
     * contains the Gregorian month's first day.
     */
    private void calculateCurrentMonthDates() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY,0); cal.set(Calendar.MINUTE,0);
        cal.set(Calendar.SECOND,0); cal.set(Calendar.MILLISECOND,0);
        currentMonthStart = cal.getTimeInMillis();
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        cal.set(Calendar.HOUR_OF_DAY,23); cal.set(Calendar.MINUTE,59);
        cal.set(Calendar.SECOND,59); cal.set(Calendar.MILLISECOND,999);
        currentMonthEnd = cal.getTimeInMillis();

        if (useNepaliCalendar) {
            int[] startBs = NepaliDateHelper.toBs(currentMonthStart);
            tvMonthLabel.setText(NepaliDateHelper.MONTHS_NP[startBs[1]-1] + " "
                    + NepaliDateHelper.toNpNum(startBs[0]));
        } else {
            SimpleDateFormat fmt      = new SimpleDateFormat("dd MMM", Locale.getDefault());
            SimpleDateFormat fmtShort = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
            // The AD label reads as the first day and month, an arrow, then the last day, month
            // and year, in the device locale.
            tvMonthLabel.setText(fmt.format(new Date(currentMonthStart)) + " → "
                    + fmtShort.format(new Date(currentMonthEnd)));
        }
    }

    /**
     * The navigation icon is tinted with the toolbar title colour and opens MenuActivity.
     */
    private void setupToolbarAndNavigation() {
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Drawable menuIcon = ContextCompat.getDrawable(this, R.drawable.ic_menu);
        DrawableCompat.setTint(DrawableCompat.wrap(menuIcon),
                ContextCompat.getColor(this, R.color.toolbar_title));
        toolbar.setNavigationIcon(menuIcon);
        toolbar.setNavigationOnClickListener(v ->
                startActivity(new Intent(this, MenuActivity.class)));
    }

    /**
     * The four loads are independent, and their callbacks can arrive in any order. The balance
     * methods therefore combine cached fields instead of waiting for each other.
     */
    private void loadDashboardData() {
        loadCurrentMonthSummary();
        loadPreviousBalance();
        loadExpensePieChart();
        loadGroupedBarChart();
    }

    /**
     * A null total, which the queries give when there are no rows, counts as 0.
     */
    private void loadCurrentMonthSummary() {
        tracked(dao.getCurrentMonthIncome(currentMonthStart, currentMonthEnd))
                .observe(this, total -> {
                    currentIncome = total != null ? total : 0;
                    tvCurrentIncome.setText(formatAmount(currentIncome));
                    updateCurrentBalance();
                });
        tracked(dao.getCurrentMonthExpense(currentMonthStart, currentMonthEnd))
                .observe(this, total -> {
                    currentExpense = total != null ? total : 0;
                    tvCurrentExpense.setText(formatAmount(currentExpense));
                    updateCurrentBalance();
                });
    }

    /**
     * A balance of 0 or more uses the income colour; a negative one uses the expense colour. For
     * example, 5000 - 7250 shows "-2,250" in the expense colour.
     */
    private void updateCurrentBalance() {
        double balance = currentIncome - currentExpense;
        int color = balance >= 0 ? ContextCompat.getColor(this, R.color.income_color)
                                 : ContextCompat.getColor(this, R.color.expense_color);
        tvCurrentBalance.setText(formatAmount(balance));
        tvCurrentBalance.setTextColor(color);
        updateTotalBalance();
    }

    private void loadPreviousBalance() {
        // One expense source; each income value observes it anew in place of the observer that
        // holds the previous income.
        LiveData<Double> prevExpenses = tracked(dao.getTotalExpenseBeforeMonth(currentMonthStart));
        // For example, a previous income of 10000 and a previous expense of 4000 give a previous
        // balance of 6000.
        tracked(dao.getTotalIncomeBeforeMonth(currentMonthStart)).observe(this, prevIncome -> {
            double inc = prevIncome != null ? prevIncome : 0;
            prevExpenses.removeObservers(this);
            // Observing again hands this new observer the expense value LiveData already holds, so
            // a new income is combined at once without waiting for the expense to change.
            prevExpenses.observe(this, prevExpense -> {
                double exp = prevExpense != null ? prevExpense : 0;
                previousBalance = inc - exp;
                tvPreviousBalance.setText(formatAmount(previousBalance));
                updateTotalBalance();
            });
        });
    }

    /**
     * The total is the previous balance plus this month's net, so 6000 + (5000 - 7250) shows
     * "3,750".
     */
    private void updateTotalBalance() {
        tvTotalBalance.setText(formatAmount(previousBalance + (currentIncome - currentExpense)));
    }

    private void loadExpensePieChart() {
        tracked(dao.getExpenseCategoryWiseForMonth(currentMonthStart, currentMonthEnd))
                .observe(this, categoryData -> {
                    int textPrimaryColor   = ContextCompat.getColor(this, R.color.text_primary);
                    int textSecondaryColor = ContextCompat.getColor(this, R.color.text_secondary);
                    int surfaceColor       = ContextCompat.getColor(this, R.color.surface);
                    // For null or empty data the chart is cleared and shows the no-data text,
                    // returning before any data set is built.
                    if (categoryData == null || categoryData.isEmpty()) {
                        pieChart.clear();
                        pieChart.setNoDataText("No expenses this month");
                        pieChart.setNoDataTextColor(textSecondaryColor);
                        return;
                    }
                    // Vibrant distinct palette
                    int[] colors = {
                        0xFF5B6EF5,
                        0xFF059669,
                        0xFFDC2626,
                        0xFFF59E0B,
                        0xFF8B5CF6,
                        0xFF06B6D4,
                        0xFFEC4899,
                        0xFF10B981,
                        0xFFEF4444,
                        0xFF3B82F6,
                        0xFF84CC16,
                        0xFFF97316
                    };
                    List<PieEntry> entries = new ArrayList<>();
                    List<Integer> colorList = new ArrayList<>();
                    // Colours cycle through the twelve-entry palette, so a thirteenth category
                    // reuses the first colour.
                    int ci = 0;
                    for (CategorySum cs : categoryData) {
                        entries.add(new PieEntry((float) cs.total, cs.category));
                        colorList.add(colors[ci % colors.length]);
                        ci++;
                    }
                    // The data set label is empty because the legend lists each entry's category
                    // name.
                    PieDataSet ds = new PieDataSet(entries, "");
                    ds.setColors(colorList);
                    ds.setValueTextColor(Color.WHITE);
                    ds.setValueTextSize(11f);
                    ds.setSliceSpace(3f);
                    ds.setSelectionShift(8f);
                    ds.setValueLinePart1OffsetPercentage(80f);
                    ds.setValueLinePart1Length(0.4f);
                    ds.setValueLinePart2Length(0.4f);
                    ds.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                    ds.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
                    PieData data = new PieData(ds);
                    // With percent values enabled, the formatter receives percentages, so 33.4
                    // shows as "33%". The formatting uses the default locale.
                    data.setValueFormatter(new ValueFormatter() {
                        @Override public String getFormattedValue(float v) {
                            return String.format("%.0f%%", v);
                        }
                    });
                    pieChart.setData(data);
                    pieChart.getDescription().setEnabled(false);
                    pieChart.setCenterText(useNepaliCalendar ? "खर्च" : "Expenses");
                    pieChart.setCenterTextColor(textPrimaryColor);
                    pieChart.setCenterTextSize(16f);
                    pieChart.setDrawHoleEnabled(true);
                    pieChart.setHoleRadius(48f);
                    pieChart.setTransparentCircleRadius(52f);
                    pieChart.setHoleColor(surfaceColor);
                    pieChart.setTransparentCircleColor(surfaceColor);
                    pieChart.setTransparentCircleAlpha(80);
                    // Slice labels are turned off, so category names appear only in the legend.
                    pieChart.setDrawEntryLabels(false);
                    pieChart.setUsePercentValues(true);
                    pieChart.setRotationEnabled(true);
                    pieChart.setHighlightPerTapEnabled(true);
                    Legend l = pieChart.getLegend();
                    l.setEnabled(true);
                    l.setTextColor(textSecondaryColor);
                    l.setTextSize(11f);
                    l.setForm(Legend.LegendForm.CIRCLE);
                    l.setFormSize(8f);
                    l.setWordWrapEnabled(true);
                    l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
                    l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
                    l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
                    l.setDrawInside(false);
                    l.setXEntrySpace(12f);
                    l.setYEntrySpace(6f);
                    pieChart.animateY(900, Easing.EaseInOutQuad);
                    pieChart.invalidate();
                });
    }

    private void loadGroupedBarChart() {
        // Determine how many days are in the current month
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(currentMonthStart);
        int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        tracked(dao.getIncomeForMonth(currentMonthStart, currentMonthEnd))
                .observe(this, incomeList -> {
                    dailyIncome.clear();
                    if (incomeList != null) {
                        for (com.cybenix.app.data.IncomeEntity entry : incomeList) {
                            cal.setTimeInMillis(entry.date);
                            int day = cal.get(Calendar.DAY_OF_MONTH);
                            // Amounts on the same day add up: incomes of 500 and 250 on the 7th
                            // store 750 under key 7.
                            dailyIncome.put(day, dailyIncome.getOrDefault(day, 0f) + (float) entry.amount);
                        }
                    }
                    incomeLoaded = true;
                    // The chart is drawn only after both sources have reported. After that both
                    // flags stay true, so every later emission redraws the chart.
                    if (expenseLoaded) renderGroupedBarChart(daysInMonth);
                });

        tracked(dao.getExpenseForMonth(currentMonthStart, currentMonthEnd))
                .observe(this, expenseList -> {
                    dailyExpense.clear();
                    if (expenseList != null) {
                        for (com.cybenix.app.data.ExpenseEntity entry : expenseList) {
                            cal.setTimeInMillis(entry.date);
                            int day = cal.get(Calendar.DAY_OF_MONTH);
                            dailyExpense.put(day, dailyExpense.getOrDefault(day, 0f) + (float) entry.amount);
                        }
                    }
                    expenseLoaded = true;
                    if (incomeLoaded) renderGroupedBarChart(daysInMonth);
                });
    }

    /**
     * Renders a grouped bar chart: for each calendar day shows two bars side-by-side
     * (income and expense). The x-axis labels day 1, every 5th day and the last day
     * (Nepali numerals in BS mode).
     */
    private void renderGroupedBarChart(int daysInMonth) {
        int incomeColor  = ContextCompat.getColor(this, R.color.income_color);
        int expenseColor = ContextCompat.getColor(this, R.color.expense_color);
        int textPrimaryColor   = ContextCompat.getColor(this, R.color.text_primary);
        int dividerColor       = ContextCompat.getColor(this, R.color.divider);
        int textSecondaryColor = ContextCompat.getColor(this, R.color.text_secondary);

        List<BarEntry> incomeEntries  = new ArrayList<>();
        List<BarEntry> expenseEntries = new ArrayList<>();

        // Days without data get zero-height bars, so every day from 1 to daysInMonth has a group.
        for (int day = 1; day <= daysInMonth; day++) {
            float x = day;
            incomeEntries.add(new BarEntry(x, dailyIncome.getOrDefault(day, 0f)));
            expenseEntries.add(new BarEntry(x, dailyExpense.getOrDefault(day, 0f)));
        }

        BarDataSet incomeSet = new BarDataSet(incomeEntries, useNepaliCalendar ? "आम्दानी" : "Income");
        incomeSet.setColor(incomeColor);
        incomeSet.setDrawValues(false);

        BarDataSet expenseSet = new BarDataSet(expenseEntries, useNepaliCalendar ? "खर्च" : "Expense");
        expenseSet.setColor(expenseColor);
        expenseSet.setDrawValues(false);

        BarData barData = new BarData(incomeSet, expenseSet);

        // groupBars(fromX, groupSpace, barSpace)
        float groupSpace = 0.30f;
        float barSpace   = 0.02f;
        float barWidth   = 0.33f;
        barData.setBarWidth(barWidth);

        barChart.setData(barData);
        // groupBars moves the entry x values using the width set above, so it must follow setData
        // and setBarWidth.
        barChart.groupBars(0.5f, groupSpace, barSpace);

        // ── X Axis ──────────────────────────────────────────────────────────
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(textPrimaryColor);
        xAxis.setTextSize(10f);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(textSecondaryColor);
        xAxis.setAxisLineWidth(1f);
        xAxis.setAxisMinimum(0.5f);
        // Axis spans one group per day of the month
        float groupWidth = barData.getGroupWidth(groupSpace, barSpace);
        // The axis ends at 0.5 plus one unit per day, for example 30.5 for a 30-day month, which
        // matches the last group's edge.
        xAxis.setAxisMaximum(0.5f + groupWidth * daysInMonth);
        xAxis.setCenterAxisLabels(true);
        xAxis.setLabelCount(7, false);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override public String getFormattedValue(float value) {
                // Axis values are rounded to the nearest day, so 4.6 gives "5" and 3.0 gives ""
                // because 3 is not a labelled day.
                int day = Math.round(value);
                if (day < 1 || day > daysInMonth) return "";
                // Show every 5th day + first and last day to avoid overlapping labels
                if (day == 1 || day % 5 == 0 || day == daysInMonth) {
                    return useNepaliCalendar ? NepaliDateHelper.toNpNum(day) : String.valueOf(day);
                }
                return "";
            }
        });

        // ── Y Axis ──────────────────────────────────────────────────────────
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setTextColor(textPrimaryColor);
        leftAxis.setTextSize(10f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(dividerColor);
        leftAxis.setGridLineWidth(0.5f);
        leftAxis.enableGridDashedLine(8f, 8f, 0f);
        leftAxis.setAxisLineColor(textSecondaryColor);
        leftAxis.setGranularityEnabled(true);
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override public String getFormattedValue(float v) {
                // Values of a million or more use one decimal and M, values of a thousand or more
                // use K, and smaller values are whole numbers. For example, 2,500,000 shows
                // "2.5M", 12,400 shows "12K" and 850 shows "850".
                if (v >= 1_000_000) return String.format("%.1fM", v / 1_000_000);
                if (v >= 1_000)     return String.format("%.0fK", v / 1_000);
                return String.format("%.0f", v);
            }
        });
        barChart.getAxisRight().setEnabled(false);

        // ── Misc ─────────────────────────────────────────────────────────────
        barChart.getDescription().setEnabled(false);
        barChart.setFitBars(true);
        barChart.setDrawGridBackground(false);
        barChart.setDrawBorders(false);
        barChart.setTouchEnabled(true);
        barChart.setDragEnabled(true);
        // Dragging and highlighting stay on, but pinch, scale and double-tap zoom are all off.
        barChart.setScaleEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setExtraOffsets(8f, 10f, 8f, 12f);

        Legend legend = barChart.getLegend();
        legend.setEnabled(true);
        legend.setTextColor(textPrimaryColor);
        legend.setTextSize(12f);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setFormSize(10f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setXEntrySpace(24f);

        barChart.animateY(800, Easing.EaseInOutQuad);
        barChart.invalidate();
    }

    private void loadRecentTransactions() {
        tracked(dao.getRecentTransactions()).observe(this, transactions -> {
            // A null emission is ignored, so the list keeps its previous rows.
            if (transactions != null) recentAdapter.setData(transactions);
        });
    }

    /** Keeps the source, so that onResume can drop its observers before observing afresh. */
    private <T> LiveData<T> tracked(LiveData<T> source) {
        // Every overview source must pass through here. One observed without it would survive
        // onResume and gain a second observer on the next load.
        overviewSources.add(source);
        return source;
    }

    private String formatAmount(double amount) {
        // Whole values print without decimals and fractional values print two, both with grouping:
        // 1500.0 shows "1,500" and 1500.5 shows "1,500.50".
        if (amount == (long) amount) return String.format("%,d", (long) amount);
        return String.format("%,.2f", amount);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset before the reload so the bar chart waits for both new sources instead of drawing
        // from one new and one old map.
        incomeLoaded  = false;
        expenseLoaded = false;
        // The last load's observers go first, so each figure has one observer, of this month.
        for (LiveData<?> source : overviewSources) source.removeObservers(this);
        overviewSources.clear();
        // Always refresh Overview data
        calculateCurrentMonthDates();
        loadDashboardData();
        loadRecentTransactions();
        updateNepaliDateDisplay();
    }

    private void showPersonalState() {}
    private void showPublicState()   {}

    // ── RecyclerView adapter ────────────────────────────
    static class MonthPersonalItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int VT_HEADER = 0;
        private static final int VT_ITEM   = 1;

        private List<MonthPersonalItem> items;
        private final android.content.Context ctx;

        MonthPersonalItemAdapter(android.content.Context ctx, List<MonthPersonalItem> items) {
            this.ctx = ctx;
            // Copies the list so later changes to the caller's list do not reach the adapter
            // without a notify.
            this.items = new ArrayList<>(items);
        }

        void update(List<MonthPersonalItem> newItems) {
            this.items = new ArrayList<>(newItems);
            // notifyDataSetChanged rebinds every row, since no per-item difference is computed.
            notifyDataSetChanged();
        }

        @Override public int getItemViewType(int pos) {
            return items.get(pos).viewType == MonthPersonalItem.TYPE_HEADER ? VT_HEADER : VT_ITEM;
        }

        @NonNull @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inf = LayoutInflater.from(parent.getContext());
            if (viewType == VT_HEADER) {
                View v = inf.inflate(R.layout.item_date_header, parent, false);
                return new HeaderVH(v);
            }
            View v = inf.inflate(R.layout.item_calendar_day, parent, false);
            return new ItemVH(v);
        }

        @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int pos) {
            MonthPersonalItem item = items.get(pos);
            if (vh instanceof HeaderVH) {
                ((HeaderVH) vh).tvDate.setText(item.dateLabel);
            } else {
                ItemVH iv = (ItemVH) vh;
                iv.tvEmoji.setText(item.emoji);
                iv.tvTitle.setText(item.title);
                String typeStr;
                switch (item.viewType) {
                    case MonthPersonalItem.TYPE_EVENT:  typeStr = "Event";  break;
                    case MonthPersonalItem.TYPE_INCOME: typeStr = "Income"; break;
                    default: typeStr = "Expense"; break;
                }
                iv.tvType.setText(typeStr);
                // For income/expense rows
                if (iv.tvAmount != null) {
                    // For income and expense rows, the signed amount from title goes to tvAmount
                    // in the type colour and the remarks move into tvTitle. Event rows hide
                    // tvAmount, so a recycled holder does not keep an amount from an earlier row.
                    if (item.subtitle != null && !item.subtitle.isEmpty() && item.viewType != MonthPersonalItem.TYPE_EVENT) {
                        iv.tvAmount.setVisibility(View.VISIBLE);
                        iv.tvAmount.setText(item.title);
                        iv.tvAmount.setTextColor(item.viewType == MonthPersonalItem.TYPE_INCOME
                            ? ContextCompat.getColor(ctx, R.color.income_color)
                            : ContextCompat.getColor(ctx, R.color.expense_color));
                        iv.tvTitle.setText(item.subtitle);
                    } else {
                        iv.tvAmount.setVisibility(View.GONE);
                    }
                }
                try {
                    // parseColor throws on strings it cannot read; the error is swallowed and the
                    // colour bar keeps its current background.
                    if (item.color != null) iv.viewColor.setBackgroundColor(Color.parseColor(item.color));
                } catch (Exception ignored) {}
                // Tap navigates to event detail for TYPE_EVENT items
                if (item.viewType == MonthPersonalItem.TYPE_EVENT && item.refId > 0) {
                    iv.itemView.setOnClickListener(v2 -> {
                        Intent intent = new Intent(ctx, EventDetailActivity.class);
                        intent.putExtra("event_id", item.refId);
                        ctx.startActivity(intent);
                    });
                } else {
                    iv.itemView.setOnClickListener(null);
                }
            }
        }

        @Override public int getItemCount() { return items != null ? items.size() : 0; }

        static class HeaderVH extends RecyclerView.ViewHolder {
            TextView tvDate;
            HeaderVH(View v) { super(v); tvDate = v.findViewById(R.id.tvDateHeader); }
        }
        static class ItemVH extends RecyclerView.ViewHolder {
            TextView tvEmoji, tvTitle, tvType; TextView tvAmount; View viewColor;
            ItemVH(View v) { super(v);
                tvEmoji = v.findViewById(R.id.tvEmoji);
                tvTitle = v.findViewById(R.id.tvTitle);
                tvType  = v.findViewById(R.id.tvType);
                tvAmount= v.findViewById(R.id.tvAmount);
                viewColor = v.findViewById(R.id.viewColor); }
        }
    }

    // ── Model classes ───────────────────────────────────
    public static class MonthPersonalItem {
        public static final int TYPE_HEADER  = 0;
        public static final int TYPE_EVENT   = 1;
        public static final int TYPE_INCOME  = 2;
        public static final int TYPE_EXPENSE = 3;
        public final int viewType; public final String dateLabel;
        public final long dateMillis; public final String emoji, title, subtitle, color;
        public final long refId; // id of the source row, -1 for headers
        public MonthPersonalItem(String dateLabel, long dateMillis) {
            this.viewType=TYPE_HEADER; this.dateLabel=dateLabel; this.dateMillis=dateMillis;
            this.emoji=null; this.title=null; this.subtitle=null; this.color=null; this.refId=-1; }
        public MonthPersonalItem(int viewType, long dateMillis, String emoji,
                                  String title, String subtitle, String color, long refId) {
            this.viewType=viewType; this.dateLabel=null; this.dateMillis=dateMillis;
            this.emoji=emoji; this.title=title; this.subtitle=subtitle;
            this.color=color; this.refId=refId; }
    }

    // ── Holiday model ────────────────────────────────────
    public static class HolidayItem {
        public final String npDay, enDay, tithi, event, dayOfWeek, monthName;
        public final boolean specialDay, holiday;
        public HolidayItem(String npDay, String enDay, String tithi, String event,
                           String dayOfWeek, boolean specialDay, boolean holiday, String monthName) {
            this.npDay=npDay; this.enDay=enDay; this.tithi=tithi; this.event=event;
            this.dayOfWeek=dayOfWeek; this.specialDay=specialDay; this.holiday=holiday; this.monthName=monthName;
        }
    }

    // ── Holiday RecyclerView adapter ─────────────────────
    static class HolidayAdapter extends RecyclerView.Adapter<HolidayAdapter.VH> {
        private List<HolidayItem> items;
        HolidayAdapter(List<HolidayItem> items) { this.items = new ArrayList<>(items); }
        void updateData(List<HolidayItem> newItems) {
            this.items = new ArrayList<>(newItems); notifyDataSetChanged(); }
        @Override public int getItemCount() { return items != null ? items.size() : 0; }
        @NonNull @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int vt) {
            View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_holiday_row, parent, false);
            return new VH(v);
        }
        @Override public void onBindViewHolder(@NonNull VH vh, int pos) {
            HolidayItem it = items.get(pos);
            vh.tvDay.setText(it.npDay);
            vh.tvEvent.setText(it.event);
            vh.tvTithi.setText(it.tithi);
            // Capitalise the first letter of the day-of-week
            String dow = it.dayOfWeek;
            // Only the first character is uppercased, in the default locale, so "sunday" becomes
            // "Sunday". Null or empty values pass through unchanged.
            if (dow != null && !dow.isEmpty())
                dow = dow.substring(0, 1).toUpperCase() + dow.substring(1);
            vh.tvDow.setText(dow);
            // When an entry is both a holiday and a special day, the holiday badge wins because it
            // is checked first.
            if (it.holiday) {
                vh.tvBadge.setText("बिदा"); vh.tvBadge.setBackgroundResource(R.drawable.bg_badge_red);
                vh.tvBadge.setVisibility(View.VISIBLE);
            } else if (it.specialDay) {
                vh.tvBadge.setText("विशेष"); vh.tvBadge.setBackgroundResource(R.drawable.bg_badge_amber);
                vh.tvBadge.setVisibility(View.VISIBLE);
            } else {
                vh.tvBadge.setVisibility(View.GONE);
            }
            // Highlight holiday rows with a thicker expense-coloured card stroke
            if (vh.itemView instanceof MaterialCardView) {
                MaterialCardView card = (MaterialCardView) vh.itemView;
                card.setStrokeColor(it.holiday
                        ? vh.itemView.getContext().getColor(R.color.expense_color)
                        : vh.itemView.getContext().getColor(R.color.divider));
                card.setStrokeWidth(it.holiday ? 2 : 1);
            }
        }
        static class VH extends RecyclerView.ViewHolder {
            TextView tvDay, tvEvent, tvTithi, tvDow, tvBadge;
            VH(View v) { super(v);
                tvDay   = v.findViewById(R.id.tv_holiday_day);
                tvEvent = v.findViewById(R.id.tv_holiday_event);
                tvTithi = v.findViewById(R.id.tv_holiday_tithi);
                tvDow   = v.findViewById(R.id.tv_holiday_dow);
                tvBadge = v.findViewById(R.id.tv_holiday_badge); }
        }
    }
}
