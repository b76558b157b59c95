/*
 * Shows one month as a day grid with colored dots for days that have events, income or expenses,
 * and lists that month's records below it, grouped under day headers and narrowed by four filter
 * chips. loadMonthData queries the three DAOs off the main thread for the displayed month, builds
 * the dot bitmask map and a flat header-plus-items list, then posts both back. On the main thread
 * it replaces dotFlags and allMonthItems, rebuilds the grid and runs applyFilter into the adapter.
 * displayedMonth must stay normalized to midnight on the 1st, because a posted result is dropped
 * unless its start millis still equal displayedMonth's.
 */
package com.cybenix.app;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenix.app.data.EventEntity;
import com.cybenix.app.data.ExpenseEntity;
import com.cybenix.app.data.IncomeEntity;
import com.cybenix.app.data.database.AppDatabase;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class CalendarFragment extends Fragment {

    // ── Views ──────────────────────────────────────────────────────────────────
    private GridLayout    gridDayHeaders, gridCalendar;
    /**
     * The chip views are null-checked wherever they are used, so the fragment still works if the
     * layout omits any of them.
     */
    private TextView      tvMonthYear, tvNoItems,
                          chipAll, chipEvents, chipIncome, chipExpense;
    private ImageButton   btnPrevMonth, btnNextMonth;
    private RecyclerView  rvMonthItems;
    private FloatingActionButton fabAddEvent;

    // ── State ──────────────────────────────────────────────────────────────────
    private final Calendar displayedMonth  = Calendar.getInstance();
    /**
     * Starts as now and is changed only by selectDate; it only highlights a grid cell when it
     * falls in the displayed month.
     */
    private long           selectedDateMillis = System.currentTimeMillis();

    // Active filter: 0=All, 1=Events, 2=Income, 3=Expense
    private int activeFilter = 0;

    // dotFlags: day→bitmask (1=EVENT, 2=EXPENSE, 4=INCOME)
    private final Map<Integer, Integer> dotFlags = new HashMap<>();

    // Full list for current month (unfiltered)
    private List<MonthItem> allMonthItems = new ArrayList<>();

    // Adapter works on the filtered list only
    private MonthItemAdapter adapter;

    // Set once the views are bound; onResume only reloads after that.
    private boolean viewCreated = false;

    // ── Dot colors ─────────────────────────────────────────────────────────────
    private static final String DOT_EVENT   = "#1E88E5";
    /**
     * Also the fallback bar color for events whose stored color is null; all three strings are
     * parsed with Color.parseColor.
     */
    private static final String DOT_EXPENSE = "#E53935";
    private static final String DOT_INCOME  = "#43A047";

    /**
     * Distinct powers of two so one int per day can hold several kinds; a day with an event and an
     * income stores 1 | 4 = 5.
     */
    private static final int FLAG_EVENT   = 1;
    private static final int FLAG_EXPENSE = 2;
    private static final int FLAG_INCOME  = 4;

    // ── Lifecycle ──────────────────────────────────────────────────────────────

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_calendar, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        gridDayHeaders = view.findViewById(R.id.gridDayHeaders);
        gridCalendar   = view.findViewById(R.id.gridCalendar);
        tvMonthYear    = view.findViewById(R.id.tvMonthYear);
        btnPrevMonth   = view.findViewById(R.id.btnPrevMonth);
        btnNextMonth   = view.findViewById(R.id.btnNextMonth);
        rvMonthItems   = view.findViewById(R.id.rvMonthItems);
        tvNoItems      = view.findViewById(R.id.tvNoItems);
        fabAddEvent        = view.findViewById(R.id.fabAddEvent);

        // Filter chips
        chipAll     = view.findViewById(R.id.chipAll);
        chipEvents  = view.findViewById(R.id.chipEvents);
        chipIncome  = view.findViewById(R.id.chipIncome);
        chipExpense = view.findViewById(R.id.chipExpense);

        adapter = new MonthItemAdapter();
        rvMonthItems.setLayoutManager(new LinearLayoutManager(requireContext()));
        rvMonthItems.setAdapter(adapter);
        // Turns off this list's part in nested scrolling.
        rvMonthItems.setNestedScrollingEnabled(false);

        // Reset to the current month on each view creation, then normalized so start/end ranges
        // and the stale-result check compare midnight-of-the-1st values.
        displayedMonth.setTimeInMillis(System.currentTimeMillis());
        normalizeMonth(displayedMonth);

        buildDayHeaders();
        setupFilterChips();

        btnPrevMonth.setOnClickListener(v -> {
            // displayedMonth is always on day 1, so adding a month never clamps the day; January 1
            // minus one month gives December 1 of the previous year.
            displayedMonth.add(Calendar.MONTH, -1);
            loadMonthData();
        });
        btnNextMonth.setOnClickListener(v -> {
            displayedMonth.add(Calendar.MONTH, 1);
            loadMonthData();
        });

        if (fabAddEvent != null) {
            fabAddEvent.setOnClickListener(v ->
                startActivity(new Intent(requireContext(), AddEventActivity.class)));
        }

        // Mark view as fully created before touching the database
        viewCreated = true;

        // Register the DB observers once per view; onResume only reloads.
        observeAllData();
        // Observers bound to the view lifecycle usually deliver their current data once started,
        // so this first load may be followed by several more; the staleness check makes the extra
        // runs harmless.
        loadMonthData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // viewCreated keeps onResume from loading before the views exist; the first resume after
        // onViewCreated also triggers a load.
        if (viewCreated && isAdded()) {
            // Data already observed via LiveData — just refresh current month display
            loadMonthData();
        }
    }

    // ── Filter chips ───────────────────────────────────────────────────────────

    private void setupFilterChips() {
        if (chipAll != null)     chipAll.setOnClickListener(v -> setFilter(0));
        if (chipEvents != null)  chipEvents.setOnClickListener(v -> setFilter(1));
        if (chipIncome != null)  chipIncome.setOnClickListener(v -> setFilter(2));
        if (chipExpense != null) chipExpense.setOnClickListener(v -> setFilter(3));
        updateChipStyles();
    }

    /**
     * Only refilters the cached allMonthItems, so switching chips never touches the database.
     */
    private void setFilter(int filter) {
        activeFilter = filter;
        updateChipStyles();
        applyFilter();
    }

    private void updateChipStyles() {
        styleChip(chipAll,     activeFilter == 0);
        styleChip(chipEvents,  activeFilter == 1);
        styleChip(chipIncome,  activeFilter == 2);
        styleChip(chipExpense, activeFilter == 3);
    }

    private void styleChip(TextView chip, boolean active) {
        if (chip == null) { return; }
        chip.setBackgroundResource(active
            ? R.drawable.bg_chip_selected
            : R.drawable.bg_chip_unselected);
        chip.setTextColor(ContextCompat.getColor(requireContext(),
            active ? R.color.text_on_primary : R.color.text_secondary));
    }

    // ── Observers ──────────────────────────────────────────────────────────────

    private void observeAllData() {
        // Each observer ignores the delivered list and re-queries just the displayed month's
        // range, so changes in any month cause a reload. Using getViewLifecycleOwner removes the
        // observers when the view is destroyed.
        if (!isAdded()) { return; }
        AppDatabase db = AppDatabase.getInstance(requireContext());
        // Any change in events, expenses or incomes reloads the displayed month
        db.eventDao().getAllEvents().observe(getViewLifecycleOwner(), list -> {
            if (!isAdded()) { return; }
            loadMonthData();
        });
        db.expenseDao().getAllExpenses().observe(getViewLifecycleOwner(), list -> {
            if (!isAdded()) { return; }
            loadMonthData();
        });
        db.incomeDao().getAllIncomes().observe(getViewLifecycleOwner(), list -> {
            if (!isAdded()) { return; }
            loadMonthData();
        });
    }

    private void buildDayHeaders() {
        // Fixed Sunday-first order, matching startDow in buildCalendarGrid where Sunday
        // (DAY_OF_WEEK 1) maps to column 0.
        String[] days = {"Su", "Mo", "Tu", "We", "Th", "Fr", "Sa"};
        gridDayHeaders.removeAllViews();
        for (String day : days) {
            TextView tv = new TextView(requireContext());
            tv.setText(day);
            tv.setTextSize(11f);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_secondary));
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            // Zero width with weight 1 in the column spec makes every header share the row width
            // equally; the day cells use the same params.
            lp.width       = 0;
            lp.height      = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.columnSpec  = GridLayout.spec(GridLayout.UNDEFINED, 1, GridLayout.FILL, 1f);
            tv.setLayoutParams(lp);
            gridDayHeaders.addView(tv);
        }
    }

    // ── Month data loading ─────────────────────────────────────────────────────

    private void loadMonthData() {
        if (!isAdded()) { return; }

        // Because displayedMonth is normalized, start is midnight on the 1st and end is midnight
        // on the 1st of the next month, e.g. 1 March 00:00 and 1 April 00:00. startMs is also
        // captured for the staleness check.
        Calendar start = (Calendar) displayedMonth.clone();
        Calendar end   = (Calendar) displayedMonth.clone();
        end.add(Calendar.MONTH, 1);
        final long startMs = start.getTimeInMillis();
        final long endMs   = end.getTimeInMillis();

        // Loads are never cancelled. A load whose month is no longer displayed when it posts is
        // dropped, so a slow earlier month never replaces the one shown.
        new Thread(() -> {
            if (!isAdded()) { return; }
            AppDatabase db = AppDatabase.getInstance(requireContext());
            List<EventEntity>   evList  = db.eventDao().getEventsInRangeSync(startMs, endMs);
            List<ExpenseEntity> expList = db.expenseDao().getExpensesByDateRangeSync(startMs, endMs);
            List<IncomeEntity>  incList = db.incomeDao().getIncomeByDateRangeSync(startMs, endMs);

            // Built in a local map so the shared dotFlags is touched only inside the main-thread
            // post.
            Map<Integer, Integer> tempFlags = new HashMap<>();
            for (EventEntity e : evList) {
                int d = dayOfMonth(e.eventDate);
                tempFlags.put(d, tempFlags.getOrDefault(d, 0) | FLAG_EVENT);
            }
            for (IncomeEntity ic : incList) {
                int d = dayOfMonth(ic.date);
                tempFlags.put(d, tempFlags.getOrDefault(d, 0) | FLAG_INCOME);
            }
            for (ExpenseEntity e : expList) {
                int d = dayOfMonth(e.date);
                tempFlags.put(d, tempFlags.getOrDefault(d, 0) | FLAG_EXPENSE);
            }

            // The TreeMap is keyed by local-midnight millis, so days come out in ascending order;
            // within a day, events come first, then incomes, then expenses, each in DAO order.
            TreeMap<Long, List<MonthItem>> grouped = new TreeMap<>();
            SimpleDateFormat dayFmt = new SimpleDateFormat("EEE, dd MMM", Locale.getDefault());

            for (EventEntity ev : evList) {
                long dk = dayKey(ev.eventDate);
                grouped.computeIfAbsent(dk, k -> new ArrayList<>());
                String emoji = getEventEmoji(ev.eventType);
                // Event rows have no subtitle, and the event's own color is used when it is set.
                grouped.get(dk).add(new MonthItem(MonthItem.TYPE_EVENT, ev.eventDate,
                    emoji, ev.title, null, ev.color != null ? ev.color : DOT_EVENT, ev.id));
            }
            for (IncomeEntity ic : incList) {
                long dk = dayKey(ic.date);
                grouped.computeIfAbsent(dk, k -> new ArrayList<>());
                // For money rows the title is the signed amount and the subtitle is the remarks,
                // or the type name if remarks are empty; e.g. an income of 1500.0 with no remarks
                // becomes "+1,500" / "Income".
                grouped.get(dk).add(new MonthItem(MonthItem.TYPE_INCOME, ic.date,
                    "📥", "+" + formatAmount(ic.amount),
                    (ic.remarks != null && !ic.remarks.isEmpty()) ? ic.remarks : "Income",
                    DOT_INCOME, ic.id));
            }
            for (ExpenseEntity exp : expList) {
                long dk = dayKey(exp.date);
                grouped.computeIfAbsent(dk, k -> new ArrayList<>());
                grouped.get(dk).add(new MonthItem(MonthItem.TYPE_EXPENSE, exp.date,
                    "📤", "-" + formatAmount(exp.amount),
                    (exp.remarks != null && !exp.remarks.isEmpty()) ? exp.remarks : "Expense",
                    DOT_EXPENSE, exp.id));
            }

            // Each day contributes one TYPE_HEADER row, then its items. The header's dateMillis is
            // the day key, which scrollToDay matches against, and its refId is -1.
            List<MonthItem> flat = new ArrayList<>();
            for (Map.Entry<Long, List<MonthItem>> entry : grouped.entrySet()) {
                Calendar cal = Calendar.getInstance(); cal.setTimeInMillis(entry.getKey());
                String header = dayFmt.format(cal.getTime());
                flat.add(new MonthItem(MonthItem.TYPE_HEADER, entry.getKey(), null, header, null, null, -1));
                flat.addAll(entry.getValue());
            }

            if (!isAdded()) { return; }
            requireActivity().runOnUiThread(() -> {
                // Drops results for a month that is no longer shown; after two quick taps on next
                // from March to May, the March load still finishes but its startMs differs from
                // May's and is discarded.
                if (!isAdded() || displayedMonth.getTimeInMillis() != startMs) { return; }
                dotFlags.clear();
                dotFlags.putAll(tempFlags);
                // The list is replaced, not mutated, so applyFilter always walks one complete
                // load.
                allMonthItems = flat;
                buildCalendarGrid();
                applyFilter();
            });
        }).start();
    }

    // ── Filter ─────────────────────────────────────────────────────────────────

    private void applyFilter() {
        if (!isAdded()) { return; }
        List<MonthItem> filtered = new ArrayList<>();
        // Walks header groups: each header is followed by its items up to the next header. The
        // header is kept only if at least one item matches, so with the Income filter a day that
        // has only events disappears completely. Rows outside any group are skipped, though
        // loadMonthData always starts the list with a header.
        int i = 0;
        while (i < allMonthItems.size()) {
            MonthItem item = allMonthItems.get(i);
            if (item.viewType == MonthItem.TYPE_HEADER) {
                List<MonthItem> group = new ArrayList<>();
                i++;
                while (i < allMonthItems.size() && allMonthItems.get(i).viewType != MonthItem.TYPE_HEADER) {
                    MonthItem child = allMonthItems.get(i);
                    if (matchesFilter(child)) { group.add(child); }
                    i++;
                }
                if (!group.isEmpty()) {
                    filtered.add(item);
                    filtered.addAll(group);
                }
            } else {
                i++;
            }
        }
        // The adapter copies the filtered list, so later changes to filtered do not reach it.
        adapter.update(filtered);
        boolean empty = filtered.isEmpty();
        rvMonthItems.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (tvNoItems != null) {
            // The empty message follows the active filter; 0 and any unknown value fall through to
            // the generic text.
            tvNoItems.setText(
                activeFilter == 1 ? "No events this month"    :
                activeFilter == 2 ? "No income this month"    :
                activeFilter == 3 ? "No expenses this month"  :
                "Nothing this month");
            tvNoItems.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    private boolean matchesFilter(MonthItem item) {
        // Headers never reach this method, because applyFilter handles them itself.
        switch (activeFilter) {
            case 1: return item.viewType == MonthItem.TYPE_EVENT;
            case 2: return item.viewType == MonthItem.TYPE_INCOME;
            case 3: return item.viewType == MonthItem.TYPE_EXPENSE;
            default: return true;
        }
    }

    // ── Build calendar grid ────────────────────────────────────────────────────

    private void buildCalendarGrid() {
        if (!isAdded()) { return; }
        gridCalendar.removeAllViews();
        SimpleDateFormat fmt = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        // Rebuilt from scratch on each load or selection, so the month title always tracks
        // displayedMonth.
        tvMonthYear.setText(fmt.format(displayedMonth.getTime()));

        Calendar today = Calendar.getInstance();
        int todayDay   = today.get(Calendar.DAY_OF_MONTH);
        // Today's day number is marked only when the displayed month is the real current year and
        // month.
        boolean isCurrentMonth =
            today.get(Calendar.YEAR)  == displayedMonth.get(Calendar.YEAR) &&
            today.get(Calendar.MONTH) == displayedMonth.get(Calendar.MONTH);

        Calendar selCal = Calendar.getInstance();
        selCal.setTimeInMillis(selectedDateMillis);
        // -1 when the selection lies in another month; day numbers below 1 are already excluded by
        // isValid, so -1 never matches a cell.
        int selDay = (selCal.get(Calendar.YEAR)  == displayedMonth.get(Calendar.YEAR) &&
                      selCal.get(Calendar.MONTH) == displayedMonth.get(Calendar.MONTH))
                     ? selCal.get(Calendar.DAY_OF_MONTH) : -1;

        Calendar firstDay   = (Calendar) displayedMonth.clone();
        firstDay.set(Calendar.DAY_OF_MONTH, 1);
        // Example: a 31-day month starting on Wednesday (DAY_OF_WEEK 4) gives startDow 3, 34 used
        // cells, ceil(34/7) = 5 rows and 35 cells. Cell 0 holds day -2 (blank), cell 3 holds day 1
        // and cell 34 holds day 32 (blank).
        int startDow      = firstDay.get(Calendar.DAY_OF_WEEK) - 1;
        int daysInMonth   = displayedMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        int totalCells    = startDow + daysInMonth;
        int totalRows     = (int) Math.ceil(totalCells / 7.0);
        int totalGridCells = totalRows * 7;

        for (int i = 0; i < totalGridCells; i++) {
            int day = i - startDow + 1;
            boolean isValid   = day >= 1 && day <= daysInMonth;
            int     dayNum    = isValid ? day : 0;
            boolean isToday   = isValid && isCurrentMonth && day == todayDay;
            boolean isSel     = isValid && day == selDay;
            int     flags     = isValid ? dotFlags.getOrDefault(day, 0) : 0;

            // day is passed raw as clickDay; out-of-range cells return from buildDayCell before
            // any click listener is set.
            View cell = buildDayCell(dayNum, isToday, isSel, flags, day);

            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width      = 0;
            lp.height     = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, GridLayout.FILL, 1f);
            cell.setLayoutParams(lp);
            gridCalendar.addView(cell);
        }
    }

    private View buildDayCell(int dayNum, boolean isToday, boolean isSel, int flags, int clickDay) {
        View cell = LayoutInflater.from(requireContext())
                .inflate(R.layout.item_calendar_day_cell, gridCalendar, false);
        TextView tvDay      = cell.findViewById(R.id.tvDay);
        View     viewSel    = cell.findViewById(R.id.viewSelected);
        View     viewToday  = cell.findViewById(R.id.viewToday);
        LinearLayout dots   = cell.findViewById(R.id.layoutDots);

        // Leading and trailing padding cells stay empty and unclickable.
        if (dayNum <= 0) {
            tvDay.setText("");
            cell.setClickable(false);
            return cell;
        }

        tvDay.setText(String.valueOf(dayNum));

        // Selection wins over today; a cell that is both shows only the selected indicator and
        // white text.
        if (isSel) {
            viewSel.setVisibility(View.VISIBLE);
            tvDay.setTextColor(Color.WHITE);
        } else if (isToday) {
            viewToday.setVisibility(View.VISIBLE);
            tvDay.setTextColor(ContextCompat.getColor(requireContext(), R.color.primary));
        }

        // Dots always appear in event, income, expense order, whatever order the bits were set in.
        dots.removeAllViews();
        if ((flags & FLAG_EVENT)   != 0) dots.addView(makeDot(DOT_EVENT));
        if ((flags & FLAG_INCOME)  != 0) dots.addView(makeDot(DOT_INCOME));
        if ((flags & FLAG_EXPENSE) != 0) dots.addView(makeDot(DOT_EXPENSE));

        // Cloning displayedMonth, which sits at midnight on the 1st, and setting the day gives
        // midnight of the clicked day; that equals dayKey of the same day, so scrollToDay can find
        // its header.
        cell.setOnClickListener(v -> {
            Calendar clicked = (Calendar) displayedMonth.clone();
            clicked.set(Calendar.DAY_OF_MONTH, clickDay);
            selectDate(clicked.getTimeInMillis());
        });
        return cell;
    }

    // ── Date selection ─────────────────────────────────────────────────────────

    private void selectDate(long dateMillis) {
        selectedDateMillis = dateMillis;
        Calendar picked = Calendar.getInstance();
        picked.setTimeInMillis(dateMillis);
        boolean sameMonth =
            picked.get(Calendar.YEAR)  == displayedMonth.get(Calendar.YEAR) &&
            picked.get(Calendar.MONTH) == displayedMonth.get(Calendar.MONTH);

        // In the same month only the grid is rebuilt, and the list scrolls from the cached items.
        // Otherwise the display moves to the picked date's month and reloads from the database.
        if (sameMonth) {
            buildCalendarGrid();
            scrollToDay(dateMillis);
        } else {
            displayedMonth.setTimeInMillis(dateMillis);
            normalizeMonth(displayedMonth);
            loadMonthData();
        }
    }

    /**
     * Searches the adapter's filtered list, so nothing scrolls when the day has no rows or the
     * filter hid them all. The scroll is posted so it runs after pending layout, and the offset 0
     * puts the header at the top.
     */
    private void scrollToDay(long dateMillis) {
        long target = dayKey(dateMillis);
        List<MonthItem> items = adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            MonthItem item = items.get(i);
            if (item.viewType == MonthItem.TYPE_HEADER && item.dateMillis == target) {
                final int pos = i;
                rvMonthItems.post(() ->
                    ((LinearLayoutManager) rvMonthItems.getLayoutManager())
                        .scrollToPositionWithOffset(pos, 0));
                break;
            }
        }
    }

    // ── Helpers ────────────────────────────────────────────────────────────────

    private void normalizeMonth(Calendar cal) {
        // Only month and year survive, which keeps displayedMonth comparable by millis in the
        // stale-result check.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Local midnight in the default time zone; two timestamps on the same calendar day map to the
     * same key, grouping records by day.
     */
    private long dayKey(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Uses the default time zone, the same as dayKey, so dots and list groups agree on which day a
     * record falls.
     */
    private int dayOfMonth(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Null and unrecognized types both fall back to the pin.
     */
    private String getEventEmoji(String type) {
        if (type == null) return "📌";
        switch (type) {
            case "BIRTHDAY": return "🎂";
            case "FUNCTION": return "🎉";
            case "MEETING":  return "🤝";
            default:         return "📌";
        }
    }

    private String formatAmount(double amount) {
        // Whole values drop the decimals, e.g. 1500.0 gives "1,500" and 12.5 gives "12.50"; the
        // grouping separator follows the default locale.
        if (amount == (long) amount)
            return String.format("%,d", (long) amount);
        return String.format("%,.2f", amount);
    }

    private View makeDot(String color) {
        View dot = new View(requireContext());
        // Each dot is 5dp square with 1dp on each side; makeCircle turns it into a filled oval.
        int size = dp(5);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.setMargins(dp(1), 0, dp(1), 0);
        dot.setLayoutParams(lp);
        // The background is applied through post, on a later main-thread pass.
        dot.post(() -> dot.setBackground(makeCircle(Color.parseColor(color))));
        return dot;
    }

    private GradientDrawable makeCircle(int color) {
        GradientDrawable d =
            new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        return d;
    }

    private int dp(int v) {
        // Converts dp to pixels and rounds; at density 2.0, dp(5) is 10 px.
        return Math.round(v * requireContext().getResources().getDisplayMetrics().density);
    }

    // ── MonthItem ──────────────────────────────────────────────────────────────

    static class MonthItem {
        /**
         * Header rows and the three record kinds share this class; the adapter maps them onto two
         * view types.
         */
        static final int TYPE_HEADER  = 0;
        static final int TYPE_EVENT   = 1;
        static final int TYPE_INCOME  = 2;
        static final int TYPE_EXPENSE = 3;

        final int    viewType;
        final long   dateMillis;
        final String emoji;
        final String title;
        final String subtitle;
        final String color;
        /**
         * For records, the database id; -1 for headers. Only event rows with a positive id open a
         * detail screen.
         */
        final long   refId;

        MonthItem(int viewType, long dateMillis, String emoji, String title,
                  String subtitle, String color, long refId) {
            this.viewType   = viewType;
            this.dateMillis = dateMillis;
            this.emoji      = emoji;
            this.title      = title;
            this.subtitle   = subtitle;
            this.color      = color;
            this.refId      = refId;
        }
    }

    // ── Adapter ────────────────────────────────────────────────────────────────

    class MonthItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int VT_HEADER = 0;
        private static final int VT_ITEM   = 1;

        private List<MonthItem> items = new ArrayList<>();

        void update(List<MonthItem> newList) {
            // Copying guards against later edits to the caller's list. notifyDataSetChanged
            // rebinds every row, because no diff is computed.
            items = new ArrayList<>(newList);
            notifyDataSetChanged();
        }

        /**
         * Returns the live internal list; scrollToDay only reads it.
         */
        List<MonthItem> getItems() { return items; }

        @Override
        public int getItemViewType(int position) {
            // Event, income and expense rows all use the same item layout and differ only in
            // binding.
            return items.get(position).viewType == MonthItem.TYPE_HEADER ? VT_HEADER : VT_ITEM;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inf = LayoutInflater.from(parent.getContext());
            if (viewType == VT_HEADER) {
                View v = inf.inflate(R.layout.item_date_header, parent, false);
                return new HeaderVH(v);
            } else {
                View v = inf.inflate(R.layout.item_calendar_day, parent, false);
                return new ItemVH(v);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MonthItem item = items.get(position);
            if (holder instanceof HeaderVH) {
                ((HeaderVH) holder).tvDate.setText(item.title);
                return;
            }

            ItemVH iv = (ItemVH) holder;
            iv.tvEmoji.setText(item.emoji);

            String typeLabel;
            switch (item.viewType) {
                case MonthItem.TYPE_EVENT:   typeLabel = "Event";   break;
                case MonthItem.TYPE_INCOME:  typeLabel = "Income";  break;
                // Any non-header type other than event or income is labelled Expense.
                default:                     typeLabel = "Expense"; break;
            }
            iv.tvType.setText(typeLabel);
            iv.tvTitle.setText(item.title);

            if (iv.tvAmount != null) {
                // For money rows this view shows the subtitle (the remarks), in the income or
                // expense color; event rows always hide it.
                if (item.subtitle != null && !item.subtitle.isEmpty() && item.viewType != MonthItem.TYPE_EVENT) {
                    iv.tvAmount.setVisibility(View.VISIBLE);
                    iv.tvAmount.setText(item.subtitle);
                    iv.tvAmount.setTextColor(item.viewType == MonthItem.TYPE_INCOME
                        ? ContextCompat.getColor(requireContext(), R.color.income_color)
                        : ContextCompat.getColor(requireContext(), R.color.expense_color));
                } else {
                    iv.tvAmount.setVisibility(View.GONE);
                }
            }

            // Color.parseColor throws on a malformed string, such as a bad stored event color; the
            // catch leaves the color bar unchanged rather than failing the bind.
            try {
                if (item.color != null) {
                    iv.viewColor.setBackgroundColor(Color.parseColor(item.color));
                }
            } catch (Exception ignored) {}

            // The listener is explicitly cleared for other rows because holders are recycled and
            // could otherwise keep an earlier event's click action.
            if (item.viewType == MonthItem.TYPE_EVENT && item.refId > 0) {
                iv.itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(requireContext(), EventDetailActivity.class);
                    intent.putExtra("event_id", item.refId);
                    startActivity(intent);
                });
            } else {
                iv.itemView.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() { return items.size(); }

        class HeaderVH extends RecyclerView.ViewHolder {
            TextView tvDate;
            HeaderVH(@NonNull View v) {
                super(v);
                // Header rows show the preformatted "EEE, dd MMM" text stored in the item's title.
                tvDate = v.findViewById(R.id.tvDateHeader);
            }
        }

        class ItemVH extends RecyclerView.ViewHolder {
            TextView tvEmoji, tvTitle, tvType, tvAmount;
            View     viewColor;
            ItemVH(@NonNull View v) {
                super(v);
                tvEmoji  = v.findViewById(R.id.tvEmoji);
                tvTitle  = v.findViewById(R.id.tvTitle);
                tvType   = v.findViewById(R.id.tvType);
                // May be null if the layout lacks it; onBindViewHolder checks for that before
                // using it.
                tvAmount = v.findViewById(R.id.tvAmount);
                viewColor = v.findViewById(R.id.viewColor);
            }
        }
    }
}
