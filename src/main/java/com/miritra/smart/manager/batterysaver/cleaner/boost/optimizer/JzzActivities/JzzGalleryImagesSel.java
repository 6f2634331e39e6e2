/*
 * Shows groups of image files received as a sticky EventBus list, each as a header row over a
 * horizontal strip of thumbnails, and lets the user tick images and delete them. The state is kept
 * in static fields: selectedGroups holds the groups shown, selectedFiles the ticked paths, and
 * selectedBytes their summed size. Item clicks, the select-all task and the delete routine all
 * read and change these fields. The activity is registered on EventBus only between onResume and
 * onPause, so getDataList fills the list on resume and builds the adapters. Deleting goes through
 * a confirmation dialog and then a background task that removes each ticked file, asks the media
 * scanner to refresh, and closes the screen.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ItemGroup;
import app.model.NameHolder;
import app.model.NamedToggle;

import com.bumptech.glide.Glide;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JzzGalleryImagesSel extends AppCompatActivity {

    Dialog deleteDialog;
    RelativeLayout mainToolbarLayout,editToolbarLayout,editDataLayout,backLayout,crossLayout;
    NestedScrollView listScroller;
    TextView emptyText,pleaseWaitText,totalCountText,selectedCountText,titleText,selectAllText;
    RecyclerView galleryRecycler;
    /**
     * Static so the static tasks and deleteSelectedFiles can reach them without an activity
     * instance; getDataList replaces this list with the one it receives.
     */
    static ArrayList<ItemGroup> selectedGroups;
    /**
     * Paths of ticked images, one NameHolder per tick; its size gives the count in the delete
     * dialog and is compared with totalItemCount.
     */
    static ArrayList<NameHolder> selectedFiles;
    TextView deleteButton;
    DuplicateGroupAdapter groupAdapter;
    String deleteMessage;
    Toolbar toolbar;
    DeleteFilesTask deleteTask;

    ImageView allSelectImage, selectAllCheckBox;
    /**
     * Used as a toggle by both header select-all images: 0 means the next click selects
     * everything, any other value means it deselects.
     */
    int selectAllState=0;
    SelectAllTask selectAllTask;
    /**
     * allSelected forces every bound mark to checked in ImageGridAdapter; editMode decides whether
     * back leaves edit mode or closes the screen.
     */
    boolean allSelected, editMode;


    /**
     * Builds a new dialog on each call; its message counts selectedFiles when it opens, so three
     * ticked images give "Delete the 3 files".
     */
    private void showDeleteDialog() {
        deleteDialog = new Dialog(this);
        deleteDialog.setContentView(R.layout.jzz_delete_dialogue);
        if (deleteDialog.getWindow() != null) {
            deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView messageText;
        RelativeLayout cancelBtn, deleteBtn;

        messageText = deleteDialog.findViewById(R.id.d_text2);
        cancelBtn = deleteDialog.findViewById(R.id.cancle_btn);
        deleteBtn = deleteDialog.findViewById(R.id.delete_btn);
        deleteMessage = "Delete the " + String.valueOf(selectedFiles.size()) + " files";

        messageText.setText(deleteMessage);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task holds the activity only through a WeakReference; the adapter argument
                // is passed to its constructor as well.
                deleteTask = new DeleteFilesTask(JzzGalleryImagesSel.this, groupAdapter);
                deleteTask.execute();
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    /**
     * totalItemCount is the number of images over all groups; selectedBytes is the summed file
     * length of ticked images shown in the delete button label. Both are static, so onDestroy
     * resets them for the next instance.
     */
    static long totalItemCount,selectedBytes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.jzz_activitygalleryimage_select);

        toolbar = findViewById(R.id.toolbarGal);
        setSupportActionBar(toolbar);


        // A fresh list on each creation, because the static field may still hold paths from an
        // earlier instance.
        selectedFiles=new ArrayList<>();
        allSelectImage = findViewById(R.id.allSelectImg);
        allSelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared first, so a select pass does not add paths on top of existing ones and a
                // deselect pass starts from nothing.
                selectedFiles.clear();
                if(selectAllState==0){
                    allSelectImage.setImageResource(R.drawable.jzz_checkimg);
                    selectAllState++;
                    allSelected=true;
                    selectAllTask=new SelectAllTask(JzzGalleryImagesSel.this,groupAdapter,true);
                    // The task runs on a background thread behind a progress dialog and refreshes
                    // the adapter when it is done.
                    selectAllTask.execute();
                }else{
                    deleteButton.setText("DELETE ITEMS");
                    allSelectImage.setImageResource(R.drawable.jzz_uncheckimg);
                    selectAllState--;
                    allSelected=false;
                    selectAllTask=new SelectAllTask(JzzGalleryImagesSel.this,groupAdapter,false);
                    selectAllTask.execute();
                }
            }
        });

        // containers
        listScroller = findViewById(R.id.recyclerview_scroller);
        emptyText = findViewById(R.id.emptyText);
        pleaseWaitText = findViewById(R.id.pleaseWait);
        totalCountText = findViewById(R.id.totalCountData);

        //toolbar
        mainToolbarLayout = findViewById(R.id.mainTolRel);
        editToolbarLayout = findViewById(R.id.editTolRel);
        editDataLayout=findViewById(R.id.editData);
        titleText = findViewById(R.id.titleToolbar);
        Typeface typeface=Typeface.createFromAsset(getAssets(),"font/jzz_josefinsans_bold.ttf");
        titleText.setTypeface(typeface);
        backLayout = findViewById(R.id.backRel);
        crossLayout = findViewById(R.id.crossRel);
        selectAllCheckBox = findViewById(R.id.selectAllCheckBox);
        selectedCountText = findViewById(R.id.selectedCountData);


        // Leaves edit mode: shows the main toolbar again and runs a deselect pass that clears
        // every item flag and every mark.
        crossLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedFiles.clear();
                mainToolbarLayout.setVisibility(View.VISIBLE);
                editMode =false;
                allSelected=false;
                deleteButton.setText("DELETE ITEMS");
                selectAllTask=new SelectAllTask(JzzGalleryImagesSel.this,groupAdapter,false);
                selectAllTask.execute();
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode, back only leaves edit mode and clears the selection; outside edit
                // mode it closes the screen.
                if(editMode){
                    selectedFiles.clear();
                    editMode =false;
                    allSelected=false;
                    mainToolbarLayout.setVisibility(View.VISIBLE);
                    selectAllCheckBox.setImageResource(R.drawable.jzz_uncheckimg);
                    deleteButton.setText("DELETE ITEMS");
                    selectAllTask=new SelectAllTask(JzzGalleryImagesSel.this,groupAdapter,false);
                    selectAllTask.execute();
                }else{
                    finish();
                }
            }
        });
        // Enters edit mode by hiding the main toolbar, which uncovers the edit toolbar with its
        // select-all checkbox.
        editDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectAllCheckBox.setImageResource(R.drawable.jzz_uncheckimg);
                mainToolbarLayout.setVisibility(View.GONE);
                editMode =true;
            }
        });

        //recycler
        galleryRecycler = findViewById(R.id.recyclerview_gallery);

        galleryRecycler.setDrawingCacheEnabled(true);
        deleteButton = findViewById(R.id.add_photos_btn);
        selectAllText = findViewById(R.id.selectAllText);

        selectedGroups = new ArrayList<>();
        // Same toggle as allSelectImage but on the edit toolbar checkbox; both share
        // selectAllState, so either one flips the state seen by the other.
        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedFiles.clear();
                if(selectAllState==0){
                    selectAllCheckBox.setImageResource(R.drawable.jzz_checkimg);
                    selectAllState++;
                    allSelected=true;
                    selectAllTask=new SelectAllTask(JzzGalleryImagesSel.this,groupAdapter,true);
                    selectAllTask.execute();
                }else{
                    deleteButton.setText("DELETE ITEMS");
                    selectAllCheckBox.setImageResource(R.drawable.jzz_uncheckimg);
                    selectAllState--;
                    allSelected=false;
                    selectAllTask=new SelectAllTask(JzzGalleryImagesSel.this,groupAdapter,false);
                    selectAllTask.execute();
                }
            }
        });
        galleryRecycler.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this));
        // Adapter over the still empty group list; getDataList replaces it once data arrives, and
        // a select-all task created before then keeps this first adapter.
        groupAdapter = new DuplicateGroupAdapter(selectedGroups);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection shows a toast instead of the dialog, so the delete task
                // cannot start with nothing ticked.
                if (selectedFiles.isEmpty()) {

                    Toast.makeText(getApplicationContext(), "Please select a file", Toast.LENGTH_SHORT).show();
                } else {
                    showDeleteDialog();
                }
            }
        });
    }

    /**
     * This runs on the delete task's background thread and walks selectedFiles. Paths that no
     * longer exist are skipped without a message. A failed delete is reported by a toast posted to
     * the main thread, and the loop goes on with the remaining files.
     */
    private static void deleteSelectedFiles(Context context) {
        try {
            File file;

            for (NameHolder nh : selectedFiles) {
                file = new File(nh.getName());
                if (file.exists()) {
                    if (file.delete()) {

                        // On KitKat and later the deleted file is handed to the media scanner so
                        // the media store drops its entry; older releases get a mounted broadcast
                        // for the whole external storage root.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri contentUri = Uri.fromFile(file);
                            mediaScanIntent.setData(contentUri);
                            context.sendBroadcast(mediaScanIntent);
                        } else {
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                        }

                        // Groups whose key equals the deleted path are removed through the
                        // iterator, since removing from the list while looping over it would throw
                        // ConcurrentModificationException.
                        Iterator<ItemGroup> itemGroupIterator = selectedGroups.iterator();
                        ItemGroup itemGroup;
                        while (itemGroupIterator.hasNext()) {
                            itemGroup = itemGroupIterator.next();
                            String key=itemGroup.getKey();
                            if (nh.getName().equals(key)) {
                                itemGroupIterator.remove();
                            }
                        }
                    } else
                        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context.getApplicationContext(), "Error deleting some file", Toast.LENGTH_SHORT).show());
                }
            }
        } catch (Exception e) {
            // Any exception ends the whole loop: files already handled stay deleted, the rest are
            // left, and one toast is posted.
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context.getApplicationContext(), "Error deleting some file", Toast.LENGTH_SHORT).show());
        }
    }
    /**
     * Sticky, so the last posted list arrives on registering in onResume even if it was posted
     * before this activity existed; ThreadMode.MAIN lets the body touch views directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getDataList(ArrayList<ItemGroup> imageGridArrayList) {
        try {
            // A null or empty list takes the else branch, which hides the list and delete button
            // and shows the empty text.
            if (imageGridArrayList != null && imageGridArrayList.size() > 0) {
                selectedGroups = imageGridArrayList;
                listScroller.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                pleaseWaitText.setVisibility(View.GONE);
                totalCountText.setText(String.valueOf(selectedGroups.size()));
                deleteButton.setVisibility(View.VISIBLE);
                totalItemCount = 0;
                // Sums items over all groups; groups of 2, 3 and 1 images give 6, the count the
                // item click handler compares with the selection size.
                for (ItemGroup group : selectedGroups) totalItemCount += group.getItems().size();
                // The adapter is built and attached 200 ms later; it reads selectedGroups at that
                // moment, not when the event arrived.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        groupAdapter = new DuplicateGroupAdapter(selectedGroups);
                        // With more than 70 groups the recycler keeps 20 off-screen rows, so rows
                        // scrolled back into view are rebound less often.
                        if (selectedGroups != null && selectedGroups.size() > 70) {
                            galleryRecycler.setItemViewCacheSize(20);
                        }
                        galleryRecycler.setAdapter(groupAdapter);
                    }
                }, 200);
            } else {
                deleteButton.setVisibility(View.GONE);
                totalCountText.setText("0");
                listScroller.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                pleaseWaitText.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open confirmation dialog; only when no dialog is showing does it
        // unregister and close the screen.
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        totalItemCount=0;
        selectedBytes=0;
        // Pending tasks are cancelled so their results do not reach a destroyed activity. A
        // cancelled task skips onPostExecute, so its progress dialog is dismissed here.
        if (selectAllTask != null) {
            selectAllTask.cancel(true);
            selectAllTask.progressDialog.dismiss();
        }
        if (deleteTask != null) {
            deleteTask.cancel(true);
            deleteTask.progressDialog.dismiss();
        }
        if (deleteDialog != null && deleteDialog.isShowing())
            deleteDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Outer adapter with one row per ItemGroup, showing the group title above a nested horizontal
     * RecyclerView of its images.
     */
    private class DuplicateGroupAdapter extends RecyclerView.Adapter<DuplicateGroupAdapter.GroupViewHolder> {
        private ArrayList<ItemGroup> groups;
        ImageGridAdapter imageAdapter;

        public DuplicateGroupAdapter(ArrayList<ItemGroup> imageGridArrayList) {
            this.groups = imageGridArrayList;
        }

        @Override
        public DuplicateGroupAdapter.GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.jzz_duplicatelist_row, parent, false);
            return new GroupViewHolder(view);
        }

        @Override
        public void onBindViewHolder(DuplicateGroupAdapter.GroupViewHolder holder, int position) {
            holder.headText.setText(groups.get(position).getTitle());
            holder.imageRecycler.setLayoutManager(new LinearLayoutManager(JzzGalleryImagesSel.this, RecyclerView.HORIZONTAL, false));
            // Each bind makes a new ImageGridAdapter over that group's item list. Ticks are stored
            // in the items themselves, so they survive rebinding; imageAdapter only keeps the
            // latest one.
            holder.imageRecycler.setAdapter(imageAdapter = new JzzGalleryImagesSel.ImageGridAdapter(groups.get(position).getItems()));
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }

        class GroupViewHolder extends RecyclerView.ViewHolder {
            TextView headText;
            RecyclerView imageRecycler;

            GroupViewHolder(View itemView) {
                super(itemView);
                headText = itemView.findViewById(R.id.listHead);
                imageRecycler = itemView.findViewById(R.id.duplicateImageRecycler);
            }
        }
    }


    /**
     * Inner adapter for one group's images; each NamedToggle carries a path and an enabled flag
     * that records whether the image is ticked.
     */
    private class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {
        private ArrayList<NamedToggle> images;
        int thumbSize;

        public ImageGridAdapter(ArrayList<NamedToggle> images) {
            this.images = images;
            // Thumbnail edge in pixels, read from a dimension resource; Glide decodes to this size
            // instead of the full image.
            thumbSize = (int) getResources().getDimension(R.dimen._80sdp);

        }

        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.jzz_duplicateimage_row, parent, false);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ImageViewHolder holder, final int position) {
            // Glide loads straight from the path string, scaled to a thumbSize square, and shows
            // the error drawable if loading fails.
            Glide.with(JzzGalleryImagesSel.this).load(images.get(position).getName())
                    .override(thumbSize, thumbSize)
                    .error(R.drawable.jzz_error_glide_drawable)

                    .into(holder.thumbnail);

            File mFile=new File(images.get(position).getName());
            // File.length returns 0 for a file that does not exist, so a vanished image shows a
            // zero size.
            holder.sizeText.setText(JzzAppDetail.formatSize(mFile.length()));


            // For "/storage/emulated/0/DCIM/Camera/a.jpg" the inner lastIndexOf finds the slash
            // before "a.jpg" and the outer one the slash before "Camera". The substring is then
            // "/Camera/a.jpg", removing the file name leaves "/Camera/", and dropping the slashes
            // leaves "Camera".
            String folderPath= images.get(position).getName().substring(images.get(position).getName()
                    .lastIndexOf("/", images.get(position).getName().lastIndexOf("/") - 1)).replace(mFile.getName(),"");
            String folderName = folderPath.replace("/", "");
            holder.folderText.setText(folderName);

            if (images.get(holder.getAdapterPosition()).isEnabled()) {
                holder.selectedMark.setImageResource(R.drawable.jzz_checkimg);
            }
            else{
                holder.selectedMark.setImageResource(R.drawable.jzz_uncheckimg);
            }


            // The mark shows the item's own flag, or select-all. The tag, not the drawable, is what
            // the click handler reads to decide which way to toggle, so the tag must change
            // together with the image.
            if(allSelected || images.get(position).isEnabled()){
                holder.selectedMark.setImageResource(R.drawable.jzz_checkimg);
                holder.selectedMark.setTag(R.drawable.jzz_checkimg);
            }else {
                holder.selectedMark.setImageResource(R.drawable.jzz_uncheckimg);
                holder.selectedMark.setTag(R.drawable.jzz_uncheckimg);
            }
            // Toggles one image in the direction given by the tag. It updates the item flag,
            // selectedFiles, selectedBytes and the button label together so they stay in step.
            holder.pathLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(holder.selectedMark.getTag().equals(R.drawable.jzz_checkimg)){
                        holder.selectedMark.setImageResource(R.drawable.jzz_uncheckimg);
                        holder.selectedMark.setTag(R.drawable.jzz_uncheckimg);
                        images.get(holder.getAdapterPosition()).setEnabled(false);
                        // Removes only the first entry with the same path, since each tick adds
                        // exactly one entry.
                        for (int z=0;z<selectedFiles.size();z++){
                            if(selectedFiles.get(z).getName().equals(images.get(holder.getAdapterPosition()).getName())){
                                selectedFiles.remove(z);
                                break;

                            }
                        }
                        File mFile=new File(images.get(holder.getAdapterPosition()).getName());
                        selectedBytes-=mFile.length();
                        // Any untick cancels select-all: the state goes back to 0 so the next
                        // header click selects everything again, and allSelected stops forcing
                        // marks on rebind.
                        selectAllState=0;
                        allSelected=false;
                        allSelectImage.setImageResource(R.drawable.jzz_uncheckimg);
                        // While something is still ticked, the label shows the remaining total
                        // through JzzAppDetail.formatSize; once nothing is ticked it drops the
                        // size.
                        if(selectedFiles!=null&& selectedFiles.size()>0){
                            deleteButton.setText("DELETE ITEMS ("+JzzAppDetail.formatSize(selectedBytes)+")");
                        }else{
                            deleteButton.setText("DELETE ITEMS");
                        }
                    }
                    else{
                        holder.selectedMark.setImageResource(R.drawable.jzz_checkimg);
                        holder.selectedMark.setTag(R.drawable.jzz_checkimg);
                        images.get(holder.getAdapterPosition()).setEnabled(true);
                        NameHolder nameHolder=new NameHolder();
                        nameHolder.setName(images.get(holder.getAdapterPosition()).getName());
                        // One entry per tick; its file length is added to selectedBytes so the
                        // label matches the sum of all ticked files.
                        selectedFiles.add(nameHolder);
                        File mFile=new File(images.get(holder.getAdapterPosition()).getName());
                        selectedBytes+=mFile.length();
                        deleteButton.setText("DELETE ITEMS ("+JzzAppDetail.formatSize(selectedBytes)+")");
                        // totalItemCount is the number of images in all groups, counted in getDataList.
                        // When the selection count reaches it, the header shows select-all as
                        // checked.
                        if(selectedFiles.size()==totalItemCount){
                            selectAllState++;
                            allSelectImage.setImageResource(R.drawable.jzz_checkimg);
                        }
                    }
                }
            });


            // the first image of a group is marked as the original

            if (holder.getAdapterPosition() == 0) {
                holder.originalMark.setImageResource(R.drawable.jzz_orignal_file);
                holder.originalMark.setVisibility(View.VISIBLE);
            } else {
                holder.originalMark.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        class ImageViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail, originalMark,selectedMark;
            TextView sizeText,folderText;

            RelativeLayout pathLayout;

            ImageViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.gallery_image_view);
                sizeText = itemView.findViewById(R.id.itemSize);
                folderText = itemView.findViewById(R.id.itemFolder);
                selectedMark = itemView.findViewById(R.id.selected_mark);
                originalMark = itemView.findViewById(R.id.originalImage);
                pathLayout = itemView.findViewById(R.id.whatsPathRel);
            }
        }
    }

    /**
     * Deletes selectedFiles off the main thread behind a non-cancelable progress dialog, then
     * either closes the screen or leaves that to InterstitialAdHelper.
     */
    private static class DeleteFilesTask extends AsyncTask<Void, Void, Void> {
        private WeakReference<JzzGalleryImagesSel> activityRef;

        ProgressDialog progressDialog;

        DeleteFilesTask(JzzGalleryImagesSel activity, JzzGalleryImagesSel.DuplicateGroupAdapter groupAdapter) {
            this.activityRef = new WeakReference<>(activity);
            // The dialog is built while the constructor runs on the activity, so the reference
            // still points at it.
            this.progressDialog = new ProgressDialog(this.activityRef.get());

        }

        @Override
        protected Void doInBackground(Void... params) {
            // The activity serves as the Context for the media broadcasts and the toasts posted by
            // deleteSelectedFiles.
            JzzGalleryImagesSel.deleteSelectedFiles(activityRef.get());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // The activity finishes right after deletion only when show returns false.
            if (!InterstitialAdHelper.show(activityRef.get()))
            activityRef.get().finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Deleting Files. Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }
    }

    /**
     * Selects or deselects every image in all groups off the main thread, then refreshes the list
     * on the main thread.
     */
    private static class SelectAllTask extends AsyncTask<Void, Void, Void> {
        boolean selectAll;
        private WeakReference<JzzGalleryImagesSel> activityRef;
        private ProgressDialog progressDialog;
        /**
         * The adapter captured here is the one notified afterwards, even if getDataList has since
         * made another.
         */
        DuplicateGroupAdapter groupAdapter;
        SelectAllTask(JzzGalleryImagesSel activity, DuplicateGroupAdapter groupAdapter, boolean selectAll) {
            this.activityRef = new WeakReference<>(activity);
            this.selectAll = selectAll;
            this.groupAdapter = groupAdapter;
            progressDialog = new ProgressDialog(this.activityRef.get());
            progressDialog.setMessage("Please wait...");
            // Not cancelable: taps must not change the selection while the background pass does.
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Selecting adds every item of every group to selectedFiles and sums their sizes.
            // Deselecting empties the list. Either way each item's flag follows.
            if (selectAll){

                // Groups of 2 and 3 images add 5 entries and 5 file lengths to selectedBytes,
                // which onPreExecute set to 0 beforehand.
                for(ItemGroup itemGroup:JzzGalleryImagesSel.selectedGroups){
                    for(NamedToggle nd:itemGroup.getItems()){
                        nd.setEnabled(true);
                        NameHolder nameHolder=new NameHolder();
                        nameHolder.setName(nd.getName());
                        selectedFiles.add(nameHolder);
                        File mFile=new File(nd.getName());
                        selectedBytes+=mFile.length();
                    }
                }

            }
            else {
                selectedFiles.clear();
                for(ItemGroup itemGroup:JzzGalleryImagesSel.selectedGroups)
                    for(NamedToggle nd:itemGroup.getItems()) nd.setEnabled(false);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // View updates are skipped once the activity is finishing, but the dialog below is
            // still dismissed. With nothing selected, the label is left as the click handler set
            // it.
            if (!activityRef.get().isFinishing()) {
                groupAdapter.notifyDataSetChanged();
                if(selectedFiles!=null&& selectedFiles.size()>0){
                    TextView deleteButton=activityRef.get().findViewById(R.id.add_photos_btn);
                    deleteButton.setText("DELETE ITEMS ("+JzzAppDetail.formatSize(selectedBytes)+")");
                }
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            // Reset on the main thread before the background sum starts, so a select pass counts
            // each file once.
            selectedBytes=0;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering delivers the sticky group list right away, which runs getDataList and
        // rebuilds the list on each return to the screen.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        // Unregistering here stops delivery while the activity is not in front (the junk list is
        // posted as the same raw ArrayList type). The sticky list is delivered again on onResume.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();

    }
}
