/*
 * Lists everyone the signed-in user has exchanged messages with, and opens or deletes those
 * conversations. onCreateView binds the views, reads the current user and starts
 * loadConversations. That fetches every message the user sent or received, collects the other
 * party of each into contacts, and then calls setupAdapter. A tap stores the contact in
 * SelectedDonorHolder and shows the single MsgFragment made in onCreateView. A delete opens a
 * MessageDialog whose button runs DeleteConversationListener, which through its callback writes
 * deletedMessages and removes the row from contacts and listAdapter.
 */
package com.valdelor.kasdalillocation.fragments.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.valdelor.kasdalillocation.MainActivity;
import com.valdelor.kasdalillocation.R;

import java.util.ArrayList;
import java.util.List;

import adapters.ConversationAdapter;
import dialogs.MessageDialog;
import app.model.AppUser;
import app.model.Message;
import holder.SelectedDonorHolder;
import utils.AdLoader;

public class MsgListFragment extends Fragment {

    View rootView;
    @BindView(R.id.show_ms_list )
    RecyclerView show_ms_list;

    @BindView(R.id.adView)
    AdView mAdView;
    @BindView(R.id.ads_lay)
    LinearLayout ads_lay;
    LinearLayoutManager layoutManager;
    /**
     * Read from ParseUser.getCurrentUser, as localUser is. The delete dialog uses this field,
     * while the queries use localUser.
     */
    AppUser currentUser;
    /**
     * Created once per view, and every tapped contact reuses this instance. It reads its partner
     * from SelectedDonorHolder when its own view is created.
     */
    MsgFragment chatFragment;
    AppUser localUser;
    /**
     * Replaced on each load. DeleteMessagesCallback removes entries from it by adapter position,
     * so it must stay in step with listAdapter.
     */
    List<AppUser> contacts = new ArrayList<>();
    /**
     * Object id of localUser, compared against each message's sender and recipient ids.
     */
    String userId;
    /**
     * Filled by DeleteMessagesCallback with the messages found for the last deleted conversation.
     */
    List<Message> deletedMessages = new ArrayList<>();
    FragmentTransaction transaction;
    ConversationAdapter listAdapter;

    /**
     * Fetches every message where the local user is sender or recipient and turns them into the
     * list of distinct contacts.
     */
    private void loadConversations() {

        ParseQuery<Message> sentQuery = Message.getQuery();
        sentQuery.whereEqualTo(Message.senderKey, localUser);

        ParseQuery<Message> receivedQuery = Message.getQuery();
        receivedQuery.whereEqualTo(Message.recipientKey, localUser);

        List<ParseQuery<Message>> queries = new ArrayList<>();
        queries.add(sentQuery);
        queries.add(receivedQuery);

        ParseQuery<Message> mainQuery = ParseQuery.or(queries);
        // The two include keys return the objects behind those pointer fields in the same
        // response, rather than bare pointers.
        mainQuery.include(appsupport.StringDecoder.decode("", "")); //Join key
        mainQuery.include(appsupport.StringDecoder.decode("", ""));

        mainQuery.findInBackground(new FindCallback<Message>() {

            @Override
            public void done(List<Message> messages, ParseException e) {
                // The result can arrive after detach, when requireContext would throw, so it is
                // dropped.
                if (!isAdded()) return;
                // An error only shows a toast. Execution goes on with messages null, which gives
                // an empty contacts list and an empty adapter.
                if (e != null) {
                    Toast.makeText(requireContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }


                contacts = new ArrayList<>();
                if (messages != null) {
                    for (Message message : messages) {
                        /*
                        Compare with the current user id and
                        add the other user of the chat to the list
                         */
                        AppUser otherUser = null;

                        //Check if the sender is the current user
                        if (TextUtils.equals(message.getSenderId(), userId)
                                && !contacts.contains(message.getRecipient())) {

                            // Sent by the user, so the recipient is the contact. contains uses
                            // AppUser equality to skip contacts already listed.
                            otherUser = message.getRecipient();
                            contacts.add(otherUser);


                        } else if (TextUtils.equals(message.getRecipientId(), userId)
                                && !contacts.contains(message.getSender())) {

                            // Received by the user, so the sender is the contact. This branch is
                            // tried only when the first one did not match.
                            otherUser = message.getSender();
                            contacts.add(otherUser);


                        }

                    }
                }

                // Runs on success, on an error and on an empty result alike, so the adapter is
                // always rebuilt from the new list.
                setupAdapter();
            }
        });

    }




    /**
     * Makes a new ConversationAdapter over the current contacts and wires up tap and delete. A tap
     * opens the chat, and a delete asks for confirmation.
     */
    private void setupAdapter() {
        //Setup and bind ListAdapter
        listAdapter = new ConversationAdapter(contacts,requireContext());
        show_ms_list.setAdapter(listAdapter);
        listAdapter.setListener(new ConversationAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes contacts, the same list the adapter was built on.
                AppUser selectedAppUser = contacts.get(position);
                SelectedDonorHolder.getInstance().setSelectedUser(selectedAppUser);

                //Replace fragment
                transaction = requireActivity().getSupportFragmentManager().beginTransaction();
                // Replaces content_frame and adds the transaction to the back stack, so Back
                // returns to this list.
                transaction.replace(R.id.content_frame, chatFragment);
                transaction.addToBackStack(null);
                transaction.setPrimaryNavigationFragment(chatFragment);
                transaction.commit();
            }

            @Override
            public void onItemDelete(int position) {
                String title = appsupport.StringDecoder.decode("", "");
                showDeleteDialog(title, position);
            }
        });

    }

    /**
     * Shows the dialog, then looks up its confirm button. The listener receives the contact, both
     * users, the position and the dialog, so the callback can delete, remove the row and close the
     * dialog.
     */
    private void showDeleteDialog(String title, int position) {

        AppUser otherUser = contacts.get(position);
        AppUser currentUser = this.currentUser;

        final MessageDialog dialog = new MessageDialog(requireActivity(), title);

        dialog.show();

        View button = dialog.findViewById(R.id.btn_enter);
        button.setOnClickListener(new DeleteConversationListener(this, otherUser, currentUser, position, dialog));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_msg_list, container, false);
        ButterKnife.bind(this,rootView);

        //Setup recycle view for list animation
        layoutManager = new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false);
        show_ms_list.setLayoutManager(layoutManager);

        localUser = (AppUser) ParseUser.getCurrentUser();
        // userId must be set before loadConversations, whose callback compares against it.
        userId = localUser.getObjectId();

        //Initialize fragment for chat
        chatFragment = new MsgFragment();
        currentUser = (AppUser) ParseUser.getCurrentUser();

        // The load runs in the background. contacts and the adapter are set only when it returns.
        loadConversations();

        ((MainActivity) getActivity()).setActiveTab(2);
        AdLoader adLoader=new AdLoader();
        adLoader.loadBanner(requireContext(),mAdView,ads_lay);


        return rootView;
    }

}
