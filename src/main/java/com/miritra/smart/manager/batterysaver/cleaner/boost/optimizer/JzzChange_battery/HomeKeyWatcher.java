/*
 * Listens for the system broadcast that closes system dialogs and turns its "reason" extra into
 * home-key or recent-apps callbacks on a HomeKeyListener. Calls must go setListener, then
 * register, then later unregister. The receiver object is only created in setListener, so register
 * and unregister do nothing before it.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class HomeKeyWatcher {
    private Context context;
    private IntentFilter filter;
    private CloseDialogReceiver receiver;
    private HomeKeyListener listener;

    public HomeKeyWatcher(Context context){
        this.context = context;
        // The filter holds just ACTION_CLOSE_SYSTEM_DIALOGS, so onReceive sees only that
        // broadcast.
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void setListener(HomeKeyListener listener){
        this.listener = listener;
        this.receiver = new CloseDialogReceiver();
    }

    public void register(){
        if(receiver!=null)context.registerReceiver(receiver, filter);
    }

    /**
     * Undoes register, so the receiver and the context it holds can go; call it once register has
     * run, before that context is gone.
     */
    public void unregister(){
        if(receiver!=null)context.unregisterReceiver(receiver);
    }

    class CloseDialogReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){
                String reason = intent.getStringExtra("reason");
              Log.i("hg", "action_all:"+action);

                if (reason != null){
                    Log.i("hg", "action:"+action +",reason:"+reason);
                    if(listener !=null){
                        // Only the reasons "homekey" and "recentapps" reach the listener. Any
                        // other reason, a missing reason or an absent listener ends in logging
                        // alone.
                        if(reason.equals("homekey")){
                            listener.onHomeKeyPressed();
                        }else if(reason.equals("recentapps")){
                            listener.onRecentAppsPressed();
                        }
                    }
                }
            }
        }
    }
}
