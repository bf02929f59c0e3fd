/*
 * Shows one image full screen, loaded by Picasso from the address in the imagePosition extra,
 * under a fixed title with a back arrow that closes the screen.
 */
package com.mivetra.sp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * One image (extra imagePosition, its address) full screen.
 */
public class Gallery extends AppCompatActivity {

    ImageView image, ivBackButton;
    private TextView tvHeaderTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery);
        image = (ImageView) findViewById(R.id.image);
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        tvHeaderTitle.setText(getString(R.string.pr_image));
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Picasso fetches and decodes the image off the main thread and fills the view when done,
        // so the screen can appear before the image does.
        Picasso.with(this).load(getIntent().getStringExtra("imagePosition")).into(image);
    }
}
