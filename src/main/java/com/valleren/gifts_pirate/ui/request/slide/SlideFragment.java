/*
 * Shows one question slide and passes the collected answer up to the hosting activity. The Slide
 * travels as JSON in the fragment arguments and is parsed in onCreate or lazily by getSlide.
 * onViewCreated asks SlidePresenter to start, which calls back into setTitle, setMessage and one
 * of showTextBox, showTwoButtons or showList; each adds its widget to the content container. User
 * input goes to the presenter, and its goNext call is forwarded to the activity when the activity
 * implements FragmentEventListener.
 */
package com.valleren.gifts_pirate.ui.request.slide;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.locale.Localization;
import com.valleren.gifts_pirate.network.model.request.RequestFullBody;
import com.valleren.gifts_pirate.network.model.screens.Slide;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.view.StyledButton;
import com.valleren.gifts_pirate.ui.base.view.text.StyledTextView;
import com.google.gson.Gson;

import java.util.List;

public class SlideFragment extends BaseFragment<SlideActions.ViewPresenter> implements SlideActions.View {

    /**
     * The host activity implements this to receive the finished answer; this fragment never calls
     * onBackPressed.
     */
    public interface FragmentEventListener {
       void goNext(Slide slide, RequestFullBody requestFullBody);

       void onBackPressed();
    }

    private static final String KEY_SLIDE = "key_slide";
    private Slide slide;
    private FragmentEventListener fragmentEventListener;

    private StyledTextView message;
    private FrameLayout viewsContainer;

