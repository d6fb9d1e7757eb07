/*
 * RecyclerView adapter over an ordered list of GearCard objects whose views already exist; each
 * bind moves a card's own view into a generic CardView container. Drag and swipe callbacks from
 * ItemTouchHelperAdapter swap or remove cards, report the change to the optional
 * IItemRemoveListener, and notify RecyclerView. A drop saves every card's priority under its id
 * into per-model SharedPreferences. The ViewHolder animates a card when lifted or released and
 * broadcasts whether banner autoscroll should pause.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.SALogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CardsAdapter extends RecyclerView.Adapter<CardsAdapter.ViewHolder> implements ItemTouchHelperAdapter{

    /**
     * Broadcast with an isStopScroll extra: true when a drag starts, false when it ends.
     */
    private static final String ACTION_BANNERCARD_AUTOSCROLL = "com.samsung.gear_cards_sdk.fragments.BANNERCARD_AUTOSCROLL";
    // Tips Card Type Implementation
    public static final int Type_Tip_Card = 1;
    /**
     * View types from getItemViewType: 1 for tips, 2 for settings, 0 for every other card.
     */
    public static final int TYPE_SETTINGS_CARD = 2;
    private List<GearCard> mCards;
    private static final String TAG = CardsAdapter.class.getSimpleName();
    private IItemRemoveListener mItemRemoveListener;
    /**
     * Static so the static ViewHolder can reach it; holds the application context of the most
     * recently constructed adapter.
     */
    private static Context mContext;

    public void setItemRemoveListener(IItemRemoveListener itemRemoveListener) {
        this.mItemRemoveListener = itemRemoveListener;
    }

    private final OnStartDragListener mDragStartListener;

    public void notifyDataChanged() {
        this.notifyDataSetChanged();
    }

    public CardsAdapter(List<GearCard> cards, OnStartDragListener dragListener, Context context) {
        // Copies the list, so later changes to the caller's list do not reach the adapter.
        mCards = new ArrayList<>(cards);
        mDragStartListener = dragListener;
        mContext = context.getApplicationContext();
    }

    public List<GearCard> getData() {
        // Returns a copy; editing it does not reorder or change the adapter.
        return new ArrayList<>(mCards);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The card_container layout's root must be a CardView, or this cast fails.
        CardView v = (CardView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_container, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CardsAdapter.ViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder, position [" + position + "]");
        GearCard card = mCards.get(position);
        // A view can have only one parent, so the container is emptied and the card view detached
        // from any old container before adding; otherwise addView throws IllegalStateException.
        holder.mCardView.removeAllViews();
        View cardView = card.getCardView();
        if (cardView.getParent() != null) {
            ((ViewGroup) cardView.getParent()).removeView(cardView);
        }
        holder.mCardView.addView(cardView);
        holder.mCardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.tabcardBackground));
    }

    @Override
    public void onViewRecycled(CardsAdapter.ViewHolder holder) {
        super.onViewRecycled(holder);
        Log.d(TAG, "onViewRecycled");
        // Releases the card view so a later bind can attach it to another holder.
        holder.mCardView.removeAllViews();
    }

    @Override
    public int getItemCount() {
        return mCards.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Tips Card Type Implementation
        Log.d(TAG, "getItemViewType " + "[" + mCards.get(position).getId() + "]");
        // Substring match checked in order: "Connection Status Tips Card" contains "Tips Card" and
        // gives 1, while "Band Settings Card" and "Settings Card3" contain "Settings Card" and
        // give 2.
        if (mCards.get(position).getId().contains(CardsName.TIPS_CARD)) {
            return Type_Tip_Card;
        } else if (mCards.get(position).getId().contains(CardsName.SETTING_CARD)) {
            return TYPE_SETTINGS_CARD;
        }
        return 0;
    }

    public void insert(int position, GearCard card) {
        Log.d(TAG, "insert, position [" + position + "], card [" + card + "]");
        mCards.add(position, card);
        notifyItemInserted(position);
    }


    /**
     * Finds the card by identity (==), not equals; an absent card changes nothing. The listener
     * hears the old index before RecyclerView is notified.
     */
    public void remove(GearCard card) {
        Log.d(TAG, "remove, card [" + card + "]");
        int pos = -1;
        int pendingRemovalSize = mCards.size();
        for (int i = 0; i < pendingRemovalSize; i++) {
            if (mCards.get(i) == card) {
                pos = i;
                break;
            }
        }
        if (pos >= 0) {
            mCards.remove(pos);
            if (mItemRemoveListener != null) {
                mItemRemoveListener.onItemRemoved(pos);
            }
            notifyItemRemoved(pos);
        }
    }

    @Override
    public void onItemDismiss(int position) {
        Log.d(TAG, "onItemDismiss, position [" + position + "]");
        GearCard card = mCards.get(position);
        // Hides the card's view before removing it from the list, then reports the original
        // position.
        card.setVisibility(View.GONE);
        mCards.remove(card);
        if (mItemRemoveListener != null) {
            mItemRemoveListener.onItemDismiss(position);
        }
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Log.d(TAG, "onItemMove, fromPosition [" + fromPosition + "], toPosition [" + toPosition + "]");
        // The list swap must happen before notifyItemMoved so later binds read the new order.
        swapCards(fromPosition, toPosition);
        if (mItemRemoveListener != null) {
            mItemRemoveListener.onItemMove(fromPosition, toPosition);
        }
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Swaps the cards and then exchanges their priorities, so priority values stay with the slot.
     * Example: slot 0 holds card A at 100 and slot 1 card B at 300; after this, slot 0 is B with
     * 100 and slot 1 is A with 300.
     */
    private void swapCards(int fromPosition, int toPosition) {
        Collections.swap(mCards, fromPosition, toPosition);
        int priorityStore = mCards.get(fromPosition).getPriority();
        mCards.get(fromPosition).setPriority(mCards.get(toPosition).getPriority());
        mCards.get(toPosition).setPriority(priorityStore);
    }

    @Override
    public void drop(int fromPosition, int toPosition) {
        Log.d(TAG, "drop of card");
        // Equal positions count as an upward drop.
        if (fromPosition < toPosition) {
            SALogUtil.insertSALog("102", 1077, "Drag and drop_Down", "From: " + mCards.get(fromPosition) + " To: " + mCards.get(toPosition));

        } else {
            SALogUtil.insertSALog("102", 1076, "Drag and drop_Up", "From: " + mCards.get(fromPosition) + " To: " + mCards.get(toPosition));

        }
        // Writes every card's current priority keyed by card id, not only the moved pair; apply
        // saves asynchronously.
        SharedPreferences cardsOrder = mContext.getSharedPreferences(CardUtils.getCardsOrderPrefName(mContext), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = cardsOrder.edit();
        for (int i = 0; i < mCards.size(); i++) {
            Log.d(TAG, "mCards.get(i).getId()");
            editor.putInt(mCards.get(i).getId(), mCards.get(i).getPriority());
        }
        editor.apply();
    }


    /**
     * Static nested class, hence the static mContext for broadcasts and resources.
     */
    static class ViewHolder extends RecyclerView.ViewHolder implements
            ItemTouchHelperViewHolder {

        private CardView mCardView;

        public ViewHolder(CardView cardView) {
            super(cardView);
            this.mCardView = cardView;
        }


        /**
         * Pauses autoscroll and plays a lift effect: a 100 ms shrink to 0.95, then from 100 ms a
         * 200 ms grow to 1.05, while each child fades to 0.7 alpha and the card turns translucent
         * white. playTogether starts every animator at once, so the start delays alone create the
         * shrink-then-grow order.
         */
        @Override
        public void onItemSelected() {
            Log.d(TAG, "onItemSelected");
            Intent intent = new Intent();
            intent.setAction(ACTION_BANNERCARD_AUTOSCROLL);
            intent.putExtra("isStopScroll", true);
            BroadcastHelper.sendBroadcast(mContext, intent);

            List<Animator> animators = new ArrayList<Animator>();
            ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(mCardView, "scaleX", 0.95f);
            ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(mCardView, "scaleY", 0.95f);
            scaleDownX.setDuration(100);
            scaleDownY.setDuration(100);

            ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(mCardView, "scaleX", 1.05f);
            ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(mCardView, "scaleY", 1.05f);
            scaleUpX.setStartDelay(100);
            scaleUpX.setDuration(200);
            scaleUpY.setStartDelay(100);
            scaleUpY.setDuration(200);

            mCardView.setCardBackgroundColor(Color.parseColor("#B3ffffff"));

            for (int i = 0; i < mCardView.getChildCount(); i++) {
                animators.add(ObjectAnimator.ofFloat(mCardView.getChildAt(i), "alpha", 0.7f));
            }
            animators.add(scaleDownX);
            animators.add(scaleUpX);
            animators.add(scaleDownY);
            animators.add(scaleUpY);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(new PathInterpolator(0.33f, 0.f, 0.67f, 1f));
            animatorSet.playTogether(animators);
            animatorSet.start();
        }

        @Override
        public void onItemClear() {
            Log.d(TAG, "onItemClear");
            Intent intent = new Intent();
            intent.setAction(ACTION_BANNERCARD_AUTOSCROLL);
            intent.putExtra("isStopScroll", false);
            BroadcastHelper.sendBroadcast(mContext, intent);
            List<Animator> animators = new ArrayList<Animator>();
            ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(mCardView, "scaleX", 1f);
            ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(mCardView, "scaleY", 1f);

            scaleDownX.setDuration(333);
            scaleDownY.setDuration(333);

            for (int i = 0; i < mCardView.getChildCount(); i++) {
                animators.add(ObjectAnimator.ofFloat(mCardView.getChildAt(i), "alpha", 1f));
            }
            String cardBGcolorString = mContext.getResources().getString(R.color.cardBackground);
            mCardView.setCardBackgroundColor(Color.parseColor(cardBGcolorString));
            animators.add(scaleDownX);
            animators.add(scaleDownY);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(new PathInterpolator(0.33f, 0.f, 0.67f, 1f));
            animatorSet.playTogether(animators);
            animatorSet.start();
        }
    }

    /**
     * Every callback reports positions taken before the list change.
     */
    public interface IItemRemoveListener {
        void onItemRemoved(int pos);
        void onItemDismiss(int pos);
        void onItemMove(int fromPosition, int toPosition);
    }
}
