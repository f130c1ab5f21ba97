/*
 * Binds each Request of the caller's list, kept by reference, to an item_request row: text, author
 * name, creation date and image. Each view is set on every bind and cleared when its value is
 * missing, so recycled rows show nothing stale. Taps go to the optional listener with the position
 * at click time.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.parse.ParseFile;
import com.valdelor.kasdalillocation.R;

import java.util.List;

import app.model.AppUser;
import app.model.Request;

// Rows of blood requests: image, text, author and date; a tap reports the row's position
public class RequestAdapter extends RecyclerView.Adapter<RequestAdapter.RequestViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    private final List<Request> requests;
    private final Context context;
    /**
     * Optional; while it is null, taps do nothing.
     */
    private OnItemClickListener listener;

    public RequestAdapter(List<Request> requests, Context context) {
        this.requests = requests;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RequestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RequestViewHolder(LayoutInflater.from(context).inflate(R.layout.item_request, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RequestViewHolder holder, int position) {
        Request request = requests.get(position);
        holder.text.setText(request.getText());
        AppUser user = request.getUser();
        // A missing author, or one not fetched yet, gives null text, which clears the view.
        holder.user.setText(user == null || !user.isDataAvailable() ? null : user.getDisplayName());
        // A request not saved yet has no creation time, so the label is not asked for.
        holder.date.setText(request.getCreatedAt() == null ? null : request.getCreatedDateLabel());
        ParseFile file = request.getFile();
        if (file != null) {
            Glide.with(context).load(file.getUrl()).into(holder.image);
        } else {
            // No file clears the image rather than keep the one from the row's previous request.
            holder.image.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // Taken at click time, so insertions or removals since binding are reflected.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return requests.size();
    }

    static class RequestViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView text;
        final TextView user;
        final TextView date;

        RequestViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.request_item_image);
            text = itemView.findViewById(R.id.request_item_text);
            user = itemView.findViewById(R.id.request_item_user);
            date = itemView.findViewById(R.id.request_item_date);
        }
    }
}
