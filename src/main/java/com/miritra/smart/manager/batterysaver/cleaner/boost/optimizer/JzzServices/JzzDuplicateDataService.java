/*
 * Finds groups of images with identical content on a worker thread and stores them through the
 * Room DAO. onCreate enters the foreground on Android O and later. onStartCommand starts a new
 * thread per start request, runs findDuplicates on it, and stops the service for that request.
 * findDuplicates reads image paths from MediaStore and groups them by file length. Within each
 * group of the same length, it groups again by an MD5 of the whole file. Each content group of two
 * or more becomes one DuplicateModel. No state is kept between runs.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.IBinder;
import android.provider.MediaStore;

import androidx.core.app.NotificationCompat;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzCustomRoomDatabase.DuplicateDao;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzCustomRoomDatabase.DuplicateModel;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzCustomRoomDatabase.JzzRoomDatabase;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Scans the device's images for files with identical content and stores each group of two or more
 * as one duplicate_table row keyed by its first path, then stops.
 */
public class JzzDuplicateDataService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        // Callers use startForegroundService from Android O, which needs startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel("channel-scan", "Scan", NotificationManager.IMPORTANCE_LOW));
            // Uses id 3, which differs from the 2 used by the guide service, so each keeps its own
            // notification.
            startForeground(3, new NotificationCompat.Builder(getApplicationContext(), "channel-scan")
                    .setSmallIcon(R.drawable.jzz_ic_launcherap).setContentTitle("Smart Manager").setContentText("Looking for duplicate images").build());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // The query and whole-file hashing are slow disk work; onStartCommand runs on the main
        // thread, so they go to a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                findDuplicates();
                // stopSelf with this id stops the service only if no later start request has
                // arrived.
                stopSelf(startId);
            }
        }).start();
        // If the process is killed mid-scan the system does not restart it, and that scan's
        // results are lost.
        return START_NOT_STICKY;
    }

    /** Files are compared by size first, and only files of equal size are hashed. */
    private void findDuplicates() {
        // Map from file length in bytes to every indexed path of that length.
        HashMap<Long, ArrayList<String>> bySize = new HashMap<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            // A null DATA column or a missing file gives 0, because File.length returns 0 for a
            // file that isn't there; the size > 0 check then drops it, together with empty files.
            long size = path == null ? 0 : new File(path).length();
            if (size > 0) {
                if (!bySize.containsKey(size)) {
                    bySize.put(size, new ArrayList<String>());
                }
                bySize.get(size).add(path);
            }
        }
        cursor.close();
        DuplicateDao dao = JzzRoomDatabase.getInstance(this).getDuplicateDao();
        for (Long size : bySize.keySet()) {
            // A length seen only once can't have a duplicate, so it is never hashed. For example,
            // three 2048-byte files and one 4096-byte file: only the three get read.
            if (bySize.get(size).size() < 2) {
                continue;
            }
            HashMap<String, ArrayList<String>> byContent = new HashMap<>();
            for (String path : bySize.get(size)) {
                // Unreadable files get a null hash and are left out of every group.
                String hash = contentHash(path);
                if (hash != null) {
                    if (!byContent.containsKey(hash)) {
                        byContent.put(hash, new ArrayList<String>());
                    }
                    byContent.get(hash).add(path);
                }
            }
            for (ArrayList<String> group : byContent.values()) {
                if (group.size() > 1) {
                    // The third value is the group's total bytes, e.g. three 2048-byte copies give
                    // 6144; the first path found stands for the group.
                    dao.insert(new DuplicateModel(group, false, size * group.size(), group.get(0)));
                }
            }
        }
    }

    private static String contentHash(String path) {
        // try-with-resources closes the stream on every path, including the exception path.
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            // read returns -1 at end of file; it can't return 0 here because the buffer is
            // non-empty, so the loop ends exactly at EOF.
            for (int read; (read = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, read);
            }
            // Signum 1 reads the digest as a positive number. toString(16) drops leading zeros, so
            // the text can be shorter than 32 characters, but equal contents still give equal
            // strings.
            return new BigInteger(1, digest.digest()).toString(16);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
