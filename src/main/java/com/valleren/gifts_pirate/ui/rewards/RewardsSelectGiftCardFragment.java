/*
 * Shows the gift cards of one reward level. The screen has a title and subtitle for the current
 * level, buttons to move to the next or previous level, a back button and the card list. The host
 * activity must implement IRewardsLevel, or Thrower.extra is called on attach. It may also
 * implement Events, which then receives every click, including the adapter's redeem and more-coins
 * clicks. The reward list travels as a parcelable ArrayList in the arguments: get() stores it and
 * onViewCreated reads it back.
 */
package com.valleren.gifts_pirate.ui.rewards;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.database.locale.Localization;
import com.valleren.gifts_pirate.network.model.reward.Reward;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.valleren.gifts_pirate.ui.base.view.StyledButton;
import com.valleren.gifts_pirate.ui.base.view.text.StyledTextView;
import com.valleren.gifts_pirate.utils.Thrower;
import com.valleren.gifts_pirate.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class RewardsSelectGiftCardFragment extends BaseFragment<Actions.ViewPresenter> {
    private static final String LIST = "list";
    private IRewardsLevel rewardsLevel;
    private Events events;
    private RewardsGiftCardAdapter adapter;

    public RewardsSelectGiftCardFragment() {
        screenId = ScreenID.REWARDS_GIFTS_CARDS;
    }

    /**
     * The list must really be an ArrayList, or this cast throws ClassCastException.
     */
    public static RewardsSelectGiftCardFragment get(List<Reward> list) {
        RewardsSelectGiftCardFragment fragment = new RewardsSelectGiftCardFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(LIST, (ArrayList<Reward>) list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_select_gift_card;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Events is optional, so every click handler checks it for null before calling.
        if (context instanceof Events) {
            events = (Events) context;
        }
        if (context instanceof IRewardsLevel) {
            rewardsLevel = (IRewardsLevel) context;
        } else {
            Thrower.extra();
        }
    }

    @Override
    public void onDetach() {
        // Clears the adapter's listener so card clicks after detach never reach the departing
        // activity.
        adapter.setListenerRedeem(null);
        events = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view) {
        Bundle bundle = getArguments();
        ArrayList<Reward> list = null;
        if (bundle != null && bundle.containsKey(LIST)) {
            list = bundle.getParcelableArrayList(LIST);
        }
        // Without a list, only Thrower.extra is called and the method returns. The title, the
        // buttons and the adapter are not set up.
        if (list == null) {
            Thrower.extra();
            return;
        }

        boolean firstLevel = rewardsLevel.isFirstLevel();
        View back = view.findViewById(R.id.back);
        // The back button shows only on the first level. INVISIBLE, unlike GONE, keeps its space
        // in the layout.
        ViewUtils.setVisibility(back, firstLevel ? View.VISIBLE : View.INVISIBLE);

        initTitle(view);
        initNextLevelButton(view);
        initPreviousLevelButton(view);
        initRecyclerView(view, list);

        setClick(view, R.id.back, v -> {
            if (events != null) {
                events.onClickBackButton();
            }
        });
    }

    /**
     * If there is no current level, the title and subtitle keep the text from the layout.
     */
    protected void initTitle(View view) {
        RewardLevel currentLevel = rewardsLevel.getCurrentLevel();
        if (currentLevel != null) {
            StyledTextView title = view.findViewById(R.id.title);
            StyledTextView subtitle = view.findViewById(R.id.message);
            RewardLevel.REWARDS_LEVEL_TYPE type = currentLevel.getType();
            title.setLocalizedText(type.getTitle());
            subtitle.setLocalizedText(type.getSubtitle());
        }
    }

    /**
     * With no next level, both the icon and the button are hidden. Otherwise the button shows the
     * next level type's label and forwards clicks to onClickNextLevel.
     */
    protected void initNextLevelButton(View view) {
        RewardLevel nextLevel = rewardsLevel.getNextLevel();
        StyledButton next = view.findViewById(R.id.nextLevel);
        ImageView nextIcon = view.findViewById(R.id.nextLevelIcon);
        if (nextLevel == null) {
            ViewUtils.setVisibility(nextIcon, View.GONE);
            ViewUtils.setVisibility(next, View.GONE);
        } else {
            next.setText(nextLevel.getType().getButtonText());
            next.setOnClickListener(v -> {
                if (events != null) {
                    events.onClickNextLevel();
                }
            });
        }
    }

    /**
     * This mirrors initNextLevelButton for the previous level and sends clicks to
     * onClickPreviousLevel.
     */
    protected void initPreviousLevelButton(View view) {
        RewardLevel previousLevel = rewardsLevel.getPreviousLevel();
        ImageView previousIcon = view.findViewById(R.id.previousLevelIcon);
        StyledButton previous = view.findViewById(R.id.previousLevel);
        if (previousLevel == null) {
            ViewUtils.setVisibility(previousIcon, View.GONE);
            ViewUtils.setVisibility(previous, View.GONE);
        } else {
            previous.setText(previousLevel.getType().getButtonText());
            previous.setOnClickListener(v -> {
                if (events != null) {
                    events.onClickPreviousLevel();
                }
            });
        }
    }

    /**
     * Both labels are fetched once and shared by every row. The listener passed in is the current
     * events value, which is null when the host does not implement Events.
     */
    protected void initRecyclerView(View view, List<Reward> list) {
        String buttonTextRedeem = Localization.get(R.string.rgc_redeem_button);
        String buttonTextToRedeem = Localization.get(R.string.rgc_toredeem_button);
        adapter = new RewardsGiftCardAdapter(list, buttonTextRedeem, buttonTextToRedeem);
        adapter.setListenerRedeem(events);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The host activity implements this to receive the screen's clicks. The adapter calls
     * onItemClick and onMoreCoins, and this fragment calls the rest.
     */
    public interface Events {
        void onItemClick(Reward giftCard);

        void onMoreCoins();

        void onClickNextLevel();

        void onClickBackButton();

        void onClickPreviousLevel();
    }
}
