/*
 * Shows the chat between the signed-in user and the user held by SelectedDonorHolder, and sends
 * text or cropped images to that user. onCreateView binds the views and reads both users. It then
 * subscribes a live query whose CREATE events append to the messages list and whose DELETE events
 * reload it, and loads the history through loadMessages. An image goes from a result with
 * pickRequestCode to startCrop, to UCrop, to onActivityResult, and then to handleCroppedImage,
 * which uploads it as a ParseFile before MessageSender sends it. The messages list is shared by
 * loadMessages, both live handlers and ChatAdapter.
 */
package com.valdelor.kasdalillocation.fragments.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.parse.SendCallback;
import com.parse.livequery.ParseLiveQueryClient;
import com.parse.livequery.SubscriptionHandling;
import com.valdelor.kasdalillocation.MainActivity;
import com.valdelor.kasdalillocation.R;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adapters.ChatAdapter;
import com.yalantis.ucrop.model.AspectRatio;
import app.model.AppUser;
import app.model.Message;
import holder.SelectedDonorHolder;
import utils.MessageSender;

public class MsgFragment extends Fragment {

    View rootView;
    @BindView(R.id.show_message )
    RecyclerView show_message;
   @BindView(R.id.btn_send) ImageButton btn_send;
   @BindView(R.id.send_txt) EditText send_txt;
    @BindView(R.id.text_user_to) TextView text_user_to;
    LinearLayoutManager layoutManager;
    /**
     * Backing list handed to ChatAdapter. loadMessages clears and refills this same instance
     * rather than replacing it, so the live CREATE handler and the adapter keep working on one
     * list.
     */
    List<Message> messages = new ArrayList<>();
    ChatAdapter chatAdapter;
    /**
     * Both users are set in onCreateView, from ParseUser.getCurrentUser and SelectedDonorHolder.
     * Every query, the live subscription and the MessageSender use this pair.
     */
    AppUser  currentUser,otherUser;
    MessageSender sender;

    /**
     * onActivityResult matches this code to treat a result as a picked image that still needs
     * cropping. It is tested before UCrop.REQUEST_CROP, so the two codes must differ for the crop
     * branch to be reached.
     */
    private int pickRequestCode = 1;

    // Base name of the cropped image file in the cache directory
    private static final String cacheFileBase = appsupport.StringDecoder.decode("", "");
    /**
     * The save callback in handleCroppedImage reads this field rather than a local variable, so it
     * attaches whichever file was assigned last.
     */
    ParseFile pendingImage;
    /**
     * Created in onCreateView and disconnected in onDestroyView, so each view gets its own client.
     */
    ParseLiveQueryClient liveQueryClient;
    SubscriptionHandling<Message> messageSubscription;


    /**
     * Configures UCrop to write a JPEG at quality 100, with the bottom controls shown and
     * free-style cropping off, then attaches the options to the request.
     */
    private UCrop applyCropOptions(UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(100);

        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(false);

        options.setToolbarWidgetColor(Color.WHITE);
        options.setToolbarWidgetColor(ContextCompat.getColor(requireActivity(), R.color.gray_text));
        options.setToolbarColor(Color.BLACK);

        //Define fixed cropped image ratio
        options.setAspectRatioOptions(0, new AspectRatio(appsupport.StringDecoder.decode("", ""), 1F, 1));

        return uCrop.withOptions(options);
    }

    // Returns the crop request unchanged
    private UCrop keepCropOptions(UCrop uCrop) {
        return uCrop;
    }

