/*
 * Lists one category of storage content, picked by the "key" intent extra (img, vid, audio, doc or
 * app), lets the user tick entries, and deletes the ticked files or opens the system uninstall
 * screen for ticked apps. onCreate wires the views, and each onResume calls loadCategory, which
 * fills the image grid directly and fills the list for the other categories through LoadTask on a
 * worker thread. Each category keeps an ArrayList of AppDetail whose enabled flag is the
 * selection, shared by row clicks, the adapters, the select-all menu box and DeleteTask.
 * DeleteTask removes the ticked entries, re-queries and rebinds.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import androidx.core.view.MenuItemCompat;

import app.model.AppDetail;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Expects a "key" string extra; a value other than the five category keys loads nothing into
 * either view, and the delete button then starts no task.
 */
public class JzzAppDetail extends AppCompatActivity {

    /**
     * Static, so this list is shared by every instance of the activity and keeps its entries after
     * one is destroyed; the other lists are per instance. queryAudio returns a new list that
     * replaces it rather than appending to it.
     */
    static ArrayList<AppDetail> audioList=new ArrayList<>();
    /**
     * Shows the rows for vid, audio, doc and app; the img category hides it and shows gridView
     * instead.
     */
    ListView listView;
    GridView gridView;
    /**
     * Looked up in onCreateOptionsMenu and only retitled, for the app category.
     */
    MenuItem deleteMenuItem;
    TextView deleteAllButton;
    /**
     * Category key from the intent; loading, clicks, select-all and deletion all branch on it.
     */
    String type;
    Toolbar toolbar;
    /**
     * Latest detail dialog from showFileDetail or showMediaDetail; each OK button dismisses
     * whatever this field holds when tapped.
     */
    androidx.appcompat.app.AlertDialog dialog;
    /**
     * Filled only by queryImages, on the main thread in loadCategory and on the worker thread in
     * DeleteTask.
     */
    ArrayList<AppDetail> imageList=new ArrayList<>();
    public ImageAdapter gridAdapter;
    ArrayList<AppDetail> videoList=new ArrayList<>();
    ArrayList<AppDetail> appList=new ArrayList<>();
    ArrayList<AppDetail> docList=new ArrayList<>();
    /**
     * Indices of entries acted on during the last DeleteTask run; cleared in onPreExecute and read
     * only for its size, to pick the toast.
     */
    ArrayList<Integer> deletedPositions=new ArrayList<>();
    com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzAdapter.ListAdapter listAdapter;
    /**
     * Checkbox of the most recently tapped row or cell.
     */
    CheckBox selectedCheckBox;
    /**
     * Action-view checkbox from the menu; set only in onCreateOptionsMenu, and DeleteTask unchecks
     * it after each run.
     */
    CheckBox selectAllBox;
    /**
     * Made visible when the list just bound has no entries.
     */
    TextView emptyView;
    /**
     * Children are removed first because File.delete only removes empty directories. The boolean
     * results are ignored, so a file that cannot be removed stays on disk without any error being
     * raised.
     */
    static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }
    /**
     * Runs on every onResume, so list categories are re-queried each time the activity returns to
     * the foreground. Images load synchronously on the main thread. The click listeners are set
     * again on each call, each replacing the previous one.
     */
    private void loadCategory() {
        if (type.equals("doc")) {
            toolbar.setTitle(getString(R.string.documents));
            new LoadTask().execute();
        }else if (type.equals("app")) {
            toolbar.setTitle(getString(R.string.applications));
            new LoadTask().execute();
        }else if(type.equals("vid")) {
            toolbar.setTitle(getString(R.string.videos));
            new LoadTask().execute();
        }else if(type.equals("audio")) {
            toolbar.setTitle(getString(R.string.audio));
            new LoadTask().execute();
        } else if(type.equals("img")) {
            toolbar.setTitle(getString(R.string.images));

            // Only this branch makes the grid visible, so after the first pass images are no
            // longer reloaded on later resumes.
            if (gridView.getVisibility() == View.GONE) {
                gridView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);

                imageList = queryImages();
                gridAdapter = new ImageAdapter(this,R.layout.jzz_appgriditem_layout,imageList);
                gridView.setAdapter(gridAdapter);
                // queryImages returns a new list whenever it completes, so an empty result shows
                // emptyView and a non-empty one hides it.
                if(imageList!=null &&imageList.size()<1){
                    emptyView.setVisibility(View.VISIBLE);
                }
                else {
                    emptyView.setVisibility(View.GONE);}
            }

        }

        // Flips the tapped item's enabled flag and its checkbox together; setChecked also fires
        // the adapter's checkbox listener, which writes the same value to the same item.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                selectedCheckBox = view.findViewById(R.id.checkBoxphoto);
                if(imageList.get(position).isEnabled()) {
                    selectedCheckBox.setChecked(false);
                    imageList.get(position).setEnabled(false);
                } else {
                    selectedCheckBox.setChecked(true);
                    imageList.get(position).setEnabled(true);
                }
            }
        });
        // Long-press opens options: audio gets play and details, the other list categories get
        // details only. Returning true consumes the gesture so the short-tap toggle does not also
        // run. The position indexes the list matching type, which is the one bound to the adapter.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if(type.equals("audio")) {
                    showMediaOptions(audioList.get(position));
                }else if(type.equals("vid")) {
                    showDetailOptions(videoList.get(position));
                }else if(type.equals("app")) {
                    showDetailOptions(appList.get(position));
                }else if(type.equals("doc")) {
                    showDetailOptions(docList.get(position));
                }
                return true;
            }
        });
        // The checkbox is found in the tapped row and the flag lives in the list matching type;
        // both are flipped so the row and the data agree without a full adapter refresh.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                selectedCheckBox = view.findViewById(R.id.checkbox);

                if(type.equals("vid")) {
                    if(  videoList.get(position).isEnabled()) {
                        selectedCheckBox.setChecked(false);
                        videoList.get(position).setEnabled(false);
                    } else {
                        selectedCheckBox.setChecked(true);
                        videoList.get(position).setEnabled(true);
                    }
                }else if(type.equals("audio")) {
                                if( audioList.get(position).isEnabled()) {
                        selectedCheckBox.setChecked(false);
                        audioList.get(position).setEnabled(false);
                    } else {
                        selectedCheckBox.setChecked(true);
                        audioList.get(position).setEnabled(true);
                    }
                }else if(type.equals("app")) {
                                if(  appList.get(position).isEnabled()) {
                        selectedCheckBox.setChecked(false);
                        appList.get(position).setEnabled(false);
                    } else {
                        selectedCheckBox.setChecked(true);
                        appList.get(position).setEnabled(true);
                    }
                }else if(type.equals("doc")) {
                    if( docList.get(position).isEnabled()) {
                        selectedCheckBox.setChecked(false);
                        docList.get(position).setEnabled(false);
                    } else {
                        selectedCheckBox.setChecked(true);
                        docList.get(position).setEnabled(true);
                    }
                }
            }
        });
    }
    /**
     * Picks the largest binary unit (steps of 1024) the value reaches and prints the quotient
     * through formatDecimal. For 1536 the KB branch gives 1536 / 1024 = 1.5, printed "1.5 KB";
     * 1023 stays "1023 byte". Negative values fall into the first branch, so -5 prints "-5 byte".
     */
    public static String formatSize(long size) {
        if (size < 1024L) {
            return formatDecimal(size) + " byte";
        }
        if (size >= 1024L && size < 1048576L) {
            return formatDecimal((double) size / 1024L) + " KB";
        }
        if (size >= 1048576L && size < 1073741824L) {
            return formatDecimal((double) size / 1048576L) + " MB";
        }
        if (size >= 1073741824L && size < 1099511627776L) {
            return formatDecimal((double) size / 1073741824L) + " GB";
        }
        if (size >= 1099511627776L && size < 1125899906842624L) {
            return formatDecimal((double) size / 1099511627776L) + " TB";
        }
        if (size >= 1125899906842624L && size < 1152921504606846976L) {
            return formatDecimal((double) size / 1125899906842624L) + " PB";
        }
        if (size >= 1152921504606846976L) {
            return formatDecimal((double) size / 1152921504606846976L) + " EB";
        }
        return "???";
    }



    /**
     * Always megabytes whatever the magnitude: 3145728 / 1048576 = 3, printed "3"; 1572864 prints
     * "1.5".
     */
    public static String formatMegabytes(long size) {
        double result = (double) size / (1024 * 1024);
        return formatDecimal(result);
    }

    /**
     * At most two fraction digits with trailing zeros dropped, using the default locale's
     * separator: 2.0 prints "2" and 1.456 prints "1.46".
     */
    public static String formatDecimal(double value) {
        DecimalFormat form = new DecimalFormat("#.##");
        return form.format(value);
    }
    /**
     * Walks dir depth-first and appends an AppDetail for each .pdf, .txt or .log file straight
     * into docList as a side effect; callers in this class ignore the returned File list. Suffixes
     * match case-sensitively, so REPORT.PDF is skipped. Nothing here clears docList, so callers
     * must start it fresh.
     */
    private List<File> scanDocuments(File dir) {
        List<File> files = new ArrayList<File>();

        File[] children = dir.listFiles();
        // listFiles returns null for a path that is not a directory or cannot be read, so such a
        // branch contributes nothing instead of ending the whole scan.
        if (children == null) {
            return files;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                files.addAll(scanDocuments(f));
            } else {
                if(f.getName().endsWith(".pdf")||f.getName().endsWith(".txt")||f.getName().endsWith(".log")) {
                    files.add(f);
                    AppDetail appDetail=new AppDetail();
                    appDetail.setPackageName(f.getName());
                    appDetail.setPath(f.getPath());
                    // The category field holds the modification time as epoch milliseconds in
                    // text, and the developer field holds the extension, which showFileDetail
                    // shows as the type.
                    appDetail.setCategory(String.valueOf(f.lastModified()));
                    appDetail.setSize(formatSize(f.length()));
                    appDetail.setVersion("");
                    appDetail.setDeveloper(getFileExtension(f.getName()));
                    appDetail.setEnabled(false);
                    docList.add(appDetail);
                }
            }
        }

        return files;
    }
    /**
     * Returns the text after the last dot: "a.b.pdf" gives "pdf". With no dot lastIndexOf returns
     * -1 and the whole name comes back, so "README" gives "README"; a trailing dot gives an empty
     * string.
     */
    public static String getFileExtension(String file) {
        int lastIndexOf = file.lastIndexOf(".");
        int length=file.length();
        return file.substring(lastIndexOf + 1, length);
    }

    /**
     * Must run after setContentView, since every view is looked up in the inflated layout, and
     * before loadCategory, which reads type and the views set here. The toolbar's back arrow
     * finishes the activity.
     */
    private void initViews() {

        type=getIntent().getStringExtra("key");
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();

                }
            });
        }


        listView=findViewById(R.id.detail_list);
        listView.setFastScrollEnabled(true);
        gridView=findViewById(R.id.gridView);
        // Selection is tracked in each AppDetail's enabled flag, not in the grid's own checked
        // state.
        gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
        gridView.setFastScrollEnabled(true);
        emptyView=findViewById(R.id.emptyData);
        deleteAllButton=findViewById(R.id.deleteAll);
        // Every branch starts the same DeleteTask, which reads type itself; a key outside the five
        // starts nothing.
        deleteAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                         if(type.equals("img")) {
                             new DeleteTask().execute();


                         } else if(type.equals("vid")) {
                             new DeleteTask().execute();
                         }else if(type.equals("audio")) {
                             new DeleteTask().execute();
                         }else if(type.equals("doc")) {
                             new DeleteTask().execute();
                         }else if(type.equals("app")) {
                             new DeleteTask().execute();
                         }


            }
        });
    }
    /**
     * Runs the category query off the main thread and binds the result in onPostExecute, with a
     * non-cancelable progress dialog shown in between. The list fields get new list objects on the
     * worker thread, so the adapter bound before keeps its old list until onPostExecute builds a
     * new one.
     */
    private class LoadTask  extends AsyncTask<Void, Void, Void> {
        /**
         * Created with each task, so every run shows and dismisses its own dialog.
         */
        ProgressDialog progressDialog = new ProgressDialog(JzzAppDetail.this);
        @Override protected Void doInBackground(Void... params) {

            if(type.equals("vid")) {
                videoList=queryVideos();
            }else if(type.equals("audio")) {
                audioList=queryAudio();
            } else if(type.equals("doc")) {
                // A fresh list, because scanDocuments only appends and a second scan into the old
                // list would double every entry.
                docList = new ArrayList<>();
                scanDocuments(Environment.getExternalStorageDirectory());
            }
            else if(type.equals("app")) {
                appList=queryApps();
            }

            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A failure while dismissing is only printed, so binding the list below still happens.
            try {
                if(progressDialog.isShowing())
                    progressDialog.dismiss();
            }catch (Exception e) {
                e.printStackTrace();
            }


            if(type.equals("vid")) {
                listAdapter=new com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzAdapter.ListAdapter(JzzAppDetail.this,videoList, "vid");
                listView.setAdapter(listAdapter);

                if(videoList.size()<1){
                    emptyView.setVisibility(View.VISIBLE);
                }
                else {
                    emptyView.setVisibility(View.GONE);}

            } else if(type.equals("audio")) {
                listAdapter=new com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzAdapter.ListAdapter(JzzAppDetail.this,audioList, "audio");
                listView.setAdapter(listAdapter);

                if(audioList.size()<1){
                    emptyView.setVisibility(View.VISIBLE);
                }
                else {
                    emptyView.setVisibility(View.GONE);}

            }
            else if(type.equals("doc")) {
                // The doc adapter gets the base context, while the other categories pass the
                // activity itself.
                listAdapter=new com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzAdapter.ListAdapter(JzzAppDetail.this.getBaseContext(),docList, "doc");
                listView.setAdapter(listAdapter);
                if(docList.size()<1){
                    emptyView.setVisibility(View.VISIBLE);
                }
                else {
                    emptyView.setVisibility(View.GONE);}
            }
            else if(type.equals("app")) {
                listAdapter=new com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzAdapter.ListAdapter(JzzAppDetail.this,appList, "app");
                listView.setAdapter(listAdapter);

                if(appList.size()<1){
                    emptyView.setVisibility(View.VISIBLE);
                }
                else {
                    emptyView.setVisibility(View.GONE);}
            }


        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only appList is cleared here; the other lists are replaced inside doInBackground.
            appList.clear();
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.show();

        }
    }
    /**
     * Deletes every enabled entry of the current category in doInBackground, records their indices
     * in deletedPositions, re-queries storage and rebinds the fresh list in onPostExecute. Apps
     * are not removed directly: each selected package gets an ACTION_DELETE intent that opens the
     * system uninstall prompt, and appList is not re-queried.
     */
    private class DeleteTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog = new ProgressDialog(JzzAppDetail.this);
        @Override protected Void doInBackground(Void... params) {

            if(type.equals("img")) {

                for(int i=0;i<imageList.size();i++) {

                    if(imageList.get(i).isEnabled())
                    {
                        // The index is recorded before deleting here and after it in the other
                        // categories; only the count is read later.
                        deletedPositions.add(i);
                        File file = new File(imageList.get(i).getPath());
                        deleteRecursive(file);
                    }

                }

                // Re-query so removed images drop out; the grid keeps showing the old list until
                // onPostExecute binds this one.
                imageList=queryImages();

            } else  if(type.equals("vid")) {
                // Same pattern for videos, audio and documents: remove each enabled entry's file,
                // then rebuild the list from storage.
                for(int i=0;i<videoList.size();i++) {
                    if( videoList.get(i).isEnabled())
                    {
                        File videoFile = new File(videoList.get(i).getPath());
                        deleteRecursive(videoFile);
                        deletedPositions.add(i);
                    }

                }
                videoList=queryVideos();
            }else if(type.equals("audio")) {
                for(int i=0;i<audioList.size();i++) {
                    if(audioList.get(i).isEnabled())
                    {
                        File audioFile = new File(audioList.get(i).getPath());
                        deleteRecursive(audioFile);
                        deletedPositions.add(i);
                    }

                }
                audioList=queryAudio();
            }
            else if(type.equals("doc")) {
                for(int i=0;i<docList.size();i++) {
                    if(docList.get(i).isEnabled())
                    {
                        File documentFile = new File(docList.get(i).getPath().toString());
                        deleteRecursive(documentFile);
                        deletedPositions.add(i);
                    }

                }
                // scanDocuments only appends, so it fills a new list; the bound one stays as it is
                // until onPostExecute binds the new one on the main thread.
                docList = new ArrayList<>();
                scanDocuments(Environment.getExternalStorageDirectory());
            }
            else if(type.equals("app")) {

                for(int i=0;i<appList.size();i++) {
                    if(appList.get(i).isEnabled())
                    {
                        // getLabel holds the package name here, because queryApps stores the
                        // package name in the label field and the display name in the package-name
                        // field. For com.example.app the URI becomes package:com.example.app.
                        Uri packageURI = Uri.parse("package:"+appList.get(i).getLabel());
                        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                        // One uninstall screen is started per selected app; startActivity gives no
                        // result back, so the outcome of each prompt is not known here.
                        startActivity(uninstallIntent);
                        deletedPositions.add(i);
                    }

                }


            }

            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // A new adapter is built around the re-queried list because doInBackground replaced
            // the field with a new object; notifying the old adapter would keep showing the old
            // entries.
            if(type.equals("img")) {
                gridAdapter=new ImageAdapter(JzzAppDetail.this,R.layout.jzz_appgriditem_layout,imageList);
                gridView.setAdapter(gridAdapter);
                if (deletedPositions.size()>0)
                    Toast.makeText(JzzAppDetail.this,getString(R.string.delete), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(JzzAppDetail.this,"No file selected", Toast.LENGTH_SHORT).show();

            } else if(type.equals("vid")) {

                if (deletedPositions.size()>0)
                    Toast.makeText(JzzAppDetail.this,getString(R.string.delete), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(JzzAppDetail.this,"No file selected", Toast.LENGTH_SHORT).show();
                listAdapter=new com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzAdapter.ListAdapter(JzzAppDetail.this,videoList, "vid");
                listView.setAdapter(listAdapter);
            }else if(type.equals("audio")) {
                 if (deletedPositions.size()>0)
                    Toast.makeText(JzzAppDetail.this,getString(R.string.delete), Toast.LENGTH_SHORT).show();
                 else
                     Toast.makeText(JzzAppDetail.this,"No file selected", Toast.LENGTH_SHORT).show();
                listAdapter=new com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzAdapter.ListAdapter(JzzAppDetail.this,audioList, "audio");
                listView.setAdapter(listAdapter);
            }
            else if(type.equals("doc")) {
                if (deletedPositions.size()>0)
                    Toast.makeText(JzzAppDetail.this,getString(R.string.delete), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(JzzAppDetail.this,"No file selected", Toast.LENGTH_SHORT).show();
                listAdapter=new com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzAdapter.ListAdapter(JzzAppDetail.this.getBaseContext(),docList, "doc");
                listView.setAdapter(listAdapter);
            }
            else if(type.equals("app")) {

                // For apps, an empty selection only shows the toast; otherwise the same appList is
                // rebound, still listing apps whose uninstall the user may not have confirmed.
                if(deletedPositions.isEmpty())
                    Toast.makeText(JzzAppDetail.this,"No file selected", Toast.LENGTH_SHORT).show();
                else {

                    listAdapter = new com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzAdapter.ListAdapter(JzzAppDetail.this.getBaseContext(), appList, "app");
                    listView.setAdapter(listAdapter);
                }

            }
            // Unchecking fires the select-all listener only when the box was checked; it then
            // clears the enabled flag on every entry of the current list and notifies the adapter.
            // Relies on onCreateOptionsMenu having set selectAllBox.
            selectAllBox.setChecked(false);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared on the main thread before the worker appends, so the count covers only this
            // run.
            deletedPositions.clear();
            progressDialog.setMessage("Processing...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }
    }
    /**
     * Collects the distinct parent directories of every image the media index lists, then lists
     * each directory on disk and keeps files whose names contain a common image extension. Results
     * follow the alphabetical order of the TreeSet and then listFiles order, not the DATE_TAKEN
     * order of the query, and an image missing from the index is still found if it sits in a
     * listed directory. Only DATA is read from the cursor.
     */
    public ArrayList<AppDetail> queryImages() {
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection =  { MediaStore.Images.Media.DATA,  MediaStore.Images.Media.SIZE,MediaStore.Images.Media.DATE_TAKEN  };

        Cursor cursor = null;
        SortedSet<String> dirList = new TreeSet<String>();
        ArrayList<AppDetail> results = new ArrayList<AppDetail>();

        String[] directories = null;
        if (mImageUri != null)
        {
            // managedQuery hands the cursor to the activity to manage, so unlike queryAudio and
            // queryVideos this method does not close it.
            cursor = managedQuery(mImageUri,projection, null,
                    null, MediaStore.Images.Media.DATE_TAKEN+" DESC");
        }

        if ((cursor != null) && (cursor.moveToFirst()))
        {
            do {

                String tempDir = cursor.getString(0);
                // Strips the file name: /storage/emulated/0/DCIM/Camera/x.jpg becomes
                // /storage/emulated/0/DCIM/Camera, so many images in one folder collapse to a
                // single TreeSet entry.
                tempDir = tempDir.substring(0, tempDir.lastIndexOf("/"));
                try {
                    dirList.add(tempDir);
                }
                catch(Exception e)
                {

                }
            }
            while (cursor.moveToNext());
            directories = new String[dirList.size()];
            dirList.toArray(directories);

        }

        // When the cursor was null or empty, dirList is empty and directories stays null, so the
        // loop body never runs and an empty list is returned.
        for(int i=0;i<dirList.size();i++)
        {
            File imageDir = new File(directories[i]);
            File[] files = imageDir.listFiles();
            // A directory that no longer exists or cannot be read lists as null and is skipped.
            if(files == null)
                continue;
            for (File imagePath : files) {
                try {
                    if(imagePath.isDirectory())
                    {
                        files = imagePath.listFiles();

                    }

                    // Uses contains, not endsWith: any name holding one of these substrings
                    // matches, such as photo.png.bak, while mixed case such as .Jpg matches none
                    // of them.
                    if ( imagePath.getName().contains(".jpg")|| imagePath.getName().contains(".JPG")
                            || imagePath.getName().contains(".jpeg")|| imagePath.getName().contains(".JPEG")
                            || imagePath.getName().contains(".png") || imagePath.getName().contains(".PNG")
                            || imagePath.getName().contains(".gif") || imagePath.getName().contains(".GIF")
                            || imagePath.getName().contains(".bmp") || imagePath.getName().contains(".BMP")
                    )

                    {

                        String path= imagePath.getAbsolutePath();

                        // Only the path is set, which is all ImageAdapter and DeleteTask read from
                        // an image entry besides the enabled flag.
                        AppDetail image=new AppDetail();
                        image.setPath(path);
                        results.add(image);

                    }

                } catch(Exception e) {

                    e.printStackTrace();
                }


            }

        }
        return results;

    }

    /**
     * Same directory-then-listing approach as queryImages but over the audio index, and each match
     * also gets its size, MIME type, modification time and duration read from the file itself. The
     * cursor is closed once the directories are collected. Called on the worker thread of LoadTask
     * and DeleteTask.
     */
    public ArrayList<AppDetail> queryAudio() {
        Uri songUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection =  { MediaStore.Audio.Media.DATA,  MediaStore.Audio.Media.SIZE,MediaStore.Audio.Media.DATE_MODIFIED, MediaStore.Audio.Media.MIME_TYPE };

        Cursor cursor = null;
        SortedSet<String> dirList = new TreeSet<String>();
        ArrayList<AppDetail> results = new ArrayList<AppDetail>();

        String[] directories = null;
        if (songUri != null)
        {
            cursor = getContentResolver().query(songUri,projection, null,
                    null, null);
        }

        if ((cursor != null) && (cursor.moveToFirst()))
        {
            do {

                String tempDir = cursor.getString(0);
                tempDir = tempDir.substring(0, tempDir.lastIndexOf("/"));
                try {
                    dirList.add(tempDir);
                }
                catch(Exception e)
                {

                }
            }
            while (cursor.moveToNext());
            directories = new String[dirList.size()];
            dirList.toArray(directories);

        }
        if (cursor != null)
            cursor.close();

        for(int i=0;i<dirList.size();i++)
        {
            File audioDir = new File(directories[i]);
            File[] files = audioDir.listFiles();
            if(files == null)
                continue;
            for (File audioPath : files) {
                try {
                    if(audioPath.isDirectory())
                    {
                        files = audioPath.listFiles();

                    }

                    // Same substring rule as for images, here for mp3, 3gp, wav, aac, m4a and ogg
                    // in all-lower or all-upper case.
                    if ( audioPath.getName().contains(".mp3")|| audioPath.getName().contains(".MP3")
                            || audioPath.getName().contains(".3gp")|| audioPath.getName().contains(".3GP")
                            || audioPath.getName().contains(".wav") || audioPath.getName().contains(".WAV")
                            || audioPath.getName().contains(".aac") || audioPath.getName().contains(".AAC")
                            || audioPath.getName().contains(".m4a") || audioPath.getName().contains(".M4A")
                            || audioPath.getName().contains(".ogg") || audioPath.getName().contains(".OGG")
                    )

                    {
                        String path= audioPath.getAbsolutePath();
                        // The length is kept as text and parsed back when formatting, so a
                        // 5242880-byte file shows as "5 MB".
                        String size = String.valueOf(audioPath.length());
                        String displayName = audioPath.getName();
                        // Modification time as yyyyMMddkkmmss, the form showMediaDetail reads.
                        String dateModified = new SimpleDateFormat("yyyyMMddkkmmss").format(new Date(audioPath.lastModified()));

                        // An extension MimeTypeMap does not know leaves mimeType null.
                        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
                        String mimeType = null;
                        if (extension != null) {
                            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                        }

                        String duration = null;
                        // If the retriever cannot read a file, duration stays null and is stored
                        // as "0".
                        try {
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(path);
                            duration =
                                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            retriever.release();
                        } catch (Exception e) {

                        }

                        AppDetail audio=new AppDetail();
                        audio.setPath(path);
                        // The duration passed here is milliseconds as text, the form
                        // showMediaDetail converts to hh:mm:ss.
                        audio= new AppDetail(displayName, path,formatSize(Long.parseLong(size)),duration == null ? "0" : duration, mimeType, dateModified,false);
                        results.add(audio);

                    }

                } catch(Exception e) {

                    e.printStackTrace();
                }


            }

        }
        Log.i("Song", String.valueOf(results.size()));
        return results;

    }

    /**
     * Builds one entry per installed app that lacks the system flag and is not this app, holding
     * its label, package name, APK path and icon. The size is requested through the hidden
     * getPackageSizeInfo method and written by a callback; the returned list is what LoadTask
     * binds.
     */
    public ArrayList<AppDetail> queryApps() {

        ArrayList<AppDetail> installedAppList= new ArrayList<>();
        PackageManager pm=getPackageManager();
        List<ApplicationInfo> applicationInfoList=pm.getInstalledApplications(PackageManager.GET_META_DATA);
        int flags;

        // create a single permit semaphore
        final Semaphore sem = new Semaphore(1, true);

        for(ApplicationInfo applicationInfo: applicationInfoList) {

            // FLAG_SYSTEM is the lowest bit, so comparing its masked value with 1 tests it; this
            // app's own package is also left out.
            flags=applicationInfo.flags;
            if( (flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 1 || (flags & ApplicationInfo.FLAG_SYSTEM) == 1  ||applicationInfo.packageName.equals(getPackageName()))
                continue;
            else {

                final AppDetail appDetail=new AppDetail();
                // The display label goes into the package-name field and the package name into the
                // label field; showFileDetail shows the first as the name and DeleteTask builds
                // the uninstall URI from the second.
                appDetail.setPackageName(String.valueOf(pm.getApplicationLabel(applicationInfo)));
                appDetail.setLabel(applicationInfo.packageName);
                appDetail.setPath(applicationInfo.sourceDir);
                appDetail.setEnabled(false);
                final String[] size = {null};
                {

                    // The method is looked up by reflection because it is not part of the public
                    // PackageManager API. If it is missing or blocked, the exception is printed
                    // and no callback ever sets the size.
                    try {
                        // Use reflection to get detailed app size info, which is otherwise not accessible.
                        pm.getClass()
                                .getMethod("getPackageSizeInfo", new Class[]{String.class, IPackageStatsObserver.class})
                                .invoke(pm, new Object[]{applicationInfo.packageName,
                                        new IPackageStatsObserver.Stub
                                        () {
                                            @Override
                                            public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                                             // Sums code, data and cache bytes: 10485760 + 2097152
                                             // + 524288 = 13107200 bytes, shown as "12.5 MB". The
                                             // callback may run on another thread after the loop
                                             // has moved on.
                                             appDetail.setSize(formatSize(pStats.codeSize + pStats.dataSize+pStats.cacheSize));
                                                 sem.release();
                                            }
                                        }
                                });
                    } catch (Exception e) {
                        e.printStackTrace(System.err);
                    }

                }
                appDetail.setSize(size[0]);



                    // The type text that showFileDetail shows for every app entry.
                    appDetail.setDeveloper(" apk" );

                    // load apk file icon
                    String APKFilePath = applicationInfo.sourceDir;
                    // The icon is read from the APK on disk: the archive parse yields an
                    // ApplicationInfo without resource paths, so both source dirs are pointed at
                    // the APK before loadIcon can resolve the icon from it.
                    PackageInfo packageInfo = pm.getPackageArchiveInfo(APKFilePath, 0);
                    ApplicationInfo appInfo = packageInfo.applicationInfo;
                    appInfo.sourceDir = APKFilePath;
                    appInfo.publicSourceDir = APKFilePath;
                    Drawable icon = appInfo.loadIcon(pm);
                    appDetail.setIcon(icon);

                installedAppList.add(appDetail);

            }

        }
        return installedAppList;

    }
    /**
     * Same scan as queryAudio against the video index, keeping mp4, flv, mkv and wmv names. The
     * modification time is stored as raw epoch milliseconds and the duration through
     * String.valueOf, so an unreadable file gets the text "null"; videos only open showFileDetail,
     * which shows neither value.
     */
    public ArrayList<AppDetail> queryVideos() {

        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection =  { MediaStore.Video.Media.DATA,  MediaStore.Video.Media.SIZE,MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.MIME_TYPE  };

        Cursor cursor = null;
        SortedSet<String> dirList = new TreeSet<String>();
        ArrayList<AppDetail> results = new ArrayList<AppDetail>();

        String[] directories = null;
        if (videoUri != null)
        {
            cursor = getContentResolver().query(videoUri,projection, null,
                    null, null);
        }

        if ((cursor != null) && (cursor.moveToFirst()))
        {
            do {
                String tempDir = cursor.getString(0);
                tempDir = tempDir.substring(0, tempDir.lastIndexOf("/"));
                try{
                    dirList.add(tempDir);
                }
                catch(Exception e)
                {

                }
            }
            while (cursor.moveToNext());
            directories = new String[dirList.size()];
            dirList.toArray(directories);

        }
        if (cursor != null)
            cursor.close();

        for(int i=0;i<dirList.size();i++)
        {
            File videoDir = new File(directories[i]);
            File[] files = videoDir.listFiles();
            if(files == null)
                continue;
            for (File videoPath : files) {
                try {
                    if(videoPath.isDirectory())
                    {
                        files = videoPath.listFiles();

                    }

                    if ( videoPath.getName().contains(".mp4")|| videoPath.getName().contains(".MP4")
                            || videoPath.getName().contains(".flv")|| videoPath.getName().contains(".FLV")
                            || videoPath.getName().contains(".mkv") || videoPath.getName().contains(".MKV")
                            || videoPath.getName().contains(".wmv") || videoPath.getName().contains(".WMV")


                    )

                    {
                        String path= videoPath.getAbsolutePath();
                        String size = String.valueOf(videoPath.length());
                        String displayName = videoPath.getName();
                        String dateModified = String.valueOf(videoPath.lastModified());

                        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
                        String mimeType = null;
                        if (extension != null) {
                            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                        }
                        String duration = null;
                        try {
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(path);
                            duration =
                                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            retriever.release();
                        } catch (Exception e) {

                        }
                        AppDetail video=new AppDetail();
                        video.setPath(path);
                        video= new AppDetail(displayName, path,formatSize(Long.parseLong(size)),String.valueOf(duration), mimeType, dateModified,false);
                        results.add(video);

                    }

                } catch(Exception e) {

                    e.printStackTrace();
                }


            }

        }
        Log.i("Song", String.valueOf(results.size()));
        return results;

    }

    /**
     * Shows name, path, size and type of any entry; the duration and modified-time views are found
     * but keep whatever the layout gives them. dialog is assigned before the OK listener is
     * attached, and the listener dismisses the field at tap time.
     */
    void showFileDetail(AppDetail appDetail){
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(JzzAppDetail.this);
        LayoutInflater layoutInflater=getLayoutInflater();
        View view=layoutInflater.inflate(R.layout.jzz_appfile_detail,null);
        builder.setView(view);
        TextView txtname,txttype,txtduration,txtsize,txtmodifiedtime,txtpath;
        TextView okButton;
        txtname=view.findViewById(R.id.txtfilename);
        txttype=view.findViewById(R.id.txtfiletype);
        txtsize=view.findViewById(R.id.txtfilesize);
        txtduration=view.findViewById(R.id.txtfileduration);
        txtmodifiedtime=view.findViewById(R.id.txtfilemodifiedtime);
        txtpath=view.findViewById(R.id.txtfilepath);
        okButton=view.findViewById(R.id.btn_ok);
        dialog = builder.show();


        txtname.setText(appDetail.getPackageName());
        txtpath.setText(appDetail.getPath());
        txtsize.setText(appDetail.getSize());
        txttype.setText(appDetail.getDeveloper());



        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });


    }

    /**
     * Like showFileDetail but also parses the modification time and formats the duration, so it
     * only fits entries built by queryAudio, whose date and duration use these forms.
     */
    void showMediaDetail(AppDetail mediaModel) {


        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(JzzAppDetail.this);
        LayoutInflater layoutInflater=getLayoutInflater();
        View view=layoutInflater.inflate(R.layout.jzz_file_detail,null);
        builder.setView(view);
        TextView txtname,txttype,txtduration,txtsize,txtmodifiedtime,txtpath;
        Button okButton;
        txtname=view.findViewById(R.id.txtfilename);
        txttype=view.findViewById(R.id.txtfiletype);
        txtsize=view.findViewById(R.id.txtfilesize);
        txtduration=view.findViewById(R.id.txtfileduration);
        txtmodifiedtime=view.findViewById(R.id.txtfilemodifiedtime);
        txtpath=view.findViewById(R.id.txtfilepath);
        okButton=view.findViewById(R.id.btn_ok);
        dialog = builder.show();

        txtname.setText(mediaModel.getPackageName());
        txtpath.setText(mediaModel.getPath());
        txtsize.setText(mediaModel.getSize());
        txttype.setText(mediaModel.getDeveloper());
         // kk is the 1 to 24 hour field, the same pattern queryAudio formats with. If parsing
         // fails the stack trace is printed and the current time is shown instead.
         SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddkkmmss");
         Date modified = new Date();

        try {
             modified= sdf.parse(mediaModel.getCategory());
        } catch (ParseException e) {
            e.printStackTrace();
        }
         DateFormat dateFormat = DateFormat.getDateInstance();
         DateFormat timeFormat = DateFormat.getTimeInstance();


           txtmodifiedtime.setText(dateFormat.format(modified) +" "+ timeFormat.format(modified));
          // Splits milliseconds by subtracting whole larger units: 3725000 ms gives 1 hour, 62 -
          // 60 = 2 minutes and 3725 - 3720 = 5 seconds, printed "01:02:05". Integer.parseInt
          // limits the value to about 596 hours.
          txtduration.setText(String.format("%02d:%02d:%02d",
                 TimeUnit.MILLISECONDS.toHours(Integer.parseInt(mediaModel.getVersion())),
                 TimeUnit.MILLISECONDS.toMinutes(Integer.parseInt(mediaModel.getVersion())) -
                         TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(Integer.parseInt(mediaModel.getVersion()))),
                 TimeUnit.MILLISECONDS.toSeconds(Integer.parseInt(mediaModel.getVersion())) -
                         TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(Integer.parseInt(mediaModel.getVersion())))
                ));

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
    }
    /**
     * Single-item chooser; picking it (index 0) opens showFileDetail for the entry.
     */
    public void showDetailOptions(final AppDetail appDetail) {
        final CharSequence[] items = {getString(R.string.detail)};

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set title
        alertDialogBuilder.setTitle(getString(R.string.options));

        // set dialog message
        alertDialogBuilder
                .setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which==0)
                            showFileDetail(appDetail);
                    }
                })
                .show();



    }
    /**
     * Index 0 plays the file through playAudio and index 1 opens showMediaDetail, so the order of
     * items must match these indices.
     */
    public void showMediaOptions(final AppDetail mediaModel) {
        final CharSequence[] items = {getString(R.string.play),getString(R.string.detail)};

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set title
        alertDialogBuilder.setTitle(getString(R.string.options));

        // set dialog message
        alertDialogBuilder
                .setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which==0)
                        {
                           playAudio(mediaModel.getPath());
                        }
                        else if(which==1)
                            showMediaDetail(mediaModel);
                    }
                })
                .show();



    }
    /**
     * A missing file leaves the URI null. The player gets a content URI with a read grant, since a
     * file:// URI passed to another app throws FileUriExposedException, and the MIME type of the
     * file's extension.
     */
    void playAudio(String url)
    {
        Uri selectedUri=null;

        final File tempAudioFile = new File(url);

        if (tempAudioFile.exists()) {
            // The authority must match a FileProvider declared as this package name plus
            // ".fileprovider", and the file must lie under one of its configured paths, or
            // getUriForFile throws IllegalArgumentException.
            selectedUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", tempAudioFile);
        } else {
            selectedUri = null;
        }
        Intent intent=new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The extension is lowercased before the lookup, so Song.MP3 maps to the same type as
        // song.mp3; an unknown extension gives a null type.
        intent.setDataAndType(selectedUri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(url).toLowerCase()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);



    }

    /**
     * Only inflates and wires views; the first load happens in onResume, which follows onCreate in
     * the lifecycle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jzz_appdetail_layout);
        initViews();

    }

    /**
     * Takes the action view of the R.id.checkbox menu item as the select-all box. Checking or
     * unchecking it gives every entry of the current category's list the same enabled value and
     * notifies the bound adapter so visible checkboxes redraw. Any exception during setup is
     * printed and the default result is still returned.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.menu, menu);
            MenuItem item = menu.findItem(R.id.checkbox);
            deleteMenuItem=menu.findItem(R.id.txtdelete);

            selectAllBox = (CheckBox) MenuItemCompat.getActionView(item);
            if (type.equals("app")) {

                // Only the app category changes this title; the others keep the menu resource's
                // text.
                deleteMenuItem.setTitle("SELECT ALL");

            }
            selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {

                    if(type.equals("img")) {

                        if(isChecked) {

                            for(int i=0;i<imageList.size();i++) {
                                imageList.get(i).setEnabled(true);
                            }
                            // gridAdapter is the one bound by loadCategory or DeleteTask;
                            // notifying it makes getView reapply each entry's flag to its
                            // checkbox.
                            gridAdapter.notifyDataSetChanged();

                        } else {

                            for(int i=0;i<imageList.size();i++) {

                                imageList.get(i).setEnabled(false);
                            }
                            gridAdapter.notifyDataSetChanged();


                        }


                    }
                    else if(type.equals("vid")) {

                        if(isChecked) {

                            for(int i=0;i<videoList.size();i++) {
                                videoList.get(i).setEnabled(true);
                            }
                            listAdapter.notifyDataSetChanged();

                        } else {

                            for(int i=0;i<videoList.size();i++) {

                                videoList.get(i).setEnabled(false);
                            }
                            listAdapter.notifyDataSetChanged();


                        }

                    } else if(type.equals("audio")) {

                        if(isChecked) {

                            for(int i=0;i<audioList.size();i++) {
                                audioList.get(i).setEnabled(true);
                            }
                            listAdapter.notifyDataSetChanged();

                        } else {

                            for(int i=0;i<audioList.size();i++) {

                                audioList.get(i).setEnabled(false);
                            }
                            listAdapter.notifyDataSetChanged();


                        }


                    }

                    else if(type.equals("doc")) {

                        if(isChecked) {

                            for(int i=0;i<docList.size();i++) {
                                docList.get(i).setEnabled(true);
                            }
                            listAdapter.notifyDataSetChanged();

                        } else {

                            for(int i=0;i<docList.size();i++) {

                                docList.get(i).setEnabled(false);
                            }
                            listAdapter.notifyDataSetChanged();


                        }

                    } else if(type.equals("app")) {

                        if(isChecked) {

                            for(int i=0;i<appList.size();i++) {
                                appList.get(i).setEnabled(true);
                            }
                            listAdapter.notifyDataSetChanged();

                        } else {

                            for(int i=0;i<appList.size();i++) {

                                appList.get(i).setEnabled(false);
                            }
                            listAdapter.notifyDataSetChanged();


                        }

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Falls through to default handling; the up arrow is handled by the toolbar listener set in
     * initViews.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {



        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads on every return to the foreground, so files or apps changed elsewhere show up;
     * loadCategory skips the image reload after its first pass.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadCategory();
    }

    /**
     * Grid adapter over image entries: each cell shows a Glide thumbnail of the entry's path and a
     * checkbox bound to its enabled flag. Cells are recycled through a ViewHolder, and the
     * checkbox carries its current position as a tag so the shared listener updates the right
     * entry. The context must be an Activity, because getView casts it to obtain a LayoutInflater.
     */
    public class ImageAdapter extends BaseAdapter {

        private int layoutRes;
        private Context context;
        private ArrayList<AppDetail> items=new ArrayList<>();
        int thumbSize;
        public ImageAdapter(Context context, int layoutRes, ArrayList<AppDetail> items) {
            this.layoutRes = layoutRes;
            this.context=context;
            this.items=items;
            // Thumbnails are decoded as squares of this pixel size, read from a dimension
            // resource.
            thumbSize=(int) getResources().getDimension(R.dimen._70sdp);

        }
        @Override
        public int getCount() {
            return items.size();
        }
        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the entry; callers use the list directly.
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final AppDetail appDetails = items.get(position);

            final ViewHolder holder;

            if (convertView == null) {

                final LayoutInflater layoutInflater = ((Activity)context).getLayoutInflater();
                convertView = layoutInflater.inflate(layoutRes, parent, false);
                holder = new ViewHolder();
                holder.thumbView = convertView.findViewById(R.id.mypicimage);

                holder.checkBox = convertView.findViewById(R.id.checkBoxphoto);


                // Attached once per inflated cell; since the view is reused for other positions,
                // the row is read from the tag when the event fires instead of being captured
                // here.
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                 int  row = (Integer) buttonView.getTag();  // Here we get the position that we have set for the checkbox using setTag.

                items.get(row).setEnabled(buttonView.isChecked());
                }
                });
                convertView.setTag(holder);
                convertView.setTag(R.id.checkBoxphoto, holder.checkBox);

            } else {
                // Recycled cell: its holder already holds the looked-up views.
                holder = (ViewHolder) convertView.getTag();

            }

            //load photo.
            com.bumptech.glide.Glide.with(context).asBitmap().load(appDetails.getPath())
                .override(thumbSize, thumbSize).thumbnail(0.1f)
                .centerCrop()
                .into(holder.thumbView);


            // The tag must be set before setChecked: on a recycled cell setChecked fires the
            // listener, and with the old tag the new position's state would be written into the
            // previous entry.
            holder.checkBox.setTag(position);
            holder.checkBox.setChecked(items.get(position).isEnabled());

            return convertView;
        }

        class ViewHolder {
            ImageView thumbView;
            CheckBox checkBox;
        }

    }
}
