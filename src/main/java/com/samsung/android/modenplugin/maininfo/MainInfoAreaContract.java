/*
 * Pairs a view contract, driven by activity lifecycle calls and a companion-service connection
 * callback, with a presenter that is given a Context first and then hands out list adapters chosen
 * by an int.
 */
package com.samsung.android.modenplugin.maininfo;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

/**
 * This class contains MVP pattern about Main screen informations.
 */
public abstract class MainInfoAreaContract {
    public interface View {
        void onCreate(AppCompatActivity activity);

        void onResume();

        void onPause();

        void onDestroy();
        void onConnectToCompanionService();
    }

    public interface Presenter {
        void init(Context context);
        RecyclerView.Adapter getAdapter(int presentModel);
    }
}