    /**
     * Fetches the whole conversation in both directions, sorted ascending by the key StringDecoder
     * returns, and rebuilds the adapter over the shared list. It is called at the first load,
     * after a successful text send and on each live DELETE event.
     */
    private void loadMessages() {

        //Get sent messages
        ParseQuery<Message> sentQuery = Message.getQuery();
        sentQuery.whereEqualTo(Message.senderKey, currentUser);
        sentQuery.whereEqualTo(Message.recipientKey, otherUser);


        //Get received messages
        ParseQuery<Message> receivedQuery = Message.getQuery();
        receivedQuery.whereEqualTo(Message.recipientKey, currentUser);
        receivedQuery.whereEqualTo(Message.senderKey, otherUser);


        List<ParseQuery<Message>> queries = new ArrayList<>();
        queries.add(sentQuery);
        queries.add(receivedQuery);

        ParseQuery<Message> query = ParseQuery.or(queries);
        query.orderByAscending(appsupport.StringDecoder.decode("", ""));

        query.findInBackground(new FindCallback<Message>() {

            @Override
            public void done(List<Message> convo, ParseException e) {
                // The fetch can finish after the fragment is detached. requireContext would then
                // throw, so the result is dropped.
                if (!isAdded()) return;
                // show messages in the view
                if (convo != null) {

                    messages.clear();
                    messages.addAll(convo);

                    SimpleItemAnimator itemAnimator = (SimpleItemAnimator) show_message.getItemAnimator();
                    // The cast holds for RecyclerView's default DefaultItemAnimator. Another
                    // animator type would throw ClassCastException here.
                    itemAnimator.setSupportsChangeAnimations(true);


                    //Set anmimations for list
                    LayoutAnimationController controller =
                            AnimationUtils.loadLayoutAnimation(requireActivity(),
                                    R.anim.layout_animation_from_left);
                    show_message.setLayoutAnimation(controller);


                    //Setup and bind ListAdapter
                    chatAdapter = new ChatAdapter(requireContext(), messages, otherUser.getObjectId(),otherUser);
                    show_message.setAdapter(chatAdapter);
                    chatAdapter.notifyDataSetChanged();
                    // Ascending order puts the newest message last, so this scrolls to it.
                    show_message.scrollToPosition(messages.size() -1);
                }
            }
        });


    }