    /**
     * The Slide is stored as a Gson JSON string, so it needs no Parcelable support; whatever Gson
     * does not serialize is lost on the way.
     */
    public static SlideFragment newInstance(Slide slide) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SLIDE, new Gson().toJson(slide));
        SlideFragment fragment = new SlideFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getConfigId() {
        // The slide id doubles as the screen config id and is also handed to ChoiseAdapter as its
        // screenId.
        return getSlide().getId();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        final Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(KEY_SLIDE)) {
            // The slide is parsed before super.onCreate so the field is set before the base setup
            // runs; getSlide covers any later read if it is still null.
            slide = new Gson().fromJson(bundle.getString(KEY_SLIDE), Slide.class);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement the listener leaves it null, and goNext then does
        // nothing.
        if (context instanceof FragmentEventListener) {
            fragmentEventListener = (FragmentEventListener) context;
        }
    }

    @Override
    public void onDetach() {
        // Cleared so a late presenter call cannot reach a detached activity.
        fragmentEventListener = null;
        super.onDetach();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_slide;
    }

    @NonNull
    @Override
    protected SlideActions.ViewPresenter createPresenter() {
        return new SlidePresenter(this, String.valueOf(getSlide().getId()));
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        // The views are looked up before the presenter starts, because its callbacks write into
        // message and viewsContainer.
        message = view.findViewById(R.id.message);
        viewsContainer = view.findViewById(R.id.content);
        withPresenter(presenter -> presenter.startSlideProcess(getSlide()));
    }

    @Override
    public void setTitle(String text) {
        withToolbar(view -> view.showMyTitle(text));
    }


    @Override
    public void setMessage(String text) {
        // The message view is only made visible when the presenter has a non-empty body to show.
        message.setText(text);
        message.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTextBox(Slide slide) {
        Context context = getContext();
        // Nothing is added when the fragment has no context.
        if (context != null) {
            FrameLayout editTextFrame = new FrameLayout(context);
            editTextFrame.setBackgroundResource(R.drawable.text_field_background);
            EditText editText = new EditText(context);
            editText.setBackground(null);
            editText.setTextColor(ContextCompat.getColor(context, R.color.black));
            editText.setHintTextColor(ContextCompat.getColor(context, R.color.hint_color));
            editText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            editText.setSingleLine(true);
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // Any editor action submits the current text as the answer and is reported as handled.
            editText.setOnEditorActionListener((textView, actionId, keyEvent) -> {
                withPresenter(presenter -> presenter.onItemSelect(editText.getText().toString(), slide));
                return true;
            });
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    final String text = s.toString();
                    withPresenter(presenter -> presenter.onTextChange(text));
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            FrameLayout.LayoutParams editTextParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            editTextParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            editTextFrame.addView(editText, editTextParams);
            Resources res = getResources();
            // Frame width is the screen width minus the margin on both sides. For example, 1080 px
            // with a 32 px margin gives 1016 px.
            int frameWidth = res.getDisplayMetrics().widthPixels - res.getDimensionPixelSize(R.dimen.request_field_margin) * 2;
            int frameHeight = res.getDimensionPixelSize(R.dimen.request_field_height);
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(frameWidth, frameHeight);
            frameParams.gravity = Gravity.CENTER_HORIZONTAL;
            viewsContainer.addView(editTextFrame, frameParams);
        }
    }

    @Override
    public void showTwoButtons() {
        View twoButtons = View.inflate(viewsContainer.getContext(), R.layout.slide_buttons, null);
        String noAnswer;
        String yesAnswer;
        List<String> answers = getSlide().getRequestQuestionAnswer();
        // With at least two answers, the first labels No and the second labels Yes, and any
        // further answers are ignored. For example, ["Never","Sometimes","Often"] gives No=Never
        // and Yes=Sometimes.
        if (answers != null && answers.size() > 1) {
            noAnswer = answers.get(0);
            yesAnswer = answers.get(1);
        } else {
            noAnswer = Localization.get(R.string.no);
            yesAnswer = Localization.get(R.string.yes);
        }
        StyledButton btNo = twoButtons.findViewById(R.id.btNo);
        // Each button reports its own label text as the answer.
        btNo.setOnClickListener(view -> withPresenter(presenter -> presenter.onItemSelect(noAnswer, slide)));
        btNo.setText(noAnswer);
        StyledButton btYes = twoButtons.findViewById(R.id.btYes);
        btYes.setOnClickListener(view -> withPresenter(presenter -> presenter.onItemSelect(yesAnswer, slide)));
        btYes.setText(yesAnswer);
        viewsContainer.addView(twoButtons);
    }

    @Override
    public void showList(Slide slide) {
        RecyclerView recyclerView = new RecyclerView(viewsContainer.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.choise_list_margin)));
        // Turning off nested scrolling keeps the list from running its own nested scroll inside
        // the screen's container.
        recyclerView.setNestedScrollingEnabled(false);
        ChoiseAdapter choiseAdapter = new ChoiseAdapter(slide, getConfigId());
        // Taps are routed through processItemClick, which matches the adapter's listener
        // signature.
        choiseAdapter.setListener(this::processItemClick);
        recyclerView.setAdapter(choiseAdapter);
        viewsContainer.addView(recyclerView);
    }

    @Override
    public void goNext(RequestFullBody request, Slide slide) {
        if (fragmentEventListener != null) {
            fragmentEventListener.goNext(slide, request);
        }
    }

    private void processItemClick(String newItem, Slide slide) {
        withPresenter(presenter -> presenter.onItemSelect(newItem, slide));
    }


    /**
     * Returns the cached slide or parses it from the arguments. If neither yields a slide, it
     * throws with a message saying whether the arguments were null and whether the key was
     * present.
     */
    private Slide getSlide() {
        if (slide != null) {
            return slide;
        } else {
            final Bundle bundle = getArguments();
            if (bundle != null && bundle.containsKey(KEY_SLIDE)) {
                slide = new Gson().fromJson(bundle.getString(KEY_SLIDE), Slide.class);
                if (slide != null) {
                    return slide;
                }
            }
            throw new RuntimeException("slide is null, arguments "+
                    (bundle == null ? "is null" : " not null")+
                    ", containsKey KEY_SLIDE= "+
                    (bundle == null ? "" : bundle.containsKey(KEY_SLIDE)));
        }
    }
}
