/*
 * Shows a multi-choice dialog that lists the given cards by their id and tracks which rows the
 * user ticks. On OK it marks those cards visible and hands them to the listener, while Cancel only
 * notifies the listener. The card list is copied into mCards when show runs, and the OK handler
 * reads that copy, so the selected indices refer to positions in the list passed to the latest
 * show call.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class AddingCardsDialog {

    private static final String TAG = AddingCardsDialog.class.getSimpleName();
    /**
     * Snapshot of the list given to show; its positions match the dialog's row indices.
     */
    private List<GearCard> mCards;

    public interface ICardsListener {
        void onModified(List<GearCard> modifiedCards);

        void onCancelled();

    }

    public void show(final List<GearCard> cards, final Context context, final ICardsListener listener) {
        Log.d(TAG, "show");
        mCards = new ArrayList<>(cards);
        final CharSequence[] items = getTitles(cards);
        // Holds the checked row indices in the order they were ticked.
        final List<Integer> selected = new ArrayList<>();

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("Select cards:")
                .setMultiChoiceItems(items, null,
                        (DialogInterface.OnMultiChoiceClickListener) (dialog, which, isChecked) -> {
                            if (isChecked) {
                                selected.add(which);
                            } else if (selected.contains(which)) {
                                // Integer.valueOf makes remove match by value, whereas
                                // remove(which) with an int would drop by position; e.g. with
                                // selected [3, 0], unticking row 0 leaves [3].
                                selected.remove(Integer.valueOf(which));
                            }

                        })
                .setPositiveButton("OK", (dialog, which) -> {
                            if (listener != null) {
                                listener.onModified(updateCards(mCards, selected));
                            }
                        }
                ).
                        setNegativeButton("Cancel", (dialog, which) -> {
                            if (listener != null) {
                                listener.onCancelled();
                            }
                        });
        builder.create().show();
    }

    /**
     * Titles are built in card order, so dialog row i is cards.get(i).
     */
    private CharSequence[] getTitles(final List<GearCard> cards) {
        List<CharSequence> list = new LinkedList<>();
        for (GearCard card : cards) {
            list.add(card.id);
        }
        return list.toArray(new CharSequence[list.size()]);
    }

    /**
     * Sets visibility on the GearCard objects themselves, which the copy in mCards shares with the
     * caller's list, and returns them in tick order; an empty selection yields an empty list.
     */
    private List<GearCard> updateCards(final List<GearCard> cards, final List<Integer> selected) {
        List<GearCard> modifiedCards = new LinkedList<>();
        for (Integer index : selected) {
            GearCard card = cards.get(index);
            card.setVisibility(View.VISIBLE);
            modifiedCards.add(card);
        }
        return modifiedCards;
    }
}
