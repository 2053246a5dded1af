package com.pelsator.www.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.LoadDistrictsTask;
import unnamed.LoadSortKeysTask;
import unnamed.LoadCatalogTask;
import unnamed.LoadSettingsTask;

/**
 * Loads the app's settings and lookup lists (categories, the city's districts, sort options) into
 * the Application once a token exists; it runs until the app stops it on exit.
 */
public class GetAppConstantsService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Settings reload on every start; only the lists below check whether a load is already
        // running.
        new LoadSettingsTask(getApplication()).execute();
        // Each list is skipped while a load of it is already running.
        if (LoadCatalogTask.idle) {
            new LoadCatalogTask(getApplication()).execute();
        }
        if (LoadDistrictsTask.idle) {
            new LoadDistrictsTask(getApplication()).execute();
        }
        if (LoadSortKeysTask.idle) {
            new LoadSortKeysTask(getApplication()).execute();
        }
        // Not restarted if the system kills it.
        return START_NOT_STICKY;
    }
}