    /**
     * Shows UCrop's error text when the result carries a Throwable, otherwise a fixed message.
     */
    private void handleCropError(Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            appsupport.StringDecoder.decode("", "");
            appsupport.StringDecoder.decode("", "");
            Toast.makeText(requireActivity(), cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(requireActivity(), appsupport.StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
        }
    }


    //Upload result
    private void handleCroppedImage(Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        // getOutput returns null when UCrop gave no output URI, which leads to the toast in the
        // else branch.
        if (resultUri != null) {

            try {

                // Reads the cropped file back as a Bitmap and re-encodes it as a JPEG at quality
                // 100 to get the upload bytes. getBitmap throws IOException if the URI cannot be
                // read, which the catch below reports.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(requireActivity().getContentResolver(), resultUri);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] bytes = stream.toByteArray();

                pendingImage = new ParseFile(appsupport.StringDecoder.decode("", ""), bytes);

                // The file is saved first so the message can point to an uploaded file. Sending
                // happens only in the success branch.
                pendingImage.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        if (e != null) {
                            // the image was not uploaded: no message refers to it
                            Toast.makeText(send_txt.getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Sends empty text with the image. The input is cleared whatever e is.
                        // This path does not call loadMessages, so the message reaches the list
                        // only through the live CREATE handler.
                        sender.send("", pendingImage, new SaveCallback() {
                            @Override
                            public void done(ParseException e) {

                                send_txt.setText("");
                            }
                        }, new SendCallback() {
                            @Override
                            public void done(ParseException e) {
                            }
                        });

                    }
                });


            } catch (IOException e) {
                // image could not be read; nothing is sent
                Toast.makeText(requireActivity(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }



        } else {
            Toast.makeText(requireActivity(), appsupport.StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Crops the picked URI into a file in the cache directory, named cacheFileBase plus a decoded
     * suffix. UCrop reports back through onActivityResult with UCrop.REQUEST_CROP.
     */
    private void startCrop(@NonNull Uri uri) {

        String cacheFile = cacheFileBase + appsupport.StringDecoder.decode("", "");


        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(requireActivity().getCacheDir(), cacheFile)));

        // The returned UCrop is kept each time, since withOptions in applyCropOptions hands back
        // the request to start.
        uCrop = keepCropOptions(uCrop);
        //Set desired options
        uCrop = applyCropOptions(uCrop);

        // UCrop starts from the activity, so the result arrives at the activity's onActivityResult
        // and reaches this fragment only if the activity passes it on.
        uCrop.start((AppCompatActivity) getActivity());
    }


    /**
     * There are two RESULT_OK paths: a pick result starts the crop, and a crop result uploads the
     * image. Other request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == pickRequestCode) {

                //Start crop if simple pick request
                final Uri selectedUri = data.getData();

                if (selectedUri != null) {
                    startCrop(selectedUri);
                } else {
                    Toast.makeText(getActivity(), appsupport.StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
                }


            } else if (requestCode == UCrop.REQUEST_CROP) {

                //Upload result
                handleCroppedImage(data);

            }

        }

        // Checked apart from the RESULT_OK branch, because UCrop.RESULT_ERROR is a different
        // result code.
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_msg, container, false);
        ButterKnife.bind(this,rootView);

        //Setup recycle view for list animation
        layoutManager = new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false);
        show_message.setLayoutManager(layoutManager);


        // Cast to AppUser, so the signed-in ParseUser must be an AppUser instance.
        currentUser = (AppUser) ParseUser.getCurrentUser();
        // The chat partner comes from the holder, which MsgListFragment sets before opening this
        // fragment.
        otherUser = SelectedDonorHolder.getInstance().getSelectedUser();

        send_txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(view.getId()==R.id.send_txt){
                    String TAG=appsupport.StringDecoder.decode("", "");

                    String result=appsupport.StringDecoder.decode("", "")+String.valueOf(hasFocus);


                }
            }
        });

        // set user name
        text_user_to.setText(otherUser.fetchDisplayName());



        ((MainActivity) getActivity()).setActiveTab(2);

        try {
            liveQueryClient = ParseLiveQueryClient.Factory.getClient(new URI(appsupport.StringDecoder.decode("", "")));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        ParseQuery<Message> parseQuery=  ParseQuery.getQuery(Message.class);
        // only the messages of this conversation: sent and received between the two users
        parseQuery.whereContainedIn(Message.senderKey, Arrays.asList(currentUser, otherUser));
        parseQuery.whereContainedIn(Message.recipientKey, Arrays.asList(currentUser, otherUser));
        // Subscribe before loadMessages runs so that messages created while the history loads
        // still produce CREATE events.
        messageSubscription =liveQueryClient.subscribe(parseQuery);

        // Live events arrive off the UI thread, so the list and views are touched only inside
        // runOnUiThread.
        messageSubscription.handleEvent(SubscriptionHandling.Event.CREATE, new SubscriptionHandling.HandleEventCallback<Message>() {
            @Override
            public void onEvent(ParseQuery<Message> query, Message object) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        messages.add(object);
                        // the first load makes the adapter over these messages
                        if (chatAdapter != null) chatAdapter.notifyDataSetChanged();
                        show_message.scrollToPosition(messages.size() -1);
                    }
                });

            }

        });

        // Any matching deletion reloads the whole conversation rather than removing a single item.
        messageSubscription.handleEvent(SubscriptionHandling.Event.DELETE, new SubscriptionHandling.HandleEventCallback<Message>() {
            @Override
            public void onEvent(ParseQuery<Message> query, Message object) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Clearing first empties the shared list until loadMessages returns and
                        // refills it.
                        messages.clear();
                        loadMessages();

                    }
                });
            }
        });

        System.out.println(appsupport.StringDecoder.decode("", "") +otherUser.getObjectId()+appsupport.StringDecoder.decode("", "")+currentUser.getObjectId());
        // One MessageSender per view, bound to this pair. The send button and the image upload
        // both send through it.
        sender = new MessageSender(otherUser,currentUser);

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the typed text with no file. On a successful save the input is cleared and
                // loadMessages refetches. That refetch clears before refilling, so a copy the
                // CREATE handler already appended is not kept twice.
                sender.send(send_txt.getText().toString(),null, new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        if (e != null) {
                            // not sent: the text stays to be sent again
                            Toast.makeText(send_txt.getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        send_txt.setText("");
                        loadMessages();


                    }
                }, new SendCallback() {
                    @Override
                    public void done(ParseException e) {
                    }
                });

                if (messages == null) {
                    messages = new ArrayList<>();
                }

            }
        });

       // The first history load. The subscription already exists at this point, so the CREATE
       // handler may append before chatAdapter is set, which its null check allows.
       loadMessages();



        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // no live update reaches the chat once its view is gone; onCreateView subscribes again
        liveQueryClient.disconnect();
    }

}
