/*
 * Flips one shared state between 0 and 1 and pushes it to every registered ToggleAdapter, whose
 * setState turns 1 into onActivated and 0 into onDeactivated on its optional listener.
 */
package com.aliyun.demo.effectmanager;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 本类用于adapter之间的切换
 * 该处用于recyclerview的adapter的切换
 */

public class AdapterSwitcher {
    /**
     * Starts at 0, so the first toggle sends 1 and activates the adapters.
     */
    private int state = 0;
    private List<ToggleAdapter> adapters = new ArrayList<>();
    public void addAdapter(final ToggleAdapter adapter){
        adapters.add(adapter);
    }
    /**
     * Every adapter always gets the same value, so they stay in step no matter when each was
     * added.
     */
    public void toggle(){
        if(state == 0){
            state = 1;
        } else {
            state = 0;
        }
        for (ToggleAdapter adapter:adapters) {
            adapter.setState(state);
        }
    }

    public static abstract class ToggleAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>{

        private ToggleStateListener stateListener;

        /**
         * Does nothing without a listener, and values other than 0 or 1 are ignored.
         */
        public void setState(int state){
            if(stateListener != null){
                switch (state){
                    case 0: {
                        stateListener.onDeactivated();
                    }
                    break;
                    case 1: {
                        stateListener.onActivated();
                    }
                    break;
                }
            }
        }
        public void setStateListener(ToggleStateListener stateListener){
            this.stateListener = stateListener;
        }
        interface ToggleStateListener{
            void onActivated();
            void onDeactivated();
        }

    }
}
