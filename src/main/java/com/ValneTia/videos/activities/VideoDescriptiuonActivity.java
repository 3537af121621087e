/*
 * Shows the title and description of the LatestModel sent as the serializable "model" extra; an
 * intent without that extra gives a null model, so every caller must add it.
 */
package com.ValneTia.videos.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ValneTia.videos.R;
import com.ValneTia.videos.model.LatestModel;

/**
 * Shows the title and description of the video passed as the "model" extra.
 */
public class VideoDescriptiuonActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_description);
        LatestModel model = (LatestModel) getIntent().getSerializableExtra("model");
        ((TextView) findViewById(R.id.tvTitle)).setText(model.title);
        ((TextView) findViewById(R.id.tvDescription)).setText(model.description);
    }
}
