/*
 * Binds stored notifications to list rows and routes row clicks to a listener. Each holder watches
 * its message layout to learn whether the last line is ellipsized, shows an arrow when it is, and
 * keeps that flag so a click is reported as an ellipsized click, which the presenter uses to open
 * the full detail. Read rows are dimmed to half opacity.
 */
package com.valleren.gifts_pirate.ui.notification.list;

import android.text.Html;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.network.model.notification.Notification;
import com.valleren.gifts_pirate.ui.base.view.text.StyledTextView;

import java.util.List;

class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.NotificationHolder> {

  public interface OnNotificationClick {

    void onNotificationClick(Notification notification);

    void onEllipsizedNotificationClick(Notification notification);
  }

  private List<Notification> notifications;
  private OnNotificationClick onNotificationClick;

  NotificationListAdapter(List<Notification> notifications, OnNotificationClick onNotificationClick) {
    this.notifications = notifications;
    this.onNotificationClick = onNotificationClick;
  }

  @Override
  public NotificationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new NotificationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_item, parent, false));
  }

  @Override
  public void onBindViewHolder(NotificationHolder holder, int position) {
    Notification notification = notifications.get(position);
    holder.title.setText(notification.getTitle());

    // A null message is shown as empty text.
    String message = notification.getMessage() == null ? "" : notification.getMessage();
    holder.message.setText(Html.fromHtml(message));

    // Any status above zero counts as read: status 0 shows fully opaque, status 1 at alpha 0.5.
    holder.read = notification.getStatus() > 0;
    if (holder.read) {
      holder.itemView.setAlpha(0.5f);
    } else {
      holder.itemView.setAlpha(1f);
    }

    // The listener is set again on every bind, capturing this position's notification, and reads
    // the holder's ellipsized flag at click time, after layout has run.
    holder.itemView.setOnClickListener(view -> {
      if (holder.ellipsized) {
        onNotificationClick.onEllipsizedNotificationClick(notification);
      } else {
        onNotificationClick.onNotificationClick(notification);
      }

      // The row is dimmed at once rather than waiting for a rebind.
      holder.itemView.setAlpha(0.5f);
    });

    ImageView icon = holder.icon;
    Glide.with(icon).load(notification.getImage()).into(icon);
  }

  @Override
  public int getItemCount() {
    return notifications.size();
  }

  class NotificationHolder extends RecyclerView.ViewHolder {

    /**
     * Set by the layout listener below and read when the row is clicked.
     */
    boolean ellipsized = false;
    boolean read = false;

    StyledTextView title, message;
    ImageView icon;

    NotificationHolder(View itemView) {
      super(itemView);
      title = itemView.findViewById(R.id.title);
      message = itemView.findViewById(R.id.message);
      icon = itemView.findViewById(R.id.icon);
      final ImageView arrow = itemView.findViewById(R.id.arrow);

      // Registered once per holder but fired on every layout pass, so a recycled holder
      // re-evaluates the flag for its new text.
      message.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
        Layout layout = message.getLayout();
        if (layout != null) {
          int lines = layout.getLineCount();

          // lines > 0 avoids asking for line -1 on an empty layout; for a three-line message, an
          // ellipsis on line index 2 marks it as cut.
          ellipsized = lines > 0 && layout.getEllipsisCount(lines - 1) > 0;
          arrow.setVisibility(!ellipsized ? View.GONE : View.VISIBLE);
        }
      });
    }
  }
}
