package com.samsung.android.modenplugin.activity.hometab;

import android.view.View;

/**
 * One card of the home tab: its view, the id under which its order is saved, its priority (the
 * place in the list, lowest first) and whether it is shown.
 */
public class GearCard {
    public final String id;
    private int priority;
    private int visibility = View.VISIBLE;
    private View cardView;

    public GearCard(String id, int priority) {
        this.id = id;
        this.priority = priority;
    }

    public String getId() {
        return id;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public View getCardView() {
        return cardView;
    }

    public void setCardView(View cardView) {
        this.cardView = cardView;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GearCard)) {
            return false;
        }
        return id != null ? id.equals(((GearCard) o).id) : ((GearCard) o).id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "GearCard{id=" + id + ", priority=" + priority + ", visibility=" + visibility + "}";
    }
}
