/*
 * The binder that ImeBackgroundService returns from onBind; a client in the same process casts it
 * and calls getService, as BackgroundServiceConnection does.
 */
package cn.gardario.ime.service;

import android.os.Binder;

/**
 * Hands the bound ImeBackgroundService to its client in the same process.
 */
public final class BackgroundBinder extends Binder {

    private final ImeBackgroundService service;

    BackgroundBinder(ImeBackgroundService service) {
        this.service = service;
    }

    public final ImeBackgroundService getService() {
        return service;
    }
}
