/*
 * Fills chat rows from the caller's Message list. onCreateViewHolder inflates item_chat, and
 * onBindViewHolder sets the side, color, text, image and time for the message at a position. The
 * list is kept by reference, so the caller changes it and then notifies the adapter.
 */
package adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valdelor.kasdalillocation.R;

import java.util.List;

import app.model.AppUser;
import app.model.Message;

/**
 * Messages of one conversation: those of the other user on the left, the current user's on the right.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    private final Context context;
    private final List<Message> messages;
    /**
     * Object id compared with each sender's id to tell incoming messages from outgoing ones.
     */
    private final String otherUserId;

    public ChatAdapter(Context context, List<Message> messages, String otherUserId, AppUser otherUser) {
        this.context = context;
        this.messages = messages;
        this.otherUserId = otherUserId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_chat, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Message message = messages.get(position);
        AppUser sender = message.getSender();
        // A message with no sender counts as outgoing; TextUtils.equals also treats two null ids
        // as equal.
        boolean incoming = sender != null && TextUtils.equals(sender.getObjectId(), otherUserId);

        // Both sides are set on every bind, since a recycled row still carries the previous
        // message's gravity and background.
        holder.row.setGravity(incoming ? Gravity.START : Gravity.END);
        holder.bubble.setBackgroundResource(incoming ? R.color.chat_incoming : R.color.chat_outgoing);

        String text = message.getText();
        // Null or empty text hides the view, so an image-only message shows no empty line.
        holder.text.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        holder.text.setText(text);

        String fileUrl = message.getFileUrl();
        if (TextUtils.isEmpty(fileUrl)) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            Glide.with(context).load(fileUrl).into(holder.image);
        }

        // a message not saved yet has no time
        holder.time.setText(message.getCreatedAt() != null ? message.getCreatedTimeLabel() : "");
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout row;
        final LinearLayout bubble;
        final TextView text;
        final ImageView image;
        final TextView time;

        ViewHolder(View view) {
            super(view);
            // The root of item_chat must be a LinearLayout, or this cast throws.
            row = (LinearLayout) view;
            bubble = view.findViewById(R.id.chat_bubble);
            text = view.findViewById(R.id.chat_text);
            image = view.findViewById(R.id.chat_image);
            time = view.findViewById(R.id.chat_time);
        }
    }
}
