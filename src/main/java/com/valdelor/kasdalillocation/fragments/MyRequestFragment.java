/*
 * Lists the current user's requests, fetched from Parse and sorted descending on a decoded column.
 * Each row can be swiped away to delete it, or tapped to open DetailRequestFragment. The swipe
 * handler, the adapter and the click listener all index the shared requests list by adapter
 * position. The selected request reaches the detail screen through SelectedRequestHolder rather
 * than fragment arguments.
 */
package com.valdelor.kasdalillocation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import appsupport.StringDecoder;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.valdelor.kasdalillocation.R;

import java.util.ArrayList;
import java.util.List;

import adapters.RequestAdapter;

import holder.SelectedRequestHolder;

import utils.SwipeCallback;

import app.model.AppUser;
import app.model.Request;

public class MyRequestFragment extends Fragment {


    AppUser currentUser;
    @BindView(R.id.show_my_request)
    RecyclerView show_m_req;


    RequestAdapter adapter;
    FragmentTransaction transaction;

    Request selectedRequest;
    /**
     * Replaced by the query result on each successful load. Swipe removal and click lookup both
     * read it by adapter position, so it must stay in step with the rows shown.
     */
    List<Request> requests = new ArrayList<>();
    View rootView;
    private LinearLayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(2131492940, container, false);
        ButterKnife.bind(this, rootView);
        // Must be set before loadRequests, which filters on this user.
        currentUser = (AppUser) ParseUser.getCurrentUser();

        layoutManager = new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false);
        show_m_req.setLayoutManager(layoutManager);




    // Attached before any adapter exists; the adapter arrives later from the query callback.
    setupSwipeToDelete();

        loadRequests();

        return rootView;
    }

    private void setupSwipeToDelete() {
        SwipeCallback swipeHandler = new SwipeCallback(requireActivity()) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Removes the row in this order: read the item, queue its server deletion, drop it
                // locally, then notify the adapter. For example, swiping position 2 of 5 leaves 4
                // items, and the former position 3 moves to 2.
                int position = viewHolder.getAdapterPosition();
                selectedRequest = requests.get(position);

                // deleteEventually queues the server delete, so the row vanishes locally even if
                // the network call has not happened yet.
                selectedRequest.deleteEventually();
                requests.remove(position);
                adapter.notifyItemRemoved(position);
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeHandler);
        itemTouchHelper.attachToRecyclerView(show_m_req);
    }



    private void loadRequests(){
        ParseQuery<Request> query = Request.getQuery();
    // include fetches the pointer named by the decoded key in the same query, so rows can read it
    // without another fetch.
    query.include(StringDecoder.decode("", ""));
        query.whereEqualTo(Request.userKey,currentUser);
    query.addDescendingOrder(StringDecoder.decode("", ""));
        query.findInBackground(new FindCallback<Request>() {
            @Override
            public void done(List<Request> objects, ParseException e) {
                if (e == null) {
                        // The result list replaces the field, and setupAdapter builds a new
                        // adapter around it each time.
                        requests = objects ;

                        setupAdapter();
                    } else {
                        Toast.makeText(rootView.getContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                }



        });


    }

    private void setupAdapter(){
        adapter =new RequestAdapter(requests,getActivity());
        show_m_req.setAdapter(adapter);
    adapter.setOnItemClickListener(new RequestAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
   // The detail fragment is created without arguments, so the tapped request is handed over
   // through the SelectedRequestHolder singleton.
   SelectedRequestHolder.getInstance().setRequest(requests.get(pos));


        DetailRequestFragment detail =   new DetailRequestFragment() ;
                transaction= requireActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.show_request_detail, detail);
        // Adding to the back stack lets Back restore the list.
        transaction.addToBackStack(null);
                // Making the detail the primary navigation fragment sends back presses to its
                // child fragment manager first.
                transaction.setPrimaryNavigationFragment(detail);
        transaction.commit();




            }
        });
    }

}
