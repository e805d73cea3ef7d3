/*
 * Broadcast receiver that, on each broadcast, records the network state in the shared
 * NetworkStateModule: AIRPLANE_MODE when airplane mode is on, otherwise CONNECTED.
 */
package com.cyvotia.app273661.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app273661.SystemManager;
import com.cyvotia.app273661.util.AdUtils;
import com.cyvotia.app273661.lifecycle.MonitorModule;
import com.cyvotia.app273661.lifecycle.NetworkState;
import com.cyvotia.app273661.lifecycle.NetworkStateModule;

public class ConnectivityReceiver extends BroadcastReceiver
{
   
   @Override
   public void onReceive(Context context, Intent intent)
   {
      NetworkStateModule networkState = SystemManager.getInstance().getNetworkState();
      
      if (AdUtils.isAirplaneModeOn(context))
      {
         MonitorModule.getMonitor().info("Airplane mode on");
         networkState.setState(NetworkState.AIRPLANE_MODE);
      }
      else
      {
         // The intent is never inspected, so every broadcast outside airplane mode is recorded as
         // CONNECTED.
         networkState.setState(NetworkState.CONNECTED);
      }
      
   }
}
