/*
 * Declares the Room database and hands out one shared instance, built on first request from the
 * application context so that no activity is held.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzCustomRoomDatabase;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class JzzRoomDatabase extends RoomDatabase {

    public abstract DuplicateDao getDuplicateDao();
    public static volatile JzzRoomDatabase instance;

    public static JzzRoomDatabase getInstance(Context context)
    {
        // Double-checked locking on the volatile field: only the first caller builds the database,
        // and later callers skip the lock.
        if(instance==null)
        {
            synchronized(JzzRoomDatabase.class)
            {
                if(instance==null)
                {
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            JzzRoomDatabase.class,"jzzDatabase").build();
                }
            }
        }
        return instance;
    }
}
