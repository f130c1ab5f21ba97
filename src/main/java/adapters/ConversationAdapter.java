/*
 * Lists users, one row each, from a list kept by reference. Binding shows the name and photo at
 * once when the user's data is loaded, or after a background fetch otherwise. Taps on the row or
 * its delete button go to the optional listener with the row's current position.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.parse.ParseFile;
import com.valdelor.kasdalillocation.R;

import java.util.List;

import app.model.AppUser;

/**
 * Rows of the conversation list: one row per user the current user exchanged messages with.
 */
public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ViewHolder> {

    /**
     * Positions come from getBindingAdapterPosition, which is RecyclerView.NO_POSITION when the
     * row is no longer bound to an item.
     */
    public interface OnItemActionListener {
        void onItemClick(int position);

        void onItemDelete(int position);
    }

    private final List<AppUser> users;
    private final Context context;
    /**
     * Null until setListener; taps are ignored while it is null.
     */
    private OnItemActionListener listener;

    public ConversationAdapter(List<AppUser> users, Context context) {
        this.users = users;
        this.context = context;
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_conversation, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AppUser user = users.get(position);
        if (user.isDataAvailable()) {
            showUser(holder, user);
        } else {
            // a user known only by its pointer: load it, then show it
            user.fetchIfNeededInBackground((object, e) -> {
                // On a fetch error the row keeps whatever it showed before.
                if (e == null) showUser(holder, user);
            });
        }
        // The position is read at click time, not captured at bind time, so a row moved since
        // binding reports where it is now.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(holder.getBindingAdapterPosition());
        });
        holder.delete.setOnClickListener(v -> {
            if (listener != null) listener.onItemDelete(holder.getBindingAdapterPosition());
        });
    }

    private void showUser(ViewHolder holder, AppUser user) {
        holder.name.setText(user.getDisplayName());
        ParseFile photo = user.getPhoto();
        if (photo != null) {
            // Glide shows the placeholder while the image loads.
            Glide.with(context).load(photo.getUrl()).placeholder(R.drawable.user_placeholder).into(holder.photo);
        } else {
            // Set explicitly so a recycled row does not keep the previous user's photo.
            holder.photo.setImageResource(R.drawable.user_placeholder);
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView name;
        final ImageButton delete;

        ViewHolder(View view) {
            super(view);
            photo = view.findViewById(R.id.conversation_photo);
            name = view.findViewById(R.id.conversation_name);
            delete = view.findViewById(R.id.conversation_delete);
        }
    }
}
