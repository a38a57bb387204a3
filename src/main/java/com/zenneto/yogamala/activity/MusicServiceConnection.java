/*
 * Binds MainActivity to MyService. On connection it casts the binder to MyService.LocalBinder and
 * calls logBind on the service. A disconnect is ignored.
 */
package com.zenneto.yogamala.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zenneto.yogamala.service.MyService;

class MusicServiceConnection implements ServiceConnection {
    final MainActivity activity;

    MusicServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        ((MyService.LocalBinder)binder).getService().logBind();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
