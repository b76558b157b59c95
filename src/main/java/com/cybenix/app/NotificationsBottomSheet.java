/*
 * Shows the stored app notifications in an expanded bottom sheet and lets the user mark them read,
 * one at a time or all at once. The sheet observes getAll for its view's lifetime. On each list it
 * receives, it switches between the list and the empty text and installs a new NotificationAdapter
 * over that list. Every read-marking write runs on its own background thread, and the sheet shows
 * the change only through the next list the observer receives. Tapping an EVENT notification with
 * a positive refId also opens EventDetailActivity and closes the sheet through the adapter's
 * reference to it.
 */
package com.cybenix.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenix.app.data.AppNotificationEntity;
import com.cybenix.app.data.database.AppDatabase;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Bottom sheet showing all app notifications stored in the Room database.
 */
public class NotificationsBottomSheet extends BottomSheetDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only when called before the dialog is created, which is why it
        // sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.BottomSheetStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet_notifications, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The inflated view sits inside the bottom sheet container, so its parent carries the
        // BottomSheetBehavior. Expanded with skipCollapsed, the sheet opens at full height and
        // hides on drag down instead of stopping half way.
        BottomSheetBehavior<?> behavior = BottomSheetBehavior.from((View) view.getParent());
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setSkipCollapsed(true);

        RecyclerView rv     = view.findViewById(R.id.rvNotifications);
        TextView     tvEmpty = view.findViewById(R.id.tvEmpty);
        MaterialButton btnAll = view.findViewById(R.id.btnMarkAllRead);

        rv.setLayoutManager(new LinearLayoutManager(requireContext()));

        AppDatabase.getInstance(requireContext())
            .appNotificationDao()
            .getAll()
            .observe(getViewLifecycleOwner(), list -> {
                // A null or empty list hides both the list and the mark-all button, leaving only
                // the empty text.
                if (list == null || list.isEmpty()) {
                    rv.setVisibility(View.GONE);
                    tvEmpty.setVisibility(View.VISIBLE);
                    btnAll.setVisibility(View.GONE);
                } else {
                    rv.setVisibility(View.VISIBLE);
                    tvEmpty.setVisibility(View.GONE);
                    btnAll.setVisibility(View.VISIBLE);
                    // A new adapter for each emitted list rebinds every row, so unread dots update
                    // without per-item change tracking.
                    rv.setAdapter(new NotificationAdapter(list, this));
                }
            });

        // markAllRead is a database write, so it runs off the main thread; nothing is refreshed
        // here.
        btnAll.setOnClickListener(v ->
            new Thread(() ->
                AppDatabase.getInstance(requireContext())
                    .appNotificationDao().markAllRead()
            ).start()
        );
    }

    // ── Adapter ───────────────────────────────────────────────────────

    static class NotificationAdapter
        extends RecyclerView.Adapter<NotificationAdapter.VH> {

        /**
         * Holds the list given at construction; the sheet replaces the whole adapter rather than
         * changing this list.
         */
        private final List<AppNotificationEntity> list;
        private final NotificationsBottomSheet parent;

        NotificationAdapter(List<AppNotificationEntity> list,
                            NotificationsBottomSheet parent) {
            this.list   = list;
            this.parent = parent;
        }

        @NonNull @Override
        public VH onCreateViewHolder(@NonNull ViewGroup p, int vt) {
            View v = LayoutInflater.from(p.getContext())
                .inflate(R.layout.item_notification, p, false);
            return new VH(v);
        }

        @Override
        public void onBindViewHolder(@NonNull VH h, int pos) {
            AppNotificationEntity n = list.get(pos);
            h.tvTitle.setText(n.title);
            h.tvMessage.setText(n.message);
            // Builds a new formatter on each bind in the device locale and reads createdAt as
            // epoch milliseconds.
            h.tvTime.setText(new SimpleDateFormat("dd MMM, hh:mm a",
                Locale.getDefault()).format(new Date(n.createdAt)));
            // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows stay
            // aligned.
            h.viewUnread.setVisibility(n.isRead ? View.INVISIBLE : View.VISIBLE);

            // The read mark is written in the background for every type; only EVENT notifications
            // with a positive refId also navigate away.
            h.itemView.setOnClickListener(v -> {
                new Thread(() ->
                    AppDatabase.getInstance(v.getContext())
                        .appNotificationDao().markRead(n.id)
                ).start();

                // If it's an event notification, open that event
                if ("EVENT".equals(n.type) && n.refId > 0) {
                    Intent intent = new Intent(
                        v.getContext(), EventDetailActivity.class);
                    intent.putExtra("event_id", n.refId);
                    v.getContext().startActivity(intent);
                    // Closes the sheet so it does not stay on top of the detail screen.
                    parent.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() { return list.size(); }

        /**
         * Keeps the row's views so binding skips repeated findViewById lookups.
         */
        static class VH extends RecyclerView.ViewHolder {
            TextView  tvTitle, tvMessage, tvTime;
            View      viewUnread;

            VH(@NonNull View v) {
                super(v);
                tvTitle   = v.findViewById(R.id.tvNotifTitle);
                tvMessage = v.findViewById(R.id.tvNotifMessage);
                tvTime    = v.findViewById(R.id.tvNotifTime);
                viewUnread = v.findViewById(R.id.viewUnread);
            }
        }
    }
}
