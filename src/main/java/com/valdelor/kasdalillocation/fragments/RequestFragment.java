/*
 * Lists every request from a Parse query, with no user filter and no swipe handling, sorted
 * descending on a decoded column. A tap stores the request in SelectedRequestHolder and replaces
 * the detail container with a new DetailRequestFragment on the back stack.
 */
package com.valdelor.kasdalillocation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import appsupport.StringDecoder;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.valdelor.kasdalillocation.R;

import java.util.ArrayList;
import java.util.List;

import adapters.RequestAdapter;

import holder.SelectedRequestHolder;

import app.model.Request;

public class RequestFragment extends Fragment {



    @BindView(R.id.show_req)
    RecyclerView show_req;


    RequestAdapter adapter;
    FragmentTransaction transaction;

    /**
     * Holds only the most recently opened detail fragment, replaced on every tap.
     */
    DetailRequestFragment detail;

    List<Request> requests = new ArrayList<>();
    View rootView;
    private LinearLayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(2131492941, container, false);
        ButterKnife.bind(this, rootView);

        layoutManager = new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false);
        show_req.setLayoutManager(layoutManager);

        loadRequests();

        return rootView;
    }





    private void loadRequests(){
        ParseQuery<Request> query = Request.getQuery();
        // include pulls the pointer named by the decoded key within the same query.
        query.include(StringDecoder.decode("", ""));
        query.addDescendingOrder(StringDecoder.decode("", ""));
        query.findInBackground(new FindCallback<Request>() {
            @Override
            public void done(List<Request> objects, ParseException e) {
                if (e == null) {
                    // Each successful load replaces the list, and setupAdapter then builds a fresh
                    // adapter for it.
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
        show_req.setAdapter(adapter);
    adapter.setOnItemClickListener(new RequestAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
   // The selection travels through the singleton holder because the new detail fragment gets no
   // arguments.
   SelectedRequestHolder.getInstance().setRequest(requests.get(pos));

   detail =  new DetailRequestFragment() ;
                transaction= requireActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.show_request_detail, detail);
        transaction.addToBackStack(null);
                transaction.setPrimaryNavigationFragment(detail);
        transaction.commit();
            }
        });
    }

}
