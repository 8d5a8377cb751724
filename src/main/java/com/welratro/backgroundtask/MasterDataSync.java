/*
 * Fills the local surveyor and workshop master tables from the server when either is empty.
 * startSync stores the context and, when asked to notify, the calling activity as the listener,
 * then fetches surveyors if none are stored, or workshops if surveyors exist but workshops don't.
 * A surveyor fetch goes on to workshops when that table is still empty. Results reach the listener
 * through onSyncResult with 1 for success, the HTTP code for an error response and 0 for a call
 * failure, or are only logged when notifying is off.
 */
package com.welratro.backgroundtask;

import android.content.Context;
import android.util.Log;

import app.api.GarageApi;
import app.api.SurveyorApi;
import app.db.UniversalDatabase;
import app.util.ApiClient;
import app.util.NetworkChecker;

import com.welratro.createcase.CaseCreationActivity;
import com.welratro.createcase.Garage;
import com.welratro.createcase.Surveyor;
import com.welratro.home.MainActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class MasterDataSync
{
    /**
     * One shared instance, created on the first getInstance call; every caller shares its context
     * and listener fields.
     */
    private static MasterDataSync instance;

    /**
     * Set only by startSync, and read by both fetch methods, so startSync must run before them.
     */
    private Context context;
    /**
     * When notifyListener is true but the context is neither activity, this keeps whatever an
     * earlier startSync call stored.
     */
    private SyncListener listener;

    private MasterDataSync() { }

    public static MasterDataSync getInstance()
    {
        if (instance == null)
        {
            instance = new MasterDataSync();
        }

        return instance;
    }

    /**
     * Downloads the surveyor list, stores it and then either fetches workshops or reports success.
     * The Retrofit call runs asynchronously, and this method itself returns at once.
     */
    private void fetchSurveyors(final boolean notifyListener)
    {
        ApiClient.getClient()
        .create(SurveyorApi.class)
        .getSurveyors()
        .enqueue
        (
            new Callback<List<Surveyor>>()
            {
                @Override
                public void onResponse(Call<List<Surveyor>> call, Response<List<Surveyor>> response)
                {
                    if (response.isSuccessful())
                    {
                        // A successful response with a null body stores nothing, fetches no
                        // workshops and reports nothing.
                        if (response.body() != null)
                        {
                            UniversalDatabase
                            .getInstance(context)
                            .insertSurveys(response.body());

                            // After storing surveyors, workshops are fetched only if their table
                            // is empty. For example, 0 stored workshops leads to fetchWorkshops,
                            // which reports the final result itself; otherwise success is reported
                            // here.
                            List<String> garageList = UniversalDatabase
                            .getInstance(context)
                            .getAllWorkshops();

                            if(garageList.size() == 0)
                                fetchWorkshops(notifyListener);
                            else if(notifyListener)
                                listener.onSyncResult(1, "Masters Updated!");
                        }
                    }
                    else
                    {
                        // The listener gets the HTTP status code and reason, for example 404 and
                        // "Not Found".
                        if(notifyListener)
                            listener.onSyncResult(response.code(), response.message());
                        else
                        {
                            String message = "Error Code: " + response.code() + "\n" + response.message();
                            Log.d(MasterDataSync.class.getSimpleName(), message);
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<Surveyor>> call, Throwable t)
                {
                    if(notifyListener)
                        listener.onSyncResult(0, t.getMessage());
                    else
                    {
                        String message = t.getMessage();
                        Log.d(MasterDataSync.class.getSimpleName(), message);
                    }
                }
            }
        );
    }

    /**
     * Checks the network itself because it is also called from the surveyor callback. When offline
     * it only logs, and the listener is not told.
     */
    private void fetchWorkshops(final boolean notifyListener)
    {
        NetworkChecker checker = NetworkChecker.getInstance();
        if (checker.isNetworkConnected(context))
        {
            ApiClient.getClient()
            .create(GarageApi.class)
            .getGarages()
            .enqueue
            (
                new Callback<List<Garage>>()
                {
                    @Override
                    public void onResponse(Call<List<Garage>> call, Response<List<Garage>> response)
                    {
                        if(response.isSuccessful())
                        {
                            UniversalDatabase
                            .getInstance(context)
                            .insertWorkshops(response.body());

                            if(notifyListener)
                                listener.onSyncResult(1, "Masters Updated!");
                        }
                        else
                        {
                            // The combined message is used only for the log; the listener gets the
                            // code and reason separately.
                            String message = "Error Code: " + response.code() + "\n" + response.message();
                            if(notifyListener)
                                listener.onSyncResult(response.code(), response.message());
                            else
                                Log.d(MasterDataSync.class.getSimpleName(), message);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Garage>> call, Throwable t)
                    {
                        if(notifyListener)
                            listener.onSyncResult(0, t.getMessage());
                        else
                        {
                            String message = t.getMessage();
                            Log.d(MasterDataSync.class.getSimpleName(), message);
                        }
                    }
                }
            );
        }
        else
        {
            String message = "Device is not connected with the internet!";
            Log.d(MasterDataSync.class.getSimpleName(), message);
        }
    }

    /**
     * Replaces the shared context and, when notifying, the listener, then starts at most one
     * fetch. For example, with no stored surveyors fetchSurveyors runs; with surveyors but no
     * workshops fetchWorkshops runs; with both tables filled nothing is fetched and the listener
     * gets no callback.
     */
    public void startSync(Context context, final boolean notifyListener)
    {
        this.context = context;

        if(notifyListener)
        {
            if (context instanceof MainActivity)
                listener = (MainActivity)context;

            else if (context instanceof CaseCreationActivity)
                listener = (CaseCreationActivity)context;
        }

        NetworkChecker checker = NetworkChecker.getInstance();
        if (checker.isNetworkConnected(this.context))
        {
            List<String> surveyorList = UniversalDatabase
            .getInstance(this.context)
            .getAllSurveys();

            if(surveyorList.size() == 0)
            {
                // The thread only issues the request; Retrofit's enqueue runs the network call in
                // the background and delivers the result to the callback.
                Thread thread = new Thread
                (
                    new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            fetchSurveyors(notifyListener);
                        }
                    }
                );

                thread.start();
            }
            else
            {
                List<String> garageList = UniversalDatabase
                .getInstance(this.context)
                .getAllWorkshops();

                if(garageList.size() == 0)
                {
                    Thread thread = new Thread
                    (
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                fetchWorkshops(notifyListener);
                            }
                        }
                    );

                    thread.start();
                }
            }
        }
        else
        {
            String message = "Device is not connected with the internet!";
            Log.d(MasterDataSync.class.getSimpleName(), message);
        }
    }

    /**
     * MainActivity and CaseCreationActivity implement this, since startSync assigns each of them
     * to the listener field.
     */
    public interface SyncListener
    {
        public abstract void onSyncResult(int responseCode, String message);
    }
}
