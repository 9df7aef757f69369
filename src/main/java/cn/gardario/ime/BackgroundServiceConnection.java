/*
 * Serves as the connection for binding the background service. On connect it unwraps the
 * BackgroundBinder into the input method's backgroundService field, and on disconnect it clears
 * that field to null.
 */
package cn.gardario.ime;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.gardario.ime.service.BackgroundBinder;

/**
 * Hands the bound ImeBackgroundService to the input method, and takes it back on disconnect.
 */
final class BackgroundServiceConnection implements ServiceConnection {

    final YZSIME ime;

    BackgroundServiceConnection(YZSIME ime) {
        this.ime = ime;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        ime.backgroundService = ((BackgroundBinder) binder).getService();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        ime.backgroundService = null;
    }
}
