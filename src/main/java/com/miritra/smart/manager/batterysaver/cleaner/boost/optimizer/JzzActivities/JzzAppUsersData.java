/*
 * Menu screen with five category tiles: images, videos, audio, applications and documents. A tap
 * on any tile opens JzzAppDetail with a "key" extra naming the category. onCreate sets the layout,
 * then bindViews looks up the tiles and bindClickListeners wires them. That order is required,
 * since the listeners are set on the fields that bindViews fills.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;

import java.util.ArrayList;

public class JzzAppUsersData extends AppCompatActivity {

    LinearLayout imagesLayout,videosLayout,audioLayout,applicationLayout,documentLayout;

    public JzzAppUsersData() {
        new ArrayList<>();
        new ArrayList<>();
    }

    /**
     * The "key" strings "doc", "app", "vid", "audio" and "img" are the only data handed to
     * JzzAppDetail. Changing one changes what that screen receives.
     */
    private void bindClickListeners(){
        documentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), JzzAppDetail.class);
                intent.putExtra("key","doc");
                // This screen is not finished here, so going back from JzzAppDetail returns to it.
                startActivity(intent);
            }
        });
        applicationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), JzzAppDetail.class);
                intent.putExtra("key","app");
                startActivity(intent);
            }
        });
        videosLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), JzzAppDetail.class);
                intent.putExtra("key","vid");
                startActivity(intent);
            }
        });
        audioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), JzzAppDetail.class);
                intent.putExtra("key","audio");

                startActivity(intent);
            }
        });
        imagesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), JzzAppDetail.class);
                intent.putExtra("key","img");
                startActivity(intent);
            }
        });
    };

    /**
     * Must run after setContentView. Before that, findViewById has no layout to search and the
     * fields stay null.
     */
    private void bindViews() {
        // Bind views from the main layout file
        imagesLayout=findViewById(R.id.images_layout);
        videosLayout=findViewById(R.id.videos_layout);
        audioLayout=findViewById(R.id.audio_layout);
        applicationLayout=findViewById(R.id.application_layout);
        documentLayout=findViewById(R.id.document_layout);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jzz_users_data);

        bindViews();
        // Must follow bindViews; otherwise setOnClickListener is called on null fields and throws.
        bindClickListeners();
    }
}
