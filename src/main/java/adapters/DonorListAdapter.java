/*
 * Binds each AppUser of the caller's list, kept by reference, to an item_donor row. The group text
 * comes from LevelLabels for the donor's level and the photo from its Parse file through Glide. A
 * tap goes to the optional listener with the position at click time.
 */
package adapters;

import android.app.Activity;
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
import utils.LevelLabels;

/** Rows of the donor list: photo, name and blood group; a tap reports the row's position. */
public class DonorListAdapter extends RecyclerView.Adapter<DonorListAdapter.DonorViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final List<AppUser> donors;
    private final Activity activity;
    /**
     * One instance per adapter, reused for every row's label.
     */
    private final LevelLabels levelLabels = new LevelLabels();
    /**
     * Optional; while it is null, taps do nothing.
     */
    private OnItemClickListener listener;

    public DonorListAdapter(List<AppUser> donors, Activity activity) {
        this.donors = donors;
        this.activity = activity;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public DonorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_donor, parent, false);
        return new DonorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DonorViewHolder holder, int position) {
        AppUser donor = donors.get(position);
        holder.name.setText(donor.getDisplayName());
        holder.group.setText(levelLabels.getLabel(donor.getLevel()));
        ParseFile photo = donor.getPhoto();
        // A file without a URL is treated like no photo, since Glide would have nothing to load.
        if (photo != null && photo.getUrl() != null) {
            Glide.with(activity).load(photo.getUrl()).placeholder(R.drawable.user_placeholder).into(holder.photo);
        } else {
            // Resetting the image here keeps a recycled row from showing the previous donor's
            // photo.
            holder.photo.setImageResource(R.drawable.user_placeholder);
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // Read when clicked, so a row moved since binding reports its current position.
                listener.onItemClick(holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return donors.size();
    }

    static class DonorViewHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView name;
        final TextView group;

        DonorViewHolder(View itemView) {
            super(itemView);
            // The ids must exist in item_donor; otherwise findViewById returns null and the first
            // bind fails.
            photo = itemView.findViewById(R.id.donor_item_photo);
            name = itemView.findViewById(R.id.donor_item_name);
            group = itemView.findViewById(R.id.donor_item_group);
        }
    }
}
