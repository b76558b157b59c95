/*
 * Shows one Bikram Sambat month as a grid of day cells, each marked with up to three dots for the
 * events, expenses and incomes recorded on that day. The displayed BS year and month are shared
 * state. The arrows, day taps and database observers change or read them and then call
 * loadMonthDots. That method turns the month into an AD millisecond range, queries the three
 * tables on a worker thread, folds the rows into per-day bit flags and hands them to the UI
 * thread. Only there is dotFlags replaced and buildCalendarGrid run, so the title and cells change
 * once that month's data is in.
 */
package com.cybenix.app;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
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

import com.cybenix.app.data.EventEntity;
import com.cybenix.app.data.ExpenseEntity;
import com.cybenix.app.data.IncomeEntity;
import com.cybenix.app.data.database.AppDatabase;
import com.cybenix.app.utils.NepaliDateHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NepaliCalendarFragment extends Fragment {

    /**
     * Dot colours, one per flag bit: event 1, expense 2, income 4. makeDot parses them with
     * Color.parseColor.
     */
    private static final String DOT_EVENT   = "#1E88E5";
    private static final String DOT_EXPENSE = "#E53935";
    private static final String DOT_INCOME  = "#43A047";

    /**
     * Seven column headers laid left to right in the same order as the 0-based weekday from
     * getFirstDayOfBsMonth, so column 0 is Sunday.
     */
    private static final String[] DAY_HEADERS =
            {"आइत","सोम","मंगल","बुध","बिही","शुक्र","शनि"};

    private GridLayout  gridDayHeaders, gridCalendar;
    private TextView    tvMonthYear;
    private ImageButton btnPrevMonth, btnNextMonth;

    // BS day of month -> bit flags (1 = event, 2 = expense, 4 = income)
    private final Map<Integer, Integer> dotFlags = new HashMap<>();

    /**
     * The month on screen, with the month kept in 1..12. The arrow listeners wrap it and carry
     * into the year, so going back from month 1 of 2081 gives month 12 of 2080.
     */
    private int  displayedBsYear, displayedBsMonth;
    /**
     * Starts at the current time, so until a cell is tapped, today's cell is drawn as selected,
     * because the selected style wins over the today style in buildDayCell.
     */
    private long selectedDateMillis = System.currentTimeMillis();

    /**
     * Set only after the views, listeners and displayed month are in place, so onResume never
     * loads before onViewCreated has run.
     */
    private boolean viewCreated = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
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

        // Initialise displayed month to today (BS)
        int[] today = NepaliDateHelper.todayBs();
        displayedBsYear  = today[0];
        displayedBsMonth = today[1];

        // Headers are built once; the day grid waits for the first data load.
        buildDayHeaders();

        btnPrevMonth.setOnClickListener(v -> {
            displayedBsMonth--;
            if (displayedBsMonth < 1) { displayedBsMonth = 12; displayedBsYear--; }
            // The grid is not redrawn here; the title and cells switch to the new month only when
            // loadMonthDots posts its result.
            loadMonthDots();
        });

        btnNextMonth.setOnClickListener(v -> {
            displayedBsMonth++;
            if (displayedBsMonth > 12) { displayedBsMonth = 1; displayedBsYear++; }
            loadMonthDots();
        });

        viewCreated = true;
        // Each observer reloads the whole month whenever its list is emitted, so dots follow table
        // changes; the direct call below draws the grid even before any emission arrives.
        observeAllData();
        loadMonthDots();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each return to the screen, recomputing the dots and today's marker.
        if (viewCreated && isAdded()) loadMonthDots();
    }

    private void observeAllData() {
        // requireContext throws once the fragment is detached, so every entry point checks isAdded
        // first.
        if (!isAdded()) return;
        AppDatabase db = AppDatabase.getInstance(requireContext());
        db.eventDao().getAllEvents().observe(getViewLifecycleOwner(), events -> {
            if (!isAdded()) return;
            loadMonthDots();
        });
        db.expenseDao().getAllExpenses().observe(getViewLifecycleOwner(), expenses -> {
            if (!isAdded()) return;
            loadMonthDots();
        });
        db.incomeDao().getAllIncomes().observe(getViewLifecycleOwner(), incomes -> {
            if (!isAdded()) return;
            loadMonthDots();
        });
    }

    private void buildDayHeaders() {
        gridDayHeaders.removeAllViews();
        for (String day : DAY_HEADERS) {
            TextView tv = new TextView(requireContext());
            tv.setText(day);
            tv.setTextSize(11f);
            tv.setGravity(android.view.Gravity.CENTER);
            tv.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_secondary));
            GridLayout.LayoutParams p = new GridLayout.LayoutParams();
            // Zero width with column weight 1 gives each header an equal share of the row;
            // buildCalendarGrid uses the same params so cells line up under the headers.
            p.width  = 0;
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            p.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, GridLayout.FILL, 1f);
            tv.setLayoutParams(p);
            gridDayHeaders.addView(tv);
        }
    }

    // ── Data loading with background thread ───────────────────────────────────

    private void loadMonthDots() {
        if (!isAdded()) return;
        final long[] range = getBsMonthAdRange(displayedBsYear, displayedBsMonth);
        // The month this load is for: the worker filters by it, and a result for a month no
        // longer displayed is dropped.
        final int bsYear = displayedBsYear, bsMonth = displayedBsMonth;
        // The three Sync queries run off the main thread; only the finished map crosses back to
        // the UI thread, so dotFlags is touched there alone.
        new Thread(() -> {
            if (!isAdded()) return;
            AppDatabase db = AppDatabase.getInstance(requireContext());
            List<EventEntity>   events   = db.eventDao().getEventsInRangeSync(range[0], range[1]);
            List<ExpenseEntity> expenses = db.expenseDao().getExpensesByDateRangeSync(range[0], range[1]);
            List<IncomeEntity>  incomes  = db.incomeDao().getIncomeByDateRangeSync(range[0], range[1]);

            final Map<Integer, Integer> tempFlags = new HashMap<>();
            for (EventEntity e : events) {
                int[] bs = NepaliDateHelper.toBs(e.eventDate);
                // Keep only entries whose BS date lands in this load's month, keyed by BS day.
                // Flags are ORed, so an event plus income on day 12 gives 12 -> 1|4 = 5.
                if (bs[0] == bsYear && bs[1] == bsMonth)
                    tempFlags.put(bs[2], tempFlags.getOrDefault(bs[2], 0) | 1);
            }
            for (ExpenseEntity e : expenses) {
                int[] bs = NepaliDateHelper.toBs(e.date);
                if (bs[0] == bsYear && bs[1] == bsMonth)
                    tempFlags.put(bs[2], tempFlags.getOrDefault(bs[2], 0) | 2);
            }
            for (IncomeEntity i : incomes) {
                int[] bs = NepaliDateHelper.toBs(i.date);
                if (bs[0] == bsYear && bs[1] == bsMonth)
                    tempFlags.put(bs[2], tempFlags.getOrDefault(bs[2], 0) | 4);
            }

            // requireActivity would throw if the fragment detached while the queries ran.
            if (!isAdded()) return;
            requireActivity().runOnUiThread(() -> {
                // Checked again on the UI thread because detachment or a month change can happen
                // between posting and running.
                if (!isAdded() || bsYear != displayedBsYear || bsMonth != displayedBsMonth) return;
                // Cleared rather than merged, so days that lost all their entries lose their dots.
                dotFlags.clear();
                dotFlags.putAll(tempFlags);
                buildCalendarGrid();
            });
        }).start();
    }

    // ── Build calendar grid ───────────────────────────────────────────────────

    private void buildCalendarGrid() {
        if (!isAdded()) return;
        gridCalendar.removeAllViews();

        tvMonthYear.setText(NepaliDateHelper.MONTHS_NP[displayedBsMonth - 1]
                + " " + NepaliDateHelper.toNpNum(displayedBsYear));

        int[] today         = NepaliDateHelper.todayBs();
        boolean isThisMonth = today[0] == displayedBsYear && today[1] == displayedBsMonth;

        int[] sel         = NepaliDateHelper.toBs(selectedDateMillis);
        boolean isSelMon  = sel[0] == displayedBsYear && sel[1] == displayedBsMonth;
        // -1 never matches a day, so no cell is selected when the selected date lies in another
        // month.
        int selectedDay   = isSelMon ? sel[2] : -1;

        int firstDow  = getFirstDayOfBsMonth(displayedBsYear, displayedBsMonth);
        int maxDays   = NepaliDateHelper.getDaysInBsMonth(displayedBsYear, displayedBsMonth);
        // Leading blanks plus days, rounded up to whole weeks: firstDow 3 and 31 days give ceil(34
        // / 7.0) = 5 rows, 35 cells.
        int totalRows = (int) Math.ceil((firstDow + maxDays) / 7.0);
        int totalCells = totalRows * 7;

        for (int i = 0; i < totalCells; i++) {
            // Cell i shows day i - firstDow + 1. With firstDow 3, cells 0..2 are blank, cell 3 is
            // day 1, cell 33 is day 31 and cell 34 is blank; blanks get day 0.
            boolean in = (i - firstDow + 1 >= 1) && (i - firstDow + 1 <= maxDays);
            int day    = in ? (i - firstDow + 1) : 0;

            final boolean isToday       = in && isThisMonth && day == today[2];
            final boolean isSelectedDay = in && day == selectedDay;

            View cell = buildDayCell(day, isToday, isSelectedDay,
                    in ? dotFlags.getOrDefault(day, 0) : 0, day);

            GridLayout.LayoutParams p = new GridLayout.LayoutParams();
            p.width  = 0; p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            p.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, GridLayout.FILL, 1f);
            cell.setLayoutParams(p);
            gridCalendar.addView(cell);
        }
    }

    private View buildDayCell(int day, boolean isToday, boolean isSelected,
                              int flags, int dayForClick) {
        View cell = LayoutInflater.from(requireContext())
                .inflate(R.layout.item_calendar_day_cell, gridCalendar, false);

        TextView       tvDay        = cell.findViewById(R.id.tvDay);
        View           viewSelected = cell.findViewById(R.id.viewSelected);
        View           viewToday    = cell.findViewById(R.id.viewToday);
        LinearLayout   layoutDots   = cell.findViewById(R.id.layoutDots);

        // Padding cells keep their inflated look, get no listener and are marked unclickable.
        if (day <= 0) {
            tvDay.setText("");
            cell.setClickable(false);
            return cell;
        }

        tvDay.setText(NepaliDateHelper.toNpNum(day));

        // Selection is checked first, so a day that is both today and selected shows only the
        // selected marker.
        if (isSelected) {
            viewSelected.setVisibility(View.VISIBLE);
            tvDay.setTextColor(Color.WHITE);
        } else if (isToday) {
            viewToday.setVisibility(View.VISIBLE);
            tvDay.setTextColor(ContextCompat.getColor(requireContext(), R.color.primary));
        }

        layoutDots.removeAllViews();
        // Dots follow bit order, so flags 5 draw an event dot then an income dot.
        if ((flags & 1) != 0) layoutDots.addView(makeDot(DOT_EVENT));
        if ((flags & 2) != 0) layoutDots.addView(makeDot(DOT_EXPENSE));
        if ((flags & 4) != 0) layoutDots.addView(makeDot(DOT_INCOME));

        // Converts the tapped BS day back to AD local midnight and makes it the selection.
        cell.setOnClickListener(v -> selectDate(bsDayToAdMillis(displayedBsYear, displayedBsMonth, dayForClick)));
        return cell;
    }

    private void selectDate(long millis) {
        selectedDateMillis = millis;
        int[] bs = NepaliDateHelper.toBs(millis);
        // A date outside the displayed month switches to that month and reloads its dots.
        // Otherwise the grid is just redrawn with the current dotFlags to move the highlight.
        if (bs[0] != displayedBsYear || bs[1] != displayedBsMonth) {
            displayedBsYear  = bs[0];
            displayedBsMonth = bs[1];
            loadMonthDots();
        } else {
            buildCalendarGrid();
        }
    }

    // ── BS to AD conversion ───────────────────────────────────────────────────

    private int getFirstDayOfBsMonth(int bsYear, int bsMonth) {
        long adMill = bsDayToAdMillis(bsYear, bsMonth, 1);
        Calendar c  = Calendar.getInstance();
        c.setTimeInMillis(adMill);
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, so this gives 0..6, which is also the
        // number of blank cells before day 1.
        return c.get(Calendar.DAY_OF_WEEK) - 1; // 0 = Sunday
    }

    public long bsDayToAdMillis(int bsYear, int bsMonth, int bsDay) {
        // Counts whole days from BS 2000-01-01: every month of each year from 2000 to bsYear - 1,
        // then the earlier months of bsYear, then bsDay - 1. For BS 2000-02-01 that is just the
        // length of month 1 of 2000.
        long totalDays = 0;
        for (int y = 2000; y < bsYear; y++) {
            for (int m = 1; m <= 12; m++) totalDays += NepaliDateHelper.getDaysInBsMonth(y, m);
        }
        for (int m = 1; m < bsMonth; m++) {
            totalDays += NepaliDateHelper.getDaysInBsMonth(bsYear, m);
        }
        totalDays += (bsDay - 1);

        // BS 2000-01-01 falls on AD 1943-04-14
        long baseJdn = toJulianDay(1943, 4, 14);
        long targetJdn = baseJdn + totalDays;

        int[] adYmd = fromJulianDay(targetJdn);
        Calendar cal = Calendar.getInstance();
        // Builds local midnight in the default time zone; Calendar months are 0-based, hence the -
        // 1.
        cal.set(adYmd[0], adYmd[1] - 1, adYmd[2], 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    private long toJulianDay(int year, int month, int day) {
        // Integer Gregorian-to-Julian-day-number formula, in which January and February count as
        // months 10 and 11 of the previous year so the leap day falls at year end. For 2000-01-01,
        // a = 1, y = 6799 and m = 10, giving 1 + 306 + 2481635 + 1699 - 67 + 16 - 32045 = 2451545.
        int a = (14 - month) / 12;
        int y = year + 4800 - a;
        int m = month + 12 * a - 3;
        return day + (153 * m + 2) / 5 + 365L * y + y / 4 - y / 100 + y / 400 - 32045;
    }

    private int[] fromJulianDay(long jd) {
        // Inverse of toJulianDay using 400-year (146097 days) and 4-year (1461 days) cycles. For
        // 2451545, b = 67, c = 36465, d = 99, e = 306 and m = 10, giving year 2000, month 1, day
        // 1.
        long a = jd + 32044;
        long b = (4 * a + 3) / 146097;
        long c = a - (146097 * b) / 4;
        long d = (4 * c + 3) / 1461;
        long e = c - (1461 * d) / 4;
        long m = (5 * e + 2) / 153;
        int year = (int) (100 * b + d - 4800 + (m / 10));
        int month = (int) (m + 3 - 12 * (m / 10));
        int day = (int) (e - (153 * m + 2) / 5 + 1);
        return new int[]{year, month, day};
    }

    // Start of the month's first day up to 23:59:59.999 of its last day
    private long[] getBsMonthAdRange(int bsYear, int bsMonth) {
        // Day 1 at local midnight opens the range; the last day's midnight is then moved to its
        // final millisecond so entries later that day fall inside.
        long startAd = bsDayToAdMillis(bsYear, bsMonth, 1);
        int  days    = NepaliDateHelper.getDaysInBsMonth(bsYear, bsMonth);
        long endAd   = bsDayToAdMillis(bsYear, bsMonth, days);
        // Roll to end of that day (23:59:59.999)
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(endAd);
        c.set(Calendar.HOUR_OF_DAY,  23);
        c.set(Calendar.MINUTE,       59);
        c.set(Calendar.SECOND,       59);
        c.set(Calendar.MILLISECOND, 999);
        endAd = c.getTimeInMillis();
        return new long[]{startAd, endAd};
    }

    // ── Draw utilities ────────────────────────────────────────────────────────

    private View makeDot(String hexColor) {
        View dot = new View(requireContext());
        // A 5 dp square with 1 dp side margins; the oval drawable renders it as a circle.
        int   sz = dp(5);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(sz, sz);
        p.setMargins(dp(1), 0, dp(1), 0);
        dot.setLayoutParams(p);
        // Background is set in a posted runnable
        dot.post(() -> dot.setBackground(makeCircle(Color.parseColor(hexColor))));
        return dot;
    }

    private GradientDrawable makeCircle(int color) {
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setColor(color);
        return oval;
    }

    private int dp(int dpVal) {
        // Multiplies by screen density and rounds to whole pixels, so at density 2.75, dp(5) is
        // 13.75, which rounds to 14.
        return Math.round(dpVal * requireContext().getResources().getDisplayMetrics().density);
    }
}
