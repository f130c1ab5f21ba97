/*
 * Shows a list of ContactItem in a RecyclerView, one row per item, and wires each row's number
 * text and three buttons. Tapping the number and pressing the dialer button report back through
 * the ItemActionListener given to setClickListener. The call and message buttons start activities
 * directly. Each button uses the number unchanged when it already contains the item's prefix or
 * either of two other substrings. Otherwise the prefix is put in front of the number.
 */
package appsupport;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.valdelor.kasdalillocation.R;

import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<ContactViewHolder> {
    private static final String dialPrefix = StringDecoder.decode("", "");
    private List<ContactItem> items;
    private Context context;
    /**
     * Set only through setClickListener, and null until then. The number, message and dialer
     * handlers call it without a null check, so it must be set before rows are tapped.
     */
    private ContactsAdapter.ItemActionListener  clickListener;

    /**
     * Receives row events: the row position for a number tap, the code 800000000 after the message
     * activity starts, and 900000000 together with the built dialer string.
     */
    public interface ItemActionListener
    {
        void onAction(int position,String action);
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show up in getItemCount
     * and binding once the adapter is notified.
     */
    public ContactsAdapter(Context context, List<ContactItem> itemList) {
        this.items = itemList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, final int i) {
        holder.nameView .setText(items.get(i).getTitle());
        holder.numberView.setText(items.get(i).getNumber());
        holder.numberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onAction(i,"");
            }
        });
        holder.numberView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent ;
                // Example: for prefix P and number 123 containing none of the three substrings,
                // the URI is the scheme string followed by P123. A number that already contains P
                // is used as it is.
                if (items.get(i).getNumber().contains(items.get(i).getPrefix()) ||
                        items.get(i).getNumber().contains(StringDecoder.decode("", "")) ||
                        items.get(i).getNumber().contains(StringDecoder.decode("", "")))
                    callIntent = new Intent(StringDecoder.decode("", ""), Uri.parse(StringDecoder.decode("", "") + items.get(i).getNumber()));
                else
                    callIntent = new Intent(StringDecoder.decode("", ""), Uri.parse(StringDecoder.decode("", "") +items.get(i).getPrefix()+ items.get(i).getNumber()));
                context.startActivity(callIntent);
            }
        });
        holder.smsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent smsIntent = new Intent(StringDecoder.decode("", ""));
                smsIntent.setType(StringDecoder.decode("", ""));
                // Uses the same three-substring test as the call button. The title goes into one
                // extra and the number into another. When the test fails, the number gets a
                // leading string and the prefix in front.
                if(items.get(i).getNumber().contains(items.get(i).getPrefix()) ||
                        items.get(i).getNumber().contains(StringDecoder.decode("", "")) ||
                        items.get(i).getNumber().contains(StringDecoder.decode("", "")))
                {
                    smsIntent.putExtra(StringDecoder.decode("", ""), items.get(i).getTitle());
                    smsIntent.putExtra(StringDecoder.decode("", ""), items.get(i).getNumber());
                }
                else
                {
                    smsIntent.putExtra(StringDecoder.decode("", ""), items.get(i).getTitle());
                    smsIntent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", "") + items.get(i).getPrefix() + items.get(i).getNumber());
                }
                context.startActivity(smsIntent);
                // Runs only after startActivity returns, and passes a fixed code instead of a row
                // position.
                clickListener.onAction(800000000,"");
            }
        });
        holder.dialerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays null if building the string throws, and the listener then receives null.
                String uri = null;
                try
                {
                    if (items.get(i).getNumber().contains(items.get(i).getPrefix()) ||
                            items.get(i).getNumber().contains(StringDecoder.decode("", "")) ||
                            items.get(i).getNumber().contains(StringDecoder.decode("", "")))
                    {
                        // The number already has a marker. If it starts with the given string, its
                        // first character is dropped. A substring is then removed, separators are
                        // stripped so only dialable characters remain, and a suffix is appended.
                        if (items.get(i).getNumber().startsWith(StringDecoder.decode("", "")))
                            uri = PhoneNumberUtils.stripSeparators(items.get(i).getNumber().substring(1).replace(StringDecoder.decode("", ""), ""))+ StringDecoder.decode("", "");
                        else
                            uri = PhoneNumberUtils.stripSeparators(items.get(i).getNumber().replace(StringDecoder.decode("", ""), ""))+ StringDecoder.decode("", "");
                    }
                    else
                    {
                        // Without a marker, the prefix is joined to the number. If the number
                        // starts with the given character, that character is dropped first, so
                        // prefix P and number x123 give P123 before stripping and the suffix.
                        if (items.get(i).getNumber().startsWith(StringDecoder.decode("", "")))
                        {
                            String num = items.get(i).getNumber().substring(1);
                            uri = PhoneNumberUtils.stripSeparators(items.get(i).getPrefix() + num) + StringDecoder.decode("", "");
                        }
                        else
                            uri = PhoneNumberUtils.stripSeparators(items.get(i).getPrefix() + items.get(i).getNumber())+ StringDecoder.decode("", "");
                    }
                }
                catch (Exception ex)
                {
                    // Any exception while building the string shows a short toast, and control
                    // continues to the listener call with uri still null.
                    Toast.makeText(context, StringDecoder.decode("", ""),Toast.LENGTH_SHORT).show();
                    String log = StringDecoder.decode("", "") ;
                    log+=ex.toString();
                }
                // Only an ActivityNotFoundException that escapes the listener becomes a toast. Any
                // other exception from the listener propagates out of onClick.
                try {
                    clickListener.onAction(900000000, uri);
                }catch (ActivityNotFoundException e)
                {
                    Toast.makeText(context, StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the parent's layout params are not applied to the row
        // root. The holder receives the adapter's context, not the parent's.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.contact_item, null);

        return new ContactViewHolder(itemView,context);
    }

    public void setClickListener(ItemActionListener click)
    {
        clickListener = click;
    }
}
