/*
 * Fills a RecyclerView with gift-card rows built from a list of Reward items. Each row shows a
 * logo, a formatted face value and a redeem button that also works as a progress bar. The owning
 * fragment builds the adapter with the list and two localized button labels, then sets its Events
 * listener through setListenerRedeem. A click goes to onItemClick once the reward's redeem percent
 * reaches 100, and to onMoreCoins below that.
 */
package com.valleren.gifts_pirate.ui.rewards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.network.model.reward.Reward;
import com.valleren.gifts_pirate.ui.base.view.StyledButton;
import com.valleren.gifts_pirate.ui.base.view.text.StyledTextView;
import com.valleren.gifts_pirate.utils.NumberUtils;

import java.util.List;
import java.util.Locale;

/**
 * The list is held by reference and is never copied or changed here. getItemCount and
 * onBindViewHolder read it directly.
 */
public class RewardsGiftCardAdapter extends RecyclerView.Adapter<RewardsGiftCardAdapter.ViewHolder> {
    private List<Reward> listCard;
    private RewardsSelectGiftCardFragment.Events listenerRedeem;
    private String buttonTextRedeem;
    private String buttonTextToRedeem;

    RewardsGiftCardAdapter(List<Reward> list, String buttonTextRedeem, String buttonTextToRedeem) {
        listCard = list;
        this.buttonTextRedeem = buttonTextRedeem;
        this.buttonTextToRedeem = buttonTextToRedeem;
    }

    @Override
    public int getItemCount() {
        return listCard.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_gift_card, parent, false);
        return new ViewHolder(view);
    }

    /**
     * This can be called at any time, and null is allowed. Click handlers read the field when the
     * click happens, so clearing it also silences rows that are already bound.
     */
    void setListenerRedeem(RewardsSelectGiftCardFragment.Events listenerRedeem) {
        this.listenerRedeem = listenerRedeem;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Reward reward = listCard.get(position);
        // The same integer sets the button's progress and picks the branch below. For example, 100
        // or more shows the redeem label and opens the card. A value of 40 instead shows the
        // percent left from getRedeemPercentLeft, formatted as "<n>% <label>".
        int redeemPercent = NumberUtils.toInteger(reward.getRedeemPercent());
        //Progress bar
        holder.btnRedeem.setProgress(redeemPercent);
        // Button click
        if (redeemPercent >= 100) {
            holder.btnRedeem.setText(buttonTextRedeem);
            // The listener is checked at click time, not bind time, because the fragment sets it
            // to null in onDetach.
            holder.btnRedeem.setOnClickListener(v -> {
                if (listenerRedeem != null) listenerRedeem.onItemClick(reward);
            });
        } else {
            int redeemPercentLeft = reward.getRedeemPercentLeft();
            // Locale.US keeps the number in ASCII digits whatever the device locale is.
            holder.btnRedeem.setText(String.format(Locale.US, "%d%% %s", redeemPercentLeft, buttonTextToRedeem));
            holder.btnRedeem.setOnClickListener(v -> {
                if (listenerRedeem != null) listenerRedeem.onMoreCoins();
            });
        }
        // Image
        ImageView iv_logo = holder.imageCard;
        // The size_screen resource picks one image URL per screen size, from 1 (very small) to 6
        // (very big). Any other value falls back to the little-middle URL, the same as 3.
        int size = iv_logo.getResources().getInteger(R.integer.size_screen);
        switch (size) {
            case 1:
                setImage(iv_logo, reward.getImageUrls().getVerySmall());
                break;
            case 2:
                setImage(iv_logo, reward.getImageUrls().getSmall());
                break;
            case 3:
                setImage(iv_logo, reward.getImageUrls().getLittleMiddle());
                break;
            case 4:
                setImage(iv_logo, reward.getImageUrls().getMiddle());
                break;
            case 5:
                setImage(iv_logo, reward.getImageUrls().getBig());
                break;
            case 6:
                setImage(iv_logo, reward.getImageUrls().getVeryBig());
                break;
            default:
                setImage(iv_logo, reward.getImageUrls().getLittleMiddle());
                break;
        }
        // The font guideline depends on the length of the formatted string. Six or more characters
        // selects Border10, and five or fewer keeps Default.
        String moneyString = NumberUtils.toMoneyString(reward.getFaceValue());
        // Buttons font size
        StyledButton.TextHorizontalGuideLineType lineType =
                moneyString.length() > 5 ?
                        StyledButton.TextHorizontalGuideLineType.Border10 :
                        StyledButton.TextHorizontalGuideLineType.Default;
        holder.btnRedeem.changeTextHorizontalGuideLine(lineType);
        // Money Text
        holder.sum.setText(moneyString);
    }

    /**
     * Glide ties the request to the ImageView's lifecycle. A new load into a recycled view
     * replaces the earlier request for that view.
     */
    private void setImage(ImageView image, String url) {
        Glide.with(image).load(url).into(image);
    }

    /**
     * Ids equal positions, so an item's id changes if items are inserted or removed before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up the logo, amount and button views once for each inflated row, so binding does no
     * findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageCard;
        private StyledTextView sum;
        private StyledButton btnRedeem;

        private ViewHolder(View v) {
            super(v);
            imageCard = v.findViewById(R.id.icon);
            sum = v.findViewById(R.id.title);
            btnRedeem = v.findViewById(R.id.btRedeem);
        }
    }
}
