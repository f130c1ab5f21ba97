/*
 * Looks up the views of one contact row once, so ContactsAdapter can set a ContactItem's title and
 * number and attach the call, message and dialer click handlers without searching the view tree
 * again.
 */
package appsupport;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdelor.kasdalillocation.R;

public class ContactViewHolder extends RecyclerView.ViewHolder {
    private static final String tagLabel = StringDecoder.decode("", "");
    public TextView nameView;
    public TextView numberView;
    public LinearLayout callButton;
    public LinearLayout smsButton;
    public LinearLayout dialerButton;
    /**
     * Each lookup expects the inflated contact_item layout to contain that id. A missing id leaves
     * the matching field null, and binding that row then fails.
     */
    public ContactViewHolder(View v,Context context)
    {
        super(v);
        nameView = v.findViewById(R.id.contact_title);
        numberView = v.findViewById(R.id.contact_number);
        callButton = v.findViewById(R.id.btn_call);
        smsButton = v.findViewById(R.id.btn_message);
        dialerButton = v.findViewById(R.id.btn_dialer);
    }
}
